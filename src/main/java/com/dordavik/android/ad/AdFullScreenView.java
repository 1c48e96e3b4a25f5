/*
 * A floating ad view whose ad size is the whole screen, in dp.
 */
package com.dordavik.android.ad;

import android.content.Context;

import com.dordavik.android.ad.util.DeviceInfoManager;

/**
 * The floating ad view that takes the whole screen.
 */
public class AdFullScreenView extends AdFloatView {
	public AdFullScreenView(Context context) {
		super(context);
	}

	@Override
	public int getAdWidth() {
		// Divides the screen's pixel width by getDensity() and truncates, so 1080 px at a density
		// of 2.75 gives 392.
		return (int) (DeviceInfoManager.getTheManager().getScreenWidth(getContext()) / getDensity());
	}

	@Override
	public int getAdHeight() {
		return (int) (DeviceInfoManager.getTheManager().getScreenHeight(getContext()) / getDensity());
	}
}
