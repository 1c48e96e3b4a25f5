/*
 * Downloads each URL in the start intent's "urls" list through HttpRequestHelper and saves the
 * response in the app's files directory with UtilTools.saveAdFile. An image URL whose numbered
 * file name already exists there is skipped. The service is only started, never bound.
 */
package com.dordavik.android.ad.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dordavik.android.ad.util.HttpRequestCallback;
import com.dordavik.android.ad.util.HttpRequestHelper;
import com.dordavik.android.ad.util.UtilTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourcePreloadService extends Service {
	private Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplication().getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(final Intent intent, int startId) {
		// A null intent, as on a system restart, is ignored.
		if (intent == null) {
			return;
		}
		// The work is posted to a Handler, so the downloads begin after onStart returns. Each task
		// reads its own intent, which is expected to carry the "urls" extra.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				ArrayList<String> urls = intent.getStringArrayListExtra("urls");
				for(String url:urls){
					preload(url);
				}
			}
		});
	}

	private void preload(String url){
		HttpRequestHelper request = new HttpRequestHelper(mContext);
		// For ".../ads/123.png" group(1) is "123.png", so the download is skipped when
		// filesDir/123.png exists; a URL with no match is always fetched.
		Matcher m = Pattern.compile("((\\d*).(jpg|jpeg|png|gif))").matcher(url);
		if (m.find()) {
			String adCacheFile = m.group(1);
			File adFile = new File(mContext.getFilesDir() + "/" + adCacheFile);
			if (adFile.exists()) {
				return;
			}
		}
		UtilTools.debugLog("Request URL", url);
		request.requestByGet(url,
				new HttpRequestCallback() {

					@Override
					public void onRequestReceived(ByteBuffer buffer, HttpURLConnection http)
							throws FileNotFoundException {
						try {
							// saveAdFile picks the saved file's name; an IOException only prints
							// its stack trace, and the preload goes on.
							String resourcefile = UtilTools.saveAdFile(buffer, http, mContext);

							UtilTools.debugLog("resource file is save:", resourcefile);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onRequestFailed(int status_code) {
						UtilTools.debugLog("resource file is failed:", String.valueOf(status_code));
					}
				});
		
	}

}
