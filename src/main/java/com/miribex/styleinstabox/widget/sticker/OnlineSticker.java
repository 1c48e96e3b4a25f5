/*
 * A Sticker subclass whose constructor only passes the screen width upward.
 */
package com.miribex.styleinstabox.widget.sticker;

import org.aurona.lib.sticker.core.Sticker;

public class OnlineSticker extends Sticker {

    public OnlineSticker(int screenWidth) {
        super(screenWidth);
    }
}
