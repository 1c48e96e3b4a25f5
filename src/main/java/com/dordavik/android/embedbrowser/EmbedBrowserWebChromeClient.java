/*
 * Updates the browser's loading bar and back/forward buttons as the WebView reports load progress.
 * It casts its context to EmbedBrowserActivity and reaches that activity's views through its
 * getters, so it must be built with that activity as the context.
 */
package com.dordavik.android.embedbrowser;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 浏览器WebChrome监听器。
 */
public class EmbedBrowserWebChromeClient extends WebChromeClient { 
	
	private static final String LOG_TAG = EmbedBrowserWebChromeClient.class
			.getSimpleName();
	private Context context;
	
	public EmbedBrowserWebChromeClient(Context context) {
		super();
		this.context = context;
	}
	
	@Override 
    public void onProgressChanged(WebView view, int newProgress) { 
        super.onProgressChanged(view, newProgress); 

        EmbedBrowserActivity webBrowserActivity = (EmbedBrowserActivity) context;
        // Shifts progress by 20, so 0 becomes 20 and 100 becomes 120. The bar keeps the
        // ProgressBar default maximum of 100, so from 80 up it is drawn full, and only 120, a
        // finished load, hides it.
        int progressStatus = newProgress + 20;
        
        webBrowserActivity.setProgress(progressStatus); 
        ProgressBar loadingProgress = webBrowserActivity.getProgressBar();
        loadingProgress.setProgress(progressStatus);
        loadingProgress.postInvalidate();

        if(progressStatus == 120){
            loadingProgress.setVisibility(View.GONE);
        }else if(loadingProgress.getVisibility() != View.VISIBLE){
        	loadingProgress.setVisibility(View.VISIBLE);
        }
        
		// 设置按钮
		btnController();
    } 
	
	/**
	 * 设置浏览器相关按钮
	 */
	private void btnController() {
		// Runs after every progress change, so each button's enabled state and icon follow the
		// current history.
		EmbedBrowserActivity webBrowserActivity = (EmbedBrowserActivity) context;
		EmbedBrowserResourceManager resourceMgr = EmbedBrowserResourceManager
				.getManager(context);

		if (webBrowserActivity.getView().canGoBack()) {
			// 有上一网页,回退按钮被激活
			webBrowserActivity.getBackBtn().setEnabled(true);
			webBrowserActivity.getBackBtn().setImageBitmap(
					resourceMgr.getBackNormalIcon());
		} else {
			// 无上一网页,回退按钮被冻结
			webBrowserActivity.getBackBtn().setEnabled(false);
			webBrowserActivity.getBackBtn().setImageBitmap(
					resourceMgr.getBackDisabledIcon());
		}
		if (webBrowserActivity.getView().canGoForward()) {
			// 有回退网页,前进按钮被激活
			webBrowserActivity.getForwardBtn().setEnabled(true);
			webBrowserActivity.getForwardBtn().setImageBitmap(
					resourceMgr.getForwardNormalIcon());
		} else {
			// 无回退网页,前进按钮被冻结
			webBrowserActivity.getForwardBtn().setEnabled(false);
			webBrowserActivity.getForwardBtn().setImageBitmap(
					resourceMgr.getForwardDisableIcon());
		}
	}
}
