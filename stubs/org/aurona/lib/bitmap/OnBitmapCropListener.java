/*
 * Stand-in for the maker's bitmap library (org.aurona.lib.bitmap): hears a finished crop.
 */
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
