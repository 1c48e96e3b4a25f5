/*
 * Stand-in for the maker's bitmap library (org.aurona.lib.bitmap): photos decoded from a Uri at a
 * bounded size, and centre crops.
 */
package org.aurona.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class BitmapCrop {

    /** The photo, scaled down so that its longer side is at most maxSide; null when unreadable. */
    public static Bitmap CropItemImage(Context context, Uri uri, int maxSide) {
        Bitmap src = decode(context, uri, maxSide);
        if (src == null) {
            return null;
        }
        int longer = Math.max(src.getWidth(), src.getHeight());
        if (longer <= maxSide) {
            return src;
        }
        int w = Math.max(1, src.getWidth() * maxSide / longer);
        int h = Math.max(1, src.getHeight() * maxSide / longer);
        Bitmap out = Bitmap.createScaledBitmap(src, w, h, true);
        if (out != src) {
            src.recycle();
        }
        return out;
    }

    /** The photo's centre square, side x side; null when unreadable. */
    public static Bitmap CropSquareImage(Context context, Uri uri, int side) {
        Bitmap src = decode(context, uri, side);
        if (src == null) {
            return null;
        }
        Bitmap out = cropCenterScaleBitmap(src, side, side);
        if (out != src) {
            src.recycle();
        }
        return out;
    }

    /** The largest centre part of src with the ratio w:h, scaled to w x h, as a new bitmap. */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int w, int h) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        int cw = sw;
        int ch = sw * h / w;
        if (ch > sh) {
            ch = sh;
            cw = sh * w / h;
        }
        Bitmap part = Bitmap.createBitmap(src, (sw - cw) / 2, (sh - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        Bitmap out = Bitmap.createScaledBitmap(part, w, h, true);
        if (part != out && part != src) {
            part.recycle();
        }
        return out == src ? src.copy(src.getConfig(), true) : out;
    }

    /** Decodes with the largest power-of-two sample size that keeps the shorter side >= minSide. */
    private static Bitmap decode(Context context, Uri uri, int minSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(context, uri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= minSide) {
            options.inSampleSize *= 2;
        }
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return decode(context, uri, options);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
