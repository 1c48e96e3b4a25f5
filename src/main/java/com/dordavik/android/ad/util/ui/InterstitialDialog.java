/*
 * Dialog that registers its context as the owner activity and uses the device default dialog theme
 * unless a theme is passed in. Both constructors cast the context to Activity, so any other
 * Context type throws ClassCastException.
 */
package com.dordavik.android.ad.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class InterstitialDialog extends Dialog {

	public InterstitialDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog);
		this.setOwnerActivity((Activity) context);		
	}

	public InterstitialDialog(Context context, int theme) {
		super(context, theme);
		this.setOwnerActivity((Activity) context);
	}

}
