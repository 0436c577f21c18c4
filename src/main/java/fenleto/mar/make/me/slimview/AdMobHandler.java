/*
 * Loads the launcher flow's ads. show_banner puts a freshly built adaptive banner into the
 * activity's ad_view_container and starts loading it. requestIntrestial_handler loads an
 * interstitial that showInterstitial later displays only once loading has finished. The activity
 * passed to either constructor supplies the views, resources and banner unit id, while the
 * interstitial unit id is set only by the three-argument constructor.
 */
package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher flow's ads: a banner in the screen's ad_view_container and an interstitial that is
 * shown only once it has loaded.
 */
public class AdMobHandler {
	private final Activity activity;
	private String interstitialId;
	private InterstitialAd interstitial;

	public AdMobHandler(String interstitialId, Context context, Activity activity) {
		this.interstitialId = interstitialId;
		this.activity = activity;
	}

	public AdMobHandler(Activity activity) {
		this.activity = activity;
	}

	public void requestIntrestial_handler(Context context) {
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(interstitialId);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void show_banner() {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_view_container);
		// A layout without the container gets no banner and no ad request.
		if (container == null)
			return;
		AdView adView = new AdView(activity);
		adView.setAdUnitId(activity.getString(R.string.admob_banner));
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The adaptive size takes the width in dp, for example 1080 px at density 3 gives 360.
		adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
				(int) (metrics.widthPixels / metrics.density)));
		// Clearing the container first means repeated calls replace the banner instead of stacking
		// several.
		container.removeAllViews();
		container.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitial() {
		if (interstitial != null && interstitial.isLoaded())
			interstitial.show();
	}
}
