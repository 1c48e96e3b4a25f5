/*
 * Builds a browser screen in code: a WebView above a five-button toolbar, with a thin progress bar
 * overlaid at the top. onCreate builds the views, wires the WebView to the JS interface manager,
 * the client classes and a download listener, binds the buttons, then loads the URL from the
 * launching intent's data or the default page. The chrome client reads the progress bar and the
 * back/forward buttons through the public getters and updates them as pages load. Downloads go to
 * the system DownloadManager, and a finished download is opened with a view intent; if queuing
 * fails, the URL is handed to another app instead.
 */
package com.dordavik.android.embedbrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dordavik.android.ad.util.DeviceInfoManager;
import com.dordavik.android.ad.util.UtilTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内嵌浏览器。
 */
@SuppressLint("SetJavaScriptEnabled")
public class EmbedBrowserActivity extends Activity implements
        View.OnClickListener, View.OnTouchListener {

	private static final boolean AUTO_HIDE = true;
	private static final boolean TOGGLE_ON_CLICK = true;

	/*
	 * 3 seconds.
	 */
	private static final int AUTO_HIDE_DELAY_MILLIS = 3 * 1000;

	/*
	 * SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN
	 */
	private static final int HIDER_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
	
    /**
     * View ids assigned with setId. The WebView's ABOVE rule points to ID_TOOLBAR and onClick
     * switches on the button ids, so each id must stay distinct.
     */
    private static final int ID_PROGRESSBAR = 1;
    private static final int ID_WEBVIEW = 2;
    
    private static final int ID_BACK_BTN = 3;
    private static final int ID_FORWARD_BTN = 4;
    private static final int ID_REFRESH_BTN = 5;
    private static final int ID_JUMPOUT_BTN = 6;
    private static final int ID_QUIT_BTN = 7;
    
    private static final int ID_TOOLBAR = 8;
    
    private static final String LOG_TAG =EmbedBrowserActivity.class.getSimpleName();

    private int mProgressStatus = 0;

    /**
     * Default page, used only when the launching intent carries no data URI; loadUrl replaces it
     * with the intent's data.
     */
    private String url = "http://www.homepage.example/";
    private Intent passedIntent;
	private WebView webview;
	
	private ProgressBar loadingProgress;
	private LinearLayout loadingHint;
	
	private ImageView backBtn;
	private ImageView forwardBtn;
	private ImageView refreshBtn;
	private ImageView jumpoutBtn;
	private ImageView quitBtn;
	
	private RelativeLayout rootLayout;

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//实例化UI
		initEmbedBrowserUI();

		//初始化WebView设置信息
		initWebViewConfiguration();
		
		//绑定按键事件
		bindButtonEvent();
		
		//取得启动Activity所传递的参数
		passedIntent = getIntent();
		
    	// Runs last because it reads passedIntent, set just above, and needs the WebView the
    	// earlier calls built and configured. Likewise, initWebViewConfiguration and
    	// bindButtonEvent need the views initEmbedBrowserUI creates.
    	loadUrl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs after super.onDestroy; stops any load still in progress and deletes the WebView
		// cache, disk files included.
		clearWebView();
	}

	/**
	 * Back pops the WebView history, or closes the screen once there is nothing left to go back
	 * to. The method returns false for every key, Back included, so the event is reported as not
	 * handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.webview.canGoBack()) {
				this.finish();
			} else {
				this.webview.goBack();
			}

		}
		return false;
	}

	
	/**
	 * Read by the chrome client on every progress change.
	 */
	public ProgressBar getProgressBar() {
		return loadingProgress;
	}
	
	/**
	 * 以编码方式生成Activity页面UI
	 */
	private void initEmbedBrowserUI(){
		EmbedBrowserResourceManager resourceMgr = EmbedBrowserResourceManager
				.getManager(this);

		//根top
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		//toolbar
		LinearLayout toolBar = new LinearLayout(this);
		toolBar.setId(ID_TOOLBAR);
		toolBar.setOrientation(LinearLayout.HORIZONTAL);
		toolBar.setBackgroundColor(0xffd2d2d2);
		// The toolbar spans the full width and is pinned to the bottom; its height wraps its
		// buttons.
		RelativeLayout.LayoutParams toolBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		toolBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		//按钮
		backBtn = new ImageButton(this);
		backBtn.setId(ID_BACK_BTN);
		backBtn.setImageBitmap(resourceMgr.getBackDisabledIcon());
		backBtn.setBackgroundColor(Color.TRANSPARENT);
		backBtn.setScaleType(ImageView.ScaleType.CENTER);
		// Back and forward start disabled, with their disabled icons. The chrome client enables
		// them and swaps the icons once the WebView has history in that direction.
		backBtn.setEnabled(false);
		
		forwardBtn = new ImageButton(this);
		forwardBtn.setId(ID_FORWARD_BTN);
		forwardBtn.setImageBitmap(resourceMgr.getForwardDisableIcon());
		forwardBtn.setBackgroundColor(Color.TRANSPARENT);
		forwardBtn.setScaleType(ImageView.ScaleType.CENTER);
		forwardBtn.setEnabled(false);
		
		refreshBtn = new ImageButton(this);
		refreshBtn.setId(ID_REFRESH_BTN);
		refreshBtn.setImageBitmap(resourceMgr.getRefreshNormalIcon());
		refreshBtn.setBackgroundColor(Color.TRANSPARENT);
		refreshBtn.setScaleType(ImageView.ScaleType.CENTER);
		
		jumpoutBtn = new ImageButton(this);
		jumpoutBtn.setId(ID_JUMPOUT_BTN);
		jumpoutBtn.setImageBitmap(resourceMgr.getJumpOutNormalIcon());
		jumpoutBtn.setBackgroundColor(Color.TRANSPARENT);
		jumpoutBtn.setScaleType(ImageView.ScaleType.CENTER);
		
		quitBtn = new ImageButton(this);
		quitBtn.setId(ID_QUIT_BTN);
		quitBtn.setImageBitmap(resourceMgr.getQuitNormalIcon());
		quitBtn.setBackgroundColor(Color.TRANSPARENT);
		quitBtn.setScaleType(ImageView.ScaleType.CENTER);
		// Width 0 with weight 1 splits the toolbar width equally, so each of the five buttons gets
		// a fifth; one params object serves all five.
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        btnLayoutParams.setMargins(0, 0, 0, 0);
        btnLayoutParams.weight = 1;		
        btnLayoutParams.gravity = Gravity.CENTER;
        
		toolBar.addView(backBtn, btnLayoutParams);
		toolBar.addView(forwardBtn, btnLayoutParams);
		toolBar.addView(refreshBtn, btnLayoutParams);
		toolBar.addView(jumpoutBtn, btnLayoutParams);
		toolBar.addView(quitBtn, btnLayoutParams);
		
		rootLayout.addView(toolBar, toolBarLayoutParams);
		
		//webview
        webview = new EmbedBrowserWebView(this);
        webview.setId(ID_WEBVIEW);
        RelativeLayout.LayoutParams webviewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // ABOVE refers to ID_TOOLBAR, so the WebView fills the space left above the toolbar.
        webviewLayoutParams.addRule(RelativeLayout.ABOVE, ID_TOOLBAR);
        
        rootLayout.addView(webview, webviewLayoutParams);

		//ProgressBar
		loadingHint = new LinearLayout(this);
		
		// The loading overlay is added last and covers the whole layout, so it draws above the
		// WebView and toolbar; while GONE it takes no space and gets no touches.
		RelativeLayout.LayoutParams loadingHintLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		loadingHintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		loadingHintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		loadingProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is 5 raw pixels tall, not dp.
		LinearLayout.LayoutParams loadingProgressLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
		loadingProgressLayoutParams.gravity = Gravity.TOP;
		loadingHint.addView(loadingProgress, loadingProgressLayoutParams);
		loadingHint.setVisibility(View.GONE);
		
		rootLayout.addView(loadingHint, loadingHintLayoutParams);
		
		//设置content view
		this.setContentView(rootLayout, rootLayoutParams);
	}
	
	/**
	 * 初始化WebView的常规设置
	 */
	private void initWebViewConfiguration(){
    	// The same manager object is exposed to page scripts as SDKJSInterface and passed to the
    	// WebView client, so both work on one instance.
    	EmbedBrowserJSInterfaceManager embedMgr = new EmbedBrowserJSInterfaceManager(this, webview);
        webview.addJavascriptInterface(embedMgr, "SDKJSInterface");
        webview.setWebViewClient(new EmbedBrowserWebViewClient(this, embedMgr));
        webview.setWebChromeClient(new EmbedBrowserWebChromeClient(this));
        
        // Every download the WebView starts comes here instead of loading in the page. It is
        // queued with the system DownloadManager, and if any step throws, the URL is passed to an
        // app that can view it.
        webview.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
	            UtilTools.debugLog(LOG_TAG, "Webview Start Download:" + url);

	            try{
	            	//调用系统下载
		            final DownloadManager dlmgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		            // The Request constructor rejects URIs whose scheme is not http or https,
		            // which sends such downloads to the catch.
		            DownloadManager.Request uriRequest = new DownloadManager.Request(Uri.parse(url));
		            uriRequest.setVisibleInDownloadsUi(true);
		            
		            // Removes the first "attachment; filename=" text, so the header "attachment;
		            // filename=app.apk" gives "app.apk". An empty header gives an empty name, a
		            // header in another form is kept whole, and a null header throws and goes to
		            // the catch.
		            String fileName = contentDisposition.replaceFirst("attachment; filename=", "");
		            
					if(fileName.isEmpty()){
						Pattern p = Pattern.compile("(http:\\/\\/\\S*\\/)(([A-Za-z0-9_\\(\\)\\-\\.])*.apk)(\\S*)");
						Matcher m = p.matcher(url);
						if(m.find()){
						   fileName = m.group(2);
						}
					}

					// With a name, the file goes to the public Downloads folder under that name;
					// without one, DownloadManager picks the location.
					if(!fileName.isEmpty()){
						uriRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
					}
					
					uriRequest.setVisibleInDownloadsUi(true);
					if(DeviceInfoManager.getTheManager().checkOSVersionAdvanced(14, true)){
						//低版本没有这个方法，因此需要加判断
						uriRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					}
					
					// The returned id identifies this download in the completion broadcast below.
					final long downloadId= dlmgr.enqueue(uriRequest);
	            	
					// 监听下载完成广播
					if(completeReceiver == null){
						// A local class, so it captures this download's id and manager. While a
						// receiver is registered, later downloads add none, and the registered one
						// reacts only to the id it captured.
						class CompleteReceiver extends BroadcastReceiver {
							@Override
							public void onReceive(Context context, Intent intent) {
								String action = intent.getAction();  
								long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
								// Broadcasts for other downloads return here and leave the
								// receiver registered.
								if (id != downloadId) {
									return;
								}
								if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
									DownloadManager.Query query = new DownloadManager.Query();
									query.setFilterById(downloadId);

									Cursor c = dlmgr.query(query);
									if (c.moveToFirst()) {
										int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
										// Only a successful download is opened; any other status
										// still reaches the unregistering below.
										if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
											// COLUMN_LOCAL_URI holds the downloaded file's URI as
											// a string.
											String file = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
											
											//打开下载的安装包进行安装
											Intent iInstall = new Intent(); 
											iInstall.setAction(Intent.ACTION_VIEW); 
											iInstall.addCategory(Intent.CATEGORY_DEFAULT);
											iInstall.setType("application/vnd.android.package-archive");
											iInstall.setData(Uri.parse(file));
											// setData and setType each clear the other, so this
											// final setDataAndType is what leaves both the file
											// URI and the package MIME type set.
											iInstall.setDataAndType(Uri.parse(file),"application/vnd.android.package-archive");
											
											startActivity(iInstall);
										}
									}
									c.close();
								}

								// Unregisters from the application context it was registered on
								// and clears the static field, so the next download registers a
								// new receiver.
								getApplicationContext().unregisterReceiver(completeReceiver);
								completeReceiver = null;
							}
						}
						completeReceiver = new CompleteReceiver();
		            	// Registered on the application context, so it keeps listening after this
		            	// activity is gone, until its download's completion arrives.
		            	getApplicationContext().registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
					}
	            }catch(Exception e){
	                //通过选择的浏览器应用进行下载
	                Intent iDownload = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                // Fallback for any exception above: the URL goes to whichever app handles VIEW
	                // for it.
	                startActivity(iDownload);
	                // With no history in either direction there is no page to return to, so the
	                // screen closes.
	                if (!webview.canGoBack() && !webview.canGoForward()) {
	                	finish();
	                }
	            }
			}
        });

	}
	
	/**
	 * Static, so one receiver is shared by all instances of the activity; null means none is
	 * registered.
	 */
	private static BroadcastReceiver completeReceiver;
     
     /**
 	 * 绑定按钮事件
 	 */
     private void bindButtonEvent(){
    	 // Each button gets the activity as both click and touch listener: onTouch tints the
    	 // button while pressed and onClick performs its action.
    	 backBtn.setOnClickListener(this);
    	 backBtn.setOnTouchListener(this);
    	 forwardBtn.setOnClickListener(this);
    	 forwardBtn.setOnTouchListener(this);
    	 refreshBtn.setOnClickListener(this);
    	 refreshBtn.setOnTouchListener(this);
    	 jumpoutBtn.setOnClickListener(this);
    	 jumpoutBtn.setOnTouchListener(this);
    	 quitBtn.setOnClickListener(this);	 
    	 quitBtn.setOnTouchListener(this);
     }
     
     /**
 	 * 加载页面
 	 */
     private void loadUrl(){
    	//取出要加载的页面
		 if (passedIntent.getData() != null) {
			 // The launching intent's data URI, if any, replaces the default page.
			 url = passedIntent.getData().toString();
		 }
		 
		//加载浏览页面
		if (this.webview != null && this.url != null
				&& !"".equals(this.url.trim())) {
			this.webview.loadUrl(this.url);
		}
     }
     
 	/**
 	 * 清理WebView缓存
 	 */
     private void clearWebView(){
 		if (this.webview != null) {
			this.webview.stopLoading();
 			webview.clearCache(true);
 		}
     }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
 	
	@Override
	public void onClick(View v) {
		// Dispatches on the ids set in initEmbedBrowserUI.
		int viewId = v.getId();

		switch (viewId) {
		case ID_BACK_BTN:
			if(webview.canGoBack()){
				webview.goBack();
			}
			break;
		case ID_FORWARD_BTN:
			if(webview.canGoForward()){
				webview.goForward();
			}
			break;
		case ID_REFRESH_BTN:
			// Refresh loads the current URL again through loadUrl; with no URL yet, it does
			// nothing.
			String currUrl = webview.getUrl();
			if(currUrl!=null && !"".equals(currUrl)){
				webview.loadUrl(currUrl);
			}
			break;
		case ID_JUMPOUT_BTN:
			// Jump out opens the current page in another app through a VIEW intent. A missing or
			// blank URL does nothing, and a failure such as no app to handle it is only logged.
			if(this.webview != null && this.webview.getUrl() != null && !this.webview.getUrl().trim().equals("")){
				try{
					Uri url = Uri.parse(this.webview.getUrl().trim());
					
					if(url != null){
						Intent intent=new Intent(Intent.ACTION_VIEW,url);  
						this.startActivity(intent);
					}
				}catch(Exception e){
					UtilTools.debugLog("URL\u5f02\u5e38: " + e.getMessage());
				}
			}
			break;
		case ID_QUIT_BTN:
			// Quit closes the screen whatever the history.
			this.finish();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tints the button light blue on press and clears the tint on release or an outside touch.
		// Returning false lets the click listener still receive the touch.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(v instanceof ImageView){
				v.setBackgroundColor(Color.rgb(175, 224, 245));
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE){
			if(v instanceof ImageView){
				v.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		return false;
	}

	/**
	 * Used by the chrome client to check back and forward history.
	 */
	public WebView getView(){
		return this.webview;
	}

	public ImageView getBackBtn() {
		return backBtn;
	}

	public ImageView getForwardBtn() {
		return forwardBtn;
	}

	public LinearLayout getLoadingHint() {
		return loadingHint;
	}
}
