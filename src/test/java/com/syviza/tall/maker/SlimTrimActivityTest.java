/*
 * Exercises SlimTrimActivity under Robolectric, mostly by placing a picture in Utils.realBitmap
 * and starting the activity straight from an Intent, and in one test by reaching it from
 * ImageAction through the Slim button. Most tests follow the same order: build the screen, call
 * clickApply, set seekBar1, press btnApply, then check the resulting bitmap's size and pixels. The
 * helpers toImageAction, shown, next, clickApply, idle and count come statically from
 * MakeMeSlimFlowTest.
 */
package com.syviza.tall.maker;

import static fenleto.mar.make.me.slimview.MakeMeSlimFlowTest.*;
import static org.junit.Assert.*;

import android.content.*;
import android.graphics.*;
import android.provider.*;
import android.view.*;
import android.widget.*;

import fenleto.mar.make.me.slimview.ImageAction;
import fenleto.mar.make.me.slimview.MakeMeSlimFlowTest;
import fenleto.mar.make.me.slimview.R;
import fenleto.mar.make.me.slimview.SaveActivity;
import fenleto.mar.make.me.slimview.Utils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SlimTrimActivityTest {

	/**
	 * The SlimTrimActivity values are static, so they outlive every activity instance and any test
	 * that changed them; restoring fixed numbers here gives each test the same starting marks and
	 * sizes.
	 */
	@Before
	public void reset() {
		// Registering MediaScan under MediaStore.AUTHORITY routes any media-store call made during
		// the flow to that provider.
		Robolectric.setupContentProvider(MakeMeSlimFlowTest.MediaScan.class, MediaStore.AUTHORITY);
		Utils.isFromCamera = false;
		SlimTrimActivity.FLR = 250;
		SlimTrimActivity.TLR = 150;
		SlimTrimActivity.FLTOP = 0;
		SlimTrimActivity.FLL = 50;
		SlimTrimActivity.TRL = 180;
		SlimTrimActivity.TLL = 0;
		SlimTrimActivity.FW = SlimTrimActivity.FH = 0;
	}

	@Test
	public void slimSqueezesTheMiddleStrip() throws Exception {
		ImageAction action = toImageAction();
		Bitmap before = shown(action, R.id.imageView1);
		action.findViewById(R.id.btnSlim).performClick();
		SlimTrimActivity slim = next(action, SlimTrimActivity.class);
		clickApply(slim);
		// the middle strip is what lies between the thumbs as shown
		int strip = shown(slim, R.id.ivCenter).getWidth();
		assertEquals(margin(slim, R.id.thumbRight) - margin(slim, R.id.thumbLeft), strip);
		((SeekBar) slim.findViewById(R.id.seekBar1)).setProgress(100);
		idle();
		slim.findViewById(R.id.btnApply).performClick();
		Bitmap after = shown(next(slim, SaveActivity.class), R.id.iv_save);

		// With the slider at 100 the picture loses 25 px of width and none of height, the same 25
		// that the strip loses in the ratio check below.
		assertEquals(before.getWidth() - 25, after.getWidth());
		assertEquals(before.getHeight(), after.getHeight());
		// the strip loses 100 / 4 px: the green column in it shrinks alike
		int y = before.getHeight() / 4, green = count(before, Color.GREEN, y, true);
		// Makes sure the sampled row really crosses the green column, so the ratio check cannot
		// pass on a count of zero.
		assertTrue(green > 40);
		// Worked example: with a 100 px strip and 60 green pixels, the expected count is 60 × 75 /
		// 100 = 45, allowed to differ by 2 for rounding.
		assertEquals(green * (strip - 25.0) / strip, count(after, Color.GREEN, y, true), 2);
	}

	static int margin(SlimTrimActivity a, int id) {
		return ((ViewGroup.MarginLayoutParams) a.findViewById(id).getLayoutParams()).leftMargin;
	}

	@Test
	public void pictureTallerThanTheRoomKeepsItsStripsWhole() {
		// as on a phone, whose status bar takes room that the fit to Utils.h leaves out
		Utils.realBitmap = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
		Utils.realBitmap.eraseColor(Color.WHITE);
		SlimTrimActivity slim = Robolectric.buildActivity(SlimTrimActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SlimTrimActivity.class)).setup().get();
		clickApply(slim);
		((SeekBar) slim.findViewById(R.id.seekBar1)).setProgress(100);
		idle();
		slim.findViewById(R.id.btnApply).performClick();
		// 240 − 25 = 215, the same 25 px loss as in the first test, while all 400 rows of height
		// are kept.
		assertEquals(215, Utils.realBitmap.getWidth());
		assertEquals(400, Utils.realBitmap.getHeight());
		assertEquals(215, count(Utils.realBitmap, Color.WHITE, 300, true)); // no gaps between the strips
	}

	/**
	 * Sends a press at x = from and one move to x = to, both at y = 5 in the thumb's own
	 * coordinates and one time unit apart; no ACTION_UP follows.
	 */
	static void dragX(View thumb, int from, int to) {
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 5, 0));
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, to, 5, 0));
	}

	/**
	 * The picture has to be in Utils.realBitmap before the build, because the activity is started
	 * straight from an Intent rather than through the earlier screens; setup() takes it through
	 * create, start and resume.
	 */
	static SlimTrimActivity slim(int width) {
		Utils.realBitmap = Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888);
		Utils.realBitmap.eraseColor(Color.WHITE);
		return Robolectric.buildActivity(SlimTrimActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SlimTrimActivity.class)).setup().get();
	}

	@Test
	public void marksDraggedCloseOrAcrossLeaveAWorkingScreen() {
		// a strip of 20 px and the slider at 100: it keeps one column, and Apply drops the 19 it lost
		SlimTrimActivity slim = slim(240);
		// The left mark moves 65 px to the right of its press and the right mark 35 px to the left
		// of its press, bringing the two close together.
		dragX(slim.findViewById(R.id.thumbLeft), 60, 125);
		dragX(slim.findViewById(R.id.thumbRight), 180, 145);
		clickApply(slim);
		((SeekBar) slim.findViewById(R.id.seekBar1)).setProgress(100);
		assertEquals(1, shown(slim, R.id.ivCenter).getWidth());
		slim.findViewById(R.id.btnApply).performClick();
		// 240 − 19 = 221.
		assertEquals(221, Utils.realBitmap.getWidth());

		// the left mark dragged past the right one: the toast, and the marks stay to be corrected
		slim = slim(160);
		dragX(slim.findViewById(R.id.thumbLeft), 40, 125);
		clickApply(slim);
		assertEquals("error. Please Correct the bounds and try again", ShadowToast.getTextOfLatestToast());
		// rlSeekbar staying GONE while flSlider stays VISIBLE shows the screen did not switch over
		// to the slider step.
		assertEquals(View.GONE, slim.findViewById(R.id.rlSeekbar).getVisibility());
		assertEquals(View.VISIBLE, slim.findViewById(R.id.flSlider).getVisibility());
	}

	@Test
	public void pictureTooNarrowForTheMarksSaysSo() {
		// The 150 × 150 picture is never erased and no mark is dragged, so only the values set in
		// reset() decide the bounds here.
		Utils.realBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		SlimTrimActivity slim = Robolectric.buildActivity(SlimTrimActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SlimTrimActivity.class)).setup().get();
		clickApply(slim);
		assertEquals("error. Please Correct the bounds and try again", ShadowToast.getTextOfLatestToast());
	}
}
