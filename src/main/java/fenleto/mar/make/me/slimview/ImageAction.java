/*
 * Shows the shared picture in Utils.realBitmap, shrunk to fit the screen if needed, and offers
 * Slim and Tall edits. Each edit button first captures what ivCenter draws into Utils.realBitmap
 * and then starts the editor for a result. A RESULT_OK reply redraws ivCenter from
 * Utils.realBitmap, which the editor may have replaced in the meantime. Back clears
 * Utils.allPhotosCount, starts StartActivity and finishes.
 */
package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviza.tall.maker.SlimTrimActivity;

import java.io.File;

public class ImageAction extends Activity implements View.OnClickListener {
	ImageView ivCenter;
	ImageView back;
	TextView t1;
	AdMobHandler adhandler;
	String intrestialid;
	public static File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_image_action);

		intrestialid = getResources().getString(R.string.interestial_add);
		adhandler = new AdMobHandler(intrestialid, this, this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();

		ivCenter = (ImageView) findViewById(R.id.imageView1);
		t1 = (TextView) findViewById(R.id.textView1);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		t1.setTypeface(face);
		// The shared bitmap is replaced by its scaled copy, so the edit screens and later captures
		// work from the screen-sized version rather than the source.
		Utils.realBitmap = scaleDownLargeImageWithAspectRatio(Utils.realBitmap);
		ivCenter.setImageBitmap(Utils.realBitmap);

		findViewById(R.id.btnSlim).setOnClickListener(this);
		findViewById(R.id.btnTall).setOnClickListener(this);
		findViewById(R.id.btnback).setOnClickListener(this);

		((TextView) findViewById(R.id.textView1)).setTypeface(Utils.tf);
	}

	@Override
	protected void onResume() {

		intrestialid = getResources().getString(R.string.interestial_add);
		adhandler = new AdMobHandler(intrestialid, this, this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();

		super.onResume();
	}

	/**
	 * These codes let onActivityResult tell which editor has returned.
	 */
	private final int REQ_TALL = 123;
	private final int REQ_SLIM = 456;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			onBackPressed();

			break;

		case R.id.btnSlim:
			adhandler.showInterstitial();
			ivCenter.setDrawingCacheEnabled(true);
			// The capture takes ivCenter's rendered pixels, including any scaling the view
			// applies, not the source bitmap. It has to happen while the drawing cache is enabled,
			// and the cache is turned off again right after.
			Utils.realBitmap = Bitmap.createBitmap(ivCenter.getDrawingCache());
			ivCenter.setDrawingCacheEnabled(false);

			startActivityForResult(new Intent(getApplicationContext(),
					SlimTrimActivity.class), REQ_SLIM);
			break;
		case R.id.btnTall:
			adhandler.showInterstitial();
			ivCenter.setDrawingCacheEnabled(true);
			Utils.realBitmap = Bitmap.createBitmap(ivCenter.getDrawingCache());
			ivCenter.setDrawingCacheEnabled(false);

			startActivityForResult(new Intent(getApplicationContext(),
					MakeTallActivity.class), REQ_TALL);
			break;
		}
	}

	/**
	 * Makes the same capture as the edit buttons but returns it without changing Utils.realBitmap.
	 */
	public Bitmap getFrameBitmap() {
		ivCenter.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(ivCenter.getDrawingCache());
		ivCenter.setDrawingCacheEnabled(false);

		return bmp;
	}

	@Override
	public void onBackPressed() {
		Utils.allPhotosCount = 0;
		Intent i = new Intent(getApplicationContext(), StartActivity.class);
		startActivity(i);
		// The entry at position is dropped from Utils.uri only when Utils.isFromCamera is false.
		if (!Utils.isFromCamera) {
			Utils.uri.remove(position);
		}

		finish();
	}

	/**
	 * Scales by the larger of the two ratios so the image covers the target, then crops the
	 * overflow evenly from both sides. For example, 400x300 into 200x200 gives ratios 0.5 and
	 * 0.667, so the else branch scales to 266x200 and crops from x=33.
	 */
	public static Bitmap scaleCropToFit(Bitmap original, int targetWidth,
			int targetHeight) {
		// Need to scale the image, keeping the aspect ratio first
		int width = original.getWidth();
		int height = original.getHeight();

		float widthScale = (float) targetWidth / (float) width;
		float heightScale = (float) targetHeight / (float) height;

		float scaledWidth;
		float scaledHeight;
		int startY = 0;
		int startX = 0;

		// The width ratio wins only when it is strictly larger; equal ratios take the else branch
		// with startX 0.
		if (widthScale > heightScale) {
			scaledWidth = (float) targetWidth;
			scaledHeight = (float) height * widthScale;
			// crop height
			startY = (int) ((scaledHeight - (float) targetHeight) / 2);
		} else {
			scaledHeight = (float) targetHeight;
			scaledWidth = original.getWidth() * heightScale;
			// crop width
			startX = (int) ((scaledWidth - (float) targetWidth) / 2);
		}

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(original,
				(int) scaledWidth, (int) scaledHeight, true);

		Bitmap resizedBitmap = Bitmap.createBitmap(scaledBitmap, startX, startY,
				targetWidth, targetHeight);

		return resizedBitmap;

	}

	/**
	 * An image that already fits within Utils.w by Utils.h is mapped onto a rect of its own size,
	 * giving an unscaled copy. A larger image is fitted into Utils.w by (Utils.h minus the mar_pic
	 * dimension) with its aspect kept. For example, with a 720x1280 screen and mar_pic of 100, a
	 * 1440x1800 image takes min(0.5, 0.656) and becomes 720x900.
	 */
	Bitmap scaleDownLargeImageWithAspectRatio(Bitmap image) {
		final Matrix m = new Matrix();
		if (image.getHeight() <= Utils.h && image.getWidth() <= Utils.w) {
			m.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
					new RectF(0, 0, image.getWidth(), image.getHeight()),
					Matrix.ScaleToFit.CENTER);
		} else {
			m.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
					new RectF(0, 0, Utils.w, Utils.h
							- getResources().getDimension(R.dimen.mar_pic)),
					Matrix.ScaleToFit.CENTER);
		}

		return Bitmap
				.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
						m, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the current picture as it is. Both request codes
		// redraw the same way.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_SLIM) {
				ivCenter.setImageBitmap(Utils.realBitmap);
			} else if (requestCode == REQ_TALL) {
				ivCenter.setImageBitmap(Utils.realBitmap);
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
