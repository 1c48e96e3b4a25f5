/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.blend), computed on the CPU:
 * soft light blend (the W3C formula): a gentle overlay.
 */
package org.aurona.lib.filter.gpu.blend;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float base, float over) {
        if (over <= 0.5f) {
            return base - (1f - 2f * over) * base * (1f - base);
        }
        float d = base <= 0.25f ? ((16f * base - 12f) * base + 4f) * base : (float) Math.sqrt(base);
        return base + (2f * over - 1f) * (d - base);
    }
}
