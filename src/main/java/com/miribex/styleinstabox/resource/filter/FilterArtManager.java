package com.miribex.styleinstabox.resource.filter;

import android.content.Context;

import com.miribex.styleinstabox.resource.editor.FilterManager;

/**
 * The filter list of the Size, Shape, Collage and Mirror filter bars: the editor's filters.
 */
public class FilterArtManager extends FilterManager {
    /**
     * Adds nothing to FilterManager; these bars share the editor's filter list.
     */
    public FilterArtManager(Context context) {
        super(context);
    }
}
