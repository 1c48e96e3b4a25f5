/*
 * Builds a text menu bar with a single "Add" control, whose click reports TextBMenuItem.Add to the
 * listener. Both constructors first inflate the layout and then resize it, since changeSize looks
 * up views that exist only after inflation: the content spans the screen width, and on pad screens
 * the content and icon are 120dp tall.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Editor_Text extends FrameLayout{
	OnTextBMenuItemClickListener mListener;
	
	
	public Bar_BMenu_Editor_Text(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		changeSize();
	}

	public Bar_BMenu_Editor_Text(Context context) {
		super(context);
		initView();
		changeSize();
	}
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_text, this, true);
		TextView add = ((TextView) findViewById(R.id.editorbmenu_text_textview_add));
		// Uses the app-wide UI typeface held by InstaBoxApplication.
		add.setTypeface(InstaBoxApplication.uiTypeface);
		findViewById(R.id.editorbmenu_text_layout_add).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click is dropped while no listener is set.
				if (mListener!=null) {
					mListener.onControlClick(TextBMenuItem.Add);
				}
			}
		});
		img_add = (ImageView) findViewById(R.id.editorbmenu_text_imageview_add);
	}
	private ImageView img_add;
	
	/**
	 * Does nothing; this bar holds no adapters to release.
	 */
	public void dispose() {
	}
	private void changeSize() {
		findViewById(R.id.editorbmenu_text_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
		if(SysConfig.isPadScreenMode(getContext())){
			findViewById(R.id.editorbmenu_text_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
			findViewById(R.id.editorbmenu_text_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
		}
	}
	public void setOnMenuClickListener(OnTextBMenuItemClickListener listener) {
		mListener = listener;
	}
	/**
	 * Add is the only item this bar reports.
	 */
	public enum TextBMenuItem {
		Add
	}
	public interface OnTextBMenuItemClickListener {
		public void onControlClick(TextBMenuItem item);
	}
}
