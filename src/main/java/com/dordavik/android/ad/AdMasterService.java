package com.dordavik.android.ad;

import android.content.Context;

import com.dordavik.android.ad.exception.AdMasterAuthException;
import com.dordavik.android.ad.util.UtilTools;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's configuration for a publisher: fetched from the ad server
 * (GlobalCommon.SERVER_HOST, or the address in the system property SERVER_PROPERTY), kept in a
 * file, and read back as the map AdSDKConfig looks keys up in.
 */
public class AdMasterService {
	/** The system property that points the SDK at another ad server. */
	public static final String SERVER_PROPERTY = "dordavik.ad.server";

	private final Context context;
	private final IAd ad;
	private final String pub;

	public AdMasterService(Context context, IAd ad) {
		this.context = context;
		this.ad = ad;
		this.pub = null;
	}

	/** For a publisher's configuration alone, with no ad to tell. */
	public AdMasterService(Context context, String pub) {
		this.context = context;
		this.ad = null;
		this.pub = pub;
	}

	/**
	 * An explicit pub wins over the ad's request; null when neither gives one.
	 */
	private String getPub() {
		if (pub != null) {
			return pub;
		}
		return ad == null || ad.getAdRequest() == null ? null : ad.getAdRequest().getPub();
	}

	/** The file the configuration is kept in; it may not exist yet. */
	public File checkVerifyFile() {
		// One file per publisher, named by the md5 of its id. A null id is hashed as the text
		// "null".
		return new File(context.getFilesDir(), "admaster_" + UtilTools.md5(String.valueOf(getPub())) + ".json");
	}

	/** Whether the kept configuration is older than its expire_min (60 when it names none). */
	public boolean isExpire() {
		File file = checkVerifyFile();
		if (!file.exists()) {
			return true;
		}
		// Kept when expire_min is missing or not a number. A missing entry reads as "null", which
		// parseLong rejects.
		long minutes = 60;
		try {
			minutes = Long.parseLong(String.valueOf(parse().get("expire_min")));
		} catch (Exception e) {
			UtilTools.debugLog(e.toString());
		}
		// With 60 minutes, a file written 61 minutes ago is expired.
		return System.currentTimeMillis() - file.lastModified() > minutes * 60 * 1000;
	}

	/** Fetches the configuration off the main thread; when it is kept, the ad hears CONFIG_ON_LOADED. */
	public void verify() throws AdMasterAuthException {
		if (getPub() == null || getPub().isEmpty()) {
			throw new AdMasterAuthException("No publisher id");
		}
		new Thread(new Runnable() {
			public void run() {
				if (fetch()) {
					// This message is sent from the fetch thread, not the main thread.
					ad.SendMessage(AdBannerView.CONFIG_ON_LOADED);
				}
			}
		}).start();
	}

	/** Fetches and keeps the configuration, on the calling thread; whether that worked. */
	public boolean fetch() {
		try {
			String server = System.getProperty(SERVER_PROPERTY, GlobalCommon.SERVER_HOST);
			URL url = new URL(server + "?pub=" + URLEncoder.encode(getPub(), "UTF-8")
					+ "&sdk=" + GlobalCommon.SDK_API_VERSION);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			// 10 s to connect and 20 s to read; a timeout lands in the catch and returns false.
			http.setConnectTimeout(10000);
			http.setReadTimeout(20000);
			// Any status but 200 leaves the kept file as it was.
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			byte[] body = UtilTools.readAll(http.getInputStream());
			// Parsed only to reject a body that is not a JSON object. The throw skips the write,
			// so a bad answer never replaces the kept file.
			new JSONObject(new String(body, "UTF-8"));
			FileOutputStream out = new FileOutputStream(checkVerifyFile());
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			UtilTools.debugLog(e.toString());
			return false;
		}
	}

	/** The kept configuration; empty when there is none. */
	public Map<String, Object> parse() {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// A missing file or bad JSON lands in the catch, so the map stays empty.
			JSONObject json = new JSONObject(new String(UtilTools.readAll(new FileInputStream(checkVerifyFile())), "UTF-8"));
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, json.get(key));
			}
		} catch (Exception e) {
			UtilTools.debugLog(e.toString());
		}
		return map;
	}
}
