/*
 * Plain stand-in for the maker's colour straw (org.aurona.lib.widget.colorstraw): picks a colour
 * off a picture. The app only ever switches it off, so it keeps its state, shows or hides its
 * pointer and tells the strawing listener.
 */
package org.aurona.lib.widget.colorstraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import org.aurona.lib.widget.listener.OnViewColorChangedListener;
import org.aurona.lib.widget.pointer.TouchPointView;

public class ColorStraw {

    public interface OnStrawingListener {
        void Stawing(Boolean strawing);
    }

    private final TouchPointView pointer;
    private OnStrawingListener strawingListener;
    private Bitmap strawBitmap;

    public ColorStraw(Context context, TouchPointView pointer) {
        this.pointer = pointer;
    }

    public void setListener(OnViewColorChangedListener colorListener, OnStrawingListener strawingListener) {
        this.strawingListener = strawingListener;
    }

    public void setStrawBitmap(Bitmap bitmap) {
        strawBitmap = bitmap;
    }

    public void setStrawable(boolean strawable) {
        if (pointer != null) {
            pointer.setVisibility(strawable ? View.VISIBLE : View.GONE);
        }
        if (strawingListener != null) {
            strawingListener.Stawing(strawable);
        }
    }
}
