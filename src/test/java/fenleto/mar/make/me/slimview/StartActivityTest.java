/*
 * Checks the manifest wiring, meaning the application class is ApplicationLoader and the launcher
 * entry is StartActivity, and then the camera, gallery, mysplash and privacy buttons on the first
 * screen.
 */
package fenleto.mar.make.me.slimview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spring.medial.controler.ApplicationLoader;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void launcherStartsWithItsFourButtons() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ApplicationLoader);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

		StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		for (int id : new int[] { R.id.camera, R.id.gallery, R.id.mysplash, R.id.privacy }) {
			View button = start.findViewById(id);
			// isShown is true only when the view and all its ancestors are visible, so a hidden
			// container would fail this check too.
			assertTrue(button.isShown());
			// Each button must have a click listener; the check does not say what the listener
			// does.
			assertTrue(button.hasOnClickListeners());
		}
	}
}
