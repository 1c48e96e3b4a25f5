/*
 * Plain stand-in for the Flurry analytics SDK: analytics is a service that can't be had here, so
 * every call is accepted and nothing is sent.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
    }

    public static void logEvent(String event, Map<String, String> params) {
    }
}
