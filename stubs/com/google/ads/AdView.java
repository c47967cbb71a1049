// Stand-in for the AdMob SDK, which no registry here serves: a banner that never gets an ad.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private AdListener adListener;

	/**
	 * Ignores the size and the unit id, which AdMob's AdView uses to request its banner.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** No ad is served here, so every request ends unfilled. */
	public void loadAd(AdRequest adRequest) {
		if (adListener != null)
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	public void destroy() {
	}
}
