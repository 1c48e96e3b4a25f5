/*
 * Inflates the edit toolbar and, in pad mode, gives it and its ToolsView an 80 dp height. Taps on
 * the ToolsView are translated from ToolsView's EDIT_ codes to this bar's own constants 1 to 6 and
 * passed to onEditItemClick of the listener set through setOnEditBarViewListener.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.ToolsView;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Edit extends RelativeLayout implements ToolsView.OnToolsClickedListener{
	/**
	 * Codes sent to onEditItemClick; they are this bar's own values and do not depend on the
	 * ToolsView code values.
	 */
	public static final int ZOOM = 1;
	public static final int NARROW = 2;
	public static final int RIGHT90 = 3;
	public static final int LEFT90 = 4;
	public static final int MIRRORH = 5;
	public static final int MIRRORV = 6;
	private OnEditBarViewListener mListener;
	private ToolsView editToolView;
	
	/**
	 * Both constructors share init, so creating the bar in code or from XML gives the same layout.
	 */
	public Bar_BMenu_Edit(Context context) {
		super(context);
		init(context);
	}
	public Bar_BMenu_Edit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public interface OnEditBarViewListener{
		public void onEditItemClick(int itemId);
		public void onEditBarDisappear();
		public void progressChanged(int progress, int max);
	} 
	public void setOnEditBarViewListener(OnEditBarViewListener listener){
		mListener = listener;
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_edit, this,true);
		editToolView = (ToolsView)findViewById(R.id.toolsView1);
		editToolView.setOnToolsClickedListener(this);
		if(SysConfig.isPadScreenMode(context)){
			View edit_function_layout = findViewById(R.id.edit_function_layout);
			// The cast requires edit_function_layout's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams lf_edit_function_layout  = (android.widget.RelativeLayout.LayoutParams) edit_function_layout.getLayoutParams();
			lf_edit_function_layout.height = ScreenInfoUtil.dip2px(getContext(), 80);
			
			ViewGroup.LayoutParams lf_editToolView =  editToolView.getLayoutParams();
			lf_editToolView.height = ScreenInfoUtil.dip2px(getContext(), 80);
			editToolView.setInPadScreenMode();
		}
	}
	@Override
	public void ToolsClicked(int mode) {
		if(mListener != null){
			switch(mode){
			
			case ToolsView.EDIT_ZOOM:
				mListener.onEditItemClick(ZOOM);
				break;
			case ToolsView.EDIT_NARROW:
				mListener.onEditItemClick(NARROW);
				break;
			case ToolsView.EDIT_RIGHT90:
				mListener.onEditItemClick(RIGHT90);
				break;
			case ToolsView.EDIT_LEFT90:
				mListener.onEditItemClick(LEFT90);
				break;
			case ToolsView.EDIT_MIRRORH:
				mListener.onEditItemClick(MIRRORH);
				break;
			case ToolsView.EDIT_MIRRORV:
				mListener.onEditItemClick(MIRRORV);
				break;
			default:
				break;
			}
		}
	}
}
