/*
 * Inflates the shape-edit toolbar, applies 80 dp heights in pad mode, and forwards ToolsView taps
 * to onShapeEditItemClick of the listener set through setOnShapeEditBarViewListener. The codes
 * match the values 1 to 6 used by the plain edit bar, plus RECOVER = 0.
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

public class Bar_BMenu_EditShape extends RelativeLayout implements ToolsView.OnToolsClickedListener{
	public static final int ZOOM = 1;
	public static final int NARROW = 2;
	/**
	 * Reset code, the only value outside 1 to 6 that this bar can send.
	 */
	public static final int RECOVER = 0;
	public static final int RIGHT90 = 3;
	public static final int LEFT90 = 4;
	public static final int MIRRORH = 5;
	public static final int MIRRORV = 6;
	private OnShapeEditBarViewListener mListener;
	private ToolsView editToolView;
	/**
	 * Stored at init; only the layout setup reads it.
	 */
	private boolean isInPadScreenMode = false;
	/**
	 * Both constructors run init, so creating the bar in code or from XML gives the same result.
	 */
	public Bar_BMenu_EditShape(Context context) {
		super(context);
		init(context);
	}
	public Bar_BMenu_EditShape(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public interface OnShapeEditBarViewListener{
		public void onShapeEditItemClick(int itemId);
		public void onShapeEditBarDisappear();
	} 
	public void setOnShapeEditBarViewListener(OnShapeEditBarViewListener listener){
		mListener = listener;
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editshape, this,true);
		// Pad mode is read before the tool view is looked up and is used just below to enlarge the
		// layout.
		isInPadScreenMode = SysConfig.isPadScreenMode(this.getContext());
		editToolView = (ToolsView)findViewById(R.id.editToolView);
		editToolView.setOnToolsClickedListener(this);
		if(isInPadScreenMode){
			View edit_function_layout = findViewById(R.id.edit_function_layout);
			// The cast requires edit_function_layout's parent to be a RelativeLayout; the
			// ToolsView only needs generic layout params.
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
				mListener.onShapeEditItemClick(ZOOM);
				break;
			case ToolsView.EDIT_NARROW:
				mListener.onShapeEditItemClick(NARROW);
				break;
			case ToolsView.EDIT_RIGHT90:
				mListener.onShapeEditItemClick(RIGHT90);
				break;
			case ToolsView.EDIT_LEFT90:
				// the left-rotate tool reports a reset
				mListener.onShapeEditItemClick(RECOVER);
				break;
			case ToolsView.EDIT_MIRRORH:
				mListener.onShapeEditItemClick(MIRRORH);
				break;
			case ToolsView.EDIT_MIRRORV:
				mListener.onShapeEditItemClick(MIRRORV);
				break;
			default:
				break;
			}
		}
	}
}
