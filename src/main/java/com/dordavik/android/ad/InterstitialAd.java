/*
 * Shows an ad view inside a dialog, with a close button laid over its top-left corner. The
 * constructor creates either a full-screen or a floating view, then builds the dialog around it. A
 * load goes through the view. The listener installed by initDialogView calls show when loading
 * completes. show posts a task that sizes the dialog content to the ad's current width and height
 * before displaying it. Hiding dismisses the dialog, and every dismissal reports AD_CLOSED through
 * the view.
 */
package com.dordavik.android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dordavik.android.ad.eventlistener.AdListener;
import com.dordavik.android.ad.util.ui.BackgroudPanel;
import com.dordavik.android.ad.util.ui.InterstitialDialog;
import com.dordavik.android.ad.util.ui.QuitButtomView;

/**
 * Interstitial Ad
 *
 */
public class InterstitialAd {

	private final static int ID_CONTENT_LAYOUT = 0x01;
	private final static int ID_QUIT_LAYOUT = 0x02;
	
	private Activity _activity;
	private Context _context;
	
	private Dialog mDialog;
	private Window mDialogWindow;
	private LinearLayout mCvPopupLayout;
	private RelativeLayout mCvPopDialogLayout;

	/**
	 * Chosen once in the constructor; AdFullScreenView is assigned here, so it is an AdFloatView
	 * subtype.
	 */
	private final AdFloatView _view;
	
	private QuitButtomView _quitBtn;
	
	private BackgroudPanel _bgPanel;
	
	private WindowManager.LayoutParams _bgParams;
	private WindowManager.LayoutParams _quitParams;
	private WindowManager.LayoutParams _winParams;
	
	@SuppressWarnings("unused")
	private AdListener _adListener;
	
	@SuppressWarnings("unused")
	private AdSize _adSize;
	
	public InterstitialAd(Activity activity, AdSize adSize){
		_activity = activity;
		// The view and the outer RelativeLayout use the application context, while the dialog,
		// close button and inner LinearLayout use the activity.
		_context = _activity.getApplicationContext();
		// A null adSize throws here, because equals is called on it.
		if(adSize.equals(AdSize.FULL_SCREEN_FLAG)){
			this._view = new AdFullScreenView(_context);
		}else{
			this._view = new AdFloatView(_context);
		}
		
		// Must run after _view is assigned, since it adds _view into the dialog layout.
		this.initDialogView();
	}
	
	public AdFloatView getAdView(){
		return this._view;
	}
	
	public void show(){
		// Registers this ad with the view's script interface only if none is registered yet, so
		// repeated shows keep the first registration.
		if(_view.getJsInterface().getInterstitialAd() == null){
			_view.getJsInterface().setInterstitialAd(this);
		}
		// new Handler() binds to the calling thread's Looper, so show must be called on a thread
		// that has one; the popup runs on a later pass of that loop.
		new Handler().post( new RunnableByPopup());
	}
	
	public void hide() {
		// Dismissing triggers the OnDismissListener below, which sends AD_CLOSED.
		mDialog.dismiss();
	}
	
	public boolean isLoaded(){
		return this._view.isLoaded();
	}
	public void setAdListener(AdListener _adListener) {
		// Hands the listener to the view, where initDialogView had already installed its own
		// show/hide listener.
		this._view.setAdListener(_adListener);
	}
	
	public void loadAd(AdRequest adRequest){
		this._view.loadAd(adRequest);
	}
	
	public int getAdWidth(){
		return this._view.getAdWidth();
	}
	
	public int getAdHeight(){
		return this._view.getAdHeight();
	}
	private WindowManager.LayoutParams getBgLayoutParams(){
		return this._bgParams;
	}
	public WindowManager.LayoutParams getWindowParams(){
		return this._winParams;
	}
	private void initDialogView(){
		//生成关闭按钮
		_quitBtn = new QuitButtomView(this._activity);
		_quitBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		RelativeLayout.LayoutParams mCvPopDialogButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
		mCvPopDialogButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mCvPopDialogButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// A negative left margin pushes the close button 10 pixels past the layout's left edge.
		mCvPopDialogButtonParams.setMargins(-10, 0, 0, 0);

		mCvPopDialogLayout = new RelativeLayout(_context);
		RelativeLayout.LayoutParams mCvPopDialogLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		//生成广告显示区域		
		LinearLayout.LayoutParams mCvPopupLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT
		);
		mCvPopupLayout = new LinearLayout(_activity);
		// Kept hidden until RunnableByPopup shows it, so it does not render before the ad is
		// sized.
		this._view.hide();
		mCvPopupLayout.addView(this._view);
		mCvPopDialogLayout.addView(mCvPopupLayout, mCvPopupLayoutParams);
		mCvPopDialogLayout.addView(_quitBtn, mCvPopDialogButtonParams);

		mDialog = new InterstitialDialog(_activity);
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must stay.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogWindow = mDialog.getWindow();
		mDialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		_winParams = mDialogWindow.getAttributes();
		_winParams.format = PixelFormat.RGBA_8888;
		mDialogWindow.setAttributes(_winParams);
		// The wrap_content size is only a starting value; RunnableByPopup replaces it with the
		// ad's size on every show.
		mDialog.setContentView(mCvPopDialogLayout, mCvPopDialogLayoutParams);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				_view.SendMessage(AdBannerView.AD_CLOSED);
			}
		});
		
		// Loading completion opens the dialog, while leaving the app, clicking the ad or pressing
		// back closes it.
		this._view.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				show();
			}

			@Override
			public void onAdLeftApplication() {
				hide();
			}

			@Override
			public void onAdClicked(Message msg) {
				hide();
			}
			
			@Override
			public void onBackPressed() {
				hide();
			}
		});
	}
	
	private class RunnableByPopup  implements Runnable{
		@Override
		public void run() {
			// Reads the size when the task runs, not when show was called. For example, a 300x250
			// ad gives 300x250 content params.
			int adViewWidth = _view.getAdWidth();
			int adViewHeight = _view.getAdHeight();
			RelativeLayout.LayoutParams mCvPopDialogLayoutParams = 
					new RelativeLayout.LayoutParams(adViewWidth, adViewHeight);
			_view.show();
			mDialog.setContentView(mCvPopDialogLayout, mCvPopDialogLayoutParams);
			mDialog.show();
		}
	}
	
	/**
	 * 实现一个最简单的Interstitial广告展示
	 * @param activity
	 * @param pub
	 * @param adSize
	 * @return
	 */
	public static InterstitialAd simpleShow(Activity activity, String pub, AdSize adSize){
		
		// Wires the same show/hide behaviour as initDialogView and starts loading. It returns at
		// once; the dialog appears later, when onAdLoaded fires.
		final InterstitialAd interstitialAd = new InterstitialAd(activity, adSize);
		final AdFloatView adView = interstitialAd.getAdView();
		
		AdRequest adRequest = new AdRequest();
		adRequest.setPub(pub);
		
		adView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdLeftApplication() {
				interstitialAd.hide();
			}

			@Override
			public void onAdClicked(Message msg) {
				interstitialAd.hide();
			}
			
			@Override
			public void onBackPressed() {
				interstitialAd.hide();
			}
		});
		
		interstitialAd.loadAd(adRequest);
		
		return interstitialAd;
	}
}
