/*
 * Feeds a list or grid widget one icon cell per resource held by a FragmentPuzzleManager, taking
 * the row count from the manager and each icon from the resource at that position. Cells are
 * inflated once and then reused. The Holder of each new cell is kept in a list so that dispose can
 * later clear every tracked cell and recycle its bitmap. When a reused cell is rebound, its old
 * bitmap is recycled before the new icon is set. setManager swaps the source, disposes the tracked
 * cells, then asks the widget to redraw.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;

import org.aurona.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

public class EffectTemplateAdapter extends BaseAdapter
{

	/**
	 * Every Holder created in getView, in creation order; dispose walks this list to release the
	 * bitmaps and then empties it.
	 */
	private List<Holder> holders;
	private Context context;
	FragmentPuzzleManager mManager;
	public EffectTemplateAdapter(Context context)
	{
		this.context = context;
		holders = new ArrayList<Holder>();
	}

	@Override
	public int getCount()
	{
		int count = 0;
		// With no manager set the adapter reports zero rows, for example before setManager is
		// first called.
		if (mManager != null)
		{
			count = mManager.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, since getItem supplies no item object.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// Without a manager the incoming convertView is returned unchanged, which is null for a
		// fresh cell.
		if (mManager != null)
		{

			LinearLayout ly = null;
			if (convertView == null)
			{

				ly = (LinearLayout) ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.effect_adapter_item, null);
				Holder holder = new Holder();
				holder.imageView = (ImageView) ly
						.findViewById(R.id.movie_image);
				ly.setTag(holder);
				holders.add(holder);
				convertView = ly;
			} else
			{
				ly = (LinearLayout) convertView;
				Holder holder = (Holder) ly.getTag();
				ImageView view = holder.imageView;
				// Recycling here drops the previous row's icon before the new one is set, so a
				// reused cell never shows a stale image.
				recycleImageView(view);

			}

			WBRes wbres = null;
			if (mManager != null)
			{
				wbres = mManager.getRes(position);
				Bitmap sourceBitmap = null;

				sourceBitmap = wbres.getIconBitmap();
				Holder holder = (Holder) ly.getTag();
				holder.imageView.setImageBitmap(sourceBitmap);
			}

		}

		return convertView;
	}

	public void dispose()
	{
		if(holders != null)
		{
			for (Holder holder : holders)
			{
				recycleImageView(holder.imageView);
			}
			holders.clear();
		}
	}

	private static class Holder
	{
		public ImageView imageView;
	}

	/**
	 * Takes the drawable first, then detaches it from the view, clears its callback and recycles
	 * its bitmap unless it is already recycled; a null view or a view with no drawable is left as
	 * is.
	 */
	private void recycleImageView(ImageView imageView)
	{
		if (imageView != null)
		{
			// 应避免Memory Leak, 防止View Unbind Drawable
			Drawable d = imageView.getDrawable();
			imageView.setImageBitmap(null);
			if (d != null)
			{
				BitmapDrawable db = (BitmapDrawable) d;
				db.setCallback(null);
				Bitmap bitmapLogo = db.getBitmap();
				if (bitmapLogo != null && !bitmapLogo.isRecycled())
				{
					// 回收
					bitmapLogo.recycle();
				}
			}
		}
	}

	public void setManager(FragmentPuzzleManager mManager)
	{
		this.mManager = mManager;
		// The old cells are disposed before the refresh, so their bitmaps are released before rows
		// rebind against the new manager.
		dispose();
		notifyDataSetChanged();
	}

}
