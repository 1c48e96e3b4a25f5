package com.dordavik.android.ad.eventlistener;

import android.os.Message;

/**
 * Hears what happens to an ad. Every method is declared here, with an empty body: AdBannerView
 * finds them on this class by reflection, and subclasses override the ones they need.
 */
public class AdListener {
    /**
     * Renaming any of these methods or changing their parameters breaks the reflective lookup,
     * with no compile error.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdPlay(Message msg) {
    }

    public void onAdClicked(Message msg) {
    }

    public void onAdLeftApplication() {
    }

    public void onBackPressed() {
    }
}
