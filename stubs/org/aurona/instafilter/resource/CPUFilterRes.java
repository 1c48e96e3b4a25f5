/*
 * Stand-in for the maker's filter library (org.aurona.instafilter.resource): a lens shot as a list
 * item; its FILTERED icon shows the shot.
 */
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.instafilter.CPUFilter;
import org.aurona.lib.filter.cpu.CPUFilterType;

public class CPUFilterRes extends FilteredIconRes {
    private CPUFilterType filterType = CPUFilterType.NOFILTER;

    public CPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(CPUFilterType filterType) {
        this.filterType = filterType;
    }

    @Override
    protected Bitmap filter(Bitmap picture) {
        return CPUFilter.filterForType(context, picture, filterType);
    }
}
