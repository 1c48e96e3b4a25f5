/*
 * Bottom-menu bar for the editor's rotate tool, built by inflating its layout into this
 * FrameLayout. It gives the labels of the four entries (rotate right, rotate left, horizontal
 * flip, vertical flip) the application's shared UI typeface. Each tap is forwarded to one method
 * of the registered OnRotateBMenuItemClickListener. Apart from that listener it keeps no state, so
 * taps are passed on without any selection highlighting.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Editor_Rotate extends FrameLayout {
    public enum RotateBMenuItem {
        None,
        R_Rotate,
        L_Rotate,
        H_Flip,
        V_Flip,

    }

    /**
     * initView must come before changeSize, because changeSize looks up views that exist only
     * after the layout has been inflated into this frame; reversed, findViewById would return
     * null.
     */
    public Bar_BMenu_Editor_Rotate(Context context) {
        super(context);
        initView();
        changeSize();
    }

    public Bar_BMenu_Editor_Rotate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        changeSize();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bmenu_editor_rotate, this, true);

        TextView rotaterTextView = (TextView) findViewById(R.id.editorbmenu_rotate_textview_rrotate);
        rotaterTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView rotatelTextView = (TextView) findViewById(R.id.editorbmenu_rotate_textview_lrotate);
        rotatelTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView fliphTextView = (TextView) findViewById(R.id.editorbmenu_rotate_textview_hflip);
        fliphTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView flipvTextView = (TextView) findViewById(R.id.editorbmenu_rotate_textview_vflip);
        flipvTextView.setTypeface(InstaBoxApplication.uiTypeface);

        // Each entry's container layout, not just its label, takes the tap. Taps made before
        // setOnMenuClickListener, or after it was given null, are dropped silently by the null
        // check.
        findViewById(R.id.editorbmenu_rotate_layout_rrotate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRotateR();
                }
            }
        });
        findViewById(R.id.editorbmenu_rotate_layout_lrotate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRotateL();
                }
            }
        });
        findViewById(R.id.editorbmenu_rotate_layout_hflip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFlipH();
                }
            }
        });
        findViewById(R.id.editorbmenu_rotate_layout_vflip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFlipV();
                }
            }
        });
    }

    /**
     * On screens that SysConfig.isPadScreenMode accepts, the content and icon views get the height
     * ScreenInfoUtil.dip2px yields for 120; on other screens the layout's own heights stay.
     */
    private void changeSize() {
        if (SysConfig.isPadScreenMode(getContext())) {
            findViewById(R.id.editorbmenu_rotate_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
            findViewById(R.id.editorbmenu_rotate_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
        }
    }


    /**
     * Package-private and set only through setOnMenuClickListener; a later call replaces the
     * previous listener, since one bar holds one listener.
     */
    OnRotateBMenuItemClickListener mListener;

    public void setOnMenuClickListener(OnRotateBMenuItemClickListener listener) {
        mListener = listener;
    }


    public void dispose() {
    }

    public interface OnRotateBMenuItemClickListener {
        public void onRotateL();

        public void onRotateR();

        public void onFlipH();

        public void onFlipV();
    }
}
