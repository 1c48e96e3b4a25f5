/*
 * Static helpers that show a banner container and have the default ad loader fill it for a given
 * ad id, or clear the loader's ad view.
 */
package com.miribex.styleinstabox.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.aurona.sysad.lib.AdLoader;
import org.aurona.sysad.lib.AdLoaderFactory;

public class AdWithClass {

    public static void loadBannerAd(Activity activity, ViewGroup layout, String adid) {
        // The container is made visible before the load, so whatever view the loader puts in it is
        // shown.
        layout.setVisibility(View.VISIBLE);
        AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
        adLoader.loadAdView(activity, layout, adid);
    }

    public static void clearBannerAd() {
        AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
        adLoader.clearAdView();
    }
}
