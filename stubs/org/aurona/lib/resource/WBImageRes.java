/*
 * Stand-in for the maker's resource library (org.aurona.lib.resource): a WBRes with a picture of
 * its own besides the icon.
 */
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

public class WBImageRes extends WBRes {

    /** TITLE tiles the image, SCALE stretches it. */
    public enum FitType {
        TITLE, SCALE
    }

    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    protected String imageFileName;
    protected LocationType imageType;
    private FitType fitType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    /** The image, a new bitmap each call, or null. */
    public Bitmap getLocalImageBitmap() {
        return loadBitmap(imageType, imageFileName);
    }

    /** Hands the image to the listener, or reports the failure when it can't be loaded. */
    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        if (this.context == null) {
            this.context = context;
        }
        Bitmap bitmap = getLocalImageBitmap();
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onImageLoadFinish(bitmap);
        } else {
            listener.onImageLoadFaile();
        }
    }
}
