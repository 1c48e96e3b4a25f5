package com.dordavik.android.ad.util;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;

/**
 * Hears the answer to an HttpRequestHelper request.
 */
public interface HttpRequestCallback {
	/**
	 * buffer wraps the whole body, and http gives the URL, as saveAdFile reads it. Both arrive on
	 * the request's thread.
	 */
	void onRequestReceived(ByteBuffer buffer, HttpURLConnection http) throws FileNotFoundException;

	void onRequestFailed(int statusCode);
}
