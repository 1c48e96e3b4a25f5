package com.dordavik.android.embedbrowser;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the browser's loading hint while a page loads.
 */
public class EmbedBrowserWebViewClient extends WebViewClient {
	private final EmbedBrowserActivity activity;

	public EmbedBrowserWebViewClient(EmbedBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.getLoadingHint().setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.getLoadingHint().setVisibility(View.GONE);
	}
}
