/*
 * Wraps a Gallery over a ColorAdapter, with a thin pointer view laid on top, and turns gallery
 * events into colour callbacks. The gallery starts at position SysColors.length * 1000. That is a
 * multiple of the palette length, so position % length there is 0, the first colour. report folds
 * any position back into the palette with the same modulo. A touch flag keeps the selection made
 * in the constructor from reaching the listener.
 */
package com.miribex.styleinstabox.widget.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.widget.listener.OnColorChangedListener;

/**
 * A row of the palette's colours that wraps around; a pointer marks the centre. The colour the
 * user taps, or flings to the centre, goes to the listener.
 */
public class ColorGalleryView extends FrameLayout {
    private final Gallery gallery;
    private final ColorAdapter adapter;
    private final View pointer;
    private OnColorChangedListener listener;
    /**
     * Stays false until the first touch, so selection changes made by code, such as the start
     * position, are not reported. Once set it is never cleared.
     */
    private boolean touched = false;

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ColorAdapter(context);
        gallery = new Gallery(context);
        gallery.setAdapter(adapter);
        gallery.setSelection(SysColors.length * 1000);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointer = new View(context);
        pointer.setBackgroundColor(Color.WHITE);
        addView(pointer);
        gallery.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touched = true;
                // Returning false leaves the event to the gallery, so scrolling and taps still
                // work normally.
                return false;
            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Centres the tapped item with animation before reporting its colour.
                gallery.setSelection(position, true);
                report(position);
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (touched) {
                    report(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Default layout: 45 x 70 dp items, 3 dp apart, with the pointer at the bottom.
        setGalleryItemSize(45, 70, 3, true);
    }

    /** Item size and spacing in dp; the pointer sits under the row, or over it. */
    public void setGalleryItemSize(int widthDp, int heightDp, int spacingDp, boolean pointerBottom) {
        adapter.setItemSize(widthDp, heightDp);
        gallery.setSpacing(ScreenInfoUtil.dip2px(getContext(), spacingDp));
        // The pointer is as wide as one item and 3 dp high. With CENTER_HORIZONTAL gravity it
        // spans the item in the centre.
        LayoutParams lp = new LayoutParams(ScreenInfoUtil.dip2px(getContext(), widthDp), ScreenInfoUtil.dip2px(getContext(), 3));
        lp.gravity = Gravity.CENTER_HORIZONTAL | (pointerBottom ? Gravity.BOTTOM : Gravity.TOP);
        pointer.setLayoutParams(lp);
        // Tells the adapter to rebuild its views so the new item size takes effect.
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private void report(int position) {
        if (listener != null) {
            // With the 24-colour palette, position 24001 gives index 1; position 24000, the start,
            // gives index 0.
            listener.onColorChanged(SysColors.getColor(position % SysColors.length));
        }
    }
}
