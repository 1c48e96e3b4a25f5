/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.blend), computed on the CPU:
 * overlay blend: multiply in the dark tones of the photo, screen in its light ones.
 */
package org.aurona.lib.filter.gpu.blend;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float base, float over) {
        return base < 0.5f ? 2f * base * over : 1f - 2f * (1f - base) * (1f - over);
    }
}
