/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.adjust), computed on the CPU:
 * shadows (0 no change, up to 1) lift the dark tones, highlights (1 no change, down to 0) lower the light ones.
 */
package org.aurona.lib.filter.gpu.adjust;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float shadows;
    private float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    @Override
    protected void adjust(float[] c, int x, int y, int w, int h) {
        float l = luminance(c);
        if (l <= 0f) {
            return;
        }
        double sh = Math.pow(l, 1.0 / (shadows + 1.0)) - 0.76 * Math.pow(l, 2.0 / (shadows + 1.0)) - l;
        double dark = 1.0 - l;
        double hi = 1.0 - (Math.pow(dark, 1.0 / (2.0 - highlights)) - 0.8 * Math.pow(dark, 2.0 / (2.0 - highlights))) - l;
        float target = (float) (l + Math.max(0.0, Math.min(1.0, sh)) + Math.max(-1.0, Math.min(0.0, hi)));
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] * target / l;
        }
    }
}
