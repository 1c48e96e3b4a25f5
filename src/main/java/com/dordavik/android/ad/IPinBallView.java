package com.dordavik.android.ad;

import com.dordavik.android.ad.util.CurtainAdPosition;

/**
 * Ball View的抽象
 *
 */
public interface IPinBallView {

	/**
	 * 设置当前已经显示的Counter
	 * @param counter
	 */
	public abstract void setCounter(int counter);

	/**
	 * 获得当前已经显示的Counter
	 * @return
	 */
	public abstract int getCounter();

	/**
	 * 获取View自适应宽
	 * @param position
	 * @return
	 */
	public abstract int getViewWidth(CurtainAdPosition position);

	/**
	 * 获取View自适应高
	 * @param position
	 * @return
	 */
	public abstract int getViewHeight(CurtainAdPosition position);

	/**
	 * 启动渐显效果
	 */
	public abstract void startDrawAlpha();
	/**
	 * 停止渐显效果
	 */
	public abstract void stopDrawAlpha();
	
	/**
	 * 进行渐显程度
	 * @param alphaDiff
	 */
	public abstract void drawAlpha(final int alphaDiff);

}
