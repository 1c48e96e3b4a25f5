/*
 * Extends ShowTextStickerView to place bitmap stickers on its inherited surfaceView, count and
 * clear them, and drop a selected bitmap sticker when the edit button is pressed.
 */
package com.miribex.styleinstabox.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.styleinstabox.widget.sticker.OnlineSticker;

import org.aurona.instatextview.textview.ShowTextStickerView;

public class ISShowTextStickerView extends ShowTextStickerView {
	public ISShowTextStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getStickerCount() {
		if (surfaceView != null) {
			// Returns 0 while no surfaceView is attached.
			return surfaceView.getStickersCount();
		}
		return 0;
	}

	public void addSticker(Bitmap overlaybmp) {
		OnlineSticker aStick = new OnlineSticker(getWidth());
		aStick.setBitmap(overlaybmp);

		// Scales the sticker to one third of this view's width; a 900 px view and a 600 px sticker
		// give 0.5.
		float scalesize = getWidth() / 3f / aStick.getWidth();

		Matrix flipMatrix = new Matrix();
		Matrix moveMatrix = new Matrix();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(scalesize, scalesize);

		// Places the sticker's corner at one sixth of the surface width and height.
		moveMatrix.postTranslate(surfaceView.getWidth() / 6f, surfaceView.getHeight() /6f);

		surfaceView.addSticker(aStick, flipMatrix, moveMatrix, scaleMatrix);

		if (surfaceView.getVisibility() != View.VISIBLE) {
			surfaceView.setVisibility(View.VISIBLE);
		}

		surfaceView.invalidate();
		surfaceView.onShow();
	}

	public void clearStickers() {
		surfaceView.removeCurSelectedSticker();
		surfaceView.clearStickers();
		surfaceView.invalidate();
	}

	public void editButtonClicked() {
		super.editButtonClicked();
		// After the parent handles the edit, an OnlineSticker selection has its bitmap recycled
		// and is removed from the surface.
		if (seletedSticker != null && seletedSticker instanceof OnlineSticker) {
			Bitmap btmp = seletedSticker.getBitmap();
			if (btmp != null && !btmp.isRecycled()) {
				btmp.recycle();
			}
			surfaceView.removeCurSelectedSticker();
			seletedSticker = null;
		}
		System.gc();
	}
}
