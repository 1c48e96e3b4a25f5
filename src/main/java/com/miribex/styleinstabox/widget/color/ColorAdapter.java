/*
 * Supplies an effectively endless Gallery of color swatches. getCount reports Integer.MAX_VALUE
 * and every position wraps modulo SysColors.length, so scrolling cycles through the palette
 * repeatedly. setItemSize should be called before the first getView, because each new cell takes
 * its size from the stored pixel values.
 */
package com.miribex.styleinstabox.widget.color;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.view.image.BorderImageView;

public class ColorAdapter extends BaseAdapter
{
	private Context mContext;
	private int mItemWidth = 0;
	private int mItemHeight = 0;
    public ColorAdapter(Context context)
    {
    	mContext = context;
    }
    
    public void setItemSize(int width,int height)
    {
    	// Sizes arrive in dp and are stored in pixels; until this runs both stay 0.
    	mItemWidth = ScreenInfoUtil.dip2px(mContext, width);
    	mItemHeight = ScreenInfoUtil.dip2px(mContext, height);
    }

    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        // Wraps the position into the palette; if SysColors.length were 20, position 45 would map
        // to 5.
        return position%SysColors.length;
    }

    public long getItemId(int position) {
        return position%SysColors.length;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

    	BorderImageView iv;
        if (convertView == null) {
            iv = new BorderImageView(mContext);
            iv.setLayoutParams(new Gallery.LayoutParams(mItemWidth, mItemHeight));//根据设置的参考图的大小给转盘提供一个参照的范围
        } else {
            // A reused cell keeps the layout params it was created with, so a later setItemSize
            // only affects newly created cells.
            iv = (BorderImageView) convertView;
        }
        iv.setBackgroundColor(SysColors.getColor(position %  SysColors.length));

        return iv;
    }

}
