package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.lib.puzzle.PhotoPuzzlePiece;
import com.miribex.lib.puzzle.Puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mirror screen's picture: each piece of the puzzle shows its part of its picture (one a
 * piece, in piece order) in its place, flipped as the puzzle says. Zoom and move act on the photo
 * inside every piece together, mirrored with the piece, so the composition stays symmetric.
 */
public class FragmentView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Puzzle puzzle;
    private List<Bitmap> photos = new ArrayList<Bitmap>();
    /**
     * One zoom and one move shared by every piece. The move is in view pixels.
     */
    private float itemScale = 1f;
    private float itemDx;
    private float itemDy;

    public FragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new composition, its photo neither zoomed nor moved. */
    public void setPuzzle(Puzzle puzzle) {
        this.puzzle = puzzle;
        itemScale = 1f;
        itemDx = 0;
        itemDy = 0;
        invalidate();
    }

    public void setPhotos(List<Bitmap> photos, List<Uri> uris, boolean isAsync) {
        // The list is copied, so later changes to the caller's list do not show; the bitmaps are
        // shared.
        this.photos = new ArrayList<Bitmap>(photos);
        invalidate();
    }

    /** Zooms the photo in every piece by the factor. */
    public void viewItemScale(float factor) {
        itemScale *= factor;
        invalidate();
    }

    /** Moves the photo in every piece by (dx, dy) pixels of this view. */
    public void viewItemTranslate(float dx, float dy) {
        itemDx += dx;
        itemDy += dy;
        invalidate();
    }

    /** The composition as shown, side x side. */
    public Bitmap getCollageBitmap(int side) {
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // moveScale carries the move from view pixels to output pixels. A 480-wide view saved at
        // 960 gives 2, so a 10 px move becomes 20 px. Before layout, the width is 0 and moves
        // apply unscaled.
        draw(new Canvas(out), side, getWidth() > 0 ? (float) side / getWidth() : 1f);
        return out;
    }

    /** Lets go of the puzzle and the pictures. */
    public void destroy() {
        // Only this view's list is cleared; the bitmaps are not recycled here.
        puzzle = null;
        photos.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the largest square that fits, from the top-left.
        draw(canvas, Math.min(getWidth(), getHeight()), 1f);
    }

    private void draw(Canvas canvas, int side, float moveScale) {
        if (puzzle == null) {
            return;
        }
        List<PhotoPuzzlePiece> pieces = puzzle.getPhotoPuzzlePieceArray();
        // Pieces without a photo, and photos without a piece, are skipped.
        for (int i = 0; i < pieces.size() && i < photos.size(); i++) {
            Bitmap photo = photos.get(i);
            // A null or recycled photo leaves its piece blank.
            if (photo == null || photo.isRecycled()) {
                continue;
            }
            PhotoPuzzlePiece piece = pieces.get(i);
            // Places are fractions of the side. With side 960, a left of 0.5 is x 480.
            RectF place = new RectF(piece.getPlace().left * side, piece.getPlace().top * side,
                    piece.getPlace().right * side, piece.getPlace().bottom * side);
            RectF source = new RectF(piece.getSource().left * photo.getWidth(), piece.getSource().top * photo.getHeight(),
                    piece.getSource().right * photo.getWidth(), piece.getSource().bottom * photo.getHeight());
            Matrix m = new Matrix();
            // Order matters: fit the source into the place, zoom about its centre, move, then flip
            // about the same centre. The flip therefore mirrors the move too, keeping the pieces
            // symmetric.
            m.setRectToRect(source, place, Matrix.ScaleToFit.FILL);
            m.postScale(itemScale, itemScale, place.centerX(), place.centerY());
            m.postTranslate(itemDx * moveScale, itemDy * moveScale);
            m.postScale(piece.getFlipH() ? -1 : 1, piece.getFlipV() ? -1 : 1, place.centerX(), place.centerY());
            canvas.save();
            // The clip keeps a zoomed or moved photo inside its own piece.
            canvas.clipRect(place);
            canvas.drawBitmap(photo, m, paint);
            canvas.restore();
        }
    }
}
