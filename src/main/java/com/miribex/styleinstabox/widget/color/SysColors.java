package com.miribex.styleinstabox.widget.color;

import android.graphics.Color;

/**
 * The palette the colour gallery shows: white, greys and black, then a hue wheel.
 */
public class SysColors {
    /**
     * 24 colours: 5 greys from white to black, then 19 hues.
     */
    private static final int[] COLORS = {
            Color.WHITE, 0xffc0c0c0, 0xff808080, 0xff404040, Color.BLACK,
            0xffff0000, 0xffff4000, 0xffff8000, 0xffffc000, 0xffffff00, 0xffc0ff00,
            0xff80ff00, 0xff00ff00, 0xff00ff80, 0xff00ffff, 0xff0080ff, 0xff0000ff,
            0xff8000ff, 0xffff00ff, 0xffff0080, 0xff800000, 0xff804000, 0xff008000, 0xff000080
    };

    public static final int length = COLORS.length;

    /**
     * Only indices 0 to length - 1; anything else throws ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int index) {
        return COLORS[index];
    }
}
