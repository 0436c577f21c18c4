/*
 * Lets the user pick a vertical band of the shared bitmap in Utils.realBitmap and squeeze it
 * narrower, with a round face patch laid over it. Two thumbs mark the band, and a face view marks
 * a region between them. clickApply cuts the image into left, center and right strips at the thumb
 * positions and switches to edit mode. The seek bar then redraws the center strip narrower and
 * shifts the face overlay to keep it centred. Apply captures the result, trims it by the removed
 * width, stores it back in Utils.realBitmap and opens SaveActivity. The touch listeners and
 * methods share positions through static fields.
 */
package com.syviza.tall.maker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import android.widget.Toast;

import fenleto.mar.make.me.slimview.AdMobHandler;
import fenleto.mar.make.me.slimview.R;
import fenleto.mar.make.me.slimview.SaveActivity;
import fenleto.mar.make.me.slimview.Utils;
import fenleto.slim.helper.SingleFingerView;

/**
 * isEditMode picks between two modes: marking the band with the thumbs (false) and squeezing it
 * with the seek bar (true); onBackPressed goes from the second back to the first.
 */
public class SlimTrimActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {

	SeekBar sb;
	Bitmap src;

	LinearLayout llEditor;
	ImageView ivLeft, ivCenter, ivRight;

	/**
	 * Shared by all three touch listeners, and reset on each ACTION_DOWN, so they hold the offset
	 * for whichever view was touched last.
	 */
	private int _xDelta;
	private int _yDelta;
	/**
	 * These are static, so they carry over to the next instance of this screen. onCreate sets TLL,
	 * TLR and TRL again from the thumbs, FLL and FLR from the layout.
	 */
	public static int FLR = 250;
	public static int TLR = 150;
	public static int FLTOP = 0;
	public static int FLL = 50;
	public static int TRL = 180;
	public static int TLL = 0;
	public static int FH, FW;
	FrameLayout flSlider;
	ImageView ivBG, imageFace, btnBack, btnApply;
	boolean isEditMode;
	TextView tvHeader;
	SingleFingerView sfv;
	RelativeLayout rlCapture, rlApply, rlSeekbar, rlCropper;
	int newW, newH;

	/**
	 * Upper limit for the right thumb's left margin, set in onCreate.
	 */
	int bmpW;

	Bitmap targetBmp, cap;
	ImageView btnClose;
	Bitmap bmpFace, bbTop, bmCenter, bbBottom;
	Rect bmpRect;
	int position;
	/**
	 * Pixels removed from the center strip by the seek bar; onClick also uses it to trim the
	 * captured image.
	 */
	int shortLength;
	AdMobHandler adhandler;
	int extra_margin;

	String intrestialid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_slim_trim);
		intrestialid = getResources().getString(R.string.interestial_add);

		adhandler = new AdMobHandler(intrestialid, this, this);
		adhandler.requestIntrestial_handler(this);

		src = Utils.realBitmap;
		rlCapture = (RelativeLayout) findViewById(R.id.rl_capture);
		rlSeekbar = (RelativeLayout) findViewById(R.id.rlSeekbar);
		// Half the gap between the screen width and the bitmap width; for a 720 px screen and a
		// 600 px bitmap this is 60.
		extra_margin = Utils.w / 2 - src.getWidth() / 2;

		tvHeader = (TextView) findViewById(R.id.textView1);
		Typeface face;
		face = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		tvHeader.setTypeface(face);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnClose = (ImageView) findViewById(R.id.btnClose);
		btnApply = (ImageView) findViewById(R.id.btnApply);
		btnBack.setOnClickListener(this);
		btnApply.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		// Only the arrow's bounds are read; the right thumb may not pass this x
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.slim_right_arrow_unpresed, opts);
		// For a 600 px image and a 40 px wide arrow drawable, bmpW is 580.
		bmpW = (src.getWidth() - (opts.outWidth / 2));

		ivLeft = (ImageView) findViewById(R.id.thumbLeft);
		ivRight = (ImageView) findViewById(R.id.thumbRight);

		ivLeft.setOnTouchListener(leftTouch);
		ivRight.setOnTouchListener(rightTouch);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivLeft
				.getLayoutParams();
		// These two values are replaced at the end of onCreate, once the thumbs have been placed.
		TLL = params.leftMargin;
		TLR = TLL;

		flSlider = (FrameLayout) findViewById(R.id.flSlider);

		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) ivRight
				.getLayoutParams();
		// The face region starts at the right thumb's layout margin, and FLR is FW to the right of
		// it.
		FLL = params1.leftMargin;
		FLR = FLL + FW;

		ivBG = (ImageView) findViewById(R.id.imageView1);
		imageFace = (ImageView) findViewById(R.id.imageViewFace);
		imageFace.setOnTouchListener(faceTouch);

		ivBG.setImageBitmap(Utils.realBitmap);

		rlCropper = (RelativeLayout) findViewById(R.id.rl_cropper);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlCropper.getLayoutParams();
		lp.width = Utils.realBitmap.getWidth();
		lp.height = Utils.realBitmap.getHeight();
		rlCropper.setLayoutParams(lp);
		rlApply = (RelativeLayout) findViewById(R.id.rlApply);
		llEditor = (LinearLayout) findViewById(R.id.llEditor);
		sb = (SeekBar) findViewById(R.id.seekBar1);
		sb.setOnSeekBarChangeListener(this);

		
		// The thumbs start a quarter of the width either side of the centre, so the marked band is
		// the middle half; a 600 px image puts them at 150 and 300 + 150 = 450.
		int leftThumbX = (Utils.realBitmap.getWidth() / 2) - (Utils.realBitmap.getWidth()/4);
		int rightThumbX = (Utils.realBitmap.getWidth() / 2) + (Utils.realBitmap.getWidth()/4);
		    
		// ================Left=====================================
		FrameLayout.LayoutParams lpLeft = (FrameLayout.LayoutParams) ivLeft
				.getLayoutParams();
		lpLeft.leftMargin = leftThumbX;
		ivLeft.setLayoutParams(lpLeft);
		// ================Right=====================================
		FrameLayout.LayoutParams lpRight = (FrameLayout.LayoutParams) ivRight
				.getLayoutParams();
		lpRight.leftMargin = rightThumbX;
		ivRight.setLayoutParams(lpRight);
		TLR = TLL = leftThumbX;
		TRL = rightThumbX;

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		tvHeader.setText("Make Me Slim");
		// Reads bmCenter, bmpRect and ivCenter, which only clickApply assigns, so this relies on
		// clickApply having run first.
		shortLength = Math.min(progress / 4, bmCenter.getWidth() - 1);
		// The center strip loses progress / 4 px of width, so a progress of 100 makes it 25 px
		// narrower. It keeps at least one column, because createBitmap rejects a width of 0.
		RectF target = new RectF(0, 0, bmCenter.getWidth() - shortLength,
				bmCenter.getHeight());
		targetBmp = Bitmap.createBitmap((int) target.right, (int) target.bottom,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(targetBmp);
		// The full strip (bmpRect) is scaled into the narrower target, so the band is squeezed
		// rather than cropped.
		c.drawBitmap(bmCenter, bmpRect, target, null);
		ivCenter.setImageBitmap(targetBmp);

		// Moves the face left by half the removed width, in integer division; a 200 px strip with
		// shortLength 25 becomes 175 px, and newL is FLL - 12.
		int newL = FLL - (bmCenter.getWidth() - targetBmp.getWidth()) / 2;
		// New params with FW, FH and FLTOP keep the overlay's size and height, and only its left
		// margin changes.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FW, FH);
		params.topMargin = FLTOP;
		params.leftMargin = newL;

		imageFace.setLayoutParams(params);

		lastProg = progress;

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void clickApply(View v) {
		String msg = "error. Please Correct the bounds and try again";
		try {
			adhandler.showInterstitial();
			// a is the left thumb's x and b is the right thumb's x. For a 600 px image with a at
			// 150 and b at 450, the strips are 150, 300 and 150 px wide.
			int a = TLR;
			int b = TRL;

			// The minimum of 1 keeps the left strip's width positive; if b is not greater than a,
			// or b reaches the image width, createBitmap throws and the catch below shows the
			// toast.
			if (a < 1)
				a = 1;
			if (b < 1)
				b = 1;

			// Split the image into left, middle (to be squeezed) and right strips
			Bitmap bbTop = Bitmap.createBitmap(src, 0, 0, a,
					src.getHeight());
			bmCenter = Bitmap.createBitmap(src, a, 0, b - a,
					src.getHeight());
			bmpRect = new Rect(0, 0, bmCenter.getWidth(), bmCenter.getHeight());
			Bitmap bbBottom = Bitmap.createBitmap(src, b, 0,
					src.getWidth() - b, src.getHeight());

			ImageView ivTop = (ImageView) findViewById(R.id.ivTop);
			ivCenter = (ImageView) findViewById(R.id.ivCenter);
			ImageView ivBottom = (ImageView) findViewById(R.id.ivBottom);

			ivTop.setImageBitmap(bbTop);
			ivCenter.setImageBitmap(bmCenter);
			ivBottom.setImageBitmap(bbBottom);
			// Edit mode shows only once the three strips are made, so a failed split leaves the
			// marks to be corrected.
			btnApply.setEnabled(true);
			btnApply.setVisibility(View.VISIBLE);
			btnApply.setAlpha(1.0f);
			rlApply.setVisibility(View.GONE);
			flSlider.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
			rlCropper.setVisibility(View.VISIBLE);
			llEditor.setVisibility(View.VISIBLE);
			isEditMode = true;
			rlSeekbar.setVisibility(View.VISIBLE);

			// The minimum of 1 keeps the crop's origin and size positive; a region that runs past
			// the bitmap's edge makes createBitmap throw, which is handled by the same catch.
			FLL = FLL < 1 ? 1 : FLL;
			FLR = FLR < 1 ? 1 : FLR;

			FLTOP = FLTOP < 1 ? 1 : FLTOP;
			FW = FW < 1 ? 1 : FW;
			FH = FH < 1 ? 1 : FH;

			bmpFace = Bitmap.createBitmap(Utils.realBitmap, FLL, FLTOP, FW, FH);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FW,
					FH);
			params.topMargin = FLTOP;
			params.leftMargin = FLL;

			imageFace.setVisibility(View.VISIBLE);
			imageFace.setLayoutParams(params);
			// The face overlay sits at the same spot as the crop, so it covers the original pixels
			// until the seek bar moves it.
			imageFace.setImageBitmap(getCircleBitmap(bmpFace));
		} catch (Exception e) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBackPressed() {
		if (!isEditMode) {
			super.onBackPressed();
			finish();
		} else {
			// Returning to 0 makes shortLength 0 on the next onProgressChanged, which redraws the
			// center strip at its full width; the listener only fires if the progress actually
			// changes.
			sb.setProgress(0);
			btnApply.setEnabled(false);
			btnApply.setAlpha(0.5f);
			tvHeader.setText("Make Me Slim");
			isEditMode = false;
			rlApply.setVisibility(View.VISIBLE);
			rlCropper.setVisibility(View.VISIBLE);
			flSlider.setVisibility(View.VISIBLE);
			ivBG.setVisibility(View.VISIBLE);
			rlSeekbar.setVisibility(View.GONE);
			llEditor.setVisibility(View.GONE);
			imageFace.setVisibility(View.GONE);
			btnApply.setVisibility(View.GONE);
		}
	}

	/**
	 * Drags the left thumb horizontally and copies its x into TLL and TLR, which clickApply and
	 * the face bound read.
	 */
	View.OnTouchListener leftTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				view.setBackgroundResource(R.drawable.slim_left_arrow_presed);
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				// Keeping the finger's offset from the margin means the thumb moves by the
				// finger's displacement and does not jump to the touch point.
				_xDelta = X - lParams.leftMargin;
				_yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
				// Falls through to the next break after restoring the unpressed arrow.
				view.setBackgroundResource(R.drawable.slim_left_arrow_unpresed);
			case MotionEvent.ACTION_POINTER_DOWN:

				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				int l = X - _xDelta;
				// The thumb stays more than 0 and at least 30 px left of the face; with FLL at
				// 200, accepted values run from 1 to 169, and moves outside that range are
				// ignored.
				if (l < (FLL - 30) && l > 0) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
							.getLayoutParams();
					TLL = l;
					layoutParams.leftMargin = l;
					TLR = TLL;
					view.setLayoutParams(layoutParams);
				}
				break;
			}
			return true;
		}
	};

	View.OnTouchListener faceTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				_xDelta = X - lParams.leftMargin;
				_yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_DOWN:

				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:

				int l = X - _xDelta;
				// The face's x must lie strictly between the two thumbs; its top has no bound, and
				// a move with x out of range also drops the vertical change.
				if (l > TLR && l < TRL) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
							.getLayoutParams();
					FLL = l;
					layoutParams.leftMargin = l;
					// FLR is kept in step so the right thumb's lower bound follows the face.
					FLR = FLL + FW;

					int top = Y - _yDelta;
					FLTOP = top;
					layoutParams.topMargin = top;

					view.setLayoutParams(layoutParams);
				}
				break;
			}
			return true;
		}
	};

	View.OnTouchListener rightTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				view.setBackgroundResource(R.drawable.slim_right_arrow_presed);
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				_xDelta = X - lParams.leftMargin;
				_yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
				view.setBackgroundResource(R.drawable.slim_right_arrow_unpresed);

			case MotionEvent.ACTION_POINTER_DOWN:

				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				int l = X - _xDelta;
				// The right thumb must stay more than 20 px left of FLR's right edge minus
				// nothing, above FLR - 20, and below bmpW; with FLR at 300 the accepted values
				// start at 281.
				if (l > FLR - 20 && l < bmpW) {

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
							.getLayoutParams();

					TRL = l;
					layoutParams.leftMargin = l;
					layoutParams.rightMargin = -250;
					layoutParams.bottomMargin = -250;
					view.setLayoutParams(layoutParams);
				}
				break;
			}
			return true;
		}
	};

	/**
	 * Holds the latest progress that onProgressChanged received.
	 */
	int lastProg = -1;

	/**
	 * Returns a copy of the bitmap, the same size as the input, cut to an oval filling its bounds
	 * with a soft edge.
	 */
	private Bitmap getCircleBitmap(Bitmap bitmap) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.RED);

		// The blur softens the oval's edge. The red colour has no effect, because SRC_IN keeps
		// only the destination's alpha.
		paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));

		canvas.drawOval(rectF, paint);

		paint.setMaskFilter(null);
		// SRC_IN draws the source only where the oval left alpha, so pixels outside the oval stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@SuppressWarnings("unused")
	private Bitmap reduceFaceSides(Bitmap bitmap) {
		final Bitmap output = Bitmap.createBitmap(FW, FH, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(newW, 0, FW - newW, FH);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.RED);

		paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

		canvas.drawRect(rectF, paint);

		paint.setMaskFilter(null);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnApply:
			adhandler.showInterstitial();
			// The drawing cache gives rlCapture as currently drawn, including the strips already
			// squeezed by the seek bar.
			rlCapture.setDrawingCacheEnabled(true);
			cap = rlCapture.getDrawingCache();
			Intent i = new Intent(SlimTrimActivity.this, SaveActivity.class);

			// The squeezed strips are centred, so the capture is trimmed by shortLength / 2 on the
			// left and keeps cap.getWidth() - shortLength columns. For a shortLength of 25, x starts
			// at 12. This is done while the drawing cache is still enabled.
			Utils.realBitmap = Bitmap.createBitmap(cap,shortLength/2, 0, cap.getWidth()-shortLength, cap.getHeight());
			startActivity(i);
			rlCapture.setDrawingCacheEnabled(false);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btnClose:
			onBackPressed();
			break;
		case R.id.btnBack:
			// finish() only marks the activity to close; onBackPressed still runs, resetting the
			// edit views in edit mode or taking the default back path otherwise.
			finish();
			onBackPressed();
			break;
		}
	}

}
