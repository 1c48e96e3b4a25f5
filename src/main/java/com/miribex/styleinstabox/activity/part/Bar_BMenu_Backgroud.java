/*
 * Implements the background picker bar. Three tabs (gradient, color, pattern) each swap a fresh
 * BackgroundPagerAdapter of type 1, 0 or 2 into the ViewPager, resize the pager and the ly_bg
 * area, and mark the chosen tab; a fourth view hides the bar. Picks from the pager grids arrive
 * through OnTemplateItemClick and picks from the horizontal veins strip through onItemClick, and
 * both are forwarded to the OnBackgroundChangedListener with a type string. The veins strip is
 * filled the first time the color tab opens and is visible only while that tab is active. dispose
 * releases both adapters.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.background.BackgroundPagerAdapter;
import com.miribex.styleinstabox.widget.background.BackgroundSelectGridFragment;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background.PattenRes;
import com.miribex.styleinstabox.widget.background.VeinsManager;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.viewpagerindicator.LinePageIndicator;
import org.aurona.viewpagerindicator.PageIndicator;

/**
 * The bar must be hosted in a FragmentActivityTemplate, because every tab switch, including the
 * one run from the constructor, casts the context to get its support fragment manager.
 */
public class Bar_BMenu_Backgroud extends FrameLayout implements AdapterView.OnItemClickListener{
	private OnBackgroundChangedListener mListener;
	
	private WBHorizontalListView toolView;
	ViewPager mPager;
	PageIndicator mIndicator;
	View vGradient,vColor,vPatten,vBack;
	private ImageView img_Gradient, img_Color, img_Patten;
	BackgroundPagerAdapter mBgAdapter;
	WBScrollBarArrayAdapter scrollBarAdapter;
	View v_veins,ly_bg;
	/**
	 * Set once the veins strip has been given its adapter, so later visits to the color tab skip
	 * rebuilding it.
	 */
	private boolean isSetVeinsAdpater = false;
	public Bar_BMenu_Backgroud(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_background, this,true);

		// Pad mode selects the larger height set, both here and in every tab switch.
		isInPadMode = SysConfig.isPadScreenMode(getContext());
		// Layout params may not exist yet while the view is being constructed, so the 300 or 200
		// dp height is applied only when they are already present.
		ViewGroup.LayoutParams ly = this.getLayoutParams();
		if(ly != null){
			if(isInPadMode){
				ly.height = ScreenInfoUtil.dip2px(this.getContext(), 300);
			}else{
				ly.height = ScreenInfoUtil.dip2px(this.getContext(), 200);
			}
		}
		// Holds the veins strip's entries, which setVeinsAdapter reads once.
		veinsManager = new VeinsManager();
		toolView = (WBHorizontalListView)findViewById(R.id.horizontalListView1);
		toolView.setOnItemClickListener(this);
		
		mPager = (ViewPager)findViewById(R.id.pager);
		mIndicator = (LinePageIndicator)findViewById(R.id.indicator);
		vGradient = findViewById(R.id.vGradient);
		vGradient.setOnClickListener(new OnItemClick());
		vColor = findViewById(R.id.vColor);
		vColor.setOnClickListener(new OnItemClick());
		vPatten = findViewById(R.id.vPatten);
		vPatten.setOnClickListener(new OnItemClick());
		vBack = findViewById(R.id.vBack);
		vBack.setOnClickListener(new OnItemClick());
		
		img_Gradient = (ImageView)findViewById(R.id.imgGradient);
		img_Color = (ImageView)findViewById(R.id.imgColor);
		img_Patten = (ImageView)findViewById(R.id.imgpatten);
		v_veins = findViewById(R.id.v_veins);
		ly_bg = findViewById(R.id.ly_bg);
		
		// Starts on the gradient tab so the pager has an adapter before the bar is first shown.
		onGradientClicked();
	}
	/**
	 * Receives each background pick with a type string of "VeinsRes", "ColorRes", "GradientRes" or
	 * "PattenRes", and also receives the back tap.
	 */
	public interface OnBackgroundChangedListener{
		public void resourceChanged(WBRes res, String type);
		public void backOnClick();
	}
	/**
	 * None is the state after resetSelectorStat; Back has no icon branch in setInSelectorStat.
	 */
	public enum BackgroundItem{
		None,
		Gradient,
		Color,
		Patten,
		Back
	}
	VeinsManager veinsManager;
	/**
	 * Copies each resource from the manager into an array in index order, so strip position pos
	 * maps to manager index pos. The copy runs only while no strip adapter exists yet.
	 */
	private void setVeinsAdapter(WBManager manager){
		if(scrollBarAdapter == null){
			int count = manager.getCount();
			WBRes[] resArray = new WBRes[count];
			for(int i=0; i<count; i++){
				resArray[i] = (WBRes)manager.getRes(i);
			}
			scrollBarAdapter = new WBScrollBarArrayAdapter(this.getContext(), resArray);
			scrollBarAdapter.setImageBorderViewLayout(48, 48);
			toolView.setAdapter(scrollBarAdapter);
			toolView.setOnItemClickListener(this);
			isSetVeinsAdpater = true;
		}
	}
	public void setOnBackgroundChangedListener(OnBackgroundChangedListener listener){
		mListener = listener;
	}
	/**
	 * Tab currently marked as selected; it is None right after resetSelectorStat or after any
	 * deselect.
	 */
	BackgroundItem mBackgroundItem = BackgroundItem.None;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		WBScrollBarArrayAdapter adapter = (WBScrollBarArrayAdapter)toolView.getAdapter();
		WBRes res = (WBRes)adapter.getItem(pos);
		mListener.resourceChanged(res, "VeinsRes");
	}  

	boolean isInPadMode = false;
	/**
	 * Casts the hosting context; a context of any other type throws ClassCastException here.
	 */
	private FragmentActivityTemplate getMyContext(){
		Context c = this.getContext();
		return (FragmentActivityTemplate)c;
	}
	private void setColorAdapter(){
		// Detaching the listener and clearing the old adapter first keeps its grids from reporting
		// picks once the new adapter is in place.
		if(mBgAdapter != null){
			mBgAdapter.setOnBackgroundIconItemClickListener(null);
			mBgAdapter.clearAll();
			mBgAdapter = null;
		}
		// Type 0 is the color page set; the gradient and pattern tabs use types 1 and 2.
		mBgAdapter = new BackgroundPagerAdapter(getMyContext().getSupportFragmentManager(), 0);
		mBgAdapter.setOnBackgroundIconItemClickListener(new OnTemplateItemClick());
		mPager.setAdapter(mBgAdapter);
		// The indicator is rebound to the pager and returned to the first page on every swap, so
		// it follows the new adapter's pages from the start.
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(0);
		mIndicator.notifyDataSetChanged();
		// The veins strip is built on the first color-tab visit only and then stays in place
		// across later tab switches.
		if(!isSetVeinsAdpater){
			setVeinsAdapter(veinsManager);
		}
		resetSelectorStat();
		setInSelectorStat(BackgroundItem.Color, true);
	}
	private void setGradientAdapter(){
		if(mBgAdapter != null){
			mBgAdapter.setOnBackgroundIconItemClickListener(null);
			mBgAdapter.clearAll();
			mBgAdapter = null;
		}
		mBgAdapter = new BackgroundPagerAdapter(getMyContext().getSupportFragmentManager(), 1);
		mBgAdapter.setOnBackgroundIconItemClickListener(new OnTemplateItemClick());
		mPager.setAdapter(mBgAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(0);
		mIndicator.notifyDataSetChanged();
		resetSelectorStat();
		setInSelectorStat(BackgroundItem.Gradient, true);
	}
	/**
	 * Routes grid picks by resource class; a resource that is none of the three classes is dropped
	 * without a callback, and the page index is not used.
	 */
	public class OnTemplateItemClick implements BackgroundSelectGridFragment.OnBackgroundIconItemClickListener{
		@Override
		public void onTemplateIconItemClick(WBRes iconRes, int page) {
			if(iconRes instanceof WBColorRes){
				mListener.resourceChanged(iconRes, "ColorRes");
			}else if(iconRes instanceof GradientRes){
				mListener.resourceChanged(iconRes, "GradientRes");
			}else if(iconRes instanceof PattenRes){
				mListener.resourceChanged(iconRes, "PattenRes");
			} 
		}
	}
	private void setPattenAdapter(){
		if(mBgAdapter != null){
			mBgAdapter.setOnBackgroundIconItemClickListener(null);
			mBgAdapter.clearAll();
			mBgAdapter = null;
		}
		mBgAdapter = new BackgroundPagerAdapter(getMyContext().getSupportFragmentManager(), 2);
		mBgAdapter.setOnBackgroundIconItemClickListener(new OnTemplateItemClick());
		mPager.setAdapter(mBgAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(0);
		mIndicator.notifyDataSetChanged();
		resetSelectorStat();
		setInSelectorStat(BackgroundItem.Patten, true);
	}
	public void withPadScreenAdapter(){
		
	}
	/**
	 * One instance is attached to each tab view; the clicked view is matched by identity against
	 * the four tab fields.
	 */
	public class OnItemClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(v == vGradient){
				resetForItemColor();
				onGradientClicked();
			}else if(v == vColor){
				resetForItemColor();
				onColorClicked();
			}else if(v == vPatten){
				resetForItemColor();
				onPatternsClicked();
			}else if(v == vBack){
				// INVISIBLE hides the bar but keeps its space in the layout; the listener call is
				// skipped if no listener is set.
				Bar_BMenu_Backgroud.this.setVisibility(View.INVISIBLE);
				if(mListener != null){
					mListener.backOnClick();
				}
			}
		}		
	}
	/**
	 * Greys all three tab backgrounds so that only the tab highlighted next shows the bg_middle
	 * color.
	 */
	private void resetForItemColor(){
		vGradient.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
		vColor.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
		vPatten.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
	}
	private void onGradientClicked(){
		vGradient.setBackgroundColor(getContext().getResources().getColor(R.color.bg_middle));
		// These casts require the pager's parent to be a FrameLayout and ly_bg's parent to be a
		// RelativeLayout; a mismatch in either throws ClassCastException.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPager.getLayoutParams();
		RelativeLayout.LayoutParams lf_bg = (RelativeLayout.LayoutParams) ly_bg.getLayoutParams();
		if(isInPadMode){
			lf_bg.height = ScreenInfoUtil.dip2px(getContext(), 300);
			params.height = ScreenInfoUtil.dip2px(getContext(), 300);
		}else{
			lf_bg.height = ScreenInfoUtil.dip2px(getContext(), 200);
			params.height = ScreenInfoUtil.dip2px(getContext(), 200);
		}
		mPager.setLayoutParams(params);
		v_veins.setVisibility(View.INVISIBLE);
		this.resetSelectorStat();
		this.setInSelectorStat(BackgroundItem.Gradient, true);
		// The adapter is swapped last, and the swap repeats the selector reset and highlight done
		// just above.
		setGradientAdapter();
	}
	private void onColorClicked(){
		vColor.setBackgroundColor(getContext().getResources().getColor(R.color.bg_middle));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPager.getLayoutParams();
		RelativeLayout.LayoutParams lf_bg = (RelativeLayout.LayoutParams) ly_bg.getLayoutParams();
		// The color tab is 60 dp shorter than the other tabs (240 instead of 300 on pad, 140
		// instead of 200 on phone), and it is the only tab that shows the v_veins strip.
		if(isInPadMode){
			lf_bg.height = ScreenInfoUtil.dip2px(getContext(), 240);
			params.height = ScreenInfoUtil.dip2px(getContext(), 240);
		}else{
			lf_bg.height = ScreenInfoUtil.dip2px(getContext(), 140);
			params.height = ScreenInfoUtil.dip2px(getContext(), 140);
		}
		mPager.setLayoutParams(params);
		this.resetSelectorStat();
		this.setInSelectorStat(BackgroundItem.Color, true);
		setColorAdapter();
		// Made visible after setColorAdapter, which by then has filled the strip on the first
		// visit.
		v_veins.setVisibility(View.VISIBLE);
	}
	private void onPatternsClicked(){
		vPatten.setBackgroundColor(getContext().getResources().getColor(R.color.bg_middle));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPager.getLayoutParams();
		RelativeLayout.LayoutParams lf_bg = (RelativeLayout.LayoutParams) ly_bg.getLayoutParams();
		if(isInPadMode){
			lf_bg.height = ScreenInfoUtil.dip2px(getContext(), 300);
			params.height = ScreenInfoUtil.dip2px(getContext(), 300);
		}else{
			lf_bg.height = ScreenInfoUtil.dip2px(getContext(), 200);
			params.height = ScreenInfoUtil.dip2px(getContext(), 200);
		}
		mPager.setLayoutParams(params);
		this.resetSelectorStat();
		this.setInSelectorStat(BackgroundItem.Patten, true);
		setPattenAdapter();
		v_veins.setVisibility(View.INVISIBLE);
	}

	/**
	 * Restores all three unpressed icons without touching the tab backgrounds, which
	 * resetForItemColor and setInSelectorStat handle.
	 */
	public void resetSelectorStat(){
		img_Gradient.setImageResource(R.drawable.img_bg_gradient);
		img_Color.setImageResource(R.drawable.img_bg_color);
		img_Patten.setImageResource(R.drawable.img_bg_patten);
		mBackgroundItem = BackgroundItem.None;
	}
	/**
	 * Sets the pressed or normal icon and the bg_middle or grey background for one tab; for Back
	 * or None only the stored item changes. Any deselect sets mBackgroundItem to None whichever
	 * tab is named: for example, setInSelectorStat(Color, false) while Gradient is current leaves
	 * None.
	 */
	public void setInSelectorStat(BackgroundItem itemId, boolean isSelector){
		if(itemId == BackgroundItem.Gradient){
			if(isSelector){
				img_Gradient.setImageResource(R.drawable.img_bg_gradient_press);
				vGradient.setBackgroundColor(getContext().getResources().getColor(R.color.bg_middle));
			}else{
				img_Gradient.setImageResource(R.drawable.img_bg_gradient);
				vGradient.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
			}
		}else if(itemId == BackgroundItem.Color){
			if(isSelector){
				img_Color.setImageResource(R.drawable.img_bg_color_press);
				vColor.setBackgroundColor(getContext().getResources().getColor(R.color.bg_middle));
			}else{
				img_Color.setImageResource(R.drawable.img_bg_color);
				vColor.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
			}
		}else if(itemId == BackgroundItem.Patten){
			if(isSelector){
				img_Patten.setImageResource(R.drawable.img_bg_patten_press);
				vPatten.setBackgroundColor(getContext().getResources().getColor(R.color.bg_middle));
			}else{
				img_Patten.setImageResource(R.drawable.img_bg_patten);
				vPatten.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
			}
		}
		if(isSelector){
			mBackgroundItem = itemId;
		}else{
			mBackgroundItem = BackgroundItem.None;
		}
	}
	/**
	 * Releases the veins strip adapter and the pager adapter, detaching the pager listener first,
	 * as the tab switches do.
	 */
	public void dispose(){
		if(scrollBarAdapter != null){
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
		
		if(mBgAdapter != null){
			mBgAdapter.setOnBackgroundIconItemClickListener(null);
			mBgAdapter.clearAll();
			mBgAdapter = null;
		}
	}
}
