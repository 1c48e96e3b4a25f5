/*
 * Stand-in for the maker's puzzle library (com.miribex.lib.puzzle): one piece of a mirror
 * composition: where it sits in the square output and which part of the photo it shows (both as
 * fractions 0..1), whether that part is flipped, and whether the blurred copy is shown.
 */
package com.miribex.lib.puzzle;

import android.graphics.RectF;

public class PhotoPuzzlePiece {
    private final RectF place;
    private final RectF source;
    private final boolean flipH;
    private final boolean flipV;
    private final boolean blur;

    public PhotoPuzzlePiece(RectF place, RectF source, boolean flipH, boolean flipV, boolean blur) {
        this.place = place;
        this.source = source;
        this.flipH = flipH;
        this.flipV = flipV;
        this.blur = blur;
    }

    /** Where the piece sits in the square, as fractions of its side. */
    public RectF getPlace() {
        return place;
    }

    /** The part of the photo it shows, as fractions of the photo's width and height. */
    public RectF getSource() {
        return source;
    }

    public boolean getFlipH() {
        return flipH;
    }

    public boolean getFlipV() {
        return flipV;
    }

    public boolean getIsBlur() {
        return blur;
    }
}
