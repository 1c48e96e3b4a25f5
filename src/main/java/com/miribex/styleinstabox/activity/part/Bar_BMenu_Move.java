/*
 * A bottom-menu panel that inflates its layout, forwards taps on its tool bar to an edit listener
 * and reports picked list items as background changes. The constructor wires the MirrorToolsView
 * callback so each tool index goes straight to mEditClickedListener. onItemClick turns a list
 * position into a resource from bgManager and passes it on together with the current mode.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.mirror.MoveManager;
import com.miribex.styleinstabox.widget.MirrorToolsView;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

public class Bar_BMenu_Move extends FrameLayout implements AdapterView.OnItemClickListener{
	public final static int BASEMAP = 1;
	public final static int COLOR = 2;
	public OnBackgroundChangedListener mListener;
	public OnEditClickedListener mEditClickedListener;
	MoveManager bgManager = new MoveManager();
	
	/**
	 * Public, so callers can switch it to BASEMAP; it starts as COLOR and is sent with each
	 * background change.
	 */
	public int mode = COLOR;
	
	public Bar_BMenu_Move(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bar_bmenu_move, this, true);
		setBgAdapter();
		bar_tools = (MirrorToolsView) findViewById(R.id.tool_bar);
		bar_tools.mlistener = new MirrorToolsView.OnToolsClickedListener() {
			
			@Override
			public void ToolsClicked(int index) {
				// The tool bar can be tapped before a listener is attached, so the index is
				// dropped while none is set.
				if(mEditClickedListener != null)
				{
					mEditClickedListener.EditClicked(index);
				}
			}
		};
		
		
		
		bg_function_area = findViewById(R.id.bg_function_area);
		
		// consume clicks so they do not reach views underneath
		bg_function_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	
	private MirrorToolsView bar_tools;
	private View bg_function_area;
	private void setBgAdapter() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// The position indexes bgManager directly, so list order must match the manager's
			// order; the result is cast to WBImageRes.
			WBImageRes cplabelRes = (WBImageRes) bgManager.getRes(pos);
			mListener.backgroundChanged(mode, cplabelRes);
	}
	
	public interface OnBackgroundChangedListener {
		public void backgroundChanged(int mode, WBRes data);
	}
	public interface OnEditClickedListener {
		public void EditClicked(int tag);
	}
	

}
