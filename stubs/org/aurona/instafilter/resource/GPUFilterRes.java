/*
 * Stand-in for the maker's filter library (org.aurona.instafilter.resource): a filter as a list
 * item; its FILTERED icon shows the filter.
 */
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.GPUFilterType;

public class GPUFilterRes extends FilteredIconRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    @Override
    protected Bitmap filter(Bitmap picture) {
        return GPUFilter.filterForType(context, picture, filterType);
    }
}
