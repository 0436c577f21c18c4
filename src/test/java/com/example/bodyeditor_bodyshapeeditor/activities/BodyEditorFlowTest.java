/*
 * Robolectric tests that drive the body editor's screens end to end on emulated external storage.
 * They cover the cropper, the editor's height, slim, bulge and refine tools, the preview, the
 * saved-pictures grid, the single-picture screen and the privacy page. GPUImage is replaced by a
 * shadow that records each filter it renders, so bulge radius and centre can be read back. Each
 * test starts the next activity from the intent its predecessor fired, and waits by pumping the
 * main looper while background work finishes.
 */
package com.example.bodyeditor_bodyshapeeditor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.example.bodyeditor_bodyshapeeditor.BitmapUtils;
import com.example.bodyeditor_bodyshapeeditor.MainActivity;
import com.example.bodyeditor_bodyshapeeditor.adapter.GallaryAdapter;

import fenleto.mar.make.me.slimview.R;
import fenleto.mar.make.me.slimview.StartActivity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.ShadowGPUImage;

/**
 * Instrumenting the GPUImage package is what lets ShadowGPUImage take over its classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class BodyEditorFlowTest {

	@Before
	public void reset() {
		// Static lists and paths outlive a test inside one JVM, so each test starts with them
		// empty.
		My_Creation_Activity.imageGallery.clear();
		My_Creation_Activity.listFile = null;
		GallaryAdapter.imagegallary = new java.util.ArrayList<>();
		BitmapUtils.path = null;
		ShadowGPUImage.rendered.clear();
	}

	/** A JPEG whose red turns on and off every 20 rows and its green every 20 columns. */
	static File picture(File dir, String name) throws Exception {
		// The stripes make any displacement visible: pixel (45, 25) is pure red, because 25 / 20
		// is 1, which is odd, and 45 / 20 is 2, which is even; a shift of a few rows or columns
		// can cross into another colour band.
		Bitmap b = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 200; x++)
				b.setPixel(x, y, Color.rgb(y / 20 % 2 * 255, x / 20 % 2 * 255, 0));
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// JPEG is lossy even at quality 100, so the colour checks compare within a tolerance.
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return f;
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Background loading gets up to 15 seconds; each round runs 20 ms of main-looper time and
		// sleeps 10 ms of real time so that worker threads can move on.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the intent the previous screen fired, checks its target class, and builds that
		// activity from it so that its extras carry over.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void cropDoneWritesTempBesideThePictureAndOpensTheEditor() throws Exception {
		File in = picture(Environment.getExternalStorageDirectory(), "in.jpg");
		DHANVINE_BODYSHPE_RETOUCH_CropperActivity crop = Robolectric.buildActivity(
				DHANVINE_BODYSHPE_RETOUCH_CropperActivity.class,
				new Intent().putExtra("imagePath", in.getPath())).setup().get();
		// Done is pressed only after the original bitmap has loaded and the progress dialog has
		// closed.
		waitUntil(() -> crop.original != null && !ShadowDialog.getLatestDialog().isShowing());
		crop.findViewById(R.id.img_done).performClick();
		waitUntil(() -> crop.croppedImagePath != null);
		shadowOf(Looper.getMainLooper()).idle();
		DHANVINE_BODYSHPE_RETOUCH_EditActivity edit = next(crop, DHANVINE_BODYSHPE_RETOUCH_EditActivity.class);
		// The crop is written as temp.jpg in the source picture's folder, and that path becomes
		// the editor's imagePath.
		assertEquals(new File(in.getParentFile(), "temp.jpg").getAbsolutePath(), edit.imagePath);
		assertNotNull(android.graphics.BitmapFactory.decodeFile(edit.imagePath));
	}

	/** a crop that cannot be written beside its picture opens no editor. */
	@Test
	public void cropWhoseFolderIsGoneSaysSoAndOpensNoEditor() throws Exception {
		File in = picture(new File(Environment.getExternalStorageDirectory(), "album"), "in.jpg");
		DHANVINE_BODYSHPE_RETOUCH_CropperActivity crop = Robolectric.buildActivity(
				DHANVINE_BODYSHPE_RETOUCH_CropperActivity.class,
				new Intent().putExtra("imagePath", in.getPath())).setup().get();
		waitUntil(() -> crop.original != null && !ShadowDialog.getLatestDialog().isShowing());
		// Deleting the picture and then its folder after loading leaves nowhere to write temp.jpg.
		assertTrue(in.delete() && in.getParentFile().delete());
		crop.findViewById(R.id.img_done).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Error Cropping Image", ShadowToast.getTextOfLatestToast());
		assertTrue(crop.isFinishing());
		// No editor intent at all shows that the failure stopped the flow.
		assertNull(shadowOf(crop).getNextStartedActivity());
	}

	static File inApp(String name) throws Exception {
		// This is the app's save folder under external storage, which the preview and grid tests
		// fill.
		return picture(new File(Environment.getExternalStorageDirectory(), "Make Me Slim Photo"), name);
	}

	static DHANVINE_BODYSHPE_RETOUCH_EditActivity editor() throws Exception {
		File in = picture(Environment.getExternalStorageDirectory(), "temp.jpg");
		DHANVINE_BODYSHPE_RETOUCH_EditActivity edit = Robolectric.buildActivity(DHANVINE_BODYSHPE_RETOUCH_EditActivity.class,
				new Intent().putExtra("imagePath", in.getPath())).setup().get();
		// The editor counts as ready once its bitmap exists and the image view is laid out at
		// exactly that size; the pixel and marker coordinates below rely on view and bitmap
		// matching one to one.
		waitUntil(() -> edit.temp != null && edit.img_edit.getHeight() == edit.temp.getHeight()
				&& edit.img_edit.getWidth() == edit.temp.getWidth());
		return edit;
	}

	/** a picture the editor cannot load or save is told of, and goes no further. */
	@Test
	public void editorTellsOfAPictureItCannotLoadOrSave() throws Exception {
		// A path with no file behind it must finish the editor and show a toast.
		DHANVINE_BODYSHPE_RETOUCH_EditActivity gone = Robolectric.buildActivity(DHANVINE_BODYSHPE_RETOUCH_EditActivity.class,
				new Intent().putExtra("imagePath", "/sdcard/gone.jpg")).setup().get();
		waitUntil(gone::isFinishing);
		assertEquals("Error Loading Image", ShadowToast.getTextOfLatestToast());

		// a file where the save folder goes, as storage that cannot be written
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Make Me Slim Photo").createNewFile());
		DHANVINE_BODYSHPE_RETOUCH_EditActivity edit = editor();
		click(edit, R.id.img_done);
		assertEquals("Error Saving Image", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Same colour within what RGB 565 and scaling keep. */
	static void same(int expected, int actual) {
		// Only red and green are compared, the two channels the stripes use, and a difference
		// under 24 levels absorbs those losses.
		assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
				Math.abs(Color.red(expected) - Color.red(actual)) < 24
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 24);
	}

	static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	@Test
	public void heightStretchesTheBandDoneCommitsSaveOpensPreviewWhoseSaveListsItInTheGrid() throws Exception {
		DHANVINE_BODYSHPE_RETOUCH_EditActivity edit = editor();
		Bitmap before = edit.temp;
		int w = before.getWidth(), h = before.getHeight();
		click(edit, R.id.btn_height);
		assertEquals(View.VISIBLE, edit.frame_increase_height.getVisibility());
		// A progress of 20 makes the picture 20 rows taller: the band between the bars is
		// stretched, while the rows above upper's top and below downer's bottom stay unchanged.
		edit.seekBar.setProgress(20);
		Bitmap tall = shown(edit.img_edit);
		assertEquals(h + 20, tall.getHeight());
		int top = edit.upper.getTop();
		int bottom = edit.downer.getBottom();
		assertTrue(0 < top && top < bottom && bottom < h);
		// Every 20th column from x 5 and every third row are sampled; rows below the band are
		// compared 20 rows lower in the taller picture.
		for (int x = 5; x < w; x += 20) {
			for (int y = 0; y < top; y += 3)
				same(before.getPixel(x, y), tall.getPixel(x, y));
			for (int y = bottom; y < h; y += 3)
				same(before.getPixel(x, y), tall.getPixel(x, y + 20));
		}

		click(edit, R.id.img_done);
		// Done commits the shown bitmap object itself as temp and brings back the tool row.
		assertSame(tall, edit.temp);
		assertEquals(View.VISIBLE, edit.horizontal_options.getVisibility());
		assertEquals(View.INVISIBLE, edit.linear_seekbar.getVisibility());

		// A second done, with no tool open, saves the picture and opens the preview.
		click(edit, R.id.img_done);
		PreviewActivity preview = next(edit, PreviewActivity.class);
		File saved = new File(preview.imagePath);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Make Me Slim Photo"), saved.getParentFile());
		// The saved file keeps the stretched height.
		assertEquals(h + 20, BitmapFactory.decodeFile(saved.getPath()).getHeight());

		ImageView img = preview.findViewById(R.id.img_preview);
		waitUntil(() -> img.getDrawable() != null);
		click(preview, R.id.save);
		assertEquals("Image Saved.!", ShadowToast.getTextOfLatestToast());
		assertTrue(preview.isFinishing());
		My_Creation_Activity grid = next(preview, My_Creation_Activity.class);
		// After the preview's save, both the static gallery list and the grid adapter hold two
		// entries, one of them the editor's saved file.
		assertEquals(2, My_Creation_Activity.imageGallery.size());
		assertTrue(My_Creation_Activity.imageGallery.contains(saved.getPath()));
		GridView gridView = grid.findViewById(R.id.gridview);
		assertEquals(2, gridView.getAdapter().getCount());
	}

	/** A layout pass, as between two moves of a finger; gives the height of the picture shown. */
	static int laidOut(DHANVINE_BODYSHPE_RETOUCH_EditActivity edit) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return shown(edit.img_edit).getHeight();
	}

	/** Issue 9: each step is built from the committed picture, not from the view the last step grew. */
	@Test
	public void heightSteppedWithLayoutBetweenGrowsByTheProgressOnceBackRestoresTheFrame() throws Exception {
		DHANVINE_BODYSHPE_RETOUCH_EditActivity edit = editor();
		Bitmap before = edit.temp;
		// editor() must show the test picture 366 rows high, and every later height is 366 plus
		// the stretch in effect.
		assertEquals(366, before.getHeight());
		click(edit, R.id.btn_height);
		int h = 0;
		// Thirty single steps, with a layout pass after each, must end exactly 30 rows taller: 366
		// + 30 is 396.
		for (int p = 1; p <= 30; p++) {
			edit.seekBar.setProgress(p);
			h = laidOut(edit);
		}
		assertEquals(396, h);
		assertEquals(396, edit.img_edit.getHeight());
		for (int y = 0; y < edit.upper.getTop(); y++)
			same(before.getPixel(5, y), shown(edit.img_edit).getPixel(5, y));
		edit.seekBar.setProgress(20);
		laidOut(edit);
		// From progress 20 (386 rows), plus moves to 25 (391), and two minuses drop it to 15
		// (381), so each button step is 5.
		click(edit, R.id.img_plus);
		assertEquals(391, laidOut(edit));
		click(edit, R.id.img_minus);
		laidOut(edit);
		click(edit, R.id.img_minus);
		assertEquals(381, laidOut(edit));
		// Back discards the stretch that was never committed, and both the bitmap and the view
		// return to 366.
		edit.onBackPressed();
		assertEquals(366, laidOut(edit));
		assertEquals(366, edit.img_edit.getHeight());
		click(edit, R.id.btn_height);
		edit.seekBar.setProgress(10);
		click(edit, R.id.img_done);
		// Reopened and committed at 10, temp grows by only 10 rows, so the discarded stretch left
		// nothing behind.
		assertEquals(376, edit.temp.getHeight());
	}

	@Test
	public void slimSqueezesTheBandShowOriginalWhilePressedPlusMinusStep() throws Exception {
		DHANVINE_BODYSHPE_RETOUCH_EditActivity edit = editor();
		Bitmap before = edit.temp;
		int w = before.getWidth(), h = before.getHeight();
		click(edit, R.id.btn_slim);
		assertEquals(View.VISIBLE, edit.frame_slim.getVisibility());
		// Slim progress 10 narrows the band between the left and right bars by 10 columns, while
		// the picture's width stays the same.
		edit.seekBar.setProgress(10);
		Bitmap slim = shown(edit.img_edit);
		assertEquals(w, slim.getWidth());
		int left = edit.left.getLeft(), right = edit.right.getRight();
		assertTrue(0 < left && left < right && right < w);
		// The expected band is the original columns between the bars, scaled 10 columns narrower.
		// The test expects it to start 10 columns right of the left bar and end at the right bar.
		Bitmap band = Bitmap.createScaledBitmap(Bitmap.createBitmap(before, left, 0, right - left, h), right - left - 10, h, false);
		for (int y = 5; y < h; y += 25)
			for (int x = 0; x < band.getWidth(); x += 3)
				same(band.getPixel(x, y), slim.getPixel(left + 10 + x, y));

		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
		// Holding show-original swaps in the untouched temp, and releasing puts the exact slimmed
		// bitmap back.
		edit.img_show_original.dispatchTouchEvent(down);
		assertSame(before, shown(edit.img_edit));
		MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0);
		edit.img_show_original.dispatchTouchEvent(up);
		assertSame(slim, shown(edit.img_edit));

		// Plus and minus move progress by 5: from 10 up to 15, then down to 5.
		click(edit, R.id.img_plus);
		assertEquals(15, edit.seekBar.getProgress());
		click(edit, R.id.img_minus);
		click(edit, R.id.img_minus);
		assertEquals(5, edit.seekBar.getProgress());
		click(edit, R.id.img_done);
		assertSame(shown(edit.img_edit), edit.temp);
		// Done commits the slimmed picture in place of the old temp.
		assertNotSame(before, edit.temp);
	}

	static GPUImageBulgeDistortionFilter bulge(int i) {
		// The shadow records every filter it renders, in order; the private radius and centre are
		// read by reflection, and each bulge test clears the list first.
		return (GPUImageBulgeDistortionFilter) ShadowGPUImage.rendered.get(i);
	}

	static float radius(int i) {
		return ReflectionHelpers.<Float>getField(bulge(i), "radius");
	}

	static PointF centre(int i) {
		return ReflectionHelpers.getField(bulge(i), "center");
	}

	@Test
	public void enhanceHipsAndRefineShowTheRenderedBulgeAndBackDiscardsIt() throws Exception {
		DHANVINE_BODYSHPE_RETOUCH_EditActivity edit = editor();
		Bitmap base = edit.temp;
		float w = edit.img_edit.getWidth(), h = edit.img_edit.getHeight();

		click(edit, R.id.btn_enhance);
		assertEquals(View.VISIBLE, edit.sticker.getVisibility());
		assertTrue(ShadowGPUImage.rendered.isEmpty());
		// Progress 2 renders twice, one bulge per marker, and each radius is progress / 10, here
		// 0.2; hips at 3 gives 0.3 below.
		edit.seekBar.setProgress(2);
		assertEquals(2, ShadowGPUImage.rendered.size());
		assertEquals(0.2f, radius(0), 1e-6);
		assertEquals(0.2f, radius(1), 1e-6);
		// the second marker starts 150 to the side; the bulge sits at the marker art's middle (188 / 2)
		assertEquals((150 + 94) / w, centre(1).x, 1e-4);
		// Centres are normalised to the image view's size, so the marker's middle in pixels is
		// divided by the view's width and height.
		assertEquals(94 / h, centre(1).y, 1e-4);
		assertNotSame(base, shown(edit.img_edit));
		// Back discards the bulge: the exact base bitmap comes back and the markers hide.
		click(edit, R.id.img_back);
		assertSame(base, shown(edit.img_edit));
		assertEquals(View.INVISIBLE, edit.sticker.getVisibility());

		ShadowGPUImage.rendered.clear();
		click(edit, R.id.btn_hips);
		edit.seekBar.setProgress(3);
		assertEquals(2, ShadowGPUImage.rendered.size());
		assertEquals(0.3f, radius(1), 1e-6);
		ViewGroup.MarginLayoutParams right = (ViewGroup.MarginLayoutParams) edit.right_curve.getLayoutParams();
		// For hips, the second bulge sits at the middle of the right curve marker, taken from its
		// layout margins plus half the curve view size, then normalised.
		assertEquals((right.leftMargin + edit.right_curve.getWidth() / 2) / w, centre(1).x, 1e-4);
		assertEquals((right.topMargin + edit.left_curve.getHeight() / 2) / h, centre(1).y, 1e-4);
		assertNotSame(base, shown(edit.img_edit));
		edit.onBackPressed();
		assertSame(base, shown(edit.img_edit));

		ShadowGPUImage.rendered.clear();
		click(edit, R.id.btn_refine);
		View touch = edit.findViewById(R.id.touch);
		assertEquals(View.VISIBLE, touch.getVisibility());
		// A refine tap at (50, 80) renders a single bulge of fixed radius 0.15, centred on the tap
		// and normalised to the view size.
		touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 80, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 80, 0));
		assertEquals(1, ShadowGPUImage.rendered.size());
		assertEquals(0.15f, radius(0), 1e-6);
		assertEquals(50 / w, centre(0).x, 1e-4);
		assertEquals(80 / h, centre(0).y, 1e-4);
		Bitmap refined = shown(edit.img_edit);
		assertNotSame(base, refined);
		click(edit, R.id.img_done);
		// Done commits the refined bitmap object itself.
		assertSame(refined, edit.temp);
	}

	@Test
	public void previewSharesThroughTheFileProviderDeletesAndGoesHome() throws Exception {
		File pic = inApp("1.jpeg");
		Intent intent = new Intent().putExtra("imagePath", pic.getPath()).putExtra("fromCreation", false);
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
		// Share opens a chooser that wraps a send intent. Its stream is a content URI from the
		// app's file provider, not a file path, and the intent grants the receiver read access.
		click(preview, R.id.img_share);
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("fenleto.mar.make.me.slimview.provider", uri.getAuthority());
		assertTrue(uri.getPath().endsWith("/Make Me Slim Photo/1.jpeg"));
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// Delete removes the file and closes the preview.
		click(preview, R.id.img_delete);
		assertFalse(pic.exists());
		assertTrue(preview.isFinishing());

		PreviewActivity again = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
		// Done returns to the start screen, clearing the screens above it, and finishes the
		// preview.
		click(again, R.id.img_done);
		Intent home = shadowOf(again).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(again.isFinishing());
	}

	@Test
	public void savedPictureOpensFromTheGridNoKeepsItYesDeletesItShareScansIt() throws Exception {
		File a = inApp("a.jpeg"), b = inApp("b.jpeg");
		My_Creation_Activity grid = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
		GridView gridView = grid.findViewById(R.id.gridview);
		// The test waits until the grid shows both saved pictures, then reads their order from the
		// static list instead of assuming it.
		waitUntil(() -> gridView.getChildCount() == 2);
		int pos = My_Creation_Activity.imageGallery.indexOf(b.getPath());
		assertTrue(pos >= 0);
		gridView.getChildAt(pos).findViewById(R.id.grid_item).performClick();
		// The grid opens the single-picture screen for a result and passes the file path as
		// filepath.
		Intent open = shadowOf(grid).getNextStartedActivityForResult().intent;
		assertEquals(b.getPath(), open.getStringExtra("filepath"));
		DisplayImage display = Robolectric.buildActivity(DisplayImage.class, open).setup().get();
		ImageView img = display.findViewById(R.id.img);
		waitUntil(() -> img.getDrawable() != null);

		click(display, R.id.share_icon);
		// Sharing first hands the file to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(b.getPath()));

		click(display, R.id.delete_icon);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No closes the confirm dialog and keeps the file; yes then deletes it, finishes the
		// screen and reopens the grid with only the other picture.
		assertTrue(dialog.findViewById(R.id.noo).performClick());
		assertFalse(dialog.isShowing());
		assertTrue(b.exists());

		click(display, R.id.delete_icon);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick());
		assertFalse(b.exists());
		assertTrue(display.isFinishing());
		next(display, My_Creation_Activity.class);
		assertEquals(Arrays.asList(a.getPath()), My_Creation_Activity.imageGallery);
	}

	@Test
	public void privacyPageLoadsItsUrlAndMainActivityShowsTheEditLayout() {
		PrivacyPloicy privacy = Robolectric.buildActivity(PrivacyPloicy.class).setup().get();
		WebView web = privacy.findViewById(R.id.privacywebview);
		// The privacy page loads its fixed address into the web view, and its back button finishes
		// the page.
		assertEquals("https://policy.example/", shadowOf(web).getLastLoadedUrl());
		click(privacy, R.id.btnback);
		assertTrue(privacy.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity shows the edit layout, with the image view and the tool row visible.
		assertTrue(main.findViewById(R.id.img_edit) instanceof ImageView);
		assertTrue(main.findViewById(R.id.horizontal_options).isShown());
	}
}
