/*
 * Stand-in for the maker's collage library (org.aurona.lib.collagelib): one collage cell, a
 * zoomable image view whose photo fills it, clipped to its own bounds with rounded corners, holding its photo's Uri,
 * its source bitmap and how that bitmap was turned and mirrored.
 */
package org.aurona.lib.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class LibMaskImageViewTouch extends ImageViewTouch {

    /** How the source bitmap was changed from the photo: degrees turned, mirrored or not. */
    public static class BitmapInfo {
        private int rotationDegree;
        private boolean horizontalMirror;

        public int getRotationDegeree() {
            return rotationDegree;
        }

        public boolean getIsHorizontalMirror() {
            return horizontalMirror;
        }

        void rotate() {
            rotationDegree = (rotationDegree + 90) % 360;
        }

        void mirror() {
            horizontalMirror = !horizontalMirror;
        }
    }

    private final Path clip = new Path();
    private BitmapInfo bitmapInfo = new BitmapInfo();
    private Uri uri;
    private Bitmap srcBitmap;
    private float radius;

    public LibMaskImageViewTouch(Context context) {
        super(context);
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public BitmapInfo getBitmapInfo() {
        return bitmapInfo;
    }

    /** Shows the photo from uri, as the cell starts. */
    void setPhoto(Bitmap bitmap, Uri uri, BitmapInfo info) {
        this.uri = uri;
        this.srcBitmap = bitmap;
        this.bitmapInfo = info;
        setImageBitmap(bitmap);
    }

    /** Another picture of the same photo, where the current one is. */
    void setSrcBitmapWithStatKeep(Bitmap bitmap) {
        srcBitmap = bitmap;
        setImageBitmapWithStatKeep(bitmap);
    }

    public void setImagesetImageBitmapWithStatKeepNull() {
        setImageBitmapWithStatKeep(null);
    }

    void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    float getRadius() {
        return radius;
    }

    /** The photo fills the cell. */
    @Override
    protected float baseScale(float scaleToWidth, float scaleToHeight) {
        return Math.max(scaleToWidth, scaleToHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
