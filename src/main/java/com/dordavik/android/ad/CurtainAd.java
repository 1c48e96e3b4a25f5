package com.dordavik.android.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dordavik.android.ad.util.CurtainAdPosition;
import com.dordavik.android.ad.util.UtilTools;
import com.dordavik.android.embedbrowser.EmbedBrowserActivity;

/**
 * The app wall: a handle docked on the screen's right edge that opens the wall page the SDK's
 * configuration names, in the SDK's browser.
 */
public class CurtainAd {

	/** Docks the handle on the activity and opens the wall; never throws. */
	public static void quickShow(final Activity activity, final String pub) {
		try {
			FixPinBallView handle = new FixPinBallView(activity, 1, Color.WHITE, CurtainAdPosition.RIGHT);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					handle.getViewWidth(CurtainAdPosition.RIGHT), handle.getViewHeight(CurtainAdPosition.RIGHT),
					Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			((FrameLayout) activity.findViewById(android.R.id.content)).addView(handle, lp);
			handle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openAppWall(activity, pub);
				}
			});
			// The wall opens once straight away, and again on each tap of the handle.
			openAppWall(activity, pub);
		} catch (Exception e) {
			UtilTools.debugLog(e.toString());
		}
	}

	/** Opens the wall from the kept configuration, fetching it first when it is missing or old. */
	private static void openAppWall(final Activity activity, String pub) {
		// The application context is used because the fetch may outlive the activity.
		final AdMasterService master = new AdMasterService(activity.getApplicationContext(), pub);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				// A kept, fresh file is used as is. Otherwise the configuration is fetched, and
				// nothing opens when that fails.
				if (master.checkVerifyFile().exists() && !master.isExpire() || master.fetch()) {
					// The configuration and the activity are only touched on the main thread.
					main.post(new Runnable() {
						public void run() {
							AdSDKConfig config = AdSDKConfig.getInstance();
							config.setAdMaster(master);
							config.loadConfig();
							String wall = config.getConfig(AdSDKConfig.ConfigKey.APP_WALL_URI, "");
							// No wall address, or an activity already closing, opens nothing.
							if (!wall.isEmpty() && !activity.isFinishing()) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wall));
								intent.setClass(activity, EmbedBrowserActivity.class);
								activity.startActivity(intent);
							}
						}
					});
				}
			}
		}).start();
	}
}
