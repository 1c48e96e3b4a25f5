/*
 * Wraps a connectivity-change receiver around one listener. bind registers it and posts one check
 * to the main thread. Each later broadcast re-checks through DeviceInfoManager, stores the result
 * in connected and calls the listener. The bound flag makes repeated bind and unbind calls
 * harmless and drops the posted check if unbind runs first.
 */
package com.dordavik.android.ad.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells its listener whether the network is there: once, posted, when bound, and again on every
 * connectivity change while bound. bind and unbind may be repeated.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public interface OnNetworkAvailableListener {
		void onNetworkAvailable();

		void onNetworkUnavailable();
	}

	private OnNetworkAvailableListener listener;
	private boolean connected;
	private boolean bound;

	public void setOnNetworkAvailableListener(OnNetworkAvailableListener listener) {
		this.listener = listener;
	}

	public void checkConnectionOnDemand(Context context) {
		connected = DeviceInfoManager.getTheManager().isNetworkAvailable(context);
	}

	public boolean hasConnection() {
		return connected;
	}

	public void bind(final Context context) {
		if (bound) {
			return;
		}
		bound = true;
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// From API 33 a runtime receiver must declare whether it is exported; not exported keeps
		// other apps' broadcasts out while system broadcasts still arrive.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (bound) {
					report(context);
				}
			}
		});
	}

	public void unbind(Context context) {
		if (bound) {
			bound = false;
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		report(context);
	}

	private void report(Context context) {
		// connected is updated even with no listener set, so hasConnection stays current.
		checkConnectionOnDemand(context);
		if (listener == null) {
			return;
		}
		if (connected) {
			listener.onNetworkAvailable();
		} else {
			listener.onNetworkUnavailable();
		}
	}
}
