/*
 * Plain stand-in for the maker's library (org.aurona.lib.swap): a bitmap handed between screens.
 */
package org.aurona.lib.swap;

import android.graphics.Bitmap;

public class SwapBitmap {
    public static Bitmap swapIn;
}
