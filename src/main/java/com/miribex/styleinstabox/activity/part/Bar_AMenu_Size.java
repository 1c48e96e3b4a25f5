/*
 * Bottom menu bar of six tappable items, EFECT, Edit, Filter, Background, Text and Sticker, kept
 * as a toggle group with at most one current item. initView inflates the layout into this view,
 * styles the labels, attaches one click handler per item and caches the icons. A tap clears every
 * icon through resetSelectorState. It then either leaves all cleared, if the item was already
 * current, or marks the tapped item. It reports the result to the listener with true for a newly
 * chosen item and false for a deselected one. curBottomItem is the state shared by the handlers
 * and getSelected, and nothing changes while no listener is set.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

public class Bar_AMenu_Size extends RelativeLayout {

    /**
     * When null, taps return early and neither the icons nor curBottomItem change.
     */
    OnSizeBottomBarItemClickListener mListener;

    /**
     * Reads the icon fields set at the end of initView, so it is only usable once construction has
     * finished.
     */
    public void resetSelectorState() {
        img_effect.setSelected(false);
        img_edit.setSelected(false);
        img_filter.setSelected(false);
        img_bg.setSelected(false);
        img_text.setSelected(false);
        img_sticker.setSelected(false);
        curBottomItem = SizeBottomItem.None;
    }

    /**
     * Other icons are left as they are, so the handlers clear everything first. Passing None
     * touches no icon. Only isSelector true updates curBottomItem, so false clears an icon while
     * keeping the current item.
     */
    public void setSelectorState(SizeBottomItem itemId, boolean isSelector) {
        if (itemId == SizeBottomItem.Edit) {
            img_edit.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Background) {
            img_bg.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Filter) {
            img_filter.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.EFECT) {
            img_effect.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Text) {
            img_text.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Sticker) {
            img_sticker.setSelected(isSelector);
        }
        if (isSelector) {
            this.curBottomItem = itemId;
        }
    }

    /**
     * Stays false after a tap on Background, Text or Sticker, since those handlers reset the state
     * without marking anything.
     */
    public boolean getSelected(){
        return !(curBottomItem == SizeBottomItem.None);
    }

    /**
     * Each icon's selected flag is its highlight; all six are assigned only after the click
     * handlers are attached.
     */
    private ImageView img_effect;
    private ImageView img_edit;
    private ImageView img_filter;
    private ImageView img_bg;
    private ImageView img_text;
    private ImageView img_sticker;

    public enum SizeBottomItem {
        EFECT, Edit, Filter, Background, Text, Sticker, None
    }

    /**
     * Compared in every handler to decide between selecting and deselecting.
     */
    private SizeBottomItem curBottomItem = SizeBottomItem.None;

    /**
     * Both constructors delegate all content setup to initView.
     */
    public Bar_AMenu_Size(Context context) {
        super(context);
        initView();
    }

    public Bar_AMenu_Size(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot true puts the layout's views under this bar, so the
        // following findViewById calls resolve against it.
        mInflater.inflate(R.layout.bar_amenu_size, this, true);

        // Every label receives the same typeface from InstaBoxApplication.uiTypeface.
        TextView txt_shape = findViewById(R.id.sizeamenu_textview_effect);
        txt_shape.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_edit = findViewById(R.id.sizeamenu_textview_edit);
        txt_edit.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_filter = findViewById(R.id.sizeamenu_textview_filter);
        txt_filter.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_bg = findViewById(R.id.sizeamenu_textview_bg);
        txt_bg.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_text = findViewById(R.id.sizeamenu_textview_text);
        txt_text.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_sticker = findViewById(R.id.sizeamenu_textview_sticker);
        txt_sticker.setTypeface(InstaBoxApplication.uiTypeface);

        // Example: with Edit current, tapping EFECT clears Edit, marks EFECT and reports true;
        // tapping EFECT again clears it and reports false. The state changes before the listener
        // runs, so the listener already sees the updated getSelected.
        findViewById(R.id.sizeamenu_layout_effect).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Size.this.mListener != null) {
                    if (curBottomItem == SizeBottomItem.EFECT) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.EFECT, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(SizeBottomItem.EFECT, true);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.EFECT, true);
                    }

                }
            }
        });

        // Same toggle as EFECT, applied to Edit.
        findViewById(R.id.sizeamenu_layout_edit).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Size.this.mListener != null) {
                    if (curBottomItem == SizeBottomItem.Edit) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Edit, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(SizeBottomItem.Edit, true);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Edit, true);
                    }

                }
            }
        });

        findViewById(R.id.sizeamenu_layout_filter).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Size.this.mListener != null) {
                    if (curBottomItem == SizeBottomItem.Filter) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Filter, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(SizeBottomItem.Filter, true);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Filter, true);
                    }
                }
            }
        });

        // Background resets all icons and reports true without calling setSelectorState, so
        // curBottomItem stays None and repeated taps keep reporting true.
        findViewById(R.id.sizeamenu_layout_bg).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Size.this.mListener != null) {
                    if (curBottomItem == SizeBottomItem.Background) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Background, false);
                    } else {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Background, true);
                    }
                }
            }
        });

        // Handled like Background: nothing is marked and the next tap reports true again.
        findViewById(R.id.sizeamenu_layout_text).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Size.this.mListener != null) {
                    if (curBottomItem == SizeBottomItem.Text) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Text, false);
                    } else {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Text, true);
                    }
                }
            }
        });

        // Handled like Background, with no icon highlighted after the tap.
        findViewById(R.id.sizeamenu_layout_sticker).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Size.this.mListener != null) {
                    if (curBottomItem == SizeBottomItem.Sticker) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Sticker, false);
                    } else {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Sticker, true);
                    }
                }
            }
        });

        img_effect = findViewById(R.id.sizeamenu_imageview_effect);
        img_edit = findViewById(R.id.sizeamenu_imageview_edit);
        img_filter = findViewById(R.id.sizeamenu_imageview_filter);
        img_bg = findViewById(R.id.sizeamenu_imageview_bg);
        img_text = findViewById(R.id.sizeamenu_imageview_text);
        img_sticker = findViewById(R.id.sizeamenu_imageview_sticker);
    }

    /**
     * Overwrites any previous listener; null disables tap handling.
     */
    public void setOnSizeBottomBarItemClickListener(OnSizeBottomBarItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * isSelector is true when the tapped item became current and false when tapping the current
     * item cleared it.
     */
    public interface OnSizeBottomBarItemClickListener {
        void OnSizeBottomBarItemClick(SizeBottomItem item, boolean isSelector);
    }
}
