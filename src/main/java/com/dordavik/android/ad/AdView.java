/*
 * Wraps an AdBannerView in a RelativeLayout and forwards sizing, visibility, listener and load
 * calls to it. Each constructor builds the banner first, then initView sizes it to the banner's
 * own reported width and height, centers it and adds it as the child. The static simpleShow
 * helpers skip this wrapper entirely and return the banner view's own result.
 */
package com.dordavik.android.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dordavik.android.ad.eventlistener.AdListener;
import com.dordavik.android.ad.util.UtilTools;

public class AdView extends RelativeLayout {
	
	private Context mContext;
	private AdBannerView mBannerView;	
	private AdFloatView mFloatView;
	private AdFullScreenView mFullScreenView;
	
	public AdView(Activity activity,AdSize adSize){
		// Both the superclass and the banner receive the application context rather than the
		// activity itself.
		super(activity.getApplicationContext());
		mContext = activity.getApplicationContext();
		mBannerView = new AdBannerView(mContext,adSize);
		initView();
	}
	
	protected AdView(Activity activity,AdSize[] adSizes){
		this(activity,new AdSize(0, 0));
	}
	
    public AdView(Context context,AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		mBannerView = new AdBannerView(mContext,attrs);
		initView();
	}
    
    public int getViewWidth(){
    	return mBannerView.getViewWidth();
    }
    
    public int getViewHeight(){
    	return mBannerView.getViewHeight();
    }
    
    public void show(){
    	mBannerView.show();
    }
    
    public void hide(){
    	mBannerView.hide();
    }
	
	public AdView(Context context, AttributeSet attrs,int defStyle){
		this(context,attrs);
	}
	
	public void setAdListener(AdListener adListener){
		mBannerView.setAdListener(adListener);
	}
	
	public void loadAd(AdRequest adRequest){
		mBannerView.loadAd(adRequest);
	}
	
	public static IAdView simpleShow(Activity activity, String pub, int gravity, Point offset){
		return AdBannerView.simpleShow(activity, pub, gravity, offset);
	}
	
	public static IAdView simpleShow(Activity activity,String pub){
		// Defaults to bottom gravity with a zero offset.
		return AdBannerView.simpleShow(activity, pub,Gravity.BOTTOM,new Point(0, 0));
	}
	
	/**
	 * Must run after mBannerView is assigned, since it reads the banner's dimensions to build its
	 * layout params. The banner is given the fixed id 1.
	 */
	private void initView(){
		final int viewWidth = mBannerView.getViewWidth();
		final int viewHeight = mBannerView.getViewHeight();
		UtilTools.debugLog("banner view width>>>" + viewWidth);
		UtilTools.debugLog("banner view height>>>" + viewHeight);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth,viewHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mBannerView.setId(1);
		mBannerView.setLayoutParams(layoutParams);
		addView(mBannerView);
	}
}
