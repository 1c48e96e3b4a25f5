/*
 * Plain stand-in for the maker's banner loader (org.aurona.sysad.lib): ads can't be had here, so
 * it puts an empty banner-sized view into the container and takes it out again.
 */
package org.aurona.sysad.lib;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class AdLoader {
    private AdView adView;

    public void loadAdView(Activity activity, ViewGroup container, String adId) {
        clearAdView();
        adView = new AdView(activity);
        adView.setAdUnitId(adId);
        container.addView(adView);
    }

    public void clearAdView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
