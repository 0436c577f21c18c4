/*
 * main hands the single test in this class to JUnitCore, so that RobolectricTestRunner supplies
 * the Android runtime, then exits with status 0 on success or 1 after printing each failure's
 * stack trace. start resolves and builds the launcher, dumps its view tree through print, and
 * renders the decor view into the PNG.
 */
package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's host here: starts the manifest's launcher activity, resolved as Android does, with its
 * Application, under Robolectric; prints the screen's views and writes target/start-screen.png.
 * Run by the README's start command (not a test: surefire's names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppHost.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher's class name is loaded by reflection from this intent's component, and
		// asSubclass throws ClassCastException if that class is not an Activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println(app.getClass().getName() + " started " + launcher.getName());
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// createBitmap rejects a zero width or height, so this needs the decor view to have been
		// measured and laid out with a nonzero size.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The relative path resolves against the working directory, and FileOutputStream throws
		// FileNotFoundException if no target directory exists there.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + png.getAbsolutePath());
	}

	/**
	 * Prints one line per view, depth-first, adding two spaces of indent per level; the resource
	 * entry name appears only for views with an id, TextView text is quoted, and INVISIBLE or GONE
	 * views are marked hidden while their children are still printed.
	 */
	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
