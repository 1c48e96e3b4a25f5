/*
 * Draws the counter as a white number on a translucent red circle of radius R in the view's
 * top-left corner, and draws nothing when the counter is zero or negative.
 */
package com.dordavik.android.ad.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;


public class PinBadgeView extends View {
	private static final int FONT_SIZE = 16;
	public static final int R = 10;
	private int counter = 1;

	public PinBadgeView(Context context) {
		super(context);
	}

	public PinBadgeView(Context context, int initCounter) {
		super(context);
		setCounter(initCounter);
	}

	public void setCounter(int initCounter) {
		counter = initCounter;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = R;
		
		if (counter > 0) {
			Paint paint = new Paint();			
			paint.setColor(Color.RED);
			// setColor resets alpha from the colour, so the alpha of 100 out of 255 is applied
			// after it.
			paint.setAlpha(100);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(radius, radius, radius, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(FONT_SIZE);
			// The text starts at x = 16 - 10 = 6 with its baseline at y = 16, which places the
			// digits inside the circle centred at (10, 10).
			canvas.drawText(String.valueOf(counter), FONT_SIZE - R, FONT_SIZE, paint);
		}
	}

	/**
	 * Unlike setCounter, this also calls invalidate, so the new value is redrawn right away.
	 */
	protected void drawUpdateCounter(int initCounter) {
		counter = initCounter;
		invalidate();
	}

}
