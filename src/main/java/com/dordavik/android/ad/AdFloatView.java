package com.dordavik.android.ad;

import android.content.Context;

/**
 * The ad view an InterstitialAd floats in its dialog.
 */
public class AdFloatView extends AdBannerView {
	public AdFloatView(Context context) {
		super(context);
	}

	/**
	 * The bridge the ad page calls, as held by the inherited view.
	 */
	public JSInterface getJsInterface() {
		return mJsInterface;
	}
}
