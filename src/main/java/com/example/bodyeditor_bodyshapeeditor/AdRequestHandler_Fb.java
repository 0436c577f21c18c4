/*
 * Holds one interstitial ad for the body editor screens. requestIntrestial_handler builds a new ad
 * and starts loading it, replacing any earlier one. showInterstitial then displays it only if
 * loading has finished, so before any request, or while the ad is still loading, a show does
 * nothing.
 */
package com.example.bodyeditor_bodyshapeeditor;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fenleto.mar.make.me.slimview.R;

/**
 * The body editor's interstitial: requested once, shown only once it has loaded.
 */
public class AdRequestHandler_Fb {
	private final Activity activity;
	/**
	 * Null until the first request; each request puts a fresh ad here.
	 */
	private InterstitialAd interstitial;

	public AdRequestHandler_Fb(Context context, Activity activity) {
		this.activity = activity;
	}

	public void requestIntrestial_handler(Context context) {
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(activity.getString(R.string.interestial_add));
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitial() {
		if (interstitial != null && interstitial.isLoaded())
			interstitial.show();
	}
}
