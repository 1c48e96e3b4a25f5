/*
 * A WebView that configures its own settings when constructed. It enables JavaScript, zoom
 * controls and file access, and sets up an 8 MB application cache in a private "cache" directory,
 * preferring cached copies over the network. Settings that some API levels lack are looked up on
 * WebSettings by reflection, one at a time, so a missing method is only logged and the remaining
 * steps still run.
 */
package com.dordavik.android.embedbrowser;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dordavik.android.ad.util.UtilTools;

import java.lang.reflect.Method;

public class EmbedBrowserWebView extends WebView{
	private static final String LOG_TAG = EmbedBrowserWebView.class
			.getSimpleName();

	public EmbedBrowserWebView(Context context) {
		super(context);
		initConfig();
	}
	
	/**
	 * 初始化WebView
	 */
	protected void initConfig() {
		
		final WebSettings ws = this.getSettings();

		// 设置内置的缩放控制
		ws.setBuiltInZoomControls(true);

		// 支持缩放
		ws.setSupportZoom(true);

		// 支持js执行
		ws.setJavaScriptEnabled(true);

		// Lays pages out at the WebView's own width rather than a wide viewport.
		ws.setUseWideViewPort(false);

		// 使用应用程序缓存，最大容量8M
		ws.setAppCacheEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes.
		ws.setAppCacheMaxSize(1024 * 1024 * 8);

		// Lets the WebView load file: URLs; the JS interface accepts such pages when they come
		// from the app's files directory.
		ws.setAllowFileAccess(true);

		// 优先使用缓存
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 设置 Application Caches 缓存目录
		String appCachePath = this.getContext().getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		// getDir creates the directory if needed and returns its path under the app's private
		// data.
		ws.setAppCachePath(appCachePath);

		Class<WebSettings> webSettingsClass = WebSettings.class;

		try {
			// 以概览模式加载页面
			Method setLoadWithOverviewMode = webSettingsClass
					.getDeclaredMethod("setLoadWithOverviewMode",
							boolean.class);

			// An absent method makes getDeclaredMethod throw, and the catch below logs that.
			if (setLoadWithOverviewMode != null) {
				setLoadWithOverviewMode.setAccessible(true);
				// Method.invoke dispatches to the runtime settings object's own implementation, so
				// the live WebView setting changes.
				setLoadWithOverviewMode.invoke(ws, Boolean.TRUE);
				UtilTools.debugLog(LOG_TAG,
						"WebSettings setLoadWithOverviewMode TRUE");
			}
		} catch (Exception e) {
			UtilTools
					.debugLog(
							LOG_TAG,
							"Class WebSettings has no declared method named setLoadWithOverviewMode for current API Level.");
		}

		try {
			// html5设置方法
			Method setDomStorageEnabled = webSettingsClass
					.getDeclaredMethod("setDomStorageEnabled",
							boolean.class);

			if (setDomStorageEnabled != null) {
				setDomStorageEnabled.setAccessible(true);
				setDomStorageEnabled.invoke(ws, Boolean.TRUE);
				UtilTools.debugLog(LOG_TAG,
						"WebSettings setDomStorageEnabled TRUE");
			}
		} catch (Exception e) {
			UtilTools
					.debugLog(LOG_TAG,
							"Class WebSettings has no declared method named setDomStorageEnabled for current API Level.");
		}

		try {
			// html5设置方法
			Method setAppCacheEnabled = webSettingsClass
					.getDeclaredMethod("setAppCacheEnabled",
							boolean.class);

			// This repeats, through reflection, the direct setAppCacheEnabled call made above.
			if (setAppCacheEnabled != null) {
				setAppCacheEnabled.setAccessible(true);
				setAppCacheEnabled.invoke(ws, Boolean.TRUE);
				UtilTools.debugLog(LOG_TAG,
						"WebSettings setAppCacheEnabled TRUE");
			}
		} catch (Exception e) {
			UtilTools
					.debugLog(LOG_TAG,
							"Class WebSettings has no declared method named setAppCacheEnabled for current API Level.");
		}

		try {
			// html5设置方法
			Method setDatabaseEnabled = webSettingsClass
					.getDeclaredMethod("setDatabaseEnabled",
							boolean.class);

			if (setDatabaseEnabled != null) {
				setDatabaseEnabled.setAccessible(true);
				setDatabaseEnabled.invoke(ws, Boolean.TRUE);
				UtilTools.debugLog(LOG_TAG,
						"WebSettings setDatabaseEnabled TRUE");
			}
		} catch (Exception e) {
			UtilTools
					.debugLog(LOG_TAG,
							"Class WebSettings has no declared method named setDatabaseEnabled for current API Level.");
		}
	}
}
