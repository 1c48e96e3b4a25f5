/*
 * Inflates the mirror screen's menu bar into this RelativeLayout, sets the application-wide
 * typeface on its five labels and gives each item's container a click handler. Each handler acts
 * only when a listener is set and works as a toggle. Clicking the item recorded in curBottomItem
 * clears every highlight and reports that item with false. Clicking any other item clears all
 * highlights and reports it with true. On that path Mirror, Effect and Filter are also highlighted
 * and recorded, while Text and Sticker are reported without either. Both listener setters store
 * into the same field.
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

public class Bar_AMenu_Mirror extends RelativeLayout {
    private ImageView img_mirror;
    private ImageView img_effect;
    private ImageView img_filter;
    private ImageView img_text;
    private ImageView img_sticker;
    /**
     * Item whose icon was last selected, and None after any reset. The click handlers compare
     * against it to choose between toggling off and switching.
     */
    private MirrorBottomItem curBottomItem = MirrorBottomItem.None;

    public Bar_AMenu_Mirror(Context context) {
        super(context);
        initView();
    }

    public Bar_AMenu_Mirror(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Has the same effect as setOnMirrorBottomBarItemClickListener. Both overwrite mListener, so
     * the later call wins.
     */
    public void setOnTemplateBottomBarItemClickListener(OnMirrorBottomBarItemClickListener listener) {
        mListener = listener;
    }

    public void resetSelectorState() {
        img_mirror.setSelected(false);
        img_effect.setSelected(false);
        img_filter.setSelected(false);
        img_text.setSelected(false);
        img_sticker.setSelected(false);
        curBottomItem = MirrorBottomItem.None;
    }

    public boolean getSelected() {
        return curBottomItem != MirrorBottomItem.None;
    }

    /**
     * Sets the selected flag on the icon for itemId. Move and None have no icon, so nothing
     * visible changes for them. Only a true flag updates curBottomItem, so
     * setSelectorState(Mirror, false) leaves a recorded Mirror in place.
     */
    public void setSelectorState(MirrorBottomItem itemId, boolean mSlected) {
        if (itemId == MirrorBottomItem.Mirror) {
            img_mirror.setSelected(mSlected);
        } else if (itemId == MirrorBottomItem.Effect) {
            img_effect.setSelected(mSlected);
        } else if (itemId == MirrorBottomItem.Filter) {
            img_filter.setSelected(mSlected);
        } else if (itemId == MirrorBottomItem.Text) {
            img_text.setSelected(mSlected);
        } else if (itemId == MirrorBottomItem.Sticker) {
            img_sticker.setSelected(mSlected);
        }
        if (mSlected) {
            curBottomItem = itemId;
        }
    }

    /**
     * Inflating with attachToRoot true lets findViewById on this bar reach the layout's views. The
     * icon fields are filled at the end, after the handlers are registered. The handlers use them
     * only on later clicks, but resetSelectorState and setSelectorState need initView to have
     * completed.
     */
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_amenu_mirror, this, true);
        TextView tvMirror = (TextView) findViewById(R.id.mirroramenu_textview_mirror);
        tvMirror.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvEffec = (TextView) findViewById(R.id.mirroramenu_textview_effect);
        tvEffec.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvfilter = (TextView) findViewById(R.id.mirroramenu_textview_filter);
        tvfilter.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvText = (TextView) findViewById(R.id.mirroramenu_textview_text);
        tvText.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvSticker = (TextView) findViewById(R.id.mirroramenu_textview_sticker);
        tvSticker.setTypeface(InstaBoxApplication.uiTypeface);

        findViewById(R.id.mirroramenu_layout_mirror).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Toggle: the first click reports (Mirror, true), the second reports (Mirror,
                    // false), and the third reports (Mirror, true) again.
                    if (curBottomItem == MirrorBottomItem.Mirror) {
                        resetSelectorState();
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Mirror,
                                false);
                    } else {
                        // Resetting before selecting keeps a single icon highlighted. The listener
                        // is notified last, so it sees the updated state.
                        resetSelectorState();
                        setSelectorState(MirrorBottomItem.Mirror, true);
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Mirror,
                                true);
                    }
                }
            }
        });

        findViewById(R.id.mirroramenu_layout_effect).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == MirrorBottomItem.Effect) {
                        resetSelectorState();
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Effect,
                                false);
                    } else {
                        resetSelectorState();
                        setSelectorState(MirrorBottomItem.Effect, true);
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Effect,
                                true);
                    }
                }
            }
        });
        findViewById(R.id.mirroramenu_layout_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == MirrorBottomItem.Filter) {
                        resetSelectorState();
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Filter,
                                false);
                    } else {
                        resetSelectorState();
                        setSelectorState(MirrorBottomItem.Filter, true);
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Filter,
                                true);
                    }
                }
            }
        });
        findViewById(R.id.mirroramenu_layout_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // curBottomItem equals Text only after an outside call to
                    // setSelectorState(Text, true), because this handler never records it.
                    if (curBottomItem == MirrorBottomItem.Text) {
                        resetSelectorState();
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Text, false);
                    } else {
                        // Clears all highlights and reports true without highlighting or recording
                        // Text, so getSelected() returns false afterwards.
                        resetSelectorState();
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Text, true);
                    }
                }
            }
        });
        findViewById(R.id.mirroramenu_layout_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == MirrorBottomItem.Sticker) {
                        resetSelectorState();
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Sticker, false);
                    } else {
                        // As with Text, it reports true and leaves nothing highlighted or
                        // recorded.
                        resetSelectorState();
                        mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Sticker, true);
                    }
                }
            }
        });

        img_mirror = (ImageView) findViewById(R.id.mirroramenu_imageview_mirror);
        img_effect = (ImageView) findViewById(R.id.mirroramenu_imageview_effect);
        img_filter = (ImageView) findViewById(R.id.mirroramenu_imageview_filter);
        img_text = (ImageView) findViewById(R.id.mirroramenu_imageview_text);
        img_sticker = (ImageView) findViewById(R.id.mirroramenu_imageview_sticker);
    }

    public void setOnMirrorBottomBarItemClickListener(OnMirrorBottomBarItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Move has no icon or handler in this bar. None marks that nothing is recorded.
     */
    public enum MirrorBottomItem {
        Mirror,
        Effect,
        Move,
        Filter,
        Text,
        Sticker,
        None
    }

    /**
     * Null until either setter runs. While it is null, clicks change nothing.
     */
    OnMirrorBottomBarItemClickListener mListener;

    public interface OnMirrorBottomBarItemClickListener {
        /**
         * The flag is true when the click selected idItem and false when it toggled off the item
         * that was already recorded.
         */
        public void OnMirrorBottomBarItemClick(MirrorBottomItem idItem, boolean mIsSelectedHighlighted);
    }

}
