/*
 * Builds an edit toolbar inflated from bar_bmenu_edit_tools, whose five items each report an EDIT_
 * code to one listener: item_zoom sends 1, item_narrow 2, item_right90 3, item_left90 4 and
 * item_mirrorH 5. Each item is made visible and given its click handler in init. The listener is
 * stored through setOnToolsClickedListener and must be set before any item is tapped, since every
 * handler calls it directly.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

public class ToolsView extends LinearLayout
{
	View item_mirrorH;
	View item_zoom;
	View item_narrow;
	View item_left90;
	View item_right90;
	
	/**
	 * Codes passed to ToolsClicked by the item handlers set up in init.
	 */
	public static final int EDIT_ZOOM = 1;
	public static final int EDIT_NARROW= 2;
	public static final int EDIT_RIGHT90= 3;
	public static final int EDIT_LEFT90= 4;
	public static final int EDIT_MIRRORH = 5;
	public static final int EDIT_MIRRORV = 6;
	
	private OnToolsClickedListener mlistener;
	public ToolsView(Context context)
	{
		super(context);
		init(context);
	}

	public ToolsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view is what lets the findViewById calls below find the toolbar's
		// items.
		layoutInflater.inflate(R.layout.bar_bmenu_edit_tools, this, true);

		item_zoom = findViewById(R.id.item_zoom);
		item_zoom.setVisibility(View.VISIBLE);
		item_zoom.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(EDIT_ZOOM);
			}});
		
		item_narrow = findViewById(R.id.item_narrow);
		item_narrow.setVisibility(View.VISIBLE);
		item_narrow.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(EDIT_NARROW);
			}});
		
		// Note the order in init: the right item is wired before the left one, but each handler
		// sends its own constant, so item_right90 reports 3 and item_left90 reports 4.
		item_right90 = findViewById(R.id.item_right90);
		item_right90.setVisibility(View.VISIBLE);
		item_right90.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(EDIT_RIGHT90);
			}});
		item_left90 = findViewById(R.id.item_left90);
		item_left90.setVisibility(View.VISIBLE);
		item_left90.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(EDIT_LEFT90);
			}});
		item_mirrorH = findViewById(R.id.item_mirrorH);
		item_mirrorH.setVisibility(View.VISIBLE);
		item_mirrorH.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view)
			{
				mlistener.ToolsClicked(EDIT_MIRRORH);
			}});
	}

	/**
	 * Replaces any earlier listener, so only the most recent one receives clicks.
	 */
	public void setOnToolsClickedListener(OnToolsClickedListener listener)
	{
		mlistener = listener;
	}
	public void setInPadScreenMode(){
	}
	/**
	 * Receives the EDIT_ code of the tapped item. This is a separate type from
	 * MirrorToolsView.OnToolsClickedListener, even though the method signature is the same.
	 */
	public interface OnToolsClickedListener
	{
		public void ToolsClicked(int index);
	}
}
