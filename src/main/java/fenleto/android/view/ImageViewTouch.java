/*
 * Draws the UI image cut to the shape of a mask bitmap, with an optional frame bitmap drawn over
 * it using the same transform. The user can drag, pinch-scale and rotate the mask with touch
 * gestures. Touch events go to three gesture detectors whose listeners update the shared focus
 * point, scale factor and angle. onDraw rebuilds one matrix from those fields on each pass and
 * composites into a fresh bitmap the size of the UI image. Nothing is drawn until a mask is set,
 * and the UI image must be set by then.
 */
package fenleto.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import slim.touchlistener.touchview.MoveGestureDetector;
import slim.touchlistener.touchview.RotateGestureDetector;

@SuppressLint("NewApi")
public class ImageViewTouch extends View {
	Bitmap bitmapUi, mask;
	private ScaleGestureDetector mScaleDetector;
	private MoveGestureDetector mMoveDetector;
	private RotateGestureDetector mRotateDetector;
	/**
	 * Kept between 0.1 and 20 by ScaleListener.
	 */
	private float mScaleFactor = 1.f;
	private float mRotationDegrees = 0.f;
	/**
	 * Point in view pixels where the mask's centre is placed; drag deltas move it.
	 */
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	private final Matrix mMatrix = new Matrix();
	Bitmap bitmapFrame = null;

	float ambientValue = 0.5f;
	float specularValue = 5.f;
	float blurRadiusValue = 5.f;
	EmbossMaskFilter embossMaskFilter;

	public ImageViewTouch(Context context) {
		this(context, null);
	}

	Paint paint;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		embossMaskFilter = new EmbossMaskFilter(new float[] {
				1f, 1f, 1f }, ambientValue, specularValue, blurRadiusValue);
		paint = new Paint();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleListener());
		mMoveDetector = new MoveGestureDetector(context, new MoveListener());
		mRotateDetector = new RotateGestureDetector(context,
				new RotateListener());
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);
		mRotateDetector.onTouchEvent(event);
		return true;
	}

	public void setUiImage(Bitmap bitmapUi) {
		this.bitmapUi = bitmapUi;
	}

	public void setMaskImage(Bitmap mask) {

		this.mask = mask;
	}

	public void setFrameImage(Bitmap bitmapFrame1) {

		this.bitmapFrame = bitmapFrame1;
	}

	public void setCenterMask() {
		// The division is done in integers before widening to float, so an 801-pixel width gives
		// 400, not 400.5; bitmapUi must be set first.
		mFocusX = bitmapUi.getWidth() / 2;
		mFocusY = bitmapUi.getHeight() / 2;
		mScaleFactor = 0.4f;
		invalidate();
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mask != null) {
			// Centre of the mask after scaling. For example, a 200x100 mask at scale 0.5 gives
			// (50, 25); with focus (300, 400) the translate below is (250, 375), so the scaled
			// mask is centred on the focus.
			float midPointX = mScaleFactor * mask.getWidth() / 2;
			float midPointY = mScaleFactor * mask.getHeight() / 2;

			mMatrix.reset();
			mMatrix.postScale(mScaleFactor, mScaleFactor);
			mMatrix.postRotate(mRotationDegrees, midPointX, midPointY);
			mMatrix.postTranslate(mFocusX - midPointX, mFocusY - midPointY);

			Bitmap resultBitmap = Bitmap.createBitmap(bitmapUi.getWidth(),
					bitmapUi.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas mCanvas = new Canvas(resultBitmap);
			// With SRC_IN, the UI image drawn next keeps only the pixels where the mask was just
			// drawn, so the mask must be drawn first.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			mCanvas.drawBitmap(mask, mMatrix, null);
			mCanvas.drawBitmap(bitmapUi, 0, 0, paint);

			if (bitmapFrame != null) {
				// The frame uses the mask's matrix, so it follows the same move, scale and turn.
				mCanvas.drawBitmap(bitmapFrame, mMatrix, null);
			}

			// Clearing the transfer mode lets the finished composite draw normally onto the view.
			paint.setXfermode(null);
			canvas.drawBitmap(resultBitmap, 0, 0, paint);
		}
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mScaleFactor *= detector.getScaleFactor();
			// Keeps the running scale between 0.1 and 20; for example, 15 times a 1.5 step gives
			// 22.5, which is clamped to 20.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 20.0f));
			invalidate();
			return true;
		}
	}

	private class MoveListener extends
			MoveGestureDetector.SimpleOnMoveGestureListener {

		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;
			invalidate();
			return true;
		}
	}

	private class RotateListener extends
			RotateGestureDetector.SimpleOnRotateGestureListener {
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			// The new angle is only stored here; onDraw applies it the next time it runs.
			mRotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}
}
