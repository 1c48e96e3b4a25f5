package com.dordavik.android.ad;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordavik.android.embedbrowser.EmbedBrowserActivity;

/**
 * A link followed in an ad opens in the SDK's browser, not in the ad's own view.
 */
public class AdWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setClass(view.getContext(), EmbedBrowserActivity.class);
		// Needed because the view's context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(intent);
		// true keeps the WebView from loading the link itself.
		return true;
	}
}
