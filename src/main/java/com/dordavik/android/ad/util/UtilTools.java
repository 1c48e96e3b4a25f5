package com.dordavik.android.ad.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dordavik.android.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The SDK's logs, its debug toast, md5, its image addresses, the reading of a stream and the saving
 * of fetched ad files.
 */
public class UtilTools {
	private static final String TAG = "AdSDK";
	/** The system property that points the SDK's image fetches at another host. */
	public static final String IMAGE_HOST_PROPERTY = "dordavik.ad.images";

	public static void debugLog(String message) {
		debugLog(TAG, message);
	}

	public static void debugLog(String tag, String message) {
		// Debug logs are dropped in release builds, while errorLog always logs.
		if (BuildConfig.DEBUG) {
			// A null message is logged as "null" instead of failing.
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void errorLog(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	/** A toast, in debug builds only. */
	public static void toast(Context context, String message) {
		if (BuildConfig.DEBUG && context != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 32 lowercase hex digits, or "" when hashing fails.
	 */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Each byte gives two digits, so byte -1 prints as "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** An image address of the SDK: its path on the host IMAGE_HOST_PROPERTY names when that is set. */
	public static String imageUrl(String url) {
		String host = System.getProperty(IMAGE_HOST_PROPERTY);
		return host == null ? url : host + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	/** Everything the stream gives, the stream closed. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			// Stops at end of stream (-1). With a non-empty buffer, a blocking read never returns
			// 0.
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}

	/** Saves the fetched body under the URL's file name in the files dir; its path. */
	public static String saveAdFile(ByteBuffer buffer, HttpURLConnection http, Context context) throws IOException {
		String path = http.getURL().getPath();
		// Only the last path segment is used, so .../a/ad.png and .../b/ad.png both land in
		// ad.png.
		File file = new File(context.getFilesDir(), path.substring(path.lastIndexOf('/') + 1));
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Needs an array-backed buffer. The one HttpRequestHelper wraps has offset 0 and a
			// limit equal to the body length.
			out.write(buffer.array(), buffer.arrayOffset(), buffer.limit());
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
