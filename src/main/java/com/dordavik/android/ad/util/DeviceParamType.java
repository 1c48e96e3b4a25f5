/*
 * String keys naming the device facts a page may ask for; the constants hold only the names, and
 * nothing here fetches a value.
 */
package com.dordavik.android.ad.util;

/**
 * The device facts a page may ask the SDK for, by name.
 */
public class DeviceParamType {
	public static final String DEVICE_ANDROID_ID = "android_id";
	public static final String DEVICE_DENSITY = "density";
	public static final String DEVICE_IMSI = "imsi";
	public static final String DEVICE_MAC = "mac";
	public static final String DEVICE_NETWORK_TYPE = "network_type";
	public static final String APN = "apn";
	public static final String DEVICE_ORIENTATION = "orientation";
	public static final String DEVICE_SCREEN_HEIGHT = "screen_height";
	public static final String DEVICE_SCREEN_WIDTH = "screen_width";
	public static final String LOCATION_TYPE = "location_type";
	public static final String USER_AGENT = "user_agent";
	/**
	 * Its value is "sdk_version", not the constant's name, so that is the key to match.
	 */
	public static final String ANDROID_SDK_VERSION = "sdk_version";
	public static final String DEVICE_NETWORK_IP_ADDRESS = "ip_address";
	public static final String CELL_ID_INFO = "cell_id";
}
