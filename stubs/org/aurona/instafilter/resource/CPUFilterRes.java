/*
 * Stand-in for the maker's filter library (org.aurona.instafilter.resource): a lens shot as a list
 * item. With the icon type FILTERED its icon is the source picture (setSRC, else the icon asset)
 * run through its shot, always a bitmap of its own.
 */
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.instafilter.CPUFilter;
import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.resource.WBImageRes;

public class CPUFilterRes extends WBImageRes {
    private CPUFilterType filterType = CPUFilterType.NOFILTER;
    private Bitmap src;

    public CPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(CPUFilterType filterType) {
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
        if (base == null) {
            return null;
        }
        Bitmap icon = CPUFilter.filterForType(context, base, filterType);
        return icon == src ? src.copy(Bitmap.Config.ARGB_8888, true) : icon;
    }
}
