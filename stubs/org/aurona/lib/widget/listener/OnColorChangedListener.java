/*
 * Stand-in for the maker's widget library (org.aurona.lib.widget.listener): hears a picked colour.
 */
package org.aurona.lib.widget.listener;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
