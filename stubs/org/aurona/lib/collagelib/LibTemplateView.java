/*
 * Stand-in for the maker's collage library (org.aurona.lib.collagelib): lays one cell
 * (LibMaskImageViewTouch) a rectangle of the template into the collage, inset by the outer and
 * inner padding and rounded by the corner radius, over the background. A tap on a cell selects it
 * and opens its popup (rotate 90, mirror, filter); a long-press and then a tap on another cell
 * swaps their photos. getOutputImage draws the background and every cell as shown.
 */
package org.aurona.lib.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.aurona.lib.collagelib.resource.LibTemplateRes;

import java.util.ArrayList;
import java.util.List;

public class LibTemplateView extends FrameLayout {

    public interface onFilterClickListener {
        void addFilterBar(RelativeLayout layout);

        void removeFilterBar(RelativeLayout layout);

        void onFilterClick(LibMaskImageViewTouch cell);
    }

    public interface OnItemClickListener {
        void ItemClick(View view, String fileName);
    }

    public interface OnItemLongClickListener {
        void ItemLongClick(View view, int tag, String fileName);
    }

    public OnItemClickListener mItemlistener;
    public OnItemLongClickListener mItemLonglistener;

    private final List<LibMaskImageViewTouch> cells = new ArrayList<LibMaskImageViewTouch>();
    private final RelativeLayout popup;
    private onFilterClickListener filterListener;
    private LibTemplateRes template;
    private int collageWidth;
    private int collageHeight;
    private float innerWidth;
    private float outerWidth;
    private float radius;
    private boolean cornerOn = true;
    private int rotationDegree;
    private Drawable background = new ColorDrawable(Color.WHITE);
    private LibMaskImageViewTouch selected;
    private LibMaskImageViewTouch exchangeFrom;

    public LibTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(background);
        popup = new RelativeLayout(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setBackgroundColor(0xcc000000);
        buttons.addView(popupButton("Rotate", new OnClickListener() {
            public void onClick(View v) {
                turnSelected(true);
            }
        }));
        buttons.addView(popupButton("Mirror", new OnClickListener() {
            public void onClick(View v) {
                turnSelected(false);
            }
        }));
        buttons.addView(popupButton("Filter", new OnClickListener() {
            public void onClick(View v) {
                LibMaskImageViewTouch cell = selected;
                resetPopupWindow();
                if (filterListener != null && cell != null) {
                    filterListener.onFilterClick(cell);
                }
            }
        }));
        popup.addView(buttons);
        popup.setVisibility(GONE);
        addView(popup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView popupButton(String label, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setPadding(16, 12, 16, 12);
        button.setOnClickListener(listener);
        return button;
    }

    public void setFilterOnClickListener(onFilterClickListener listener) {
        filterListener = listener;
    }

    /** The template at the view's current size. */
    public void setCollageStyle(LibTemplateRes res) {
        setCollageStyle(res, getHeight(), getWidth());
    }

    /** The template, laid out in width x height. */
    public void setCollageStyle(LibTemplateRes res, int height, int width) {
        if (template == null) {
            innerWidth = res.getFrameWidth();
            outerWidth = res.getFrameWidth();
            radius = res.getRoundRadius();
        }
        template = res;
        collageWidth = width;
        collageHeight = height;
        for (LibMaskImageViewTouch cell : cells) {
            removeView(cell);
        }
        cells.clear();
        selected = null;
        exchangeFrom = null;
        for (int i = 0; i < res.getPhotoFrameArray().size(); i++) {
            cells.add(newCell(i));
        }
        popup.bringToFront();
        layoutCells();
    }

    private LibMaskImageViewTouch newCell(final int index) {
        final LibMaskImageViewTouch cell = new LibMaskImageViewTouch(getContext());
        final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return cell.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                cell.performLongClick();
            }
        });
        cell.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gestures.onTouchEvent(event);
                return false;
            }
        });
        cell.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onCellClick(cell);
            }
        });
        cell.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                exchangeFrom = cell;
                resetPopupWindow();
                if (mItemLonglistener != null) {
                    mItemLonglistener.ItemLongClick(cell, index, String.valueOf(cell.getUri()));
                }
                return true;
            }
        });
        addView(cell);
        return cell;
    }

    private void onCellClick(LibMaskImageViewTouch cell) {
        if (exchangeFrom != null && exchangeFrom != cell) {
            LibMaskImageViewTouch other = exchangeFrom;
            Bitmap bitmap = other.getSrcBitmap();
            Uri uri = other.getUri();
            LibMaskImageViewTouch.BitmapInfo info = other.getBitmapInfo();
            other.setPhoto(cell.getSrcBitmap(), cell.getUri(), cell.getBitmapInfo());
            cell.setPhoto(bitmap, uri, info);
            exchangeFrom = null;
        } else if (selected == cell && popup.getVisibility() == VISIBLE) {
            resetPopupWindow();
            if (filterListener != null) {
                filterListener.removeFilterBar(popup);
            }
        } else {
            exchangeFrom = null;
            selected = cell;
            LayoutParams lp = (LayoutParams) cell.getLayoutParams();
            LayoutParams pp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pp.leftMargin = lp.leftMargin;
            pp.topMargin = lp.topMargin;
            popup.setLayoutParams(pp);
            popup.setVisibility(VISIBLE);
            popup.bringToFront();
            if (filterListener != null) {
                filterListener.addFilterBar(popup);
            }
        }
        if (mItemlistener != null) {
            mItemlistener.ItemClick(cell, String.valueOf(cell.getUri()));
        }
    }

    /** Turns the selected cell's photo by 90 degrees, or mirrors it left to right. */
    private void turnSelected(boolean rotate) {
        if (selected == null || selected.getSrcBitmap() == null) {
            return;
        }
        Bitmap src = selected.getSrcBitmap();
        Matrix m = new Matrix();
        if (rotate) {
            m.postRotate(90);
            selected.getBitmapInfo().rotate();
        } else {
            m.postScale(-1, 1);
            selected.getBitmapInfo().mirror();
        }
        Bitmap turned = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        selected.setPhoto(turned, selected.getUri(), selected.getBitmapInfo());
        if (turned != src) {
            src.recycle();
        }
    }

    /** Puts a copy of each photo into the cells in order: a cell's bitmap is its own to recycle. */
    public void setCollageImages(List<Bitmap> bitmaps, List<Uri> uris, boolean isAsync, int cropSize) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        for (int i = 0; i < cells.size(); i++) {
            int k = i % bitmaps.size();
            cells.get(i).setPhoto(bitmaps.get(k).copy(Bitmap.Config.ARGB_8888, false), uris == null || k >= uris.size() ? null : uris.get(k),
                    new LibMaskImageViewTouch.BitmapInfo());
        }
    }

    private void layoutCells() {
        if (template == null) {
            return;
        }
        float w = collageWidth - 2 * outerWidth;
        float h = collageHeight - 2 * outerWidth;
        List<Rect> rects = template.getPhotoFrameArray();
        for (int i = 0; i < cells.size(); i++) {
            Rect r = rects.get(i);
            int left = Math.round(outerWidth + r.left * w / LibTemplateRes.SIDE + innerWidth / 2);
            int top = Math.round(outerWidth + r.top * h / LibTemplateRes.SIDE + innerWidth / 2);
            int right = Math.round(outerWidth + r.right * w / LibTemplateRes.SIDE - innerWidth / 2);
            int bottom = Math.round(outerWidth + r.bottom * h / LibTemplateRes.SIDE - innerWidth / 2);
            LayoutParams lp = new LayoutParams(Math.max(1, right - left), Math.max(1, bottom - top));
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.leftMargin = left;
            lp.topMargin = top;
            cells.get(i).setLayoutParams(lp);
            cells.get(i).setRadius(cornerOn ? radius : 0);
        }
        requestLayout();
        invalidate();
    }

    /** New paddings in pixels; -1 keeps one. */
    public void Changelayout(int proportion, int innerWidth, int outerWidth) {
        if (innerWidth >= 0) {
            this.innerWidth = innerWidth;
        }
        if (outerWidth >= 0) {
            this.outerWidth = outerWidth;
        }
        layoutCells();
    }

    public void Changelayout(int height, int width, float scale, int innerWidth, int outerWidth) {
        collageWidth = width;
        collageHeight = height;
        Changelayout(0, innerWidth, outerWidth);
    }

    public void changeCornerRadius(int radius) {
        this.radius = radius;
        layoutCells();
    }

    public void changeCornerRadius(boolean on) {
        cornerOn = on;
        layoutCells();
    }

    public float getInnerWidth() {
        return innerWidth;
    }

    public float getOuterWidth() {
        return outerWidth;
    }

    public float getRadius() {
        return radius;
    }

    public int getFrameWidth() {
        return template == null ? 0 : template.getFrameWidth();
    }

    public int getCollageWidth() {
        return collageWidth;
    }

    public int getCollageHeight() {
        return collageHeight;
    }

    public void setRotationDegree(int degree) {
        rotationDegree = degree;
    }

    public int getRotaitonDegree() {
        return rotationDegree;
    }

    public LibMaskImageViewTouch[] getViewTouchs() {
        return cells.toArray(new LibMaskImageViewTouch[cells.size()]);
    }

    /** The filtered picture of a cell's photo, where the old one was. */
    public void setFilterBitmap(LibMaskImageViewTouch cell, Bitmap filtered) {
        cell.setSrcBitmapWithStatKeep(filtered);
    }

    public Bitmap getSelBitmap() {
        return selected == null ? null : selected.getSrcBitmap();
    }

    public void setSelViewBitmap(Bitmap bitmap, String path) {
        if (selected != null) {
            selected.setPhoto(bitmap, path == null ? null : Uri.parse(path), new LibMaskImageViewTouch.BitmapInfo());
        }
    }

    public void setViewBitmap(Bitmap bitmap, String path) {
        setSelViewBitmap(bitmap, path);
    }

    /** Puts the selected cell's photo back as it was placed. */
    public void setOriginalView() {
        if (selected != null) {
            selected.resetMatrix();
        }
    }

    public void resetPopupWindow() {
        popup.setVisibility(GONE);
    }

    public void clearDrowRectangle() {
        selected = null;
        exchangeFrom = null;
        invalidate();
    }

    public void restCollageView() {
        clearDrowRectangle();
        resetPopupWindow();
    }

    public void restCollageViewAndClearBitmap() {
        restCollageView();
        for (LibMaskImageViewTouch cell : cells) {
            Bitmap bitmap = cell.getSrcBitmap();
            cell.setImageBitmap(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /** src with dst drawn over it in XOR mode. */
    public Bitmap createXORImage(Bitmap src, Bitmap dst) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        new Canvas(result).drawBitmap(dst, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }

    public void setShadow(boolean shadow) {
        setShadow(shadow, Color.BLACK);
    }

    public void setShadow(boolean shadow, int color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        for (LibMaskImageViewTouch cell : cells) {
            cell.setElevation(shadow ? 4 : 0);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        setCollageBackground(new ColorDrawable(color));
    }

    public void setBackgroundImageBitmap(Bitmap bitmap) {
        setBackgroundImageBitmap(bitmap, false);
    }

    /** The picture tiled, or stretched over the collage. */
    public void setBackgroundImageBitmap(Bitmap bitmap, boolean tiled) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (tiled) {
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        setCollageBackground(drawable);
    }

    public void setBackgroundBitmapDrawable(Drawable drawable, Bitmap bitmap) {
        setCollageBackground(drawable);
    }

    public void setViewGradientBackground(Drawable drawable) {
        setCollageBackground(drawable);
    }

    private void setCollageBackground(Drawable drawable) {
        background = drawable;
        setBackgroundDrawable(drawable);
    }

    /** The background and every cell as shown, size pixels wide. */
    public Bitmap getOutputImage(int size) {
        int width = collageWidth > 0 ? collageWidth : Math.max(1, getWidth());
        int height = collageHeight > 0 ? collageHeight : width;
        float scale = (float) size / width;
        Bitmap out = Bitmap.createBitmap(size, Math.round(height * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect bounds = new Rect(background.getBounds());
        background.setBounds(0, 0, out.getWidth(), out.getHeight());
        background.draw(canvas);
        background.setBounds(bounds);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (LibMaskImageViewTouch cell : cells) {
            Bitmap bitmap = cell.getSrcBitmap();
            LayoutParams lp = (LayoutParams) cell.getLayoutParams();
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            canvas.save();
            canvas.scale(scale, scale);
            canvas.translate(lp.leftMargin, lp.topMargin);
            Path clip = new Path();
            clip.addRoundRect(new RectF(0, 0, lp.width, lp.height), cell.getRadius(), cell.getRadius(), Path.Direction.CW);
            canvas.clipPath(clip);
            canvas.drawBitmap(bitmap, cell.getImageViewMatrix(), paint);
            canvas.restore();
        }
        return out;
    }
}
