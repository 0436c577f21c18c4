// Stand-in for Google Mobile Ads' banner view: a plain empty view that never shows an ad.
// Ads are a service that can't be had here; only the members the app calls are present.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** No ad ever fills: the view stays empty. */
	public void loadAd(AdRequest request) {
	}
}
