/*
 * Clips the normal ImageView drawing to a circle centred in the padded content box, with a radius
 * of half the shorter side; for example a 200 by 120 content box gives radius 60, centred at 100,
 * 60 past the padding.
 */
package slim.adapter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle its content area holds.
 */
public class CircularImageView extends ImageView {
	private final Path clip = new Path();

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float w = getWidth() - left - getPaddingRight();
		float h = getHeight() - top - getPaddingBottom();
		// A content box with no area cannot hold a circle, so the image is drawn unclipped.
		if (w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		clip.reset();
		clip.addCircle(left + w / 2f, top + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// Saving before the clip and restoring after it keeps the circle from limiting anything
		// drawn on this canvas afterward.
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
