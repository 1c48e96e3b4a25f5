/*
 * Stand-in for the maker's sticker library (org.aurona.lib.sticker.core): a picture laid over the
 * photo.
 */
package org.aurona.lib.sticker.core;

import android.graphics.Bitmap;

public class Sticker {
    protected final int screenWidth;
    private Bitmap bitmap;

    public Sticker(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
