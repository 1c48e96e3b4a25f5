/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.adjust), computed on the CPU:
 * saturation mixes each pixel with its luminance (1 leaves it, 0 is grey).
 */
package org.aurona.lib.filter.gpu.adjust;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void adjust(float[] c, int x, int y, int w, int h) {
        float l = luminance(c);
        for (int i = 0; i < 3; i++) {
            c[i] = l + (c[i] - l) * saturation;
        }
    }
}
