/*
 * Paints the view black and draws a black rectangle the size of the screen reported by
 * DeviceInfoManager. Width and height are swapped when the orientation string is "h".
 */
package com.dordavik.android.ad.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dordavik.android.ad.util.DeviceInfoManager;

public class BackgroudPanel extends View {
	
	private Context _context;

	public BackgroudPanel(Context context) {
		super(context);
		_context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String orientation = DeviceInfoManager.getTheManager().getOrientation(_context);
		
		int w = DeviceInfoManager.getTheManager().getScreenWidth(_context);
		int h = DeviceInfoManager.getTheManager().getScreenHeight(_context);

		// If the manager reports 480 wide by 800 high while the orientation is "h", the rectangle
		// is drawn 800 wide by 480 high.
		if (orientation.equals("h")) {
			h = DeviceInfoManager.getTheManager().getScreenWidth(_context);
			w = DeviceInfoManager.getTheManager().getScreenHeight(_context);
		}

		// The parent draw runs first, so the black fill below covers anything it paints.
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);
		canvas.drawRect(0, 0, w, h, paint);
	}
}
