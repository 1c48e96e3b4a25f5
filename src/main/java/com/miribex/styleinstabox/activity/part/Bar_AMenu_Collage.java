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

    public enum CollageBottomItem {
        Template,
        Background,
        Padding,
        Filter,
        Text,
        Sticker,
        None
    }

    public interface OnCollageBottomBarItemClickListener {
        public void OnCollageBottomBarItemClick(CollageBottomItem idItem, boolean mIsSelectedHighlighted);
    }

    private static final int[] LAYOUTS = {R.id.collageamenu_layout_template, R.id.collageamenu_layout_background,
            R.id.collageamenu_layout_padding, R.id.collageamenu_layout_filter, R.id.collageamenu_layout_text,
            R.id.collageamenu_layout_sticker};
    private static final int[] IMAGES = {R.id.collageamenu_imageview_template, R.id.collageamenu_imageview_background,
            R.id.collageamenu_imageview_padding, R.id.collageamenu_imageview_filter, R.id.collageamenu_imageview_text,
            R.id.collageamenu_imageview_sticker};
    private static final int[] TEXTS = {R.id.collageamenu_textview_template, R.id.collageamenu_textview_background,
            R.id.collageamenu_textview_padding, R.id.collageamenu_textview_filter, R.id.collageamenu_textview_text,
            R.id.collageamenu_textview_sticker};

    private final ImageView[] images = new ImageView[IMAGES.length];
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
        inflater.inflate(R.layout.bar_amenu_collage, this, true);
        for (int i = 0; i < LAYOUTS.length; i++) {
            final CollageBottomItem item = CollageBottomItem.values()[i];
            ((TextView) findViewById(TEXTS[i])).setTypeface(InstaBoxApplication.uiTypeface);
            images[i] = (ImageView) findViewById(IMAGES[i]);
            findViewById(LAYOUTS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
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
    }

    public void setOnCollageBottomBarItemClickListener(OnCollageBottomBarItemClickListener listener) {
        mListener = listener;
    }

    public void resetSelectorState() {
        for (ImageView image : images) {
            image.setSelected(false);
        }
        curBottomItem = CollageBottomItem.None;
    }

    public boolean getSelected() {
        return curBottomItem != CollageBottomItem.None;
    }

    public void setSelectorState(CollageBottomItem itemId, boolean mSlected) {
        if (itemId != CollageBottomItem.None) {
            images[itemId.ordinal()].setSelected(mSlected);
        }
        if (mSlected) {
            curBottomItem = itemId;
        }
    }
}
