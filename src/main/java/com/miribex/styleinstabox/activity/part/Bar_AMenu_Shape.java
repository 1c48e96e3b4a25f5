/*
 * Bottom menu bar of six tappable items that acts as a toggle group with at most one current item.
 * initView inflates the layout into this view, styles the labels, attaches one click handler per
 * item and caches the item icons. Each handler clears every icon through resetSelectorState. It
 * then either leaves everything cleared, when the tapped item was already current, or marks the
 * tapped item. Finally it reports the tap to the registered listener, with true for a newly chosen
 * item and false for a deselected one. curBottomItem is the state shared by the handlers and
 * getSelected, and taps change nothing while no listener is set.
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

public class Bar_AMenu_Shape extends RelativeLayout {

    /**
     * While null, every tap handler returns without touching the icons or curBottomItem.
     */
    OnShapeBottomBarItemClickListener mListener;

    /**
     * Uses the icon fields assigned at the end of initView, so it must not run before construction
     * finishes.
     */
    public void resetSelectorState() {
        img_shape.setSelected(false);
        img_edit.setSelected(false);
        img_filter.setSelected(false);
        img_bg.setSelected(false);
        img_text.setSelected(false);
        img_sticker.setSelected(false);
        curBottomItem = ShapeBottomItem.None;
    }

    /**
     * After a tap on Background, Text or Sticker this stays false, because those handlers never
     * call setSelectorState.
     */
    public boolean getSelected(){
        return !(curBottomItem == ShapeBottomItem.None);
    }

    /**
     * Other icons are not unselected here, which is why the handlers call resetSelectorState
     * first. None matches no icon. Only a true flag updates curBottomItem, so clearing an icon
     * with false keeps the current item, and None with true just makes None current.
     */
    public void setSelectorState(ShapeBottomItem itemId, boolean isSelector) {

        if (itemId == ShapeBottomItem.Shape) {
            img_shape.setSelected(isSelector);
        } else if (itemId == ShapeBottomItem.Edit) {
            img_edit.setSelected(isSelector);
        } else if (itemId == ShapeBottomItem.Filter) {
            img_filter.setSelected(isSelector);
        } else if (itemId == ShapeBottomItem.Background) {
            img_bg.setSelected(isSelector);
        } else if (itemId == ShapeBottomItem.Text) {
            img_text.setSelected(isSelector);
        } else if (itemId == ShapeBottomItem.Sticker) {
            img_sticker.setSelected(isSelector);
        }
        if (isSelector) {
            this.curBottomItem = itemId;
        }
    }

    /**
     * Their selected flag drives each item's highlight; they are assigned only at the end of
     * initView.
     */
    private ImageView img_shape;
    private ImageView img_edit;
    private ImageView img_filter;
    private ImageView img_bg;
    private ImageView img_text;
    private ImageView img_sticker;

    public enum ShapeBottomItem {
        Shape, Edit, Filter, Background, Text, Sticker, None
    }

    /**
     * Decides in each handler whether a tap means select or deselect.
     */
    private ShapeBottomItem curBottomItem = ShapeBottomItem.None;

    /**
     * Both constructors build the content the same way through initView.
     */
    public Bar_AMenu_Shape(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Bar_AMenu_Shape(Context context) {
        super(context);
        initView();
    }

    protected void initView() {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so the layout's views become children of this bar, which lets the
        // findViewById calls below find them.
        mInflater.inflate(R.layout.bar_amenu_shape, this, true);

        TextView txt_shape = findViewById(R.id.shapeamenu_textview_shape);
        txt_shape.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_edit = findViewById(R.id.shapeamenu_textview_edit);
        txt_edit.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_filter = findViewById(R.id.shapeamenu_textview_filter);
        txt_filter.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_bg = findViewById(R.id.shapeamenu_textview_bg);
        txt_bg.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_text = findViewById(R.id.shapeamenu_textview_text);
        txt_text.setTypeface(InstaBoxApplication.uiTypeface);
        TextView txt_sticker = findViewById(R.id.shapeamenu_textview_sticker);
        txt_sticker.setTypeface(InstaBoxApplication.uiTypeface);

        // Tapping Shape while it is current clears it and reports false. Tapping it while Edit is
        // current clears Edit, marks Shape and reports true. State is updated before the listener
        // call, so the listener already sees the new getSelected value.
        findViewById(R.id.shapeamenu_layout_shape).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Shape.this.mListener != null) {
                    if (curBottomItem == ShapeBottomItem.Shape) {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Shape, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(ShapeBottomItem.Shape, true);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Shape, true);
                    }

                }
            }
        });

        findViewById(R.id.shapeamenu_layout_edit).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Shape.this.mListener != null) {
                    if (curBottomItem == ShapeBottomItem.Edit) {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Edit, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(ShapeBottomItem.Edit, true);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Edit, true);
                    }

                }
            }
        });

        findViewById(R.id.shapeamenu_layout_filter).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Shape.this.mListener != null) {
                    if (curBottomItem == ShapeBottomItem.Filter) {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Filter, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(ShapeBottomItem.Filter, true);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Filter, true);
                    }
                }
            }
        });

        // Background clears every icon and reports true but never marks itself, so curBottomItem
        // stays None and a second tap reports true again rather than false.
        findViewById(R.id.shapeamenu_layout_bg).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Shape.this.mListener != null) {
                    if (curBottomItem == ShapeBottomItem.Background) {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Background, false);
                    } else {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Background, true);
                    }
                }
            }
        });

        // Same handling as Background: no icon is marked and curBottomItem stays None.
        findViewById(R.id.shapeamenu_layout_text).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Shape.this.mListener != null) {
                    if (curBottomItem == ShapeBottomItem.Text) {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Text, false);
                    } else {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Text, true);
                    }
                }
            }
        });

        // Same handling as Background, so tapping Sticker twice reports true both times.
        findViewById(R.id.shapeamenu_layout_sticker).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Bar_AMenu_Shape.this.mListener != null) {
                    if (curBottomItem == ShapeBottomItem.Sticker) {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Sticker, false);
                    } else {
                        resetSelectorState();
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Sticker, true);
                    }
                }
            }
        });

        // Looked up after the handlers are attached, which works because handlers only touch these
        // icons when a later tap happens.
        img_bg = findViewById(R.id.shapeamenu_imageview_bg);
        img_edit = findViewById(R.id.shapeamenu_imageview_edit);
        img_filter = findViewById(R.id.shapeamenu_imageview_filter);
        img_shape = findViewById(R.id.shapeamenu_imageview_shape);
        img_text = findViewById(R.id.shapeamenu_imageview_text);
        img_sticker = findViewById(R.id.shapeamenu_imageview_sticker);
    }

    /**
     * Replaces any earlier listener; null turns tap handling off.
     */
    public void setOnShapeBottomBarItemClickListener(OnShapeBottomBarItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * isSelector is true when the item became current and false when the current item was tapped
     * again and cleared.
     */
    public interface OnShapeBottomBarItemClickListener {
        void OnShapeBottomBarItemClick(ShapeBottomItem item, boolean isSelector);
    }
}
