package com.dordavik.android.embedbrowser;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the browser's loading hint while a page loads, and tells the JS interface which page it serves.
 */
public class EmbedBrowserWebViewClient extends WebViewClient {
	private final EmbedBrowserActivity activity;
	private final EmbedBrowserJSInterfaceManager jsInterface;

	public EmbedBrowserWebViewClient(EmbedBrowserActivity activity, EmbedBrowserJSInterfaceManager jsInterface) {
		this.activity = activity;
		this.jsInterface = jsInterface;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Set as each load starts, so the interface has the page now loading, not the last one
		// finished.
		jsInterface.pageUrl = url;
		activity.getLoadingHint().setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.getLoadingHint().setVisibility(View.GONE);
	}
}
