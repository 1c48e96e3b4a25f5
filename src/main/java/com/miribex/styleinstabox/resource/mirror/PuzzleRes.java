/*
 * Extends the image resource with puzzle layout fields: folder path, photo count, mode and ratio,
 * which default to "", 1, 1 and 1. Icon loading is overridden so that ONLINE icons are decoded
 * straight from a filesystem path, while other location types use the superclass.
 */
package com.miribex.styleinstabox.resource.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

public class PuzzleRes extends WBImageRes {

    /**
     * Folder prefix ending in "/"; the managers build the icon file name by appending to it.
     */
    private String mPuzzlePath = "";
    private int mPhotoAmount = 1;
    private int mMode = 1;
    private int mRatio = 1;

    public String getPuzzlePath() {
        return mPuzzlePath;
    }

    public void setPuzzlePath(String value) {
        mPuzzlePath = value;
    }

    public int getPhotoAmount() {
        return mPhotoAmount;
    }

    public void setPhotoAmount(int value) {
        mPhotoAmount = value;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int value) {
        mMode = value;
    }

    public int getRatio() {
        return mRatio;
    }

    public void setRatio(int value) {
        mRatio = value;
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap bitmap = null;
        // A null icon name returns null without consulting the superclass.
        if (getIconFileName() != null) {
            if (this.getIconType() == WBRes.LocationType.ONLINE) {
                // For ONLINE entries the icon file name is a filesystem path. If the file is
                // missing, the result is null rather than an exception.
                File file = new File(getIconFileName());
                if (file.exists()) {
                    // context is a field inherited from the superclass; getCacheBitmap does not
                    // use its context argument.
                    bitmap = getCacheBitmap(context, getIconFileName(), 1);
                }
            } else {
                bitmap = super.getIconBitmap();
            }
        }
        return bitmap;
    }

    /**
     * A sample size of 1 decodes at full resolution. An IOException, such as a missing file,
     * prints a stack trace and returns null, and data that cannot be decoded also yields null from
     * decodeStream.
     */
    private Bitmap getCacheBitmap(Context context, String fileName, int sampleSize) {
        Bitmap image = null;
        try {
            InputStream is = new FileInputStream(fileName);
            if (is != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inPurgeable = true;
                options.inInputShareable = true;
                image = BitmapFactory.decodeStream(is, null, options);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    public String toString() {
        // Includes all four puzzle fields and the name.
        return "PuzzleRes [mPuzzlePath=" + mPuzzlePath + ", mPhotoAmount=" + mPhotoAmount
                + ", mMode=" + mMode + ", mRatio=" + mRatio + ", getName()=" + getName() + "]";
    }
}
