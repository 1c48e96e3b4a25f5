/*
 * Gives screens a shared ad flow. dealAD asks SysConfig whether to load a banner or lay out
 * without one. showAD and hideAD toggle the view at R.id.ad_banner. The layout hooks are empty
 * here for subclasses to fill.
 */
package com.miribex.styleinstabox.activity;

import android.view.View;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

import org.aurona.lib.activity.FragmentActivityTemplate;

/**
 * Base of the screens that carry a banner at R.id.ad_banner.
 */
public abstract class ActivityFather extends FragmentActivityTemplate {

    /** Fits the layout to the screen and to whether a banner shows. */
    protected void changeSize() {
    }

    protected void loadAdView() {
    }

    protected void withoutAd() {
    }

    protected void dealAD() {
        try {
            // Any Throwable in this block, including a failed class load, turns ads off through
            // forceNotShowAd and falls back to the ad-free layout.
            Class.forName("android.os.AsyncTask");
            if (SysConfig.isShowAd(this)) {
                if (InstaBoxApplication.adView == null) {
                    // Loads only when no banner is held yet, because adView is a static field on
                    // the application.
                    loadAdView();
                }
            } else {
                withoutAd();
            }
        } catch (Throwable e) {
            SysConfig.forceNotShowAd();
            withoutAd();
        }
    }

    protected void showAD() {
        setBannerVisibility(View.VISIBLE);
    }

    protected void hideAD() {
        setBannerVisibility(View.INVISIBLE);
    }

    private void setBannerVisibility(int visibility) {
        View banner = findViewById(R.id.ad_banner);
        if (banner != null && SysConfig.isShowAd(this)) {
            banner.setVisibility(visibility);
        }
    }
}
