/*
 * Callback interface that hands a filtered bitmap together with the collage cell it belongs to.
 */
package com.miribex.styleinstabox.view;

import android.graphics.Bitmap;

import org.aurona.lib.collagelib.LibMaskImageViewTouch;

public interface OnCollagePostFilteredListener {
	public void postFiltered(LibMaskImageViewTouch viewTouch , Bitmap bmp);
}
