/*
 * Stand-in for the maker's second name of its horizontal list widget (com.miribex.lib.resource.widget):
 * the same widget as org.aurona.lib.resource.widget.WBHorizontalListView.
 */
package com.miribex.lib.resource.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WBHorizontalListView extends org.aurona.lib.resource.widget.WBHorizontalListView {
    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
