/*
 * Stand-in for the maker's filter library (org.aurona.instafilter.resource): a filter as a list
 * item. With the icon type FILTERED its icon is the source picture (setSRC, else the icon asset)
 * run through its filter.
 */
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBImageRes;

public class GPUFilterRes extends WBImageRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getIconType() != LocationType.FILTERED) {
            return super.getIconBitmap();
        }
        Bitmap base = src != null ? src : loadBitmap(LocationType.ASSERT, getIconFileName());
        return base == null ? null : GPUFilter.filterForType(context, base, filterType);
    }
}
