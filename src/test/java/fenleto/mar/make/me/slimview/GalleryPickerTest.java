/*
 * Walks the photo picker under Robolectric: StartActivity's gallery button opens
 * PhotoDisplayActivity's album list, an album row opens FolderImageActivity's grid, and a photo
 * opens CropActivity. FakeMediaStore answers media-store queries from static rows that point at
 * three JPEGs which setUp writes to external storage. Each screen is reached through next, which
 * takes the intent the previous activity started and builds that activity. Static state in Utils,
 * MediaGalleryController and ImageLoader outlives activities, so setUp resets it before every
 * test.
 */
package fenleto.mar.make.me.slimview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import spring.medial.controler.MediaGalleryController;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {

	/** The phone's media store: one row per {bucket id, bucket name, file path}; null rows = null cursor. */
	public static class FakeMediaStore extends ContentProvider {
		/**
		 * Both fields are static because Robolectric creates the provider instance, not the test;
		 * tests set them before the query runs.
		 */
		static String[][] rows;
		static boolean denied;

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores selection, arguments and sort, returning rows in array order with only the
		 * requested columns. _ID is the row index, the bucket and path columns come from the row,
		 * and any other column gets 1000 − r: rows 0 to 3 get 1000, 999, 998 and 997, so a
		 * descending sort on such a column keeps the array's order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Checked before rows, so a refused permission throws whether rows is null or set.
			if (denied)
				throw new SecurityException("no storage permission");
			if (rows == null)
				return null;
			MatrixCursor c = new MatrixCursor(projection);
			for (int r = 0; r < rows.length; r++) {
				MatrixCursor.RowBuilder b = c.newRow();
				for (String col : projection)
					b.add(col.equals(MediaStore.Images.Media._ID) ? (Object) r
							: col.equals(MediaStore.Images.Media.BUCKET_ID) ? rows[r][0]
							: col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? rows[r][1]
							: col.equals(MediaStore.Images.Media.DATA) ? rows[r][2] : (Object) (1000 - r));
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Absolute paths of the JPEGs written in setUp; they fill the DATA column, and one test
	 * overwrites green with a larger picture.
	 */
	String red, green, blue;

	/**
	 * ImageLoader is a singleton that an earlier test may have initialized, so it is destroyed
	 * here, and videoAlbumsSorted gets a new empty list.
	 */
	@Before
	public void setUp() throws Exception {
		Utils.uri.clear();
		Utils.allPhotosCount = 0;
		Utils.selected = 0;
		Utils.isFromCamera = false;
		FakeMediaStore.denied = false;
		MediaGalleryController.videoAlbumsSorted = new ArrayList<MediaGalleryController.AlbumEntry>();
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		// DCIM need not exist under a fresh external storage directory, and the FileOutputStream
		// in jpeg fails without it.
		dir.mkdirs();
		red = jpeg(new File(dir, "red.jpg"), Color.RED);
		green = jpeg(new File(dir, "green.jpg"), Color.GREEN);
		blue = jpeg(new File(dir, "blue.jpg"), Color.BLUE);
		// Newest first, as the app's DATE_TAKEN DESC order asks; a row with no file is skipped.
		FakeMediaStore.rows = new String[][] { { "1", "Camera", red }, { "2", "Screenshots", blue },
				{ "1", "Camera", null }, { "1", "Camera", green } };
		// Registered after rows is set: Camera ends up with red and green, Screenshots with blue,
		// so All Photos counts 3.
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
	}

	/**
	 * Writes a 60 × 40 solid-colour JPEG at quality 95; JPEG is lossy, so colour checks go through
	 * assertColor's tolerance rather than exact pixels.
	 */
	static String jpeg(File f, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return f.getAbsolutePath();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each started activity
	 * is consumed once; a null intent, when nothing was started, fails here with a
	 * NullPointerException. The class check catches a jump to the wrong screen before it is built,
	 * and the idle lets work posted during setup run.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/**
	 * The two overloads let a test begin from a fresh StartActivity or from one it already holds,
	 * as after a crop is abandoned.
	 */
	PhotoDisplayActivity openAlbums() {
		return openAlbums(Robolectric.buildActivity(StartActivity.class).setup().get());
	}

	static PhotoDisplayActivity openAlbums(StartActivity start) {
		start.findViewById(R.id.gallery).performClick();
		return next(start, PhotoDisplayActivity.class);
	}

	/**
	 * i indexes the RecyclerView's attached child views, not adapter positions, so only rows that
	 * have been laid out can be read.
	 */
	static String rowText(RecyclerView list, int i, int id) {
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	FolderImageActivity openAlbum(String name) {
		return openAlbum(openAlbums(), name);
	}

	static FolderImageActivity openAlbum(PhotoDisplayActivity albums, String name) {
		RecyclerView list = (RecyclerView) albums.findViewById(R.id.recycler_album);
		// Clicks every row with a matching name rather than stopping at the first; the album list
		// must then be finishing before the grid is built from its started intent.
		for (int i = 0; i < list.getChildCount(); i++)
			if (rowText(list, i, R.id.album_name).equals(name))
				list.getChildAt(i).performClick();
		assertTrue(albums.isFinishing());
		return next(albums, FolderImageActivity.class);
	}

	/** Waits for Universal Image Loader's background decode, then returns the shown bitmap. */
	static Bitmap shown(ImageView v) throws InterruptedException {
		// Up to 200 tries 20 ms apart, about 4 s in all, idling the main looper each time so a
		// result posted back from the decode thread gets delivered.
		for (int i = 0; i < 200 && !(v.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(20);
			idle();
		}
		Drawable d = v.getDrawable();
		assertTrue("no picture shown", d instanceof BitmapDrawable);
		return ((BitmapDrawable) d).getBitmap();
	}

	static void assertColor(int expected, Bitmap b) {
		// Compares only the centre pixel's red, green and blue bytes (shifts 16, 8 and 0), each
		// within 24, and ignores alpha; for Color.GREEN the expected bytes are 0, 255 and 0.
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		for (int shift : new int[] { 16, 8, 0 })
			assertEquals("pixel " + Integer.toHexString(p), (expected >> shift) & 0xFF, (p >> shift) & 0xFF, 24);
	}

	@Test
	public void galleryButtonListsAllPhotosAndEachBucketWithCounts() {
		RecyclerView list = (RecyclerView) openAlbums().findViewById(R.id.recycler_album);
		// Three rows: All Photos first with every file-backed row (red, blue, green), then one row
		// per bucket.
		assertEquals(3, list.getChildCount());
		String[][] expected = { { "All Photos", "3" }, { "Camera", "2" }, { "Screenshots", "1" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0], rowText(list, i, R.id.album_name));
			assertEquals(expected[i][1], rowText(list, i, R.id.album_count));
		}
	}

	@Test
	public void pickingAnAlbumShowsItsPhotosNameCountAndCover() throws Exception {
		FolderImageActivity camera = openAlbum("Camera");
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.backFolder)).getText().toString());
		assertEquals("2 Picture(s)", ((TextView) camera.findViewById(R.id.totalImg)).getText().toString());
		RecyclerView grid = (RecyclerView) camera.findViewById(R.id.recycler_album);
		assertEquals(2, grid.getChildCount());
		// The cover is red, the Camera row listed first in rows, while grid child 1 is green, the
		// album's second photo.
		assertColor(Color.RED, shown((ImageView) camera.findViewById(R.id.cover)));
		assertColor(Color.GREEN, shown((ImageView) grid.getChildAt(1).findViewById(R.id.photo_thumb)));

		// Opened from a fresh StartActivity; its three photos are the same file-backed rows
		// counted on the album list.
		FolderImageActivity all = openAlbum("All Photos");
		assertEquals("3 Picture(s)", ((TextView) all.findViewById(R.id.totalImg)).getText().toString());
		assertEquals(3, ((RecyclerView) all.findViewById(R.id.recycler_album)).getChildCount());
	}

	@Test
	public void pickingAPhotoCropsItAndBackDropsIt() throws Exception {
		Utils.isFromCamera = true; // as a camera photo before this pick leaves it
		// a camera-sized photo: read at the sample size that fits the 500x500 the cropper asks for
		Bitmap big = Bitmap.createBitmap(1500, 1000, Bitmap.Config.ARGB_8888);
		big.eraseColor(Color.GREEN);
		// Overwrites green.jpg, the second Camera photo, before the album is opened, so the grid
		// and the cropper read the large version.
		FileOutputStream out = new FileOutputStream(green);
		big.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		FolderImageActivity camera = openAlbum("Camera");
		RecyclerView grid = (RecyclerView) camera.findViewById(R.id.recycler_album);
		grid.getChildAt(1).performClick();
		// One pick leaves exactly one entry in Utils.uri, which the back press below must clear.
		assertEquals(1, Utils.uri.size());
		assertTrue(camera.isFinishing());

		CropActivity crop = next(camera, CropActivity.class);
		Bitmap cropped = ((CropImageView) crop.findViewById(R.id.CropImageView)).getCroppedImage();
		assertColor(Color.GREEN, cropped);
		assertEquals(600, cropped.getWidth()); // the middle 80% of 750x500

		// Going back from the crop must both empty Utils.uri and start StartActivity.
		crop.onBackPressed();
		assertTrue(Utils.uri.isEmpty());
		assertEquals(StartActivity.class.getName(),
				shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cropBackArrowDropsThePickSoTheNextPickIsCropped() {
		FolderImageActivity camera = openAlbum("Camera");
		((RecyclerView) camera.findViewById(R.id.recycler_album)).getChildAt(1).performClick();
		CropActivity crop = next(camera, CropActivity.class);
		// Unlike onBackPressed above, the back arrow is also checked for finishing the crop
		// screen; next then takes the StartActivity it started, so the second pick begins from
		// there.
		crop.findViewById(R.id.btnback).performClick();
		assertTrue(Utils.uri.isEmpty());
		assertTrue(crop.isFinishing());

		FolderImageActivity shots = openAlbum(openAlbums(next(crop, StartActivity.class)), "Screenshots");
		((RecyclerView) shots.findViewById(R.id.recycler_album)).getChildAt(0).performClick();
		crop = next(shots, CropActivity.class);
		// Screenshots holds only blue, at grid position 0; seeing it in the cropper shows the
		// second pick reaches CropActivity just as the first did.
		assertColor(Color.BLUE, ((CropImageView) crop.findViewById(R.id.CropImageView)).getCroppedImage());
	}

	@Test
	public void noMediaLeavesNoAlbumsAndTheAppStillStarts() {
		// A first start with setUp's rows fills videoAlbumsSorted with three albums, so the empty
		// checks below show the list is emptied, not merely never filled.
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(3, MediaGalleryController.videoAlbumsSorted.size());
		for (int c = 0; c < 4; c++) {
			// Case 0 removes every registered provider, and cases 1 to 3 put FakeMediaStore back;
			// case 3 keeps case 2's rows, but denied makes the query throw before they are read.
			if (c == 0)
				ShadowContentResolver.reset(); // no media store at all
			else
				Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
			if (c == 1)
				FakeMediaStore.rows = null; // a null cursor
			if (c == 2)
				FakeMediaStore.rows = new String[][] { { "1", "Camera", null } }; // rows with no file
			FakeMediaStore.denied = c == 3; // storage permission refused
			// Set to 7 so the check below shows the count is reset rather than simply left at
			// setUp's 0.
			Utils.allPhotosCount = 7;
			RecyclerView list = (RecyclerView) openAlbums().findViewById(R.id.recycler_album);
			assertEquals("case " + c, 0, list.getChildCount());
			assertTrue(MediaGalleryController.videoAlbumsSorted.isEmpty());
			assertEquals(0, Utils.allPhotosCount);
		}
	}
}
