/*
 * Stand-in for the maker's widget library (org.aurona.lib.widget.listener): hears a colour picked
 * for a view, and whether it is for the background.
 */
package org.aurona.lib.widget.listener;

public interface OnViewColorChangedListener {
    void onColorChanged(int color, boolean background);
}
