package com.dordavik.android.ad.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dordavik.android.ad.util.DeviceInfoManager;

/**
 * Full-screen black backdrop view.
 */
public class BackgroudPanel extends View {
	
	private Context _activity;

	public BackgroudPanel(Context activity) {
		super(activity);
		_activity = activity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String orientation = DeviceInfoManager.getTheManager().getOrientation(_activity);
		
		int w = DeviceInfoManager.getTheManager().getScreenWidth(_activity);
		int h = DeviceInfoManager.getTheManager().getScreenHeight(_activity);

		// In orientation "h" the reported screen width and height are swapped, so the rectangle
		// covers the landscape screen.
		if (orientation.equals("h")) {
			h = DeviceInfoManager.getTheManager().getScreenWidth(_activity);
			w = DeviceInfoManager.getTheManager().getScreenHeight(_activity);
		}

		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);
		canvas.drawRect(0, 0, w, h, paint);
	}
}
