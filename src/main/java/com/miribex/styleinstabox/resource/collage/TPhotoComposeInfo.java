/*
 * Image resource that also carries one collage layout: its index, corner radius, aspect ratio,
 * frame width and a list of Rect frames for the photo slots. Each value has a plain getter and
 * setter, and the four-argument constructor sets every value except the frame width.
 */
package com.miribex.styleinstabox.resource.collage;

import android.graphics.Rect;

import java.util.List;

import org.aurona.lib.resource.WBImageRes;

public class TPhotoComposeInfo extends WBImageRes {
    int mRadius = 10;
    int mAspectRatio = 1;
    int mindex = 0;
    /**
     * Stays null until the four-argument constructor or setPhotoFrameArray supplies a list, and
     * the getter hands back that same reference.
     */
    List<Rect> mPhotoFrameArray = null;
    int mFrameWidth = 12;

    /**
     * Keeps the field defaults: radius 10, aspect ratio 1, index 0, no frames and frame width 12.
     */
    public TPhotoComposeInfo() {

    }

    /**
     * Frame width is not a parameter here, so it keeps 12 until setFrameWidth is called.
     */
    public TPhotoComposeInfo(int index, int radius, int aspectratio, List<Rect> photoFrameArray) {
        super();
        mindex = index;
        mRadius = radius;
        mAspectRatio = aspectratio;
        mPhotoFrameArray = photoFrameArray;
    }

    /**
     * An image string kept in this class, apart from any image fields inherited from WBImageRes.
     */
    private String image;
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }
    public void setFrameWidth(int mFrameWidth) {
        this.mFrameWidth = mFrameWidth;
    }
    public int getIndex() {
        return mindex;
    }
    public int getAspectRatio() {
        return mAspectRatio;
    }
    public List<Rect> getPhotoFrameArray() {
        return mPhotoFrameArray;
    }
    public int getRoundRadius() {
        return mRadius;
    }

    public void setAspectRatio(int aspectratio) {
        mAspectRatio = aspectratio;
    }

    public void setIndex(int index) {
        mindex = index;
    }

    public void setPhotoFrameArray(List<Rect> photoFrameArray) {
        mPhotoFrameArray = photoFrameArray;
    }

    public void setRoundRadius(int radius) {
        mRadius = radius;
    }
}
