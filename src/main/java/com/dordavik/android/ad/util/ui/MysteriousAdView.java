package com.dordavik.android.ad.util.ui;

import android.content.Context;
import android.widget.ImageView;

import com.dordavik.android.ad.util.DownloadImageTask;
import com.dordavik.android.ad.util.UtilTools;

/**
 * The gift-box icon of the mysterious ad, shown from an image URL.
 */
public class MysteriousAdView extends ImageView {
	public MysteriousAdView(Context context) {
		super(context);
		// Keeps the image's aspect ratio when the view is sized from it.
		setAdjustViewBounds(true);
	}

	public void loadImageFromURL(String url) {
		// No file and no callback, so the image is shown here and not kept.
		new DownloadImageTask(this, null, null).execute(UtilTools.imageUrl(url));
	}
}
