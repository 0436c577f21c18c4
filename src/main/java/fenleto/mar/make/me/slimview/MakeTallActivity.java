/*
 * Lets the user mark a horizontal band of Utils.realBitmap with two draggable thumbs and then
 * stretch that band taller with a seek bar. clickApply cuts the picture at the thumb rows into
 * top, band and bottom slices, shows them stacked and enters edit mode. onProgressChanged redraws
 * only the band, and it depends on the bandImage, bmpRect and ivCenter set by clickApply. Apply
 * captures the stacked editor view into Utils.realBitmap, opens SaveActivity and returns
 * RESULT_OK. The thumb positions live in static fields shared by onCreate, both touch listeners
 * and clickApply.
 */
package fenleto.mar.make.me.slimview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import fenleto.android.view.TouchChangeListener;

import java.io.File;

public class MakeTallActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener, TouchChangeListener {
	/**
	 * This is the gap between the finger's raw Y and the thumb's top margin, recorded at
	 * ACTION_DOWN. It keeps a dragged thumb at the same grip point, and both thumbs share it.
	 */
	private int _yDelta;
	/**
	 * TTT is the top thumb's margin and the top cut row used in clickApply.
	 */
	public static int TTT = 0;
	/**
	 * TTB is the lower bound for bottom-thumb drags. It trails TTT by 20 after a top drag.
	 */
	public static int TTB = 150;
	/**
	 * TBT is the bottom cut row used in clickApply and the limit for top-thumb drags.
	 */
	public static int TBT = 180;
	ImageView iv;
	ImageView ivCenter;
	Bitmap bmCenter, bandImage, src;
	Rect bmpRect;
	SeekBar sb;
	RelativeLayout rlCropper, rlApply;
	LinearLayout llEditor;
	/**
	 * True from clickApply until back is pressed, and it decides what onBackPressed does.
	 */
	boolean isEditMode;
	FrameLayout flSlider;
	public static File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	ImageView ivTop;
	ImageView ivBottom;
	ImageView btnApply, btnBack, btntall;
	Bitmap ic;
	String intrestialid;
	AdMobHandler handler;
	TextView tvHeader;
	TextView t1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main);

		intrestialid = getResources().getString(R.string.interestial_add);
		handler = new AdMobHandler(intrestialid, this, this);
		handler.requestIntrestial_handler(this);
		src = Utils.realBitmap;
		t1 = (TextView) findViewById(R.id.textView1);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		t1.setTypeface(face);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnApply = (ImageView) findViewById(R.id.btnApply);
		btntall = (ImageView) findViewById(R.id.btnTall);
		btnBack.setOnClickListener(this);
		btnApply.setOnClickListener(this);
		BitmapFactory.Options opts = new BitmapFactory.Options();

		// With inJustDecodeBounds set, only the divider's size is read and no pixels are decoded.
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(getResources(), R.drawable.divider, opts);
		thumbH = opts.outHeight;
		// bmpH is the largest margin the bottom thumb may reach. For example, a picture 800 high
		// with a divider 40 high gives 780.
		bmpH = src.getHeight() - opts.outHeight / 2;

		ivTop = (ImageView) this.findViewById(R.id.thumbTop);
		ivBottom = (ImageView) this.findViewById(R.id.thumbBottom);

		ivTop.setOnTouchListener(topTouch);
		ivBottom.setOnTouchListener(bottomTouch);

		ic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		iv = (ImageView) findViewById(R.id.imageView1);
		iv.setImageBitmap(Utils.realBitmap);
		rlApply = (RelativeLayout) findViewById(R.id.rlApply);
		rlCropper = (RelativeLayout) findViewById(R.id.rl_cropper);
		llEditor = (LinearLayout) findViewById(R.id.llEditor);
		sb = (SeekBar) findViewById(R.id.seekBar1);
		sb.setOnSeekBarChangeListener(this);

		flSlider = (FrameLayout) findViewById(R.id.flSlider);

		// These locals hide the static TTT and TTB. For an image 800 high they are 200 and 600.
		int TTT = (src.getHeight() / 2) - (src.getHeight() / 4);
		int TTB = (src.getHeight() / 2) + (src.getHeight() / 4);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivTop.getLayoutParams();
		lp.topMargin = TTT;
		ivTop.setLayoutParams(lp);
		lp = (FrameLayout.LayoutParams) ivBottom.getLayoutParams();
		// TBT takes the local value, so an untouched bottom thumb cuts at 600 for a picture 800
		// high.
		TBT = TTB;
		lp.topMargin = TTB;

		ivBottom.setLayoutParams(lp);
		// Both statics take the local top value (200 in that example), so the bottom thumb's lower
		// bound starts at 200 plus thumbH.
		MakeTallActivity.TTB = TTT;
		MakeTallActivity.TTT = TTT;
	}

	@Override
	protected void onResume() {

		intrestialid = getResources().getString(R.string.interestial_add);
		handler = new AdMobHandler(intrestialid, this, this);
		handler.requestIntrestial_handler(this);

		super.onResume();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		t1.setText("Make Me Tall");
		Typeface face = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		t1.setTypeface(face);

		// bandImage and bmpRect exist only after clickApply. The band grows by half the
		// progress, so progress 100 adds 50 px.
		RectF target = new RectF(0, 0, bandImage.getWidth(),
				bandImage.getHeight() + (progress / 2));

		// A blank ARGB bitmap of the target size goes through the screen-fit scaling, and then the
		// whole band (bmpRect) is drawn stretched into target. For example, a 720x300 band at
		// progress 60 is drawn into 720x330.
		Bitmap targetBmp = Bitmap.createBitmap((int) target.right,
				(int) target.bottom, Bitmap.Config.ARGB_8888);
		Bitmap stretchedBand = scaleDownLargeImageWithAspectRatio(targetBmp);
		Canvas c = new Canvas(stretchedBand);
		c.drawBitmap(bandImage, bmpRect, target, null);

		ivCenter.setImageBitmap(stretchedBand);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	private int thumbH;
	private int bmpH;

	View.OnTouchListener topTouch = new View.OnTouchListener() {

		public boolean onTouch(View view, MotionEvent event) {
			// getRawY is in screen coordinates, so subtracting _yDelta gives a margin that does
			// not depend on the thumb's own position.
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				view.setBackgroundResource(R.drawable.spring_up_arrow_presed);
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				_yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
				view.setBackgroundResource(R.drawable.spring_up_arrow_unpresed);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				int topM = Y - _yDelta;
				// Keeps the top thumb strictly below 0 and above the bottom cut minus one thumb
				// height. For example, with TBT 620 and thumbH 40, topM may range from 1 to 579.
				if ((topM < (TBT - thumbH)) && (topM > 0)) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
							.getLayoutParams();
					TTT = topM;
					layoutParams.topMargin = topM;
					TTB = TTT - 20;
					view.setLayoutParams(layoutParams);
				}
				break;
			}

			return true;
		}
	};
	View.OnTouchListener bottomTouch = new View.OnTouchListener() {

		public boolean onTouch(View view, MotionEvent event) {

			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				view.setBackgroundResource(R.drawable.spring_down_arrow_presed);

				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				_yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
				view.setBackgroundResource(R.drawable.spring_down_arrow_unpresed);

				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				int margin = Y - _yDelta;
				// The bottom thumb must stay more than one thumb height below TTB and less than
				// bmpH.
				if ((margin > (TTB + thumbH)) && (margin < bmpH)) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
							.getLayoutParams();
					TBT = margin;
					layoutParams.topMargin = margin;
					// The stored cut row sits 20 px below the thumb's margin, and this raised
					// value also limits later top-thumb drags.
					TBT = TBT + 20;
					view.setLayoutParams(layoutParams);
				}
				break;
			}
			return true;
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void clickApply(View v) {
		handler.showInterstitial();
		btnApply.setEnabled(true);
		btnApply.setAlpha(1.0f);
		rlApply.setVisibility(View.GONE);
		rlCropper.setVisibility(View.GONE);
		flSlider.setVisibility(View.GONE);
		btnApply.setVisibility(View.VISIBLE);
		llEditor.setVisibility(View.VISIBLE);
		isEditMode = true;

		sb.setVisibility(View.VISIBLE);

		int dy0 = TTT; // top division
		int dy1 = TBT; // bottom division

		// Bitmap.createBitmap rejects a height of 0, so a thumb at row 0 would make the top slice
		// throw.
		if (dy0 < 1)
			dy0 = 1;
		if (dy1 < 1)
			dy1 = 1;

		// The slices cover rows [0,dy0), [dy0,dy1) and [dy1,height). Each is scaled and published
		// as Utils.topSlice, bandSlice and bottomSlice.
		Bitmap bbTop = Bitmap.createBitmap(src, 0, 0, src.getWidth(), dy0);
		Bitmap topImage = scaleDownLargeImageWithAspectRatio(bbTop);
		Utils.topSlice = topImage;

		bmCenter = Bitmap.createBitmap(src, 0, dy0, src.getWidth(), dy1 - dy0);
		bandImage = scaleDownLargeImageWithAspectRatio(bmCenter);

		Utils.bandSlice = bandImage;

		// bmpRect covers the whole unstretched band. It is the source rect each seek change draws
		// from.
		bmpRect = new Rect(0, 0, bandImage.getWidth(),
				bandImage.getHeight());

		Bitmap bbBottom = Bitmap.createBitmap(src, 0, dy1, src.getWidth(),
				src.getHeight() - dy1);
		Bitmap bottomImage = scaleDownLargeImageWithAspectRatio(bbBottom);

		Utils.bottomSlice = bottomImage;

		// These locals hide the thumb fields with the same names. They are the editor's three
		// slice views, not the drag thumbs.
		ImageView ivTop = (ImageView) findViewById(R.id.ivTop);
		ivCenter = (ImageView) findViewById(R.id.ivCenter);
		ImageView ivBottom = (ImageView) findViewById(R.id.ivBottom);

		ivTop.setImageBitmap(topImage);
		ivCenter.setImageBitmap(bandImage);
		ivBottom.setImageBitmap(bottomImage);

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBackPressed() {

		// Outside edit mode, back leaves the screen. Inside it, back restores the cropper with the
		// thumbs where they were left.
		if (isEditMode == false) {
			super.onBackPressed();
			finish();
		} else {
			// If progress was nonzero, this fires onProgressChanged and redraws the band at its
			// unstretched height.
			sb.setProgress(0);
			btnApply.setEnabled(false);
			btnApply.setAlpha(0.5f);
			btnBack.setVisibility(View.VISIBLE);
			isEditMode = false;
			rlApply.setVisibility(View.VISIBLE);
			rlCropper.setVisibility(View.VISIBLE);
			flSlider.setVisibility(View.VISIBLE);
			llEditor.setVisibility(View.GONE);
			sb.setVisibility(View.GONE);
			btnApply.setVisibility(View.GONE);
		}

	}

	/**
	 * This works the same way as ImageAction's method: pictures that fit are copied at their own
	 * size, and larger ones are fitted to the screen box minus mar_pic.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// This finishes without setResult, so ImageAction gets no RESULT_OK and keeps its
			// picture.
			finish();
			break;
		case R.id.btnApply:
			handler.showInterstitial();
			llEditor.setDrawingCacheEnabled(true);
			Intent i = new Intent(this, SaveActivity.class);
			// The stacked slices are captured as one bitmap before SaveActivity starts. RESULT_OK
			// then makes ImageAction show this result.
			Utils.realBitmap = Bitmap.createBitmap(llEditor.getDrawingCache());
			startActivity(i);
			llEditor.setDrawingCacheEnabled(false);

			setResult(RESULT_OK);
			finish();

			break;
		}

	}

	/**
	 * Required by TouchChangeListener. It has no effect here.
	 */
	@Override
	public void TouchUP() {
	}
}
