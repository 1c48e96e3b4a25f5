/*
 * Inflates the editor's menu bar layout into this RelativeLayout, sets the application-wide
 * typeface on its eight item labels and gives each item's container a click handler. A click acts
 * only when a listener is registered. It clears the highlight on all eight icons, highlights the
 * clicked item's icon, records that item and then reports it to the listener. resetSelectorState
 * and setSelectorState keep the icons' selected flags and curBottomItem in step, and getSelected
 * reports whether any item is recorded. Clicking the item that is already highlighted selects and
 * reports it again rather than toggling it off.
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

public class Bar_AMenu_Editor extends RelativeLayout {

    private ImageView img_scene;
    private ImageView img_filter;
    private ImageView img_leak;
    private ImageView img_retro;
    private ImageView img_bright;
    private ImageView img_color;
    private ImageView img_vignette;
    private ImageView img_sticker;
    /**
     * Last item recorded as selected, where None means no item. Only resetSelectorState and
     * setSelectorState with a true flag change it.
     */
    private EditorAMenuItem curBottomItem = EditorAMenuItem.None;

    public Bar_AMenu_Editor(Context context) {
        super(context);
        initView();
    }

    public Bar_AMenu_Editor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this bar, so
     * findViewById on this view finds them. The icon fields are assigned only at the end, so
     * resetSelectorState and setSelectorState need initView to have finished. Registering the
     * click handlers before those assignments works because the handlers run only on later clicks.
     */
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_amenu_editor, this, true);

        TextView tvScene = (TextView) findViewById(R.id.editoramenu_textview_scene);
        tvScene.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvFilter = (TextView) findViewById(R.id.editoramenu_textview_filter);
        tvFilter.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvLeak = (TextView) findViewById(R.id.editoramenu_textview_leak);
        tvLeak.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvRetro = (TextView) findViewById(R.id.editoramenu_textview_retro);
        tvRetro.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvBright = (TextView) findViewById(R.id.editoramenu_textview_bright);
        tvBright.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvColor = (TextView) findViewById(R.id.editoramenu_textview_color);
        tvColor.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvVignette = (TextView) findViewById(R.id.editoramenu_textview_vignette);
        tvVignette.setTypeface(InstaBoxApplication.uiTypeface);
        TextView tvSticker = (TextView) findViewById(R.id.editoramenu_textview_sticker);
        tvSticker.setTypeface(InstaBoxApplication.uiTypeface);
        findViewById(R.id.editoramenu_layout_scene).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the click is ignored entirely, including the
                // highlight change.
                if (mListener != null) {
                    // Clearing first keeps at most one icon highlighted. The listener is told
                    // last, so it already sees the new item recorded and getSelected() returning
                    // true.
                    resetSelectorState();
                    setSelectorState(EditorAMenuItem.Scene, true);
                    mListener.OnEditorAMenuItemClick(EditorAMenuItem.Scene);
                }
            }
        });
        findViewById(R.id.editoramenu_layout_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    resetSelectorState();
                    setSelectorState(EditorAMenuItem.Filter, true);
                    mListener.OnEditorAMenuItemClick(EditorAMenuItem.Filter);
                }
            }
        });
        findViewById(R.id.editoramenu_layout_leak).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    resetSelectorState();
                    setSelectorState(EditorAMenuItem.Leak, true);
                    mListener.OnEditorAMenuItemClick(EditorAMenuItem.Leak);
                }
            }
        });
        findViewById(R.id.editoramenu_layout_retro).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    resetSelectorState();
                    setSelectorState(EditorAMenuItem.Retro, true);
                    mListener.OnEditorAMenuItemClick(EditorAMenuItem.Retro);
                }
            }
        });
        // This item's container and icon use the light ids, but its icon is held in img_bright.
        findViewById(R.id.editoramenu_layout_light).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    resetSelectorState();
                    setSelectorState(EditorAMenuItem.Light, true);
                    mListener.OnEditorAMenuItemClick(EditorAMenuItem.Light);
                }
            }
        });
        findViewById(R.id.editoramenu_layout_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    resetSelectorState();
                    setSelectorState(EditorAMenuItem.Color, true);
                    mListener.OnEditorAMenuItemClick(EditorAMenuItem.Color);
                }
            }
        });
        findViewById(R.id.editoramenu_layout_vignette).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    resetSelectorState();
                    setSelectorState(EditorAMenuItem.Vignette, true);
                    mListener.OnEditorAMenuItemClick(EditorAMenuItem.Vignette);
                }
            }
        });
        findViewById(R.id.editoramenu_layout_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    resetSelectorState();
                    setSelectorState(EditorAMenuItem.Sticker, true);
                    mListener.OnEditorAMenuItemClick(EditorAMenuItem.Sticker);
                }
            }
        });

        img_scene = (ImageView) findViewById(R.id.editoramenu_imageview_scene);
        img_filter = (ImageView) findViewById(R.id.editoramenu_imageview_filter);
        img_leak = (ImageView) findViewById(R.id.editoramenu_imageview_leak);
        img_retro = (ImageView) findViewById(R.id.editoramenu_imageview_retro);
        img_bright = (ImageView) findViewById(R.id.editoramenu_imageview_light);
        img_color = (ImageView) findViewById(R.id.editoramenu_imageview_color);
        img_vignette = (ImageView) findViewById(R.id.editoramenu_imageview_vignette);
        img_sticker = (ImageView) findViewById(R.id.editoramenu_imageview_sticker);

    }

    /**
     * Unhighlights all eight icons and sets curBottomItem to None, so getSelected() returns false
     * until an item is selected again.
     */
    public void resetSelectorState() {
        img_scene.setSelected(false);
        img_filter.setSelected(false);
        img_leak.setSelected(false);
        img_retro.setSelected(false);
        img_bright.setSelected(false);
        img_color.setSelected(false);
        img_vignette.setSelected(false);
        img_sticker.setSelected(false);
        curBottomItem = EditorAMenuItem.None;
    }

    /**
     * Sets the selected flag on the icon that matches itemId. Passing false changes only the icon
     * and leaves curBottomItem as it was: setSelectorState(Filter, false) after Filter was
     * selected still leaves getSelected() true. Crop, Rotate, Frame, Text and None match no
     * branch, so no icon changes, yet with true they are still recorded. For example,
     * setSelectorState(Crop, true) makes getSelected() true with no icon highlighted.
     */
    public void setSelectorState(EditorAMenuItem itemId,boolean isSelector) {
        if (itemId == EditorAMenuItem.Scene) {
            img_scene.setSelected(isSelector);
        } else if (itemId == EditorAMenuItem.Filter) {
            img_filter.setSelected(isSelector);
        } else if (itemId == EditorAMenuItem.Leak) {
            img_leak.setSelected(isSelector);
        } else if (itemId == EditorAMenuItem.Retro) {
            img_retro.setSelected(isSelector);
        } else if (itemId == EditorAMenuItem.Light) {
            img_bright.setSelected(isSelector);
        }else if (itemId == EditorAMenuItem.Color) {
            img_color.setSelected(isSelector);
        }else if (itemId == EditorAMenuItem.Vignette) {
            img_vignette.setSelected(isSelector);
        }else if (itemId == EditorAMenuItem.Sticker) {
            img_sticker.setSelected(isSelector);
        }
        if (isSelector) {
            curBottomItem = itemId;
        }
    }

    /**
     * True when any item other than None is recorded, whether or not its icon is highlighted.
     */
    public boolean getSelected() {
        return curBottomItem != EditorAMenuItem.None;
    }

    public void setOnAMenuClickListener(OnEditorAMenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only Scene through Vignette, plus Sticker, have an icon and a click handler in this bar.
     * None marks that no item is selected.
     */
    public enum EditorAMenuItem {
        Scene,
        Filter,
        Leak,
        Retro,
        Light,
        Color,
        Vignette,
        Crop,
        Rotate,
        Frame,
        Text,
        Sticker,
        None
    }

    /**
     * Package-private and null until setOnAMenuClickListener is called. While it is null, clicks
     * do nothing.
     */
    OnEditorAMenuItemClickListener mListener;

    public interface OnEditorAMenuItemClickListener {
        /**
         * Called after the bar has already moved its highlight to idItem.
         */
        public void OnEditorAMenuItemClick(EditorAMenuItem idItem);
    }
}
