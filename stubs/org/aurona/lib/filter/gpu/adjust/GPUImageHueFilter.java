/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.adjust), computed on the CPU:
 * rotates every pixel's hue about the grey axis by the given degrees.
 */
package org.aurona.lib.filter.gpu.adjust;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void adjust(float[] c, int x, int y, int w, int h) {
        double a = Math.toRadians(hue);
        float cos = (float) Math.cos(a);
        float k = (1f - cos) / 3f;
        float s = (float) (Math.sin(a) / Math.sqrt(3));
        float r = c[0], g = c[1], b = c[2];
        c[0] = r * (cos + k) + g * (k - s) + b * (k + s);
        c[1] = r * (k + s) + g * (cos + k) + b * (k - s);
        c[2] = r * (k - s) + g * (k + s) + b * (cos + k);
    }
}
