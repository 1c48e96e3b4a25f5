package com.dordavik.android.ad.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dordavik.android.ad.AdFloatView;
import com.dordavik.android.ad.util.DeviceInfoManager;
import com.dordavik.android.ad.util.UtilTools;
import com.dordavik.android.ad.util.ui.BackgroudPanel;

/**
 * Service that shows an ad view in a dialog over the host Activity. Clients bind to pass in the ad
 * view, then the host Activity, which builds and shows the dialog. initview, which would float the
 * view above a translucent full-screen background panel as TYPE_PHONE windows, is not called.
 */
public class InterstitialAdService extends Service implements OnClickListener,OnTouchListener{
	private InterstitialAdServiceBinder serviceBinder = new InterstitialAdServiceBinder();
	private Activity mActivity;
	private WindowManager _windowmanager;
	private AdFloatView _view;
	private LayoutParams  _winParams;
	private Context _context;
	private BackgroudPanel _bgPanel;
	private LayoutParams _bgParams;
	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removal is posted to a Handler, so it runs after onDestroy has returned. Each view is
		// removed in its own try block, so a failure on the panel still lets the ad view be
		// removed.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
	             try {
	                // remove the view from window
	            	 _windowmanager.removeView(_bgPanel);
				} catch (Exception e) {
					UtilTools.debugLog(e.toString());
				}
	             try {
		                // release the resource
		            	_windowmanager.removeView(_view);
				} catch (Exception e) {
					UtilTools.debugLog(e.toString());
				}              

			}
		});

	}
	@Override
	public void onClick(View view) {
		
	}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Binder returned to clients. Its setters write straight into the service's fields; setting the
	 * activity also builds the dialog.
	 */
	public class InterstitialAdServiceBinder extends Binder {

		public LayoutParams getParams() {
			return _winParams;
		}

		/**
		 * The object stored here is replaced when initview builds a new _winParams.
		 */
		public void setParams(LayoutParams initParams) {
			_winParams = initParams;

		}
		
		public void setAdView(AdFloatView adView){
			_view=adView;
		}

		public void setMainActivity(Activity mainActivity){
			mActivity=mainActivity;
			initDialogView();
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;

	}
	/**
	 * 实例化悬浮窗口的实例
	 */
	
	private void initDialogView(){
		
		// Called once the client has set the host activity, from which the Dialog is built; the
		// dialog is shown 100 ms later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				

				    Dialog dialog = new Dialog(mActivity);
				    
				    int w = _view.getAdWidth();
					int h = _view.getAdHeight();
				    Window dialogWindow = dialog.getWindow();
				    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				     
					lp.width = w; // 宽度
					lp.height = h; // 高度
					lp.format = PixelFormat.RGBA_8888;
					lp.gravity=Gravity.CENTER;
					
					dialog.addContentView(_view, lp);

				    // The attributes are applied again after the content is added, so the size and
				    // centre gravity take effect on the dialog window.
				    dialogWindow.setAttributes(lp);
				    dialog.show();
			}
		}, 100);
	}
	private void initview(){
		_context = getApplication().getApplicationContext();
		_windowmanager = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		String orientation = DeviceInfoManager.getTheManager().getOrientation(_context);
		int w = DeviceInfoManager.getTheManager().getScreenWidth(_context);
		int h = DeviceInfoManager.getTheManager().getScreenHeight(_context);
		
		// In "h" orientation the reported width and height are swapped before they are used. For
		// example, 480 and 800 become a panel 800 wide and 480 high.
		if(orientation.equals("h")){
			h = DeviceInfoManager.getTheManager().getScreenWidth(_context);
			w = DeviceInfoManager.getTheManager().getScreenHeight(_context);
		}
		_bgParams = new LayoutParams();
		_bgParams.type = LayoutParams.TYPE_PHONE;
		_bgParams.gravity = Gravity.CENTER;
		_bgParams.format = PixelFormat.RGBA_8888;
		// Touches outside the window pass to the windows below, and the panel never takes key
		// focus.
		_bgParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE ;
		_bgParams.width = w;
		_bgParams.height = h;
		// The background panel is drawn at 80% opacity.
		_bgParams.alpha = 0.8f;
		_winParams = new LayoutParams();
		_winParams.type = LayoutParams.TYPE_PHONE;
		_winParams.gravity = Gravity.CENTER;
		_winParams.format = PixelFormat.RGBA_8888;
		_bgPanel = new BackgroudPanel(_context);
		
		int width = _view.getAdWidth();
		int height = _view.getAdHeight();
		_winParams.width = width;
		_winParams.height = height;


		
		_view.show();
		
         try {
			// A parent means both views are already in the window manager, so they are updated,
			// because adding an attached view again throws. The panel is added first so it lies
			// beneath the ad view.
			if(_view.getParent()!=null){
				UtilTools.debugLog("update View from _windowmanager");
				_windowmanager.updateViewLayout(_bgPanel,_bgParams);
				_windowmanager.updateViewLayout(_view,_winParams);
			}else{
				UtilTools.debugLog("add View from _windowmanager");
				_windowmanager.addView(_bgPanel,_bgParams);
				_windowmanager.addView(_view,_winParams);	
			}
		} catch (Exception e) {
			UtilTools.debugLog(e.toString());
		}
		
	}

}
