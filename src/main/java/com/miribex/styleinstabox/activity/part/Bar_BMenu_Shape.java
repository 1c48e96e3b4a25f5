/*
 * A bottom-menu panel that shows a horizontal list of shapes from ShapeManager and a transparency
 * SeekBar ranging from 0 to 255. Tapping a shape looks it up in mManager by position and sends it
 * to mResListener tagged "ShapeRes"; moving the bar stores the value in trans and passes it to
 * mTransListener. The constructor must create mManager before setDataAdapter runs, because the
 * adapter is filled from it. On pad screens the constructor and setDataAdapter enlarge the panel,
 * pager and thumbnails, and dispose releases the adapter.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.shape.ShapeManager;
import com.miribex.styleinstabox.resource.shape.ShapeRes;
import com.miribex.styleinstabox.widget.OnLinearChangedListener;
import com.miribex.styleinstabox.widget.OnResourceChangedListener;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Shape extends FrameLayout  implements AdapterView.OnItemClickListener {

	public OnResourceChangedListener mResListener;

	public OnLinearChangedListener mTransListener;

	private WBHorizontalListView toolView;

	private WBScrollBarArrayAdapter scrollBarAdapter;

    public int mode = SHAPE;
    public static final int SHAPE = 1;
    public static final int ALPHE = 2;
    
	boolean isInPadScreenMode = false;
	
	public Bar_BMenu_Shape(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bar_bmenu_shape, this, true);
		isInPadScreenMode = SysConfig.isPadScreenMode(getContext());
		mManager=new ShapeManager(getContext());
		toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
		setDataAdapter();
		
		layout_trans = findViewById(R.id.layout_trans);
		
		
		seekBarCommon = (SeekBar) findViewById(R.id.seekBarTrans);
		// The bar starts fully opaque at 255. The change listener is attached only afterwards, so
		// this initial value is not sent to mTransListener.
		seekBarCommon.setMax(255);
		seekBarCommon.setProgress(255);
	
		seekBarCommon.setOnSeekBarChangeListener(new OnTransSeekBarChangeListener());
		if(isInPadScreenMode){
			View bg_function_area = findViewById(R.id.bg_function_area);
			LayoutParams lf_bg_function_area = (LayoutParams) bg_function_area.getLayoutParams();
			// Pad layout sets the function area to 75dp, the pager to 65dp and the list's top
			// margin to 5dp, each converted to pixels. The params objects are edited in place
			// inside the constructor, before the views are laid out.
			lf_bg_function_area.height = ScreenInfoUtil.dip2px(getContext(), 75);
			View layout_pager = findViewById(R.id.layout_pager);
			LayoutParams lf_layout_pager = (LayoutParams) layout_pager.getLayoutParams();
			lf_layout_pager.height = ScreenInfoUtil.dip2px(getContext(), 65);
			LayoutParams lf_toolView = (LayoutParams) toolView.getLayoutParams();
			lf_toolView.topMargin = ScreenInfoUtil.dip2px(getContext(), 5);
		}
	}
	int trans=220;
	/**
	 * Moving the bar here triggers OnTransSeekBarChangeListener when the value changes, so
	 * mTransListener also receives the new alpha.
	 */
	public void setShapeAlpha(int alphaValue)
	{
		seekBarCommon.setProgress(alphaValue);
	}
	
	private SeekBar seekBarCommon;
	View layout_trans;
	
	
	View tab_shape, tab_trans;
	View vSel_shape, vSel_trans;
	View layout_pager;
	View layout_mask;

	
	protected void resetSelStatus() {
	}

	private void setDataAdapter() {
		int size=mManager.getCount();
		WBRes[] resArray = new WBRes[size];
		for (int i=0;i<size;i++)
		{
			resArray[i] = mManager.getRes(i);
		}
		// Thumbnail size and border width are 42 on phones and 52 on pads, and are handed to the
		// adapter's layout.
		int ImageWidth=42,ImageHeight=42,BorderWidth=42;
		if(isInPadScreenMode){
			ImageWidth = 52;
			ImageHeight = 52;
			BorderWidth = 52;
		}
		scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
		scrollBarAdapter.setImageBorderViewLayout(ImageWidth,ImageHeight, BorderWidth);
		scrollBarAdapter.setIsWithHalfShow(true);
		toolView.setAdapter(scrollBarAdapter);
		toolView.setOnItemClickListener(this);
	}

	ShapeManager mManager;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		{
			ShapeRes res=(ShapeRes) mManager.getRes(pos);
			mResListener.resourceChanged(res,"ShapeRes");
		}
	}
	
	class OnTransSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// trans is updated only while a listener is attached; otherwise it keeps its last
			// value.
			if(mTransListener != null){
				trans = progress;
				mTransListener.linearChanged(trans);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	public void dispose() {
		if (scrollBarAdapter != null) {
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
	}
}
