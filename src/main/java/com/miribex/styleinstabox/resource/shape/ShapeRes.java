package com.miribex.styleinstabox.resource.shape;

import android.graphics.Bitmap;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

public class ShapeRes extends WBImageRes{
	public enum ShapeMode {
		TRANSPARENT, OPAQUE
	}

	private ShapeMode mode;
	private String shadowFileName;
	private WBRes.LocationType shadowImageType;

	public ShapeMode getShapeMode() {
		return mode;
	}

	public void setShapeMode(ShapeMode mode) {
		this.mode = mode;
	}

	public String getShadowFileName() {
		return shadowFileName;
	}

	public void setShadowFileName(String shadowFileName) {
		this.shadowFileName = shadowFileName;
	}

	public WBRes.LocationType getShadowImageType() {
		return shadowImageType;
	}

	public void setShadowImageType(WBRes.LocationType shadowImageType) {
		this.shadowImageType = shadowImageType;
	}

	/**
	 * Returns null when the shadow file name or type is unset, or when the shadow's type is not
	 * ASSERT. Callers must handle null.
	 */
	public Bitmap getLocalShadeImageBitmap() {
		Bitmap bitmap = null;

		if (shadowFileName != null && shadowImageType != null) {
			WBRes.LocationType type = this.shadowImageType;
			// only shadows stored in assets are loaded
			if (type == WBRes.LocationType.ASSERT) {
				bitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
						shadowFileName);
			}
		}
		return bitmap;
	}
}
