/*
 * Stand-in for the maker's sticker surface (org.aurona.lib.sticker): draws its stickers, each
 * through its flip, scale and move matrices, and lets a touch select one and drag it. The selected
 * sticker shows a handle at its top-right corner; a tap on it reports onHandleClicked.
 */
package org.aurona.lib.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.aurona.lib.sticker.core.Sticker;

import java.util.ArrayList;
import java.util.List;

public class StickerCanvasView extends View {

    public interface OnStickerListener {
        void onStickerSelected(Sticker sticker);

        void onHandleClicked(Sticker sticker);
    }

    private static class Item {
        final Sticker sticker;
        final Matrix flip;
        final Matrix move;
        final Matrix scale;

        Item(Sticker sticker, Matrix flip, Matrix move, Matrix scale) {
            this.sticker = sticker;
            this.flip = flip;
            this.move = move;
            this.scale = scale;
        }

        Matrix matrix() {
            Matrix m = new Matrix(flip);
            m.postConcat(scale);
            m.postConcat(move);
            return m;
        }

        RectF bounds() {
            RectF r = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
            matrix().mapRect(r);
            return r;
        }
    }

    private final List<Item> items = new ArrayList<Item>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Item selected;
    private OnStickerListener listener;
    private float lastX;
    private float lastY;

    public StickerCanvasView(Context context) {
        super(context);
        handlePaint.setColor(Color.RED);
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    public int getStickersCount() {
        return items.size();
    }

    /** Adds the sticker on top, selected. */
    public void addSticker(Sticker sticker, Matrix flip, Matrix move, Matrix scale) {
        selected = new Item(sticker, flip, move, scale);
        items.add(selected);
        invalidate();
    }

    public void removeCurSelectedSticker() {
        if (selected != null) {
            items.remove(selected);
            selected = null;
            invalidate();
        }
    }

    public void clearStickers() {
        items.clear();
        selected = null;
        invalidate();
    }

    public void onShow() {
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Draws every sticker, without the selection handle. */
    public void drawStickers(Canvas canvas) {
        for (Item item : items) {
            if (item.sticker.getBitmap() != null && !item.sticker.getBitmap().isRecycled()) {
                canvas.drawBitmap(item.sticker.getBitmap(), item.matrix(), paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
        if (selected != null) {
            RectF r = selected.bounds();
            canvas.drawCircle(r.right, r.top, handleRadius(), handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (selected != null) {
                RectF r = selected.bounds();
                if (Math.hypot(x - r.right, y - r.top) <= handleRadius() * 1.5f) {
                    if (listener != null) {
                        listener.onHandleClicked(selected.sticker);
                    }
                    return true;
                }
            }
            selected = null;
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).bounds().contains(x, y)) {
                    selected = items.get(i);
                    break;
                }
            }
            if (listener != null) {
                listener.onStickerSelected(selected == null ? null : selected.sticker);
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && selected != null) {
            selected.move.postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return selected != null;
    }

    private float handleRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }
}
