/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.father): a filter that
 * combines the photo with a second picture, stretched over it, channel by channel.
 */
package org.aurona.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Color;

public abstract class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap bitmap;
    private int[] second;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.second = null;
    }

    /** One channel of the photo (base) with the second picture's (over), both 0..1. */
    protected abstract float blend(float base, float over);

    @Override
    protected void prepare(int w, int h) {
        second = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            second = new int[w * h];
            scaled.getPixels(second, 0, w, 0, 0, w, h);
        }
    }

    @Override
    protected void adjust(float[] c, int x, int y, int w, int h) {
        if (second == null) {
            return;
        }
        int o = second[y * w + x];
        float a = Color.alpha(o) / 255f;
        float[] over = {Color.red(o) / 255f, Color.green(o) / 255f, Color.blue(o) / 255f};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] + (blend(c[i], over[i]) - c[i]) * a;
        }
    }
}
