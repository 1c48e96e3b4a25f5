/*
 * Plain stand-in for the maker's online image view (org.aurona.lib.onlineImage): an ImageView.
 */
package org.aurona.lib.onlineImage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewOnlineNoCache extends ImageView {
    public ImageViewOnlineNoCache(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets go of the picture it shows. */
    public void clearBitmap() {
        setImageBitmap(null);
    }
}
