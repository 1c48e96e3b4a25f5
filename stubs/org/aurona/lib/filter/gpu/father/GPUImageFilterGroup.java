/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.gpu.father): runs its filters in
 * order, each on the output of the one before.
 */
package org.aurona.lib.filter.gpu.father;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters == null ? new ArrayList<GPUImageFilter>() : filters;
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    /** The live list: a change to it changes the group. */
    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    protected int[] process(int[] px, int w, int h) {
        for (GPUImageFilter filter : filters) {
            px = filter.run(px, w, h);
        }
        return px;
    }
}
