/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.blend), computed on the CPU:
 * hard light blend: overlay with the two pictures' roles swapped.
 */
package org.aurona.lib.filter.gpu.blend;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUImageHardLightBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float base, float over) {
        return over < 0.5f ? 2f * base * over : 1f - 2f * (1f - base) * (1f - over);
    }
}
