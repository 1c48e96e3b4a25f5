/*
 * Shows a row of six bordered image buttons inflated from a layout, and each click reports its
 * button's number, 1 to 6, to the listener in the public mlistener field. The field has no setter,
 * so callers assign it directly, and it must be set before any button is tapped because every
 * handler calls it. SetEnable turns off only the second button.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

import org.aurona.lib.view.image.BorderImageView;

public class MirrorToolsView extends LinearLayout
{

	public OnToolsClickedListener mlistener;
	BorderImageView img_item1;
	BorderImageView img_item2;
	BorderImageView img_item3;
	BorderImageView img_item4;
	BorderImageView img_item5;
	BorderImageView img_item6;
	public MirrorToolsView(Context context)
	{
		super(context);
		init(context);
	}

	public MirrorToolsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout's children to this view, so the
		// findViewById calls below search them.
		layoutInflater.inflate(R.layout.view_mirror_tools, this, true);

		img_item1 = (BorderImageView) findViewById(R.id.img_item1);
		img_item1.setVisibility(View.VISIBLE);
		img_item1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Indexes start at 1 and follow the img_item number, so img_item1 sends 1 and
				// img_item6 sends 6.
				mlistener.ToolsClicked(1);
			}
		});
		img_item2 = (BorderImageView) findViewById(R.id.img_item2);
		img_item2.setVisibility(View.VISIBLE);
		img_item2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(2);
			}
		});
		img_item3 = (BorderImageView) findViewById(R.id.img_item3);
		img_item3.setVisibility(View.VISIBLE);
		img_item3.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(3);
			}
		});
		img_item4 = (BorderImageView) findViewById(R.id.img_item4);
		img_item4.setVisibility(View.VISIBLE);
		img_item4.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(4);
			}
		});
		img_item5 = (BorderImageView) findViewById(R.id.img_item5);
		img_item5.setVisibility(View.VISIBLE);
		img_item5.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(5);
			}
		});
		img_item6 = (BorderImageView) findViewById(R.id.img_item6);
		img_item6.setVisibility(View.VISIBLE);
		img_item6.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(6);
			}
		});

	}

	/**
	 * Receives the 1-based index of the tapped button. It is a separate type from
	 * ToolsView.OnToolsClickedListener, so a class must implement each one to receive clicks from
	 * both views.
	 */
	public interface OnToolsClickedListener
	{
		public void ToolsClicked(int index);
	}

	public void SetEnable()
	{
		// A disabled view no longer performs clicks, so index 2 stops reaching the listener while
		// the other five buttons still report.
		img_item2.setEnabled(false);
	}
}
