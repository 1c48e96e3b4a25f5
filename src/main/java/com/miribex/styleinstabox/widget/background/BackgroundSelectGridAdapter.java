/*
 * Fills a grid with one page of background choices and draws each one as a colour circle, a
 * gradient icon or a pattern icon. setContext must run before initData, because initData uses the
 * context to choose sizes. initData copies one page's slice of a BackgroundManager's items into
 * list and sets the cell height, and getView then reads that list by position. Each cell's holder
 * keeps the bitmap it shows and recycles it before it takes another, and clearAll drops the list
 * and recycles every holder's bitmap.
 */
package com.miribex.styleinstabox.widget.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.view.image.BorderImageView;

public class BackgroundSelectGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Cell height in pixels: setContext sets it to 46dp, and initData then resets it to 57dp on
	 * phones or 65dp on pads.
	 */
	int actualHeight;
	private List<WBRes> list = new ArrayList<>();

	BackgroundSelectOperation operation;
	/**
	 * Items per page; initData replaces the starting 14 with 10, 15 or 20 before it slices the
	 * manager's items.
	 */
	private int pageItemCount = 14;

	public void setContext(Context context) {
		mContext = context;
		actualHeight = ScreenInfoUtil.dip2px(context, 46);
	}

	/**
	 * Adds the page's items to whatever list already holds.
	 */
	public void initData(int page, int mode) {
		if(operation==null){
			operation = new BackgroundSelectOperation(mContext);
		}
		// The manager is built for the mode only; the page slicing is done below, not by the
		// manager.
		BackgroundManager manager = operation.getManagerByPage(-1,mode);

		if(manager!=null){
			// Modes 1 and 2 take 15 items a page on phones and 20 on pads; every other mode takes
			// 10 on phones and 15 on pads.
			if (mode == 2 || mode == 1) {
				if (SysConfig.isPadScreenMode(mContext)) {
					pageItemCount = 20;
					actualHeight = ScreenInfoUtil.dip2px(mContext, 65);
				} else {
					pageItemCount = 15;
					actualHeight = ScreenInfoUtil.dip2px(mContext, 57);
				}
				// Page p covers indices p*n to p*n+n-1, where n is pageItemCount. For example,
				// page 1 on a phone in mode 1 gives indices 15 to 29. The check below skips
				// indices at or past the manager's count, so the last page may hold fewer items.
				for(int i = page * pageItemCount; i < pageItemCount + pageItemCount * page; i++){
					if(i < manager.getCount()){
						WBRes res = manager.getRes(i);
						list.add(res);
					}
				}
			} else {
				if (SysConfig.isPadScreenMode(mContext)) {
					pageItemCount = 15;
					actualHeight = ScreenInfoUtil.dip2px(mContext, 65);
				} else {
					pageItemCount = 10;
					actualHeight = ScreenInfoUtil.dip2px(mContext, 57);
				}
				for(int i = page * pageItemCount; i < pageItemCount + pageItemCount * page; i++){
					if(i < manager.getCount()){
						WBRes res = manager.getRes(i);
						list.add(res);
					}
				}
			}

		}
	}


	@Override
	public int getCount() {
		// clearAll sets list to null, after which the grid sees no items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class SelectViewHolder {
		public BorderImageView img_icon;
		public View frameLayout;
		public Bitmap iconBitmap;
	}

	/**
	 * Releases the items and every cell bitmap; the fragment calls this from its onDestroy.
	 */
	public void clearAll(){
		if(list!=null){
			list.clear();
			list = null;
		}
		// holderList has one holder for each inflated cell, so this loop reaches every bitmap
		// still shown.
		for(int i = 0; i < holderList.size(); i++){
			SelectViewHolder holder = holderList.get(i);
			holder.img_icon.setImageBitmap(null);
			if(holder.iconBitmap!=null&&!holder.iconBitmap.isRecycled()){
				holder.iconBitmap.recycle();
			}
			holder.iconBitmap = null;
		}
		holderList.clear();
	}

	/**
	 * Every holder created in getView, kept so that clearAll can free their bitmaps.
	 */
	private List<SelectViewHolder> holderList = new ArrayList<SelectViewHolder>();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectViewHolder holder = null;
		// A new cell gets a new holder. A reused cell first has its image unset and then its old
		// bitmap recycled, so the view never draws a recycled bitmap.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_bar_bmenu_background_item, parent, false);

			holder = new SelectViewHolder();

	
			holder.img_icon = (BorderImageView) convertView
					.findViewById(R.id.img_icon);

			int mGridIconSize = holder.img_icon.getWidth();

			holder.frameLayout = convertView
					.findViewById(R.id.FrameLayout1);

			convertView.setTag(holder);

            holderList.add(holder);
		} else {
			holder = (SelectViewHolder) convertView.getTag();
			holder.img_icon.setImageBitmap(null);
			if(holder.iconBitmap!=null&&!holder.iconBitmap.isRecycled()){
				holder.iconBitmap.recycle();
			}
			holder.iconBitmap = null;
		}
		WBRes res = list.get(position);
		// Each branch sets the cell to actualHeight with an 8dp margin around the icon and then
		// draws by resource type; a resource of any other type gets no image here.
		if(res instanceof WBColorRes){
			holder.frameLayout.getLayoutParams().height = actualHeight;
			RelativeLayout.LayoutParams lf_border = (RelativeLayout.LayoutParams) holder.img_icon
					.getLayoutParams();
			lf_border.topMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.leftMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.bottomMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.rightMargin = ScreenInfoUtil.dip2px(mContext, 8);

			WBColorRes bgColorRes = (WBColorRes)res;
			holder.img_icon.setImageBitmap(null);
			// Colours are drawn from a colour value, not a bitmap, so any bitmap the holder still
			// has is released.
			holder.img_icon.setImageColor(bgColorRes.getColorValue());
			holder.img_icon.setCircleState(true);
		    holder.img_icon.invalidate();
			if(holder.iconBitmap!=null&&!holder.iconBitmap.isRecycled()){
				holder.iconBitmap.recycle();
			}
			holder.iconBitmap = null;
		}else if(res instanceof GradientRes){
			holder.frameLayout.getLayoutParams().height = actualHeight;
			RelativeLayout.LayoutParams lf_border = (RelativeLayout.LayoutParams) holder.img_icon
					.getLayoutParams();
			lf_border.topMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.leftMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.bottomMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.rightMargin = ScreenInfoUtil.dip2px(mContext, 8);

			GradientRes bgRes = (GradientRes)res;
			if(holder.iconBitmap!=null&&!holder.iconBitmap.isRecycled()){
				holder.iconBitmap.recycle();
			}
			holder.iconBitmap = null;
			// The holder takes the gradient icon as its own bitmap, which is recycled when the
			// cell is reused or cleared.
			Bitmap iconBt = bgRes.getIconBitmap();
			holder.iconBitmap = iconBt;
			holder.img_icon.setImageBitmap(iconBt);
		}else if(res instanceof PattenRes){
			holder.frameLayout.getLayoutParams().height = actualHeight;
			RelativeLayout.LayoutParams lf_border = (RelativeLayout.LayoutParams) holder.img_icon
					.getLayoutParams();
			lf_border.topMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.leftMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.bottomMargin = ScreenInfoUtil.dip2px(mContext, 8);
			lf_border.rightMargin = ScreenInfoUtil.dip2px(mContext, 8);

			PattenRes bgRes = (PattenRes)res;
			if(holder.iconBitmap!=null&&!holder.iconBitmap.isRecycled()){
				holder.iconBitmap.recycle();
			}
			holder.iconBitmap = null;
			Bitmap iconBt = bgRes.getIconBitmap();
			holder.iconBitmap = iconBt;

			// Patterns, like colours, turn on the icon's circle state.
			holder.img_icon.setCircleState(true);
			holder.img_icon.setImageBitmap(iconBt);
		}
		holder.img_icon.invalidate();
		return convertView;
	}
}
