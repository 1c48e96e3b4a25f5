/*
 * Stand-in for the maker's bitmap library (org.aurona.lib.bitmap): decoding from the app's assets.
 */
package org.aurona.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /** The asset decoded, or null when it is missing or no picture. */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        if (res == null || fileName == null) {
            return null;
        }
        try {
            InputStream is = res.getAssets().open(fileName);
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
