package com.dordavik.android.ad;

/**
 * The gift-box ad that MysteriousAdService shows.
 */
public class MysteriousAd {
}
