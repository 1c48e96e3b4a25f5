/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.blend), computed on the CPU:
 * multiply blend, base * over: darkens.
 */
package org.aurona.lib.filter.gpu.blend;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float base, float over) {
        return base * over;
    }
}
