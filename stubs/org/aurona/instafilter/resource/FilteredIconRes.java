/*
 * Stand-in for the maker's filter library (org.aurona.instafilter.resource): a list item whose
 * FILTERED icon is the source picture (setSRC, else the icon asset) run through the item's
 * filter, always as a bitmap of its own.
 */
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.lib.resource.WBImageRes;

abstract class FilteredIconRes extends WBImageRes {
    private Bitmap src;

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    /** The picture run through this item's filter; may be the picture itself. */
    protected abstract Bitmap filter(Bitmap picture);

    @Override
    public Bitmap getIconBitmap() {
        if (getIconType() != LocationType.FILTERED) {
            return super.getIconBitmap();
        }
        Bitmap base = src != null ? src : loadBitmap(LocationType.ASSERT, getIconFileName());
        if (base == null) {
            return null;
        }
        Bitmap icon = filter(base);
        return icon == src ? src.copy(Bitmap.Config.ARGB_8888, true) : icon;
    }
}
