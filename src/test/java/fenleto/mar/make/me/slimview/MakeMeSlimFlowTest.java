/*
 * Robolectric tests that walk the app from its launcher, screen by screen, by popping each started
 * intent and building the activity it names. Before each test, the static state in Utils and
 * MakeTallActivity is reset, and MediaScan is registered under the media store authority to answer
 * scan calls. Helpers build a test picture, count pixels close to a color along a line, send
 * touches and clicks, and poll for background work. The tests follow camera to crop, crop to the
 * edit screen, the tall stretch and its spring preview, save and share, and the privacy page with
 * and without a network.
 */
package fenleto.mar.make.me.slimview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.os.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.*;
import android.net.*;
import android.provider.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.edmodo.cropper.CropImageView;
import com.example.bodyeditor_bodyshapeeditor.activities.My_Creation_Activity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;

/** The flow from the launcher: camera, crop, tall, save, share, saved pictures, privacy. */
@RunWith(RobolectricTestRunner.class)
public class MakeMeSlimFlowTest {
	/** The media provider's scan, which Intent asks for the camera's file:// output. */
	public static class MediaScan extends ContentProvider {
		/**
		 * Whatever method is asked, it answers with a bundle whose EXTRA_STREAM is a file Uri
		 * built from the path passed as arg, so a caller gets its own file back as the scanned
		 * result.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * onCreate returns true so the provider counts as started; the other operations answer
		 * empty, with null or 0.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void reset() {
		// Registered again before every test so the media authority resolves to MediaScan in each
		// fresh Robolectric application.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		// These Utils fields are static and outlive any activity, so one test's bitmaps or slices
		// could otherwise satisfy another test's assertSame or size checks.
		Utils.realBitmap = Utils.topSlice = Utils.bandSlice = Utils.bottomSlice = null;
		Utils.isFromCamera = false;
		// The thumb positions are static too; resetting them to 0, 150 and 180 gives each tall
		// test the same start.
		MakeTallActivity.TTT = 0;
		MakeTallActivity.TTB = 150;
		MakeTallActivity.TBT = 180;
	}

	/** 600x400, white, a green column (x 250..350) and a red row (y 180..220). */
	static Bitmap picture() {
		// The red row is drawn after the green column, so the crossing square is red; drawRect
		// excludes its right and bottom edges, so the column covers x 250..349.
		Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		fill(b, 250, 0, 350, 400, Color.GREEN);
		fill(b, 0, 180, 600, 220, Color.RED);
		return b;
	}

	static void fill(Bitmap b, int l, int t, int r, int bottom, int color) {
		Paint p = new Paint();
		p.setColor(color);
		new Canvas(b).drawRect(l, t, r, bottom, p);
	}

	/**
	 * Each RGB channel must be within 70 of the target, and alpha is ignored, which absorbs JPEG
	 * and scaling blur; for example (200, 30, 30) is near red, with differences of 55, 30 and 30.
	 */
	static boolean near(int px, int color) {
		return Math.abs(Color.red(px) - Color.red(color)) < 70 && Math.abs(Color.green(px) - Color.green(color)) < 70
				&& Math.abs(Color.blue(px) - Color.blue(color)) < 70;
	}

	/** Pixels of the color on row or column `at`. */
	public static int count(Bitmap b, int color, int at, boolean row) {
		int n = 0;
		// With row true it walks the width along row `at`; otherwise it walks the height down
		// column `at`.
		for (int i = 0; i < (row ? b.getWidth() : b.getHeight()); i++)
			if (near(row ? b.getPixel(i, at) : b.getPixel(at, i), color))
				n++;
		return n;
	}

	public static Bitmap shown(Activity a, int id) {
		// Throws ClassCastException unless the ImageView holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	public static void idle() {
		// Runs everything queued on the main looper, such as posted runnables and delivered
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each call moves one step on; if
		// nothing was started, getComponent fails with a NullPointerException.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, and the idle afterwards
		// lets its posted work finish.
		T a = Robolectric.buildActivity(cls, i).setup().get();
		idle();
		return a;
	}

	static StartActivity launcher() {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the manifest's launcher entry is
		// what gets exercised.
		return Robolectric.buildActivity(StartActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	/** Camera button; the photo written to the asked file; result OK: the CropActivity started. */
	static CropActivity camera(Bitmap photo, int exifOrientation) throws Exception {
		StartActivity start = launcher();
		start.findViewById(R.id.camera).performClick();
		// The camera must be asked with ACTION_IMAGE_CAPTURE and an EXTRA_OUTPUT pointing at
		// StartActivity.mFileTemp.
		Intent capture = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(StartActivity.mFileTemp.getAbsolutePath(), out.getPath());
		// The photo is written as a JPEG at quality 95 into the file the camera was asked to fill,
		// and only then tagged with the EXIF orientation.
		FileOutputStream jpeg = new FileOutputStream(StartActivity.mFileTemp);
		photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		jpeg.close();
		ExifInterface exif = new ExifInterface(out.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
		exif.saveAttributes();
		// The result carries null data, so StartActivity has to read the photo from mFileTemp
		// rather than from the result intent.
		shadowOf(start).receiveResult(capture, Activity.RESULT_OK, null);
		return next(start, CropActivity.class);
	}

	public static ImageAction toImageAction() throws Exception {
		return toImageAction(picture());
	}

	static ImageAction toImageAction(Bitmap photo) throws Exception {
		// The orientation is NORMAL, so the picture reaches the crop screen unturned before Apply
		// is pressed.
		CropActivity crop = camera(photo, ExifInterface.ORIENTATION_NORMAL);
		crop.findViewById(R.id.btnApply).performClick();
		return next(crop, ImageAction.class);
	}

	@Test
	public void cameraPhotoTurnedUprightShowsInCrop() throws Exception {
		// landscape, top half red, tagged "rotate 90": shown portrait, red on the right
		Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		// Blue 600x400 with rows 0..199 red; a 90 degree turn makes it 400x600 with red in x
		// 200..399, and the 10% crop margin shifts x by 40, so cropped x 250 is source 290 (red)
		// and x 50 is source 90 (blue).
		photo.eraseColor(Color.BLUE);
		fill(photo, 0, 0, 600, 200, Color.RED);
		CropImageView civ = camera(photo, ExifInterface.ORIENTATION_ROTATE_90).findViewById(R.id.CropImageView);
		Bitmap shown = civ.getCroppedImage(); // the cropper's window: the middle 80%
		assertEquals(320, shown.getWidth());
		assertEquals(480, shown.getHeight());
		assertTrue(near(shown.getPixel(250, 240), Color.RED));
		assertTrue(near(shown.getPixel(50, 240), Color.BLUE));
	}

	@Test
	public void cropApplyShowsTheCropFittedToTheScreen() throws Exception {
		Bitmap fitted = shown(toImageAction(), R.id.imageView1);
		// Utils.w is set when the launcher starts; for a width of 320 the height must be 213,
		// within 2 pixels.
		assertEquals(Utils.w, fitted.getWidth());
		// the cropper's default window is the middle 80% (480x320), so the aspect stays 3:2
		assertEquals(Utils.w * 2 / 3, fitted.getHeight(), 2);
	}

	static void drag(View thumb, int fromY, int toY) {
		// A full down, move, up gesture at x 5 with rising event times, so the thumb's touch
		// handling sees a finished drag; the y values are the thumbs' top margins.
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, fromY, 0));
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 5, toY, 0));
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 5, toY, 0));
	}

	/** The editors' Apply in rlApply, whose onClick is clickApply. */
	public static void clickApply(Activity editor) {
		((ViewGroup) ((ViewGroup) editor.findViewById(R.id.rlApply)).getChildAt(0)).getChildAt(0).performClick();
	}

	static int topMargin(View v) {
		// Assumes the thumb's layout params carry margins, otherwise ClassCastException.
		return ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin;
	}

	@Test
	public void tallStretchesTheBandAndSpringShowsTheSlices() throws Exception {
		// portrait: ImageAction shows the crop 240x320, near the height of the room below the header
		ImageAction action = toImageAction(Bitmap.createScaledBitmap(picture(), 600, 800, true));
		// The 600x800 picture is cropped to its middle 80%, 480x640, before it is shown here.
		Bitmap before = shown(action, R.id.imageView1);
		action.findViewById(R.id.btnTall).performClick();
		MakeTallActivity tall = next(action, MakeTallActivity.class);
		View top = tall.findViewById(R.id.thumbTop), bottom = tall.findViewById(R.id.thumbBottom);
		// The top thumb moves 10 down and the bottom thumb 10 up.
		drag(top, topMargin(top), topMargin(top) + 10);
		drag(bottom, topMargin(bottom), topMargin(bottom) - 10);

		clickApply(tall);
		// SpringActivity, from its intent, shows the three slices clickApply left
		SpringActivity spring = Robolectric.buildActivity(SpringActivity.class,
				new Intent(tall, SpringActivity.class)).setup().get();
		assertSame(Utils.topSlice, shown(spring, R.id.i1));
		assertSame(Utils.bandSlice, shown(spring, R.id.i2));
		assertSame(Utils.bottomSlice, shown(spring, R.id.i3));
		// Read after the drags: the band's height is the bottom thumb's margin plus 20 minus the
		// top thumb's, so with margins 60 and 200 the band is 160.
		assertEquals(topMargin(bottom) + 20 - topMargin(top), Utils.bandSlice.getHeight());

		((SeekBar) tall.findViewById(R.id.seekBar1)).setProgress(100);
		idle();
		tall.findViewById(R.id.btnApply).performClick();
		Bitmap after = shown(next(tall, SaveActivity.class), R.id.iv_save);
		assertEquals(before.getWidth(), after.getWidth());
		// At progress 100 the picture grows by exactly 50 pixels and keeps its width.
		assertEquals(before.getHeight() + 50, after.getHeight());
		// Three quarters of the width clears the green column, which covers about 40% to 60% of
		// the crop (source x 250..349 of the 480-wide window starting at 60); the red count must
		// grow by more than 5, so the stretch has to land on the red row.
		int x = before.getWidth() * 3 / 4;
		assertTrue(count(after, Color.RED, x, false) > count(before, Color.RED, x, false) + 5);
	}

	/** As an editor hands it on: 300x200 opaque, a 10 px transparent border. */
	static SaveActivity saveScreen() {
		// A 320x220 transparent canvas with the picture scaled to 300x200 drawn at (10, 10),
		// leaving a 10 pixel clear border on every side.
		Bitmap b = Bitmap.createBitmap(320, 220, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawBitmap(Bitmap.createScaledBitmap(picture(), 300, 200, true), 10, 10, null);
		Utils.realBitmap = b;
		StartActivity start = launcher(); // sets Utils.w, Utils.h
		return Robolectric.buildActivity(SaveActivity.class, new Intent(start, SaveActivity.class)).setup().get();
	}

	/**
	 * Polls up to 200 times, sleeping 20 ms and idling each time (about 4 seconds), for background
	 * work that reports on the main thread; the final assert fails the test if the condition never
	 * holds.
	 */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void saveWritesTheCroppedPictureThatMyImagesLists() throws Exception {
		SaveActivity save = saveScreen();
		idle();
		save.findViewById(R.id.btnsave).performClick();
		waitFor(() -> "Image Saved.".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one file must exist in the "Make Me Slim Photo" folder, named Image, eight
		// digits, an underscore and then hours, minutes and seconds separated by underscores.
		File[] files = new File(Environment.getExternalStorageDirectory(), "Make Me Slim Photo").listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("Image\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		// 300x200 rather than 320x220 shows that the transparent border was cut away before
		// saving.
		assertEquals(300, saved.getWidth());
		assertEquals(200, saved.getHeight());

		StartActivity start = launcher();
		start.findViewById(R.id.mysplash).performClick();
		// The My Creations screen, opened from mysplash, must list that same path as its only
		// entry.
		next(start, My_Creation_Activity.class);
		assertEquals(1, My_Creation_Activity.imageGallery.size());
		assertEquals(files[0].getPath(), My_Creation_Activity.imageGallery.get(0));
	}

	@Test
	public void shareWritesThePhotoAndOffersAChooser() throws Exception {
		SaveActivity save = saveScreen();
		idle();
		save.findViewById(R.id.btnShare).performClick();
		// Sharing finishes off the main thread, so the test waits until the chooser has been
		// started.
		waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("shared_photo.jpg", shared.getName());
		// A width of 320 shows the shared file keeps the transparent border, unlike the saved one.
		assertEquals(320, BitmapFactory.decodeFile(shared.getPath()).getWidth());
	}

	@Test
	public void privacyLoadsThePageOnlineAndTheAssetOffline() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		String[] urls = new String[2];
		// Round 0 runs with no active network (null network info), and round 1 with a connected
		// Wi-Fi network; each round builds a fresh launcher.
		for (int online = 0; online < 2; online++) {
			shadowOf(cm).setActiveNetworkInfo(online == 1 ? ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					NetworkInfo.State.CONNECTED) : null);
			StartActivity start = launcher();
			start.findViewById(R.id.privacy).performClick();
			PrivacyPloicy page = next(start, PrivacyPloicy.class);
			urls[online] = shadowOf((WebView) page.findViewById(R.id.privacywebview)).getLastLoadedUrl();
		}
		// Offline, the page comes from the bundled asset; online, a remote http(s) URL is loaded.
		assertEquals("file:///android_asset/privay-policy.html", urls[0]);
		assertTrue(urls[1].startsWith("http"));
	}
}
