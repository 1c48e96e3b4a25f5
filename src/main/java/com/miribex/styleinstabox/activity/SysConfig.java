package com.miribex.styleinstabox.activity;

import android.content.Context;
import android.content.res.Configuration;

import org.aurona.lib.sysutillib.SysInfoUtil;

/**
 * App-wide settings: screen mode, whether banners show, the material store's address and the
 * quality pictures are worked at.
 */
public class SysConfig {

    /** The system property that points the material store at another server. */
    public static final String MATERIAL_URL_PROPERTY = "styleinstabox.material.url";

    /** The system property that points the sticker store at another server. */
    public static final String STICKER_URL_PROPERTY = "styleinstabox.sticker.url";

    /**
     * Static, so after forceNotShowAd banners stay off until the process ends.
     */
    private static boolean adForcedOff = false;

    /** A large or extra-large screen. */
    public static boolean isPadScreenMode(Context context) {
        // Only the size bits of screenLayout count; large and xlarge both qualify.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Banners show unless forceNotShowAd turned them off for this run. */
    public static boolean isShowAd(Context context) {
        return !adForcedOff;
    }

    public static void forceNotShowAd() {
        adForcedOff = true;
    }

    /** The material store's list URL. */
    public static String getMaterialUrlBase() {
        // Read on every call, so a property set at run time applies to the next request.
        return System.getProperty(MATERIAL_URL_PROPERTY, "http://localhost:8321/material/list");
    }

    /** The sticker store's list URL. */
    public static String getStickerMaterialUrl() {
        return System.getProperty(STICKER_URL_PROPERTY, "http://localhost:8321/sticker/list");
    }

    /** The side, in pixels, that photos are loaded and saved at. */
    public static int getImageQuality() {
        // The same for every device.
        return 960;
    }

    public static boolean checkNetwork(Context context) {
        return SysInfoUtil.isConnectingToInternet(context);
    }
}
