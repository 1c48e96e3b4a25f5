/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.vignette), computed on the
 * CPU: towards the edges the picture fades to the vignette colour (black until one is set).
 */
package org.aurona.lib.filter.gpu.vignette;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private static final float START = 0.3f;
    private static final float END = 0.75f;

    private float[] color = {0f, 0f, 0f};

    public void setVignetteColor(float[] color) {
        this.color = color;
    }

    @Override
    protected void adjust(float[] c, int x, int y, int w, int h) {
        float dx = (x + 0.5f) / w - 0.5f;
        float dy = (y + 0.5f) / h - 0.5f;
        float t = Math.max(0f, Math.min(1f, ((float) Math.sqrt(dx * dx + dy * dy) - START) / (END - START)));
        float f = t * t * (3f - 2f * t);
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] + (color[i] - c[i]) * f;
        }
    }
}
