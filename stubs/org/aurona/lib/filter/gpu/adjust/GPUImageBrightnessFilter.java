/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.adjust), computed on the CPU:
 * brightness adds to every channel (0 leaves the picture as it is).
 */
package org.aurona.lib.filter.gpu.adjust;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void adjust(float[] c, int x, int y, int w, int h) {
        for (int i = 0; i < 3; i++) {
            c[i] += brightness;
        }
    }
}
