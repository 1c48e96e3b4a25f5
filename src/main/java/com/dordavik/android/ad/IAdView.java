package com.dordavik.android.ad;

import com.dordavik.android.ad.eventlistener.AdListener;

/**
 * Contract for an ad view that reports its own, its material's and its window's sizes separately.
 */
public interface IAdView {

	/**
	 * 隐藏广告
	 */
	public void hide();
	
	/**
	 * 显示广告
	 */
	public void show();
	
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
	 * 获取UA
	 * @return
	 */
	public String getUA();
	
	/**
	 * 获取广告物料尺寸宽
	 * @return
	 */
	public int getMaterialWidth();
	
	/**
	 * 获取广告物料尺寸高
	 * @return
	 */
	public int getMaterialHeight();
	
	/**
	 * 设置广告物料尺寸
	 * @param width
	 * @param height
	 */
	public void setMaterialSize(int width, int height);
	
	/**
	 * 获取广告窗体尺寸宽
	 * @return
	 */
	public int getViewWidth();
	
	/**
	 * 获取广告窗体尺寸高
	 * @return
	 */
	public int getViewHeight();
	
	/**
	 * 获取广告尺寸宽
	 * @return
	 */
	public int getAdWidth();
	
	/**
	 * 获取广告尺寸高
	 * @return
	 */
	public int getAdHeight();
	
	/**
	 * 获取屏幕像素密度
	 * @return
	 */
	public float getDensity();
	
	/**
	 * 获取请求参数
	 * @return
	 */
	public AdRequest getAdRequest();
	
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
	 * Pause and resume let the host forward its own lifecycle to the view.
	 */
	public void pause();
	
	public void resume();
}
