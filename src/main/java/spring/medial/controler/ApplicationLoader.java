package spring.medial.controler;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context where the gallery grids reach it.
 */
public class ApplicationLoader extends Application {
	public static volatile Context applicationContext;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
	}
}
