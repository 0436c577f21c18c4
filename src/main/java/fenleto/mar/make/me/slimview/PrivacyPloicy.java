/*
 * Shows the privacy policy in a WebView. It loads the online page when a network is connected and
 * a copy bundled in the app's assets otherwise, and the back icon triggers the normal back
 * navigation.
 */
package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class PrivacyPloicy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_privacy_policy);
		ImageView back = (ImageView) findViewById(R.id.privacy_back);
		WebView web = (WebView) findViewById(R.id.privacywebview);
		if (isNetworkAvailable()) {
			web.loadUrl("http://appstudio.example/privacy-policy.html");
		} else
			web.loadUrl("file:///android_asset/privay-policy.html");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	/**
	 * A null active network counts as offline. The check only reports that some connection exists,
	 * not that the page can actually be reached.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
				 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	  }
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
