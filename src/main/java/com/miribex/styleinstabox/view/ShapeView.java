package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.resource.shape.ShapeRes;
import com.miribex.styleinstabox.widget.background.GradientRes;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * The Shape screen's picture: the photo in a zoomable view under a square layer. The layer is
 * filled with the foreground (a colour, gradient, pattern or veins texture, white at first) at the
 * shape alpha, and the shape image cuts it: in TRANSPARENT mode the photo shows through the shape,
 * in OPAQUE mode around it. The shape's shade image, when it has one, lies over the layer.
 */
public class ShapeView extends FrameLayout {
    private final ImageViewTouch picture;
    private final View layer;
    private int foregroundColor = Color.WHITE;
    private WBRes foregroundRes;
    private String foregroundType;
    private Bitmap foregroundTile;
    private ShapeRes shapeRes;
    private Bitmap shapeBitmap;
    private Bitmap shadeBitmap;
    private int shapeAlpha = 255;
    /** The shape layer as last drawn on screen; dropped whenever the layer changes. */
    private Bitmap layerCache;

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picture = new ImageViewTouch(context);
        picture.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layer = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The layer is square, sized by the view's width only; a view taller than it is
                // wide leaves the rest of its height bare.
                int side = getWidth();
                if (side <= 0) {
                    return;
                }
                // The layer is drawn once into the cache and only redrawn when refreshLayer
                // dropped the cache or the width changed.
                if (layerCache == null || layerCache.getWidth() != side) {
                    recycle(layerCache);
                    layerCache = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                    drawLayer(new Canvas(layerCache), side);
                }
                canvas.drawBitmap(layerCache, 0, 0, null);
            }
        };
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The photo; null takes it off the view. */
    public void setPictureImageBitmap(Bitmap bitmap) {
        picture.setImageBitmap(bitmap);
    }

    /** Another photo where the current one is, as zoomed, turned and moved. */
    public void setPictureImageBitmapWithStatKeep(Bitmap bitmap) {
        picture.setImageBitmapWithStatKeep(bitmap);
    }

    /** The shape (a ShapeRes); type is "ShapeRes". */
    public void setShape(WBRes res, String type) {
        // Anything but a ShapeRes is ignored and the current shape stays.
        if (!(res instanceof ShapeRes)) {
            return;
        }
        recycle(shapeBitmap);
        recycle(shadeBitmap);
        shapeRes = (ShapeRes) res;
        shapeBitmap = shapeRes.getLocalImageBitmap();
        shadeBitmap = shapeRes.getLocalShadeImageBitmap();
        refreshLayer();
    }

    /** The layer's fill: type is "ColorRes", "GradientRes", "PattenRes" or "VeinsRes". */
    public void setForeground(WBRes res, String type) {
        foregroundRes = res;
        foregroundType = type;
        recycle(foregroundTile);
        foregroundTile = null;
        // Only pattern and veins images become a tile. A WBColorRes sets the colour. Any other
        // kind leaves the last colour in place, to show unless it is a GradientRes.
        if (res instanceof WBImageRes && ("PattenRes".equals(type) || "VeinsRes".equals(type))) {
            foregroundTile = ((WBImageRes) res).getLocalImageBitmap();
        } else if (res instanceof WBColorRes) {
            foregroundColor = ((WBColorRes) res).getColorValue();
        }
        refreshLayer();
    }

    /** Fills the layer with one colour. */
    @Override
    public void setBackgroundColor(int color) {
        // super is not called: this recolours the layer's fill, not the view's own background.
        foregroundColor = color;
        foregroundRes = null;
        recycle(foregroundTile);
        foregroundTile = null;
        foregroundType = "ColorRes";
        refreshLayer();
    }

    /**
     * Applied to the cut fill only, as Paint alpha (0 to 255); the shade image always stays fully
     * opaque.
     */
    public void setShapeAlpha(int alpha) {
        shapeAlpha = alpha;
        refreshLayer();
    }

    public int getShapeAlpha() {
        return shapeAlpha;
    }

    /** Draws the shape and the foreground again over a new photo. */
    public void restorShapeAndFroground() {
        refreshLayer();
    }

    public void zoom(float factor) {
        picture.changeScale(factor);
    }

    public void setPicRotation(float degrees) {
        picture.postRotation(degrees);
    }

    public void setPicReversal(float degrees) {
        picture.Reversal(degrees);
    }

    public void setPicReset() {
        picture.resetMatrix();
    }

    public void setRotationEnable(boolean enable) {
        picture.SetRotationEnable(enable);
    }

    public void setScaleEnable(boolean enable) {
        picture.setScaleEnabled(enable);
    }

    /**
     * The foreground and shapeRes stay; with no shape bitmap the layer draws uncut.
     */
    public void clearResource() {
        picture.setImageBitmap(null);
        recycle(shapeBitmap);
        recycle(shadeBitmap);
        shapeBitmap = null;
        shadeBitmap = null;
        refreshLayer();
    }

    /** The photo as shown, then the shape layer, in a side x side bitmap. */
    public Bitmap getResultBitmap(int side) {
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap photo = picture.getImageBitmap();
        // The on-screen matrix is scaled to the output size: a 1080 px wide view and side 540 give
        // 0.5.
        if (photo != null && !photo.isRecycled() && picture.getWidth() > 0) {
            Matrix m = new Matrix(picture.getImageViewMatrix());
            float scale = (float) side / picture.getWidth();
            m.postScale(scale, scale);
            canvas.drawBitmap(photo, m, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        drawLayer(canvas, side);
        return result;
    }

    private void refreshLayer() {
        // The next onDraw finds no cache and draws the layer again.
        recycle(layerCache);
        layerCache = null;
        layer.invalidate();
    }

    private void drawLayer(Canvas canvas, int side) {
        if (side <= 0) {
            return;
        }
        // The cut happens in a bitmap of its own, so DST_IN or DST_OUT removes only foreground
        // pixels and never the photo already on the target canvas.
        Bitmap fill = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(fill);
        drawForeground(c, side);
        if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
            Paint cut = new Paint(Paint.FILTER_BITMAP_FLAG);
            boolean opaque = shapeRes.getShapeMode() == ShapeRes.ShapeMode.OPAQUE;
            // DST_IN keeps the fill only where the shape image is opaque. DST_OUT clears it there,
            // letting the photo through the shape.
            cut.setXfermode(new PorterDuffXfermode(opaque ? PorterDuff.Mode.DST_IN : PorterDuff.Mode.DST_OUT));
            // The shape image is stretched to side x side whatever its own size.
            c.drawBitmap(shapeBitmap, null, new Rect(0, 0, side, side), cut);
        }
        Paint alpha = new Paint(Paint.FILTER_BITMAP_FLAG);
        alpha.setAlpha(shapeAlpha);
        canvas.drawBitmap(fill, 0, 0, alpha);
        // Recycling right away holds because drawLayer only draws into bitmap-backed canvases (the
        // cache or the result).
        fill.recycle();
        // The shade goes on after the alpha step, uncut and at full opacity.
        if (shadeBitmap != null && !shadeBitmap.isRecycled()) {
            canvas.drawBitmap(shadeBitmap, null, new Rect(0, 0, side, side), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }

    private void drawForeground(Canvas c, int side) {
        // A gradient wins over a tile or a colour, even when the colour was set later through a
        // WBColorRes.
        if (foregroundRes instanceof GradientRes) {
            android.graphics.drawable.GradientDrawable g = ((GradientRes) foregroundRes).getGradientDrawable();
            g.setBounds(0, 0, side, side);
            g.draw(c);
        } else if (foregroundTile != null && !foregroundTile.isRecycled()) {
            Paint p = new Paint();
            // The tile repeats at its own pixel size from the top-left corner, not scaled to side.
            p.setShader(new BitmapShader(foregroundTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            c.drawRect(0, 0, side, side, p);
        } else {
            c.drawColor(foregroundColor);
        }
    }

    /**
     * Tolerates null and already recycled bitmaps, so callers may recycle the same field twice.
     */
    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
