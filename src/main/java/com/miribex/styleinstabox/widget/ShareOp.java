/*
 * Shows a bar of three tappable frames inflated from the share_op layout, each mapped to one TOP_
 * constant: save sends 1, instagram sends 2, and the frame with id ly_more sends TOP_SHARE, 3. All
 * clicks go to a single listener set through setOnShareOpListener. Until one is set, taps are
 * ignored because each handler checks for null. Passing another listener replaces the old one, and
 * passing null silences the bar again.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

public class ShareOp extends LinearLayout {
    /**
     * Codes passed to onShareOpItemClick, one for each frame in the layout.
     */
    public static final int TOP_SAVE = 1;
    public static final int TOP_INSTAGRAM = 2;
    public static final int TOP_SHARE = 3;
    private FrameLayout ly_save;
    private FrameLayout ly_share;
    private FrameLayout ly_instagram;
    private OnShareOpListener listener;

    public ShareOp(Context context) {
        super(context);
        init(context);
    }

    public ShareOp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view lets the findViewById calls below locate the
        // three frames.
        layoutInflater.inflate(R.layout.share_op, this, true);
        ly_save = (FrameLayout) findViewById(R.id.ly_save);
        ly_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareOpItemClick(TOP_SAVE);
                }
            }
        });
        ly_instagram = (FrameLayout) findViewById(R.id.ly_instagram);
        ly_instagram.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareOpItemClick(TOP_INSTAGRAM);
                }
            }
        });
        // The field is named for sharing but binds the layout's ly_more frame, and that frame
        // sends TOP_SHARE.
        ly_share = (FrameLayout) findViewById(R.id.ly_more);
        ly_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareOpItemClick(TOP_SHARE);
                }
            }
        });

    }

    public void setOnShareOpListener(OnShareOpListener listener) {
        this.listener = listener;
    }

    /**
     * Receives one of TOP_SAVE, TOP_INSTAGRAM or TOP_SHARE for the frame that was tapped.
     */
    public static interface OnShareOpListener {
        public void onShareOpItemClick(int index);
    }
}
