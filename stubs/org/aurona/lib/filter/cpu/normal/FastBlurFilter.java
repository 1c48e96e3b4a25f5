/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.cpu.normal): a blur of three box
 * passes in each direction, close to a Gaussian of the given radius.
 */
package org.aurona.lib.filter.cpu.normal;

import android.graphics.Bitmap;

public class FastBlurFilter {

    /** The blurred picture; in src itself when canReuseInBitmap and src is mutable. */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        Bitmap out = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(px, w, h, radius, 1, w);
            boxBlur(px, h, w, radius, w, 1);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs each of the lines lines of len pixels; step walks along a line, next to the next line. */
    private static void boxBlur(int[] px, int len, int lines, int r, int step, int next) {
        int[] line = new int[len];
        int size = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * next;
            for (int i = 0; i < len; i++) {
                line[i] = px[base + i * step];
            }
            for (int shift = 0; shift <= 24; shift += 8) {
                int sum = 0;
                for (int i = -r; i <= r; i++) {
                    sum += (line[Math.max(0, Math.min(len - 1, i))] >>> shift) & 0xff;
                }
                for (int i = 0; i < len; i++) {
                    int index = base + i * step;
                    px[index] = (px[index] & ~(0xff << shift)) | ((sum / size) << shift);
                    sum += ((line[Math.min(len - 1, i + r + 1)] >>> shift) & 0xff)
                            - ((line[Math.max(0, i - r)] >>> shift) & 0xff);
                }
            }
        }
    }
}
