/*
 * Draws the embedded browser's toolbar icons at run time as square bitmaps, 32 dp on a side. Each
 * getter makes a fresh bitmap. The arrows are filled triangles, and the other icons are strokes a
 * twelfth of the side wide. Positions are fractions of the side, so the shapes scale with density.
 */
package com.dordavik.android.embedbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The browser's toolbar icons, drawn plainly: arrows for back and forward, a ring for refresh,
 * a box with an arrow for jump-out and a cross for quit; disabled ones are light grey.
 */
public class EmbedBrowserResourceManager {
	private static final int NORMAL = Color.DKGRAY;
	private static final int DISABLED = Color.LTGRAY;

	private final int size;

	private EmbedBrowserResourceManager(Context context) {
		// 32 dp in pixels, truncated: a density of 2.75 gives 88.
		size = (int) (32 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Builds a new manager on each call, so size follows the given context's density.
	 */
	public static EmbedBrowserResourceManager getManager(Context context) {
		return new EmbedBrowserResourceManager(context);
	}

	public Bitmap getBackNormalIcon() {
		return arrow(true, NORMAL);
	}

	public Bitmap getBackDisabledIcon() {
		return arrow(true, DISABLED);
	}

	public Bitmap getForwardNormalIcon() {
		return arrow(false, NORMAL);
	}

	public Bitmap getForwardDisableIcon() {
		return arrow(false, DISABLED);
	}

	public Bitmap getRefreshNormalIcon() {
		Bitmap icon = blank();
		Paint p = stroke(NORMAL);
		new Canvas(icon).drawCircle(size / 2f, size / 2f, size / 3f, p);
		return icon;
	}

	public Bitmap getJumpOutNormalIcon() {
		Bitmap icon = blank();
		Canvas c = new Canvas(icon);
		Paint p = stroke(NORMAL);
		c.drawRect(size * 0.2f, size * 0.35f, size * 0.65f, size * 0.8f, p);
		c.drawLine(size * 0.45f, size * 0.55f, size * 0.8f, size * 0.2f, p);
		return icon;
	}

	public Bitmap getQuitNormalIcon() {
		Bitmap icon = blank();
		Canvas c = new Canvas(icon);
		Paint p = stroke(NORMAL);
		c.drawLine(size * 0.25f, size * 0.25f, size * 0.75f, size * 0.75f, p);
		c.drawLine(size * 0.75f, size * 0.25f, size * 0.25f, size * 0.75f, p);
		return icon;
	}

	private Bitmap arrow(boolean left, int color) {
		Bitmap icon = blank();
		Path path = new Path();
		// The tip sits a quarter of the way in from the side it points to, and the base sits at
		// 0.7 or 0.3, so back points left and forward points right. At size 88 the back tip is at
		// x 22 and its base at 61.6.
		float tip = left ? size * 0.25f : size * 0.75f;
		float back = left ? size * 0.7f : size * 0.3f;
		path.moveTo(tip, size / 2f);
		path.lineTo(back, size * 0.2f);
		path.lineTo(back, size * 0.8f);
		path.close();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		new Canvas(icon).drawPath(path, p);
		return icon;
	}

	private Bitmap blank() {
		// ARGB_8888 keeps the area outside each shape transparent.
		return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	}

	private Paint stroke(int color) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(size / 12f);
		return p;
	}
}
