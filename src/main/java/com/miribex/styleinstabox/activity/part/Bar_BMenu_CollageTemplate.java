/*
 * Shows the collage templates from a TemplateManager as a horizontal strip of icons and reports a
 * tapped template's icon bitmap and resource to mListener. The strip adapter is rebuilt from the
 * manager at construction and whenever setManager supplies a new manager, with larger icons in pad
 * mode.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.collage.TemplateManager;

import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_CollageTemplate extends FrameLayout implements AdapterView.OnItemClickListener{
	private WBHorizontalListView horizontalListView1;
	/**
	 * Built from getContext() in the field initializer, which runs after the super constructor has
	 * stored the context; setManager may replace it.
	 */
	TemplateManager mManager = new TemplateManager(getContext());
	public OnTemplateChangedListener mListener;
	WBScrollBarArrayAdapter scrollBarAdapter;
	boolean isInPadScreenMode = false;
	View layout_pager;
	public Bar_BMenu_CollageTemplate(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_collagetemplate, this,true);
		// Read before setBgAdapter because it chooses the icon size there.
		isInPadScreenMode= SysConfig.isPadScreenMode(this.getContext());

		horizontalListView1 = (WBHorizontalListView)findViewById(R.id.horizontalListView22);
		setBgAdapter();
		layout_pager = findViewById(R.id.layout_pager);
		if(isInPadScreenMode){
			View layout_pager = findViewById(R.id.layout_pager); 
			FrameLayout.LayoutParams lf_layout_pager  = (android.widget.FrameLayout.LayoutParams) layout_pager.getLayoutParams();
			// In pad mode the strip's container gets a fixed 80 dp height.
			lf_layout_pager.height = ScreenInfoUtil.dip2px(getContext(), 80);
		}
	}
	public void setManager(TemplateManager manager){
		mManager = manager;
		setBgAdapter();
	}
	private void setBgAdapter(){
		// Resources are copied in manager order, so strip position pos is manager index pos in
		// onItemClick.
		int count = mManager.getCount();
		WBRes[] resArray = new WBRes[count];
		for(int i=0; i<count; i++){
			resArray[i] = (WBRes)mManager.getRes(i);
		}
		// Icon size is 42 on phones and 52 in pad mode, and the same value is passed for all three
		// border dimensions.
		int z = 42;
		if(isInPadScreenMode){
			z = 52;
		}
		scrollBarAdapter = new WBScrollBarArrayAdapter(this.getContext(), resArray);
		scrollBarAdapter.setImageBorderViewLayout(z, z, z);
		scrollBarAdapter.setIsWithHalfShow(true);
		horizontalListView1.setAdapter(scrollBarAdapter);
		horizontalListView1.setOnItemClickListener(this); 
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		 // Reads from the manager rather than the adapter; mListener is public and must be set
		 // before the first tap.
		 LibTemplateRes res = mManager.getRes(pos);
		 mListener.TemplateChanged(res.getIconBitmap(), res);
	}  
	
	public interface OnTemplateChangedListener{
		public void TemplateChanged(Bitmap iconBitmap, WBRes res);
	}
	public void dispose(){
		if(scrollBarAdapter != null){
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
	}
}
