/*
 * Stand-in for the maker's filter library (org.aurona.instafilter): the lens shots, each its lens
 * picture multiplied over the photo.
 */
package org.aurona.instafilter;

import android.content.Context;
import android.graphics.Bitmap;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.filter.gpu.blend.GPUImageMultiplyBlendFilter;

public class CPUFilter {

    /** NOFILTER gives src itself; a shot gives a new bitmap. */
    public static Bitmap filterForType(Context context, Bitmap src, CPUFilterType type) {
        if (type == null || type.getLens() == null) {
            return src;
        }
        GPUImageMultiplyBlendFilter shot = new GPUImageMultiplyBlendFilter();
        shot.setBitmap(BitmapUtil.getImageFromAssetsFile(context.getResources(), type.getLens()));
        return shot.filter(src);
    }
}
