/*
 * Stand-in for the maker's fork of the imagezoom library (it.sephiroth.android.library.imagezoom):
 * an image view whose picture is placed by a base matrix that fits it into the view and a user
 * matrix of zoom, rotation, mirror and pan on top of it.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        NONE, FIT_TO_SCREEN
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final Path roundClip = new Path();
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
    private Bitmap bitmap;
    protected float maxZoom = 3f;
    private float roundX;
    private float roundY;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateBase();
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** Shows the picture fitted to the view, with the user's changes cleared. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        suppMatrix.reset();
        setImageBitmapWithStatKeep(bm);
    }

    /** Shows another picture where the current one is, zoomed, turned and moved as it is. */
    public void setImageBitmapWithStatKeep(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        updateBase();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /** Base and user matrices together: where the picture's pixels are drawn in the view. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The user's zoom. */
    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public void resetMatrix() {
        suppMatrix.reset();
        apply();
    }

    /** Zooms by the factor about the view's centre. */
    public void changeScale(float factor) {
        zoomToWithoutCenter(getScale() * factor, 0);
    }

    /** Zooms to the given scale about the view's centre, the duration aside. */
    public void zoomToWithoutCenter(float scale, float durationMs) {
        scale = Math.min(scale, maxZoom);
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    /** Turns the picture to the given angle. */
    public void changeRotation(float degrees) {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        float current = (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
        postRotation(degrees - current);
    }

    /** Turns the picture by the given degrees about the view's centre. */
    public void postRotation(float degrees) {
        suppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    /** Mirrors the picture about the view's centre: left to right, or top to bottom for 0. */
    public void Reversal(float degrees) {
        if (degrees == 0) {
            suppMatrix.postScale(1, -1, getWidth() / 2f, getHeight() / 2f);
        } else {
            suppMatrix.postScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        apply();
    }

    /** Moves the picture by (dx, dy) pixels. */
    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    /** Rounds the picture's corners by the given radii. */
    public void postRoundRadius(float rx, float ry) {
        roundX = rx;
        roundY = ry;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBase();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((roundX > 0 || roundY > 0) && bitmap != null) {
            RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            getImageViewMatrix().mapRect(r);
            roundClip.reset();
            roundClip.addRoundRect(r, roundX, roundY, Path.Direction.CW);
            canvas.clipPath(roundClip);
        }
        super.onDraw(canvas);
    }

    private void updateBase() {
        baseMatrix.reset();
        if (bitmap != null && displayType == DisplayType.FIT_TO_SCREEN && getWidth() > 0 && getHeight() > 0) {
            float scale = baseScale(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        apply();
    }

    /** The scale that places the picture in the view: the smaller one fits it inside. */
    protected float baseScale(float scaleToWidth, float scaleToHeight) {
        return Math.min(scaleToWidth, scaleToHeight);
    }

    protected void apply() {
        setImageMatrix(new Matrix(getImageViewMatrix()));
        invalidate();
    }
}
