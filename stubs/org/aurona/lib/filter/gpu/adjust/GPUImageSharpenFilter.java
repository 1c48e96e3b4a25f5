/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.adjust), computed on the CPU:
 * sharpen raises each pixel against its four neighbours (0 leaves the picture as it is).
 */
package org.aurona.lib.filter.gpu.adjust;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected int[] process(int[] px, int w, int h) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int[] n = {px[y * w + Math.max(0, x - 1)], px[y * w + Math.min(w - 1, x + 1)],
                        px[Math.max(0, y - 1) * w + x], px[Math.min(h - 1, y + 1) * w + x]};
                int argb = px[i] & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float sum = 0;
                    for (int p : n) {
                        sum += (p >> shift) & 0xff;
                    }
                    float v = ((px[i] >> shift) & 0xff) * (1 + 4 * sharpness) - sharpness * sum;
                    argb |= Math.max(0, Math.min(255, Math.round(v))) << shift;
                }
                out[i] = argb;
            }
        }
        return out;
    }
}
