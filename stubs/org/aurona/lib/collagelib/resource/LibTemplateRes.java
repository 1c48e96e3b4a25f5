/*
 * Stand-in for the maker's collage library (org.aurona.lib.collagelib.resource): one collage
 * template. Its data is the app's TPhotoComposeInfo: the cells' rectangles in a square of
 * SIDE x SIDE units, the corner radius, the frame width and the icon.
 */
package org.aurona.lib.collagelib.resource;

import com.miribex.styleinstabox.resource.collage.TPhotoComposeInfo;

public class LibTemplateRes extends TPhotoComposeInfo {
    /** The side of the square the cells' rectangles are given in. */
    public static final int SIDE = 1000;
}
