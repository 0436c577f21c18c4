/*
 * Robolectric tests of the body editor's small rules: BitmapUtils.resize fitting a bitmap inside a
 * box, and, inside MainActivity's layout, the drag bars and the sticker marker reacting to
 * synthetic touches. The helpers dispatch single-pointer and two-pointer events. They also advance
 * the main looper so that margin changes are laid out before any position is read.
 */
package com.example.bodyeditor_bodyshapeeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.bodyeditor_bodyshapeeditor.view.StickerView;

import fenleto.mar.make.me.slimview.R;

@RunWith(RobolectricTestRunner.class)
public class BodyEditorRulesTest {

	@Test
	public void resizeFitsInsideKeepingTheAspect() {
		Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		// For 400 by 100 into 200 by 200 the ratios are 0.5 and 2; the smaller, 0.5, wins, giving
		// 200 by 50.
		assertSize(200, 50, BitmapUtils.resize(wide, 200, 200));
		assertSize(50, 200, BitmapUtils.resize(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 200, 200));
		// Scaling up works too: min(1.5, 9) is 1.5, so 400 by 100 becomes 600 by 150.
		assertSize(600, 150, BitmapUtils.resize(wide, 600, 900));
		// A box with no size returns the very same bitmap object, not a scaled copy.
		assertSame(wide, BitmapUtils.resize(wide, 0, 0));
		assertNull("a picture that failed to load", BitmapUtils.resize(null, 200, 200));
	}

	static void assertSize(int w, int h, Bitmap b) {
		assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
	}

	static boolean touch(View v, int action, float x, float y) {
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void layout() {
		// Running the queued main-thread work lets the layout requested by setLayoutParams take
		// effect before getTop or getLeft is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The bars and markers of the edit layout, dragged as the editor later reads them. */
	@Test
	public void barsFollowTheFingerWithinTheirFrameAndMarkersDragAndPinch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View upper = main.findViewById(R.id.upper), left = main.findViewById(R.id.left);
		layout();
		int top = upper.getTop(), height = ((View) upper.getParent()).getHeight();
		touch(upper, MotionEvent.ACTION_DOWN, 10, 100);
		touch(upper, MotionEvent.ACTION_MOVE, 10, 140);
		layout();
		assertEquals(top + 40, upper.getTop());
		// A move far below the frame pushes the bar only until its bottom meets the parent's
		// height, which is the margin's upper clamp.
		touch(upper, MotionEvent.ACTION_MOVE, 10, 100 + 2 * height);
		layout();
		assertEquals(height, upper.getBottom());
		touch(upper, MotionEvent.ACTION_MOVE, 10, -2 * height);
		layout();
		assertEquals(0, upper.getTop());

		int start = left.getLeft();
		touch(left, MotionEvent.ACTION_DOWN, 100, 10);
		touch(left, MotionEvent.ACTION_MOVE, 125, 10);
		layout();
		assertEquals(start + 25, left.getLeft());
		touch(left, MotionEvent.ACTION_MOVE, -500, 10);
		layout();
		assertEquals(0, left.getLeft());

		StickerView sticker = main.findViewById(R.id.sticker);
		sticker.translatex = 150;
		sticker.setBitmap(Bitmap.createBitmap(188, 188, Bitmap.Config.ARGB_8888));
		// The 188-pixel marker is shifted 150 right, so it spans x 150 to 338; x 100 falls outside
		// it, and onTouchEvent returns false.
		assertFalse("a touch beside the marker is left to the views below", touch(sticker, MotionEvent.ACTION_DOWN, 100, 50));
		assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 200, 50));
		touch(sticker, MotionEvent.ACTION_MOVE, 230, 90);
		touch(sticker, MotionEvent.ACTION_UP, 230, 90);
		float[] m = new float[9];
		sticker.matrix.getValues(m);
		// The drag from (200, 50) to (230, 90) adds 30 and 40 to the starting offset of 150, 0,
		// giving 180 and 40.
		assertEquals(180, m[Matrix.MTRANS_X], 1e-3);
		assertEquals(40, m[Matrix.MTRANS_Y], 1e-3);

		touch(sticker, MotionEvent.ACTION_DOWN, 200, 100);
		// A second finger joins at index 1, and the span between the fingers grows from 200 to 300
		// to 400. The assertion expects the scale of the last step only, 400 over 300, and the
		// same scale on both axes.
		pinch(sticker, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 400);
		pinch(sticker, MotionEvent.ACTION_MOVE, 150, 450);
		pinch(sticker, MotionEvent.ACTION_MOVE, 100, 500);
		sticker.matrix.getValues(m);
		assertEquals(400f / 300, m[Matrix.MSCALE_X], 0.01);
		assertEquals(m[Matrix.MSCALE_X], m[Matrix.MSCALE_Y], 1e-6);
	}

	static void pinch(View v, int action, float x0, float x1) {
		PointerProperties[] props = { new PointerProperties(), new PointerProperties() };
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		for (int i = 0; i < 2; i++) {
			props[i].id = i;
			coords[i].y = 100;
		}
		coords[0].x = x0;
		coords[1].x = x1;
		// Both pointers stay at y 100, so only the horizontal span changes between calls.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
