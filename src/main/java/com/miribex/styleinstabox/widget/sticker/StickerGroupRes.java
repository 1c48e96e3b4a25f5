/*
 * Subclass of WBImageRes that adds no fields or behaviour.
 */
package com.miribex.styleinstabox.widget.sticker;

import org.aurona.lib.resource.WBImageRes;

public class StickerGroupRes extends WBImageRes {

}
