package com.miribex.styleinstabox.widget.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import org.aurona.lib.resource.WBRes;

/**
 * A background that runs from one colour to another.
 */
public class GradientRes extends WBRes {
	private int startColor;
	private int endColor;
	/**
	 * Top to bottom until setColors is called.
	 */
	private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

	public void setColors(int startColor, int endColor, GradientDrawable.Orientation orientation) {
		this.startColor = startColor;
		this.endColor = endColor;
		this.orientation = orientation;
	}

	/** A new drawable of the gradient. */
	public GradientDrawable getGradientDrawable() {
		// A new drawable each call, so one caller's setBounds never moves another's.
		return new GradientDrawable(orientation, new int[]{startColor, endColor});
	}

	/** The gradient in a small square. */
	@Override
	public Bitmap getIconBitmap() {
		// A new 60 x 60 px bitmap on every call.
		Bitmap icon = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		GradientDrawable drawable = getGradientDrawable();
		drawable.setBounds(0, 0, 60, 60);
		drawable.draw(new Canvas(icon));
		return icon;
	}
}
