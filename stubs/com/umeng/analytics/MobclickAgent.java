/*
 * Plain stand-in for the Umeng analytics SDK: nothing is sent, and no online parameter is set.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** No online parameters are served here: always null. */
    public static String getConfigParams(Context context, String key) {
        return null;
    }
}
