/*
 * Provides a two-tab effect panel that hosts either a Bar_BMenu_Filter or a Bar_BMenu_Vignette
 * inside the toolbar frame. The source setters only store their values. setListener stores both
 * listeners and runs init, which inflates the layout, wires the two tab buttons and opens the
 * filter tab. Only one bar exists at a time: switching tabs disposes and removes whatever bar is
 * present, builds the other bar from the stored source and listener, updates the tab icons and
 * adds the new bar centred at 60 dp. dispose tears down whichever bar is showing.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_FilterEffect_Old extends RelativeLayout 
{
	private Bitmap mSrc;
	private Uri mSrcUri;

	private Context mContext;

	private Bar_BMenu_Filter filter_bar;
	private Bar_BMenu_Vignette shot_bar;

	private FrameLayout toolbar;

	private Bar_BMenu_Filter.OnFilterBarViewListener filterBarListener;
	private Bar_BMenu_Vignette.OnShotBarViewListener shotBarListener;

	public Bar_BMenu_FilterEffect_Old(Context context)
	{
		super(context);
		mContext = context;
	}

	public void setSrcBitmap(Bitmap srcBitmap) {
		mSrc = srcBitmap;
	}

	public void setSrcUri(Uri srcUri) {
		mSrcUri = srcUri;
	}

	/**
	 * The source must be set before this call, because init opens the filter tab right away and
	 * hands the stored bitmap or URI to the new bar.
	 */
	public void setListener(Bar_BMenu_Filter.OnFilterBarViewListener filterBarViewListener,
							Bar_BMenu_Vignette.OnShotBarViewListener shotBarViewListener)
	{
		filterBarListener = filterBarViewListener;
		shotBarListener = shotBarViewListener;
		init();
	}

	private void init()
	{
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				                               Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bmenu_filtereffect, this, true);
		toolbar = (FrameLayout) findViewById(R.id.effect_tool_layout);
		findViewById(R.id.effect_button_filter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottomFilterClick();
			}
		});
		findViewById(R.id.effect_button_shot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottomShotClick();
			}
		});
		// The icon selection is set here and then set again by onBottomFilterClick, which init
		// calls at its end.
		findViewById(R.id.effect_img_filter).setSelected(true);
		findViewById(R.id.effect_img_shot).setSelected(false);
		if (SysConfig.isPadScreenMode(getContext())) {
			findViewById(R.id.effect_choose_layout).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 30f);
		}
		onBottomFilterClick();
	}

	private void onBottomFilterClick() {
		// A non-null filter_bar means the filter tab is already open, so tapping it again does
		// nothing.
		if (filter_bar == null) {
			resetBarViewStats();
			if (filter_bar == null) {
				Bitmap oriBitmap = mSrc;
				filter_bar = new Bar_BMenu_Filter(mContext);
      	  		// If both a bitmap and a URI are stored, the URI is applied second. Each setSrc
      	  		// call rebuilds the list, so the URI crop ends up as the preview.
      	  		if(mSrc != null){
      	  			filter_bar.setSrc(oriBitmap);
      	  		} 
      	  		if(mSrcUri != null){
      	  			filter_bar.setSrc(mSrcUri);
      	  		}
				filter_bar.setOnFilterBarViewListener(filterBarListener);
			}
			findViewById(R.id.effect_img_filter).setSelected(true);
			findViewById(R.id.effect_img_shot).setSelected(false);
			FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) filter_bar.getLayoutParams();
			// The 60 dp bar height is converted to pixels below when the layout params are
			// created.
			int height = 60;
			if (SysConfig.isPadScreenMode(getContext())) {
				height = 60;
			}
			// A freshly created bar has no layout params yet, so this path builds full-width
			// params.
			if (lf == null) {
				lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,ScreenInfoUtil.dip2px(getContext(), height));
			}
			lf.gravity = Gravity.CENTER;
			int idx = toolbar.indexOfChild(filter_bar);
			// The bar is added only if the toolbar does not already contain it.
			if (idx < 0) {
				toolbar.addView(filter_bar, lf);
			}

		}
	}

	private void onBottomShotClick() {

		if (shot_bar == null) {
			resetBarViewStats();
			if (shot_bar == null) {
				Bitmap oriBitmap = mSrc;
				shot_bar = new Bar_BMenu_Vignette(mContext);
      	  		// As on the filter tab, a stored URI is applied after a stored bitmap and takes
      	  		// over from it.
      	  		if(mSrc != null){
      	  			shot_bar.setSrc(oriBitmap);
      	  		} 
      	  		if(mSrcUri != null){
      	  			shot_bar.setSrc(mSrcUri);
      	  		}
				shot_bar.setOnShotBarViewListener(shotBarListener);
			}
			findViewById(R.id.effect_img_filter).setSelected(false);
			findViewById(R.id.effect_img_shot).setSelected(true);
			FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) shot_bar.getLayoutParams();
			int height = 60;
			if (SysConfig.isPadScreenMode(getContext())) {
				height = 60;
			}
			if (lf == null) {
				lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,ScreenInfoUtil.dip2px(getContext(), height));
			}
			lf.gravity = Gravity.CENTER;
			int idx = toolbar.indexOfChild(shot_bar);
			if (idx < 0) {
				toolbar.addView(shot_bar, lf);
			}
		}
	}

	/**
	 * Disposes and removes whichever bar exists and clears the field, so the next tab click builds
	 * a new one.
	 */
	private void resetBarViewStats() {
		if (shot_bar != null) {
			shot_bar.dispose();
			this.toolbar.removeView(shot_bar);
			shot_bar = null;
		}
		if (filter_bar != null) {
			filter_bar.dispose();
			this.toolbar.removeView(filter_bar);
			filter_bar = null;
		}
	}

	/**
	 * Reuses resetBarViewStats, leaving the panel with no bar in the toolbar.
	 */
	public void dispose()
	{
		resetBarViewStats();
	}
}
