/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.listener): hears a filtered picture.
 */
package org.aurona.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
