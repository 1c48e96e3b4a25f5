/*
 * Holds shared string constants: the SDK version label, the ad server endpoint, a log key and the
 * request API version.
 */
package com.dordavik.android.ad;

/**
 * Global Common
 *
 */
public class GlobalCommon {

	public static final String SDK_VERSION = "0.8.4(213)";
	public static final String SERVER_HOST ="http://ads.example/index.php";
	public static final String LOG_KEY ="amOX5msMvWA/t8E7rL/Hrg==";
	/**
	 * SDK api请求版本号
	 */
	public static final String SDK_API_VERSION = "213";
}
