/*
 * Inflates its layout into itself, then shows a pack's icon and toggles a mark over it. The cell
 * owns the icon bitmap it fetched: setMaterialRes frees the previous one first, and dispose
 * detaches and recycles it.
 */
package com.miribex.styleinstabox.widget.mirroronline;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialRes;

/**
 * A cell of the store manager: the pack's icon and, when marked for deletion, a mark over it.
 */
public class StoreManagerView extends RelativeLayout {
    private final ImageView iconImage;
    private final View selectMark;
    private Bitmap icon;

    public StoreManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_store_manager, this, true);
        iconImage = (ImageView) findViewById(R.id.store_manager_icon);
        selectMark = findViewById(R.id.store_manager_mark);
    }

    public void setMaterialRes(WBMaterialRes res) {
        // Frees the previous pack's icon before fetching the new one, so a reused cell holds only
        // one bitmap at a time.
        dispose();
        icon = res.getIconBitmap();
        iconImage.setImageBitmap(icon);
    }

    public void setSelectFlag(boolean selected) {
        // INVISIBLE keeps the mark's space in the layout, so the icon does not shift when the mark
        // toggles.
        selectMark.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public void dispose() {
        // Detached before recycling so the ImageView is not left drawing a recycled bitmap.
        iconImage.setImageBitmap(null);
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
        icon = null;
    }
}
