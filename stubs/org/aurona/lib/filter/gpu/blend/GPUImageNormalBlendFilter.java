/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.blend), computed on the CPU:
 * normal blend: the second picture over the photo, by its alpha.
 */
package org.aurona.lib.filter.gpu.blend;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUImageNormalBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float base, float over) {
        return over;
    }
}
