/*
 * Stand-in for the maker's resource library (org.aurona.lib.resource): an item that is one colour.
 */
package org.aurona.lib.resource;

public class WBColorRes extends WBRes {
    private int colorValue;

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }
}
