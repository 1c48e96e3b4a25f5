package com.dordavik.android.ad.util;

/**
 * The screen edge a curtain ad's handle docks on.
 */
public enum CurtainAdPosition {
	/**
	 * CurtainAd docks its handle on RIGHT.
	 */
	TOP, BOTTOM, LEFT, RIGHT
}
