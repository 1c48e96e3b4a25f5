package com.dordavik.android.ad;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The page's SDKJSInterface: what the ad page calls becomes a message to its AdBannerView.
 */
public class JSInterface {
	private final Context context;
	private final AdBannerView view;
	private InterstitialAd interstitialAd;

	public JSInterface(Context context, AdBannerView view) {
		this.context = context;
		this.view = view;
	}

	/** The ad is ready to be shown. */
	@JavascriptInterface
	public void onLoaded() {
		// Calls from the page arrive on a WebView thread, not the main one; each becomes a message
		// for the view.
		view.SendMessage(AdBannerView.AD_LOADED);
	}

	@JavascriptInterface
	public void onPlay() {
		view.SendMessage(AdBannerView.AD_ON_PLAY);
	}

	/** The user tapped the ad, which leads to url. */
	@JavascriptInterface
	public void onClicked(String url) {
		view.SendMessageWithObj(AdBannerView.AD_CLICKED, url);
	}

	@JavascriptInterface
	public void onClosed() {
		view.SendMessage(AdBannerView.AD_CLOSED);
	}

	/** The material's own size, in dp. */
	@JavascriptInterface
	public void setMaterialSize(int width, int height) {
		view.setMaterialSize(width, height);
	}

	@JavascriptInterface
	public String getPub() {
		// Empty when the view has no request, though the request's pub may itself be null.
		return view.getAdRequest() == null ? "" : view.getAdRequest().getPub();
	}

	/**
	 * Not annotated, so the page cannot call it.
	 */
	public InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}

	public void setInterstitialAd(InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}
}
