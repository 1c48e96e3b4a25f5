package com.dordavik.android.ad.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dordavik.android.ad.util.DeviceInfoManager;

/**
 * Drawable form of the black backdrop, sized from the screen rather than from getBounds().
 */
public class BackgroundDrawable extends Drawable {

	Context _activity;

	public BackgroundDrawable (Context activity) {
		_activity = activity;
	}
	
	@Override
	public void draw(Canvas canvas) {
		String orientation = DeviceInfoManager.getTheManager().getOrientation(_activity);
		
		int w = DeviceInfoManager.getTheManager().getScreenWidth(_activity);
		int h = DeviceInfoManager.getTheManager().getScreenHeight(_activity);

		// Width and height swap in orientation "h", the same as in BackgroudPanel.
		if (orientation.equals("h")) {
			h = DeviceInfoManager.getTheManager().getScreenWidth(_activity);
			w = DeviceInfoManager.getTheManager().getScreenHeight(_activity);
		}
		
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);
		canvas.drawRect(0, 0, w, h, paint);
	}

	/**
	 * Alpha and colour filter are ignored; the backdrop is always drawn solid black.
	 */
	@Override
	public void setAlpha(int alpha) {
	
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	
		
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
