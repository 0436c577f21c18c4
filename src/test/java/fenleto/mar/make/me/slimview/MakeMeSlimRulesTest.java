/*
 * Robolectric tests of the rules the flow depends on, reusing MakeMeSlimFlowTest's helpers through
 * a static import. They cover Utils.calculateInSampleSize on hand-filled bounds, BitmapAdjuster's
 * EXIF turns, where the tall screen cuts its slices, how CustomAdapter counts its list,
 * SaveActivity's transparency crop, and the toasts shown when the camera file or the save folder
 * fails. Before each test only the MediaScan provider and Utils.isFromCamera are reset. Tests that
 * need the Utils bitmaps or thumb positions set them themselves.
 */
package fenleto.mar.make.me.slimview;

import static fenleto.mar.make.me.slimview.MakeMeSlimFlowTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.media.*;
import android.os.*;
import android.provider.*;

import com.edmodo.cropper.CropImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;

/** The rules the flow rests on: sample size, orientation, the transparency crop, and the error toasts. */
@RunWith(RobolectricTestRunner.class)
public class MakeMeSlimRulesTest {

	@Before
	public void reset() {
		// Same provider as in the flow tests, so camera() behaves the same here.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		Utils.isFromCamera = false;
	}

	static int sample(int w, int h, int reqW, int reqH) {
		// Only outWidth and outHeight are filled, as a bounds-only decode would leave them.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = w;
		o.outHeight = h;
		return Utils.calculateInSampleSize(o, reqW, reqH);
	}

	@Test
	public void sampleSizeAndOrientationRules() throws Exception {
		// the shorter side's ratio, rounded; 1 when the picture fits
		assertEquals(3, sample(4000, 3000, 1000, 1000));
		assertEquals(3, sample(3000, 4000, 1000, 1000));
		assertEquals(2, sample(1000, 700, 320, 370));
		assertEquals(1, sample(300, 300, 320, 370));

		Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888); // red, blue
		b.setPixel(0, 0, Color.RED);
		b.setPixel(1, 0, Color.BLUE);
		// NORMAL and UNDEFINED give back the same object, not a copy.
		assertSame(b, BitmapAdjuster.rotateBitmap(b, ExifInterface.ORIENTATION_NORMAL));
		assertSame(b, BitmapAdjuster.rotateBitmap(b, ExifInterface.ORIENTATION_UNDEFINED));
		// A clockwise quarter turn puts the left pixel (red) on top of the 1x2 result, while 270
		// puts blue there; a horizontal flip puts blue first.
		Bitmap r90 = BitmapAdjuster.rotateBitmap(b, ExifInterface.ORIENTATION_ROTATE_90);
		assertEquals(1, r90.getWidth());
		assertEquals(Color.RED, r90.getPixel(0, 0));
		assertEquals(Color.BLUE, BitmapAdjuster.rotateBitmap(b, ExifInterface.ORIENTATION_ROTATE_270).getPixel(0, 0));
		assertEquals(Color.BLUE, BitmapAdjuster.rotateBitmap(b, ExifInterface.ORIENTATION_FLIP_HORIZONTAL).getPixel(0, 0));
		assertNull(BitmapAdjuster.rotateBitmap(null, ExifInterface.ORIENTATION_ROTATE_90));

		// the camera's photo is turned only when it is landscape: a portrait one tagged 90 stays as it is
		Bitmap portrait = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		portrait.eraseColor(Color.BLUE);
		CropImageView civ = camera(portrait, ExifInterface.ORIENTATION_ROTATE_90).findViewById(R.id.CropImageView);
		// 320 is 80% of 400: had the portrait been turned to 600x400, the crop would be 480 wide.
		assertEquals(320, civ.getCroppedImage().getWidth());
	}

	@Test
	public void tallCutsWhereTheThumbsShowNotWhereALastSessionLeftThem() {
		MakeTallActivity.TTT = 500; // dragged there on an earlier, taller picture
		launcher(); // Utils.w, Utils.h
		Utils.realBitmap = Bitmap.createScaledBitmap(picture(), 320, 213, true);
		// Built with no intent, so the screen works only from Utils.realBitmap and the sizes the
		// launcher set.
		MakeTallActivity tall = Robolectric.buildActivity(MakeTallActivity.class).setup().get();
		clickApply(tall);
		// 53 and 159 equal 213/4 and 213*3/4 in integer arithmetic; they do not come from the
		// stale TTT of 500.
		assertEquals(53, Utils.topSlice.getHeight());
		assertEquals(159 - 53, Utils.bandSlice.getHeight());
	}

	@Test
	public void eachGridAdapterCountsItsOwnListAndThePagerTheNewest() {
		Context c = RuntimeEnvironment.getApplication();
		CustomAdapter first = new CustomAdapter(c, new java.util.ArrayList<>(java.util.Arrays.asList("a")), 0);
		// The second adapter, with a two-item list, must not change the first adapter's count or
		// items.
		new CustomAdapter(c, new java.util.ArrayList<>(java.util.Arrays.asList("a", "b")), 0);
		assertEquals(1, first.getCount());
		assertEquals("a", first.getItem(0));
		// An adapter built from a context alone counts 2, the size of the most recently passed
		// list.
		assertEquals(2, new CustomAdapter(c).getCount());
	}

	@Test
	public void transparencyCropKeepsTheVisibleBoxOrNothing() {
		SaveActivity save = MakeMeSlimFlowTest.saveScreen();
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// A fully transparent bitmap yields null, not an empty bitmap.
		assertNull(save.CropBitmapTransparency(b));
		b.setPixel(3, 5, Color.RED);
		// Alpha 1 still counts as visible, so the box spans x 3..10 (8 wide) and y 5..8 (4 high),
		// with the red pixel at its corner.
		b.setPixel(10, 8, Color.argb(1, 0, 0, 0));
		Bitmap box = save.CropBitmapTransparency(b);
		assertEquals(8, box.getWidth());
		assertEquals(4, box.getHeight());
		assertEquals(Color.RED, box.getPixel(0, 0));
	}

	@Test
	public void errorsAreToldAndGoNoFurther() throws Exception {
		// the camera's file can't be read as a picture: a toast, no crop screen
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.camera).performClick();
		Intent capture = shadowOf(start).getNextStartedActivityForResult().intent;
		shadowOf(start).clearNextStartedActivities();
		FileOutputStream out = new FileOutputStream(StartActivity.mFileTemp);
		// Text bytes cannot be decoded as an image, which triggers the error path.
		out.write("not a picture".getBytes());
		out.close();
		shadowOf(start).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals("Error getting image, try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());
		// a cancelled camera: nothing at all
		ShadowToast.reset();
		shadowOf(start).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());

		// the save folder can't be made (a file holds its name): save says so
		SaveActivity save = MakeMeSlimFlowTest.saveScreen();
		// A plain file takes the save folder's name (the app_name string), so the folder cannot be
		// created there.
		new File(Environment.getExternalStorageDirectory(), save.getString(R.string.app_name)).createNewFile();
		idle();
		save.findViewById(R.id.btnsave).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error. did not found sdcard to save image", ShadowToast.getTextOfLatestToast());
	}
}
