/*
 * Stand-in for the maker's GPUImage-based filter library (org.aurona.lib.filter.gpu): OpenGL does
 * not run here, so each filter computes its effect on the CPU, pixel by pixel. The base filter
 * changes nothing; subclasses change adjust() or process().
 */
package org.aurona.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageFilter {

    private float mix = 1f;

    /** How much of the effect shows: 1 the full effect, 0 the original. */
    public void setMix(float mix) {
        this.mix = mix;
    }

    public float getMix() {
        return mix;
    }

    /** Called once before a picture of w x h is run. */
    protected void prepare(int w, int h) {
    }

    /** Changes one pixel's r, g, b (each 0..1) in place; (x, y) is its place in a w x h picture. */
    protected void adjust(float[] rgb, int x, int y, int w, int h) {
    }

    /** This filter's effect on ARGB pixels, before the mix. */
    protected int[] process(int[] px, int w, int h) {
        prepare(w, h);
        int[] out = new int[px.length];
        float[] c = new float[3];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            c[0] = Color.red(p) / 255f;
            c[1] = Color.green(p) / 255f;
            c[2] = Color.blue(p) / 255f;
            adjust(c, i % w, i / w, w, h);
            out[i] = Color.argb(Color.alpha(p), clamp(c[0]), clamp(c[1]), clamp(c[2]));
        }
        return out;
    }

    /** The effect, weakened toward the input by the mix. */
    public int[] run(int[] px, int w, int h) {
        int[] out = process(px, w, h);
        if (mix >= 1f) {
            return out;
        }
        for (int i = 0; i < px.length; i++) {
            int a = px[i];
            int b = out[i];
            out[i] = Color.argb(Color.alpha(a), lerp(Color.red(a), Color.red(b)),
                    lerp(Color.green(a), Color.green(b)), lerp(Color.blue(a), Color.blue(b)));
        }
        return out;
    }

    /** A new bitmap: src with this filter applied. */
    public Bitmap filter(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(run(px, w, h), 0, w, 0, 0, w, h);
        return out;
    }

    protected static float luminance(float[] c) {
        return 0.2125f * c[0] + 0.7154f * c[1] + 0.0721f * c[2];
    }

    private int lerp(int from, int to) {
        return Math.max(0, Math.min(255, Math.round(from + (to - from) * mix)));
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v * 255f)));
    }
}
