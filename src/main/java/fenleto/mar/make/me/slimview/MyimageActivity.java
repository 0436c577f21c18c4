/*
 * Builds a page for each saved picture, decoding every file into its own ImageView before handing
 * the list to ImagePagerAdapter. The delete and share buttons get fresh listeners on every
 * onPageScrolled callback, each tied to the position that callback reports. Delete removes the
 * file, asks the media scanner to rescan its path and goes back to My_Creation_Activity. Share
 * sends the file's Uri through a chooser. Back also returns to My_Creation_Activity.
 */
package fenleto.mar.make.me.slimview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bodyeditor_bodyshapeeditor.activities.My_Creation_Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen pager over My_Creation_Activity.listFile, opened at Utils.position. Delete and
 * share act on the file of the page last reported by a scroll.
 */
public class MyimageActivity extends Activity {
	ViewPager viewpager;
	List<ImageView> images;
	ImageView imageView;
	String path;
	int i, position1;
	RelativeLayout flEditor;
	AdMobHandler handler;
	String intrestialid;
	TextView t1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myimage);

		flEditor = (RelativeLayout) findViewById(R.id.shre);
		t1 = (TextView) findViewById(R.id.textView1);

		intrestialid = getResources().getString(R.string.interestial_add);
		handler = new AdMobHandler(intrestialid, this, this);
		handler.requestIntrestial_handler(this);
		handler.show_banner();

		Typeface face = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		t1.setTypeface(face);
		// The adapter is used here only for its page count, and the pager uses ImagePagerAdapter.
		CustomAdapter adapter = new CustomAdapter(this);
		images = new ArrayList<ImageView>();

		// Each file is decoded at full size up front. This expects My_Creation_Activity.listFile to
		// hold at least as many entries as the adapter reports.
		for (i = 0; i < adapter.getCount(); i++) {

			imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			images.add(imageView);

			path = My_Creation_Activity.listFile[i].toString();
			final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			final Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
			imageView.setImageBitmap(bitmap);
		}

		ImagePagerAdapter pageradapter = new ImagePagerAdapter(images);
		viewpager = (ViewPager) findViewById(R.id.pager);
		viewpager.setAdapter(pageradapter);

		// The buttons get handlers only once onPageScrolled runs, because the listener is attached
		// after this call.
		viewpager.setCurrentItem(Utils.position);

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// ViewPager passes the first visible page as position, so once a scroll settles,
				// the buttons act on the page being shown.
				final ImageView delete = (ImageView) findViewById(R.id.deleteImageview);
				delete.setOnClickListener(new View.OnClickListener() {

					// The file is fixed when the listener is built, so a tap deletes the page from
					// the last scroll callback.
					File fdelete = new File(My_Creation_Activity.listFile[position]
							.toString());

					@SuppressLint("ShowToast")
					@Override
					public void onClick(View v) {

						// If the file no longer exists, the tap does nothing: no ad call and no
						// navigation.
						if (fdelete.exists()) {
							handler.showInterstitial();
							fdelete.delete();
							// This asks the media scanner to rescan the path so its record
							// reflects the removed file.
							Intent intent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							intent.setData(Uri.fromFile(fdelete));
							sendBroadcast(intent);

							// The grid is reopened because the pager's image list still holds the
							// deleted page.
							Intent i = new Intent(MyimageActivity.this,
									My_Creation_Activity.class);
							startActivity(i);

							finish();
						}

					}
				});

				final ImageView share = (ImageView) findViewById(R.id.viewpagerbackimageView11);
				share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.showInterstitial();
						String appnameString = getResources().getString(
								R.string.app_name);
						Intent sharingIntent = new Intent(
								Intent.ACTION_SEND);

						sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
								appnameString);

						// The picture is shared as a file Uri with the type image/jpg and the app
						// name as the subject.
						Uri screenshotUri = Uri
								.fromFile(new File(
										My_Creation_Activity.listFile[position].toString()));

						sharingIntent.setType("image/jpg");

						sharingIntent.putExtra(Intent.EXTRA_STREAM,
								screenshotUri);

						startActivity(Intent.createChooser(sharingIntent,
								"Share Image"));

					}
				});

			}
		});

		final ImageView back = (ImageView) findViewById(R.id.backpressedd111);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	protected void onResume() {

		// Each resume builds a new handler, and the button listeners read the field when tapped,
		// so they use the newest one.
		intrestialid = getResources().getString(R.string.interestial_add);
		handler = new AdMobHandler(intrestialid, this, this);
		handler.requestIntrestial_handler(this);
		handler.show_banner();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes this screen, and the saved-pictures grid is started
		// again in its place.
		super.onBackPressed();
		Intent i = new Intent(this, My_Creation_Activity.class);
		startActivity(i);
		finish();
	}

}
