/*
 * Receives the bitmap that an image download produces once it finishes.
 */
package com.dordavik.android.ad;

import android.graphics.Bitmap;

public interface IDownloadImageTaskCallback {

	/**
	 * 当下载完成回调
	 * @param response
	 */
    void onDownloadFinished(Bitmap response);

}
