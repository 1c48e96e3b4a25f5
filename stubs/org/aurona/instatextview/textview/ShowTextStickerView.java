/*
 * Stand-in for the maker's text library (org.aurona.instatextview.textview): the layer of text
 * lines and stickers over the photo. Each item is a sticker on the surface; the handle of a
 * selected line of text takes it off the layer.
 */
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.view.StickerCanvasView;

public class ShowTextStickerView extends FrameLayout implements StickerCanvasView.OnStickerListener {

    /** A line of text drawn into a bitmap. */
    private static class TextSticker extends Sticker {
        TextSticker(int screenWidth, String text, Typeface typeface) {
            super(screenWidth);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(typeface);
            paint.setTextSize(Math.max(12, screenWidth / 10f));
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            Paint.FontMetrics fm = paint.getFontMetrics();
            int w = (int) Math.ceil(paint.measureText(text)) + 4;
            int h = (int) Math.ceil(fm.descent - fm.ascent) + 4;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawText(text, 2, 2 - fm.ascent, paint);
            setBitmap(bitmap);
        }
    }

    protected StickerCanvasView surfaceView;
    protected Sticker seletedSticker;

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new StickerCanvasView(context);
        surfaceView.setOnStickerListener(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        seletedSticker = sticker;
    }

    @Override
    public void onHandleClicked(Sticker sticker) {
        seletedSticker = sticker;
        editButtonClicked();
    }

    /** The selected item's handle was tapped: a line of text leaves the layer. */
    public void editButtonClicked() {
        if (seletedSticker instanceof TextSticker) {
            surfaceView.removeCurSelectedSticker();
            seletedSticker = null;
        }
    }

    /** Puts a line of text in the middle of the layer. */
    public void addText(String text, Typeface typeface) {
        TextSticker sticker = new TextSticker(getWidth(), text, typeface);
        Matrix move = new Matrix();
        move.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        surfaceView.addSticker(sticker, new Matrix(), move, new Matrix());
        surfaceView.onShow();
    }

    /** The layer's text and stickers in a bitmap of its size; null when there is nothing on it. */
    public Bitmap getResultBitmap() {
        if (surfaceView.getStickersCount() == 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        surfaceView.drawStickers(new Canvas(result));
        return result;
    }
}
