/*
 * Stand-in for the maker's list adapter (org.aurona.lib.resource.widget): each item shows its
 * WBRes's icon (loaded once, freed by dispose; an item with no context of its own loads with the
 * adapter's) and, when the res says so, its text; the selected item is marked by a coloured
 * background.
 */
package org.aurona.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.view.image.BorderImageView;

public class WBScrollBarArrayAdapter extends ArrayAdapter<WBRes> {

    /** The background of the selected item. */
    public static final int SELECTED_COLOR = 0xff3fa9f5;

    private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();
    private int selectPosition = -1;
    private int itemHeightDp = -1;
    private int imageWidthDp = 60;
    private int imageHeightDp = 60;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private int textWidthDp = -1;
    private int textHeightDp = 20;
    private int textSize = 12;
    private int textColor = Color.WHITE;
    private boolean withHalfShow;
    private int viewWidthDp = -1;

    public WBScrollBarArrayAdapter(Context context, WBRes[] ress) {
        super(context, 0, ress);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public void setImageBorderViewLayout(int itemHeightDp, int widthDp, int heightDp) {
        this.itemHeightDp = itemHeightDp;
        setImageBorderViewLayout(widthDp, heightDp);
    }

    public void setImageBorderViewLayout(int widthDp, int heightDp) {
        imageWidthDp = widthDp;
        imageHeightDp = heightDp;
    }

    public void setImageBorderViewScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setTextViewWidthDp(int widthDp) {
        textWidthDp = widthDp;
    }

    public void setTextViewHeightDp(int heightDp) {
        textHeightDp = heightDp;
    }

    public void setTextViewTextSize(int size) {
        textSize = size;
    }

    public void setTextViewColor(int color) {
        textColor = color;
    }

    /** Items are widened so that the screen shows a half item at the row's end. */
    public void setIsWithHalfShow(boolean withHalfShow) {
        this.withHalfShow = withHalfShow;
    }

    public void setViewWidthDp(int widthDp) {
        viewWidthDp = widthDp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        WBRes res = getItem(position);
        if (res.getContext() == null) {
            res.setContext(context);
        }
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(position == selectPosition ? SELECTED_COLOR : Color.TRANSPARENT);
        item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth(),
                itemHeightDp > 0 ? dp(itemHeightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));

        BorderImageView image = new BorderImageView(context);
        image.setScaleType(scaleType);
        Bitmap icon = icons.get(position);
        if (icon == null || icon.isRecycled()) {
            icon = res.getIconBitmap();
            icons.put(position, icon);
        }
        image.setImageBitmap(icon);
        boolean withText = res.getIsShowText();
        // An item of a set height keeps room for its text under the image.
        int imageHeight = withText && itemHeightDp > 0 ? Math.min(imageHeightDp, itemHeightDp - textHeightDp) : imageHeightDp;
        item.addView(image, new LinearLayout.LayoutParams(dp(imageWidthDp), dp(imageHeight)));

        if (withText) {
            TextView text = new TextView(context);
            text.setText(res.getShowText());
            text.setTextSize(textSize);
            text.setTextColor(textColor);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            item.addView(text, new LinearLayout.LayoutParams(
                    textWidthDp > 0 ? dp(textWidthDp) : dp(imageWidthDp), dp(textHeightDp)));
        }
        return item;
    }

    /** Frees the icons loaded so far. */
    public void dispose() {
        for (int i = 0; i < icons.size(); i++) {
            Bitmap icon = icons.valueAt(i);
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        icons.clear();
    }

    private int itemWidth() {
        int width = dp(viewWidthDp > 0 ? viewWidthDp : Math.max(imageWidthDp, textWidthDp) + 4);
        if (withHalfShow) {
            int screen = ScreenInfoUtil.screenWidth(getContext());
            int whole = Math.max(1, (int) (screen / (float) width - 0.5f));
            width = (int) (screen / (whole + 0.5f));
        }
        return width;
    }

    private int dp(int dp) {
        return ScreenInfoUtil.dip2px(getContext(), dp);
    }
}
