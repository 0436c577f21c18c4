/*
 * Builds the album screen: a banner ad, a header font, the universal image loader, and a
 * three-column RecyclerView filled with the photos of the chosen album. The header text comes from
 * static Utils fields: the bucket name, a picture count and the selected count. A circular cover
 * is loaded from Utils.imgPath. initImageLoader must run before the adapter is made, because the
 * adapter receives the imageLoader field it sets and the cover load uses the same singleton.
 * passImage moves on to CropActivity.
 */
package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import slim.adapter.view.CircularImageView;
import slim.adapter.view.PhotoListAdapter;

import spring.medial.controler.ApplicationLoader;
import spring.medial.controler.MediaGalleryController;

/**
 * Lists the photos of album Utils.albumPosition in a three-column grid, with a cover image and
 * picture counts.
 */
public class FolderImageActivity extends Activity {

	RecyclerView image;

	PhotoListAdapter listAdapter;
	AdMobHandler handler;

	TextView totalImg, bucketName, t1;
	ImageView backImageF;

	CircularImageView coverPho;

	Context t;

	ImageView grid;
	/**
	 * Static, so the selected-count view can be reached without an instance of this activity.
	 */
	public static TextView selectedIm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_image);
		handler = new AdMobHandler(this);
		handler.show_banner();

		t1 = (TextView) findViewById(R.id.textView1);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		t1.setTypeface(face);

		initImageLoader();

		image = (RecyclerView) findViewById(R.id.recycler_album);
		coverPho = (CircularImageView) findViewById(R.id.cover);
		backImageF = (ImageView) findViewById(R.id.backImageF);

		backImageF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The application context is enough for the layout manager; 3 is the column count.
		GridLayoutManager manager = new GridLayoutManager(
				ApplicationLoader.applicationContext, 3);
		image.setLayoutManager(manager);

		listAdapter = new PhotoListAdapter(this, imageLoader);
		image.setAdapter(listAdapter);

		// Utils.albumPosition must be a valid index into videoAlbumsSorted.
		listAdapter.addAll(MediaGalleryController.videoAlbumsSorted
				.get(Utils.albumPosition).photos);

		totalImg = (TextView) findViewById(R.id.totalImg);
		selectedIm = (TextView) findViewById(R.id.selectimg);
		bucketName = (TextView) findViewById(R.id.backFolder);

		bucketName.setText(Utils.bucketName);
		String name = "All " + "Photos";

		// The "All Photos" album shows the overall count in Utils.allPhotosCount. Other albums
		// show Utils.totalimg.
		if (name.equals(bucketName.getText().toString())) {
			totalImg.setText(Utils.allPhotosCount + " Picture(s)");
		} else {
			totalImg.setText(Utils.totalimg + " Picture(s)");
		}

		Uri u = Uri.parse(Utils.imgPath);
		String coverUri = u.toString();

		// Cover options: transparent while loading, cached in memory and on disk, EXIF rotation
		// applied, RGB_565 at 2 bytes per pixel.
		DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(coverUri, coverPho, imgoptions,
				new SimpleImageLoadingListener());

		// Appending an empty string turns the value into text, so setText never treats it as a
		// resource ID.
		selectedIm.setText(Utils.selected + "");

	}

	public void passImage() {
		Intent i = new Intent(getApplicationContext(), CropActivity.class);
		startActivity(i);
		// Finishing takes this screen off the back stack.
		finish();
	}

	ImageLoader imageLoader;

	private void initImageLoader() {

		// Defaults for every load: memory and disk caching, RGB_565, and a 400 ms fade-in.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public void onBackPressed() {

		// Only closes this screen, returning to whatever is beneath it.
		finish();

	}

}
