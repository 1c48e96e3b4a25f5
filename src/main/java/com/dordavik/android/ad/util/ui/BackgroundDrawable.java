/*
 * Drawable form of the black full-screen fill, using the same DeviceInfoManager size lookup and
 * the same swap of width and height for orientation "h". setAlpha and setColorFilter ignore their
 * arguments, so the fill always stays opaque black.
 */
package com.dordavik.android.ad.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dordavik.android.ad.util.DeviceInfoManager;

public class BackgroundDrawable extends Drawable {

	Context _context;

	public BackgroundDrawable (Context context) {
		_context = context;
	}
	
	@Override
	public void draw(Canvas canvas) {
		String orientation = DeviceInfoManager.getTheManager().getOrientation(_context);
		
		int w = DeviceInfoManager.getTheManager().getScreenWidth(_context);
		int h = DeviceInfoManager.getTheManager().getScreenHeight(_context);

		if (orientation.equals("h")) {
			h = DeviceInfoManager.getTheManager().getScreenWidth(_context);
			w = DeviceInfoManager.getTheManager().getScreenHeight(_context);
		}
		
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);
		canvas.drawRect(0, 0, w, h, paint);
	}

	@Override
	public void setAlpha(int alpha) {
	
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	
		
	}

	@Override
	public int getOpacity() {
		// 0 equals PixelFormat.UNKNOWN, so callers get no opacity hint from this drawable.
		return 0;
	}
}
