/*
 * Image resource that loads its icon and main image either from the app's assets or, for the CACHE
 * location type, directly from a file path on storage. Cache files are decoded here at full size;
 * other types fall back to WBImageRes or the asset loader.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

public class StickerRes extends WBImageRes {
    @Override
    public Bitmap getLocalImageBitmap() {
        // With no location type set there is nothing to load, so null is returned.
        if (imageType == null) {
            return null;
        } else if (imageType == WBRes.LocationType.CACHE) {
            return getCacheBitmap(context, getImageFileName(), 1);
        } else {
            return super.getLocalImageBitmap();
        }
    }

    @Override
    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        // A null type reports a failure and then matches none of the branches below, so the
        // listener is called once. A type outside RES, ASSERT and CACHE calls no listener at all.
        if (imageType == null) {
            if (listener != null) {
                listener.onImageLoadFaile();
            }
        }
        // RES entries go through the same asset loader as ASSERT, with imageFileName as the asset
        // path.
        if (imageType == WBRes.LocationType.RES) {
            if (listener != null) {
                Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
                listener.onImageLoadFinish(bmp);
            }
        } else if (imageType == WBRes.LocationType.ASSERT) {
            if (listener != null) {
                Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
                listener.onImageLoadFinish(bmp);
            }
        } else if (imageType == WBRes.LocationType.CACHE) {
            // The file is decoded even when no listener is given.
            Bitmap bmp = getCacheBitmap(context, getImageFileName(), 1);
            if (listener != null) {
                listener.onImageLoadFinish(bmp);
            }
        }
    }

    @Override
    public Bitmap getIconBitmap() {
        // A missing icon name returns null before the type is checked.
        if (getIconFileName() == null) {
            return null;
        }
        if (getIconType() == WBRes.LocationType.CACHE) {
            return getCacheBitmap(context, getIconFileName(), 1);
        } else {
            return super.getIconBitmap();
        }
    }

    /**
     * Decodes the file at fileName with the given sample size (1 means full size) as ARGB_8888. A
     * missing or unreadable file is logged and yields null, and the stream is closed in every
     * case. The context argument is not used.
     */
    private Bitmap getCacheBitmap(Context context, String fileName, int sampleSize) {
        Bitmap image = null;
        InputStream is = null;
        try {

            is = new FileInputStream(fileName);
            if (is != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                image = BitmapFactory.decodeStream(is, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return image;
    }
}
