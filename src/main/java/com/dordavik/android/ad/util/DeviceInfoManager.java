/*
 * Reads device facts through one shared instance: screen metrics and orientation from the
 * context's resources, network state from the active connection, the OS level from Build, and the
 * first non-loopback IPv4 address from the network interfaces. Several getters return fixed values
 * instead of reading the device. A missing ConnectivityManager or no active network counts as
 * disconnected.
 */
package com.dordavik.android.ad.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONArray;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device for the ad pages. Network state and type are the literals "wifi",
 * "gprs" and "none"; ids a plain app may not read are constants.
 */
public class DeviceInfoManager {
	/**
	 * Holds no state, so every caller shares this one eagerly made instance.
	 */
	private static final DeviceInfoManager MANAGER = new DeviceInfoManager();

	public static DeviceInfoManager getTheManager() {
		return MANAGER;
	}

	public float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Raw pixels, not dp.
	 */
	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** "landscape" or "portrait". */
	public String getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? "landscape" : "portrait";
	}

	public boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public String getNetWorkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A null network and a known but unconnected one both give "none"; any connected type
		// other than Wi-Fi, such as Ethernet, is reported as "gprs".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "gprs";
	}

	public String getAPN(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Empty string, never null, when there is no network or it carries no extra info.
		return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
	}

	/** Whether the OS is at least version (or above it, when not inclusive). */
	public boolean checkOSVersionAdvanced(int version, boolean inclusive) {
		// With version 19, an SDK level of 19 passes only when inclusive is true.
		return inclusive ? Build.VERSION.SDK_INT >= version : Build.VERSION.SDK_INT > version;
	}

	public String getOSVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getDeviceAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * This getter and the next three ignore the device and return the same fixed values every
	 * time.
	 */
	public String getIMSI(Context context) {
		return "000000000000000";
	}

	public String getMAC(Context context) {
		return "02:00:00:00:00:00";
	}

	public int getLocationType() {
		return 0;
	}

	public JSONArray getCellIDInfo(Context context) {
		return new JSONArray();
	}

	public String getLocalIpAddress() {
		return getLocalIpAddressV4();
	}

	/** The first IPv4 address of this device that is not the loopback one. */
	public static String getLocalIpAddressV4() {
		try {
			// Interfaces and addresses are taken in the platform's listing order, which decides
			// which address is first; IPv6 and loopback addresses are skipped.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			UtilTools.debugLog(e.toString());
		}
		// Returned when no interface has a usable IPv4 address or the listing throws.
		return "0.0.0.0";
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager yields null, which the callers read as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
