/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.normal): the filter that
 * leaves the picture as it is.
 */
package org.aurona.lib.filter.gpu.normal;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageNoFilter extends GPUImageFilter {
}
