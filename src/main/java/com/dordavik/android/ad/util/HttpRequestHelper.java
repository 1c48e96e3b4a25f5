package com.dordavik.android.ad.util;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * A GET off the calling thread; the body, or the failure's status code (-1 when there was no
 * answer), goes to the callback on the request's own thread.
 */
public class HttpRequestHelper {

	public HttpRequestHelper(Context context) {
	}

	public void requestByGet(final String url, final HttpRequestCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				int status = -1;
				try {
					HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
					http.setConnectTimeout(10000);
					http.setReadTimeout(20000);
					status = http.getResponseCode();
					if (status == HttpURLConnection.HTTP_OK) {
						// If onRequestReceived throws, the catch below reports a failure with
						// status 200.
						callback.onRequestReceived(ByteBuffer.wrap(UtilTools.readAll(http.getInputStream())), http);
						return;
					}
				} catch (Exception e) {
					UtilTools.debugLog(e.toString());
				}
				// Still -1 when no response code was read.
				callback.onRequestFailed(status);
			}
		}).start();
	}
}
