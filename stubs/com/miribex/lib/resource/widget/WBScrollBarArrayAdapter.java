/*
 * Stand-in for the maker's second name of its list adapter (com.miribex.lib.resource.widget): the
 * same adapter as org.aurona.lib.resource.widget.WBScrollBarArrayAdapter.
 */
package com.miribex.lib.resource.widget;

import android.content.Context;

import org.aurona.lib.resource.WBRes;

public class WBScrollBarArrayAdapter extends org.aurona.lib.resource.widget.WBScrollBarArrayAdapter {
    public WBScrollBarArrayAdapter(Context context, WBRes[] ress) {
        super(context, ress);
    }
}
