/*
 * A bottom-menu panel for five image adjustments that share one seek bar, with each adjustment
 * keeping its own last progress value. Tapping an item's layout clears every icon's selected
 * state, selects the tapped icon, makes it the current item and moves the seek bar to that item's
 * stored value. Each seek bar change is stored for the current item and passed on to the
 * registered listener with that item. Both constructors run initView before changeSize, because
 * changeSize looks up views that only exist once the layout is inflated.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.seekbar.DotSeekBar;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Editor_Bright extends FrameLayout {

    public Bar_BMenu_Editor_Bright(Context context) {
        super(context);
        initView();
        changeSize();
    }

    public Bar_BMenu_Editor_Bright(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        changeSize();
    }

    /**
     * Starting values for each adjustment; brightness, contrast and sharpen start at 50, the same
     * value the seek bar is first given, while highlight and shadow start at 0.
     */
    private int mBrightnessProgress = 50;
    private int mContrastProgress = 50;
    private int mHighlightProgress = 0;
    private int mShadowProgress = 0;
    private int mSharpenProgress = 50;

    /**
     * The single seek bar reused by all five items; which value it edits depends on curItem.
     */
    private DotSeekBar seek_light;

    private void initView() {
        LayoutInflater farm = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        farm.inflate(R.layout.bar_bmenu_editor_bright, this, true);
        TextView textView;

        textView = (TextView) findViewById(R.id.editorbmenu_bright_textview_brightness);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView) findViewById(R.id.editorbmenu_bright_textview_contrast);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView) findViewById(R.id.editorbmenu_bright_textview_highlight);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView) findViewById(R.id.editorbmenu_bright_textview_shadow);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView) findViewById(R.id.editorbmenu_bright_textview_sharpen);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        seek_light = (DotSeekBar) findViewById(R.id.editorbmenu_bright_seekbar);
        // The bar is configured and set to 50 before its listener is attached, so this initial
        // value is not stored or reported.
        seek_light.setZeroInMid();
        seek_light.setProgress(50);
        seek_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // curItem picks the field that receives the progress. A tap updates curItem before
                // calling setProgress, so a restored value lands back in the new item's own field.
                switch (curItem) {
                    case Brightness:
                        mBrightnessProgress = progress;
                        break;
                    case Contrast:
                        mContrastProgress = progress;
                        break;
                    case Highlight:
                        mHighlightProgress = progress;
                        break;
                    case Shadow:
                        mShadowProgress = progress;
                        break;
                    case Sharpen:
                        mSharpenProgress = progress;
                        break;
                }
                // Runs for user drags and for setProgress calls made by the tap handlers alike,
                // since fromUser is not checked.
                mListener.onProgressChanged(curItem, progress);
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_brightness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a listener is set, or when the item is already current.
                // Example: with Brightness current and mContrastProgress at 70, tapping Contrast
                // selects its icon, sets curItem to Contrast, then setProgress(70) stores 70 in
                // mContrastProgress and calls the listener with (Contrast, 70).
                if (mListener != null && curItem != BrightBMenuItem.Brightness) {
                    resetSelectorState();
                    setSelectorState(BrightBMenuItem.Brightness, true);
                    seek_light.setProgress(mBrightnessProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_contrast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && curItem != BrightBMenuItem.Contrast) {
                    resetSelectorState();
                    setSelectorState(BrightBMenuItem.Contrast, true);
                    seek_light.setProgress(mContrastProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && curItem != BrightBMenuItem.Highlight) {
                    resetSelectorState();
                    setSelectorState(BrightBMenuItem.Highlight, true);
                    seek_light.setProgress(mHighlightProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && curItem != BrightBMenuItem.Shadow) {
                    resetSelectorState();
                    setSelectorState(BrightBMenuItem.Shadow, true);
                    seek_light.setProgress(mShadowProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_sharpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && curItem != BrightBMenuItem.Sharpen) {
                    resetSelectorState();
                    setSelectorState(BrightBMenuItem.Sharpen, true);
                    seek_light.setProgress(mSharpenProgress);
                }
            }
        });

        // The icon references must be assigned before the setSelectorState call below, which
        // dereferences them.
        img_brightness = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_brightness);
        img_contrast = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_contrast);
        img_highlight = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_highlight);
        img_shadow = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_shadow);
        img_sharpen = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_sharpen);

        // curItem already starts as Brightness, so this call only marks the brightness icon as
        // selected.
        setSelectorState(BrightBMenuItem.Brightness, true);
    }

    /**
     * Called from the constructor, before the view is first laid out. The content area is
     * stretched to the screen width; in pad screen mode it also gets a 190dp height, a 120dp icon
     * row and 40dp side margins around the seek bar.
     */
    private void changeSize() {
        findViewById(R.id.editorbmenu_bright_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
        if (SysConfig.isPadScreenMode(getContext())) {
            findViewById(R.id.editorbmenu_bright_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 190);

            findViewById(R.id.editorbmenu_bright_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);

            FrameLayout group = (FrameLayout) findViewById(R.id.editorbmenu_bright_seekbarcontent);
            // The cast assumes the seek bar container sits directly inside a FrameLayout in the
            // inflated layout.
            FrameLayout.LayoutParams groupParam = ((FrameLayout.LayoutParams) group.getLayoutParams());
            groupParam.leftMargin = ScreenInfoUtil.dip2px(getContext(), 40);
            groupParam.rightMargin = ScreenInfoUtil.dip2px(getContext(), 40);
        }
    }

    public void dispose() {

    }

    private ImageView img_brightness;
    private ImageView img_contrast;
    private ImageView img_highlight;
    private ImageView img_shadow;
    private ImageView img_sharpen;

    /**
     * Clears all five icons but leaves curItem unchanged, so the tap handlers follow it with
     * setSelectorState(item, true).
     */
    public void resetSelectorState() {
        img_brightness.setSelected(false);
        img_contrast.setSelected(false);
        img_highlight.setSelected(false);
        img_shadow.setSelected(false);
        img_sharpen.setSelected(false);
    }

    /**
     * The item the seek bar currently edits; it changes only when setSelectorState is called with
     * true.
     */
    private BrightBMenuItem curItem = BrightBMenuItem.Brightness;

    /**
     * Sets the selected state of the matching icon. Passing false only deselects that icon and
     * keeps curItem, so the panel can show no selected icon while still editing the previous item.
     */
    public void setSelectorState(BrightBMenuItem itemId, boolean isSelector) {
        if (itemId == BrightBMenuItem.Brightness) {
            img_brightness.setSelected(isSelector);
        } else if (itemId == BrightBMenuItem.Contrast) {
            img_contrast.setSelected(isSelector);
        } else if (itemId == BrightBMenuItem.Highlight) {
            img_highlight.setSelected(isSelector);
        } else if (itemId == BrightBMenuItem.Shadow) {
            img_shadow.setSelected(isSelector);
        } else if (itemId == BrightBMenuItem.Sharpen) {
            img_sharpen.setSelected(isSelector);
        }

        if (isSelector) {
            curItem = itemId;
        }
    }

    /**
     * Set through setOnMenuClickListener; receives every progress change along with the current
     * item.
     */
    OnBrightBMenuItemClickListener mListener;

    public void setOnMenuClickListener(OnBrightBMenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the current item and the seek bar's progress as it is.
     */
    public interface OnBrightBMenuItemClickListener {
        public void onProgressChanged(BrightBMenuItem item, int progress);
    }

    /**
     * The five adjustments; each maps to one icon, one layout and one stored progress field.
     */
    public enum BrightBMenuItem {
        Brightness,
        Contrast,
        Highlight,
        Shadow,
        Sharpen
    }
}
