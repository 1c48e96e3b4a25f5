/*
 * Six items (template, background, padding, filter, text, sticker) that act as one toggle group.
 * curBottomItem records which item is highlighted, or None. The click handler clears every
 * highlight first, so a tap leaves at most one item highlighted. Callers can also change
 * highlights directly through resetSelectorState and setSelectorState, and neither of these
 * notifies the listener.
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

/**
 * The Collage screen's bottom bar. A tap on an item highlights it and reports it as selected; a
 * second tap on the highlighted item clears the highlight and reports it as unselected.
 */
public class Bar_AMenu_Collage extends RelativeLayout {

    /**
     * Each value except None has one image in the bar; None means no item is highlighted.
     */
    public enum CollageBottomItem {
        Template,
        Background,
        Padding,
        Filter,
        Text,
        Sticker,
        None
    }

    /**
     * The flag is true when the tap highlighted the item and false when the tap cleared it.
     */
    public interface OnCollageBottomBarItemClickListener {
        public void OnCollageBottomBarItemClick(CollageBottomItem idItem, boolean mIsSelectedHighlighted);
    }

    private ImageView img_template;
    private ImageView img_background;
    private ImageView img_padding;
    private ImageView img_filter;
    private ImageView img_text;
    private ImageView img_sticker;
    /**
     * Only setSelectorState with true and resetSelectorState change this field; getSelected and
     * the tap handler read it.
     */
    private CollageBottomItem curBottomItem = CollageBottomItem.None;
    private OnCollageBottomBarItemClickListener mListener;

    public Bar_AMenu_Collage(Context context) {
        super(context);
        initView();
    }

    public Bar_AMenu_Collage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view; this must run before the findViewById calls below.
        inflater.inflate(R.layout.bar_amenu_collage, this, true);
        ((TextView) findViewById(R.id.collageamenu_textview_template)).setTypeface(InstaBoxApplication.uiTypeface);
        ((TextView) findViewById(R.id.collageamenu_textview_background)).setTypeface(InstaBoxApplication.uiTypeface);
        ((TextView) findViewById(R.id.collageamenu_textview_padding)).setTypeface(InstaBoxApplication.uiTypeface);
        ((TextView) findViewById(R.id.collageamenu_textview_filter)).setTypeface(InstaBoxApplication.uiTypeface);
        ((TextView) findViewById(R.id.collageamenu_textview_text)).setTypeface(InstaBoxApplication.uiTypeface);
        ((TextView) findViewById(R.id.collageamenu_textview_sticker)).setTypeface(InstaBoxApplication.uiTypeface);
        // Only the images are kept, because highlighting sets their selected state; the labels
        // only receive the typeface.
        img_template = (ImageView) findViewById(R.id.collageamenu_imageview_template);
        img_background = (ImageView) findViewById(R.id.collageamenu_imageview_background);
        img_padding = (ImageView) findViewById(R.id.collageamenu_imageview_padding);
        img_filter = (ImageView) findViewById(R.id.collageamenu_imageview_filter);
        img_text = (ImageView) findViewById(R.id.collageamenu_imageview_text);
        img_sticker = (ImageView) findViewById(R.id.collageamenu_imageview_sticker);
        // The whole item layout takes the tap, not just its image.
        setItemClick(R.id.collageamenu_layout_template, CollageBottomItem.Template);
        setItemClick(R.id.collageamenu_layout_background, CollageBottomItem.Background);
        setItemClick(R.id.collageamenu_layout_padding, CollageBottomItem.Padding);
        setItemClick(R.id.collageamenu_layout_filter, CollageBottomItem.Filter);
        setItemClick(R.id.collageamenu_layout_text, CollageBottomItem.Text);
        setItemClick(R.id.collageamenu_layout_sticker, CollageBottomItem.Sticker);
    }

    private void setItemClick(int layoutId, final CollageBottomItem item) {
        findViewById(layoutId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing at all, not even change a highlight.
                if (mListener != null) {
                    // Computed before the reset, which sets curBottomItem to None. Example: Filter
                    // highlighted, tap Filter gives select false, everything is cleared and the
                    // listener gets (Filter, false); a tap on Text then gives select true and
                    // highlights Text.
                    boolean select = curBottomItem != item;
                    resetSelectorState();
                    if (select) {
                        setSelectorState(item, true);
                    }
                    mListener.OnCollageBottomBarItemClick(item, select);
                }
            }
        });
    }

    public void setOnCollageBottomBarItemClickListener(OnCollageBottomBarItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Public so a caller can clear the bar without any listener call.
     */
    public void resetSelectorState() {
        img_template.setSelected(false);
        img_background.setSelected(false);
        img_padding.setSelected(false);
        img_filter.setSelected(false);
        img_text.setSelected(false);
        img_sticker.setSelected(false);
        curBottomItem = CollageBottomItem.None;
    }

    public boolean getSelected() {
        return curBottomItem != CollageBottomItem.None;
    }

    /**
     * Setting true does not clear another item's image. Setting false clears this item's image but
     * leaves curBottomItem unchanged, so getSelected can stay true and the next tap on that item
     * counts as clearing it.
     */
    public void setSelectorState(CollageBottomItem itemId, boolean mSlected) {
        if (itemId == CollageBottomItem.Template) {
            img_template.setSelected(mSlected);
        } else if (itemId == CollageBottomItem.Background) {
            img_background.setSelected(mSlected);
        } else if (itemId == CollageBottomItem.Padding) {
            img_padding.setSelected(mSlected);
        } else if (itemId == CollageBottomItem.Filter) {
            img_filter.setSelected(mSlected);
        } else if (itemId == CollageBottomItem.Text) {
            img_text.setSelected(mSlected);
        } else if (itemId == CollageBottomItem.Sticker) {
            img_sticker.setSelected(mSlected);
        }
        // Passing None with true changes no image but sets curBottomItem to None.
        if (mSlected) {
            curBottomItem = itemId;
        }
    }
}
