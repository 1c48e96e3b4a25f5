package com.dordavik.android.ad;

import com.dordavik.android.ad.eventlistener.AdListener;

/**
 * Interface Ad
 *
 */
public interface IAd {

	/**
	 * 请求一个广告
	 * @param adRequest
	 */
	public void loadAd(AdRequest adRequest);
	
	/**
	 * 向父类发送消息
	 * 
	 * @param what
	 */
	public void SendMessage(int what);

	/**
	 * 向父类发送消息
	 * 
	 * @param what
	 * @param obj
	 */
	public void SendMessageWithObj(int what, Object obj);
	
	/**
	 * 检查网络
	 * @return
	 */
	boolean isNetworkAvailable();
	
	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setAdListener(AdListener listener);
	/**
	 * 广告请求参数
	 * @return
	 */
	public AdRequest getAdRequest();
	
	/**
	 * 显示广告
	 */
	public void show();
	
	/**
	 * 隐藏广告
	 */
	public void hide();
	
	/**
	 * 启动展示
	 * @throws Exception
	 */
	public void launchBanner() throws Exception;
}
