/*
 * Stand-in for the maker's GPUImageView: OpenGL does not run here, so this plain image view shows
 * its picture with its filter applied on the CPU.
 */
package org.aurona.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageView extends ImageView {
    private Bitmap image;
    private GPUImageFilter filter;
    private Bitmap rendered;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setImageWithOutRender(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void setFilterWithOutRender(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** The very filter last set. */
    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Shows the picture through the filter as they are now. */
    public void requestRender() {
        if (image == null || image.isRecycled()) {
            return;
        }
        Bitmap old = rendered;
        rendered = filter == null ? image : filter.filter(image);
        setImageBitmap(rendered);
        if (old != null && old != image && old != rendered && !old.isRecycled()) {
            old.recycle();
        }
    }
}
