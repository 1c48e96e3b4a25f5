/*
 * Shows a zoomable photo over two stacked background layers, re-renders it with the chosen filter,
 * vignette, border and shadow, and exports a square composite. setPictureImageBitmap stores the
 * source bitmap; each effect setter records its resource and calls updateImagePic, which rebuilds
 * the result from the source with all current resources and swaps it into the image view. A new
 * background is put on the top layer and faded in; when the fade ends, the bottom layer takes the
 * same drawable and the bitmap it showed before is recycled if nothing still uses it.
 * getSizeBitmap and createViewCanvas redraw the picture off-screen with the image view's current
 * matrix. Bitmaps are recycled explicitly, so a bitmap handed to this view must not be used by the
 * caller after the view replaces or clears it.
 */
package com.miribex.styleinstabox.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.widget.colorstraw.ColorStraw;
import org.aurona.lib.widget.listener.OnViewColorChangedListener;
import org.aurona.lib.widget.pointer.TouchPointView;

/**
 * @desc : 对图片滤镜，边框，暗角等效果处理的编辑  
 *
 */
public class SizeViewRename extends RelativeLayout implements ColorStraw.OnStrawingListener, OnViewColorChangedListener {
    /**
     * The bottom layer holds the settled background; the top layer receives each new one and fades
     * in over it.
     */
    private ImageView bg_bottom;
    private ImageView bg_top;
    private Context mContext;

    /**
     * Shows dst when present, otherwise src; its image matrix is reused when drawing the picture
     * off-screen.
     */
    private ImageViewTouch img_pic;
    /**
     * Current background drawable; it can be null after recycleBackgroud, and
     * updateSquareBackground recreates a white one in that case.
     */
    public Drawable backgroundDrawable;
    /**
     * Processed result; the dst != src checks below keep the source alive when both fields hold
     * the same bitmap.
     */
    public Bitmap dst;
    /**
     * Start color for animatorColor and the plain color put on both layers when a new picture is
     * set; onColorChanged updates it.
     */
    public int backgroundColor = Color.WHITE;
    /**
     * Original picture, owned by this view from setPictureImageBitmap until recyclePic recycles
     * it.
     */
    private Bitmap src;

    /**
     * The three effect resources are always passed together, so each update combines them instead
     * of stacking on the previous result.
     */
    private WBRes curFilterRes;
    private WBRes curBorderRes;
    private WBRes curVigRes;
    private TouchPointView img_pointer;
    /**
     * Both radii are handed to img_pic.postRoundRadius after every update.
     */
    private float roundXRadius = 0;
    private float roundYRadius = 0;
    /**
     * Shadow margin in pixels; any value above zero wraps the processed result with Shadowfilter.
     */
    private int shadowRadius = 0;

    public interface OnSizeChanged {
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChanged sizeChanged;
    /**
     * One animation instance is shared by every background change; initView sets its duration and
     * end handling.
     */
    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

    public SizeViewRename(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public SizeViewRename(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SizeViewRename(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout with attachToRoot true, so the child views belong to this layout and can
     * be found directly; the picture fits the screen and can zoom to at most 3x.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sizerename, this, true);
        bg_bottom = (ImageView) findViewById(R.id.img_bgTemp);
        bg_top = (ImageView) findViewById(R.id.img_bg);
        img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
        img_pointer = (TouchPointView) findViewById(R.id.img_pointer);
        img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        img_pic.setMaxZoom(3f);
        backgroundDrawable = new ColorDrawable(Color.WHITE);

        fadeIn.setDuration(800);
        // Keeping the final alpha stops the top layer from snapping back to transparent when the
        // fade finishes.
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bottom drawable is detached before its bitmap is recycled so it is never
                // drawn recycled; it is kept when it shares a bitmap with the new background,
                // which is still on screen.
                Drawable oldDrawable = bg_bottom.getBackground();
                setBackgroudBottom(null);
                if (oldDrawable instanceof BitmapDrawable) {
                    Bitmap oldBit = ((BitmapDrawable) oldDrawable).getBitmap();
                    if (backgroundDrawable instanceof BitmapDrawable) {
                        Bitmap newBit = ((BitmapDrawable) backgroundDrawable).getBitmap();
                        if (oldBit != newBit) {
                            recycleDrawable(oldDrawable);
                        }
                    } else {
                        recycleDrawable(oldDrawable);
                    }
                }
                // The bottom now matches the top, so the next fade starts from this background.
                setBackgroudBottom(backgroundDrawable);
            }
        });
    }

    /**
     * Releases the picture and the background; setPictureImageBitmap calls it before storing a new
     * source.
     */
    public void resetClear()
    {
        recyclePic();
        recycleBackgroud();
    }
    /**
     * Clearing the resources makes the next update start with no effects, and the image view is
     * emptied before its bitmaps are recycled.
     */
    public void recyclePic()
    {
        curFilterRes = null;
        curBorderRes = null;
        curVigRes = null;
        img_pic.setImageBitmap(null);
        if(null!=src && !src.isRecycled())
        {
            src.recycle();
            src = null;
        }
        if(null!=dst && !dst.isRecycled())
        {
            dst.recycle();
            dst = null;
        }
    }
    /**
     * Both layers drop the drawable before its bitmap is recycled, and the field stays null until
     * a background is set again.
     */
    public void recycleBackgroud()
    {
        setBackgroudBottom(null);
        setBackgroudTop(null);
        recycleDrawable(backgroundDrawable);
        backgroundDrawable = null;
    }
    /**
     * Only a BitmapDrawable's bitmap is recycled; null, other drawable types and already recycled
     * bitmaps are skipped.
     */
    public void recycleDrawable(Drawable dw)
    {
        if(null!=dw)
        {
            if(dw instanceof BitmapDrawable)
            {
                Bitmap bmp = ((BitmapDrawable) dw).getBitmap();
                if( null!=bmp && !bmp.isRecycled())
                {
                    bmp.recycle();
                }
            }
        }

    }

    /**
     * @desc : 设置主图位图
     *
     * @param bmp
     */
    public void setPictureImageBitmap(Bitmap bmp) {
        // A null or recycled bitmap is ignored and the current picture stays; otherwise the old
        // source, result and background are all recycled.
        if(bmp!=null && !bmp.isRecycled())
        {
            resetClear();
            src = bmp;
            img_pic.setImageBitmap(src);
            // The background drawable was cleared above, so both layers fall back to the plain
            // backgroundColor.
            bg_bottom.setBackgroundColor(backgroundColor);
            bg_top.setBackgroundColor(backgroundColor);
        }
    }
    /**
     * The previous drawable is not recycled here; that happens when the fade ends and the bottom
     * layer is swapped.
     */
    public void setSquareBackground(Drawable backDraw) {
        backgroundDrawable = backDraw;
        setBackgroudTop(backgroundDrawable);
        bg_top.startAnimation(fadeIn);
    }
    /**
     * Passing a different drawable recycles the whole current background at once; a null drawable
     * throws at setBounds. Bounds come from the view size, which is zero before layout.
     */
    public void setSquareBackgroundWithBound(Drawable backDraw) {
        if( backDraw!=backgroundDrawable)
        {
            recycleBackgroud();
        }
        backgroundDrawable = backDraw;
        backgroundDrawable.setBounds(0,0,getWidth(),getHeight());
        setBackgroudTop(backgroundDrawable);
        bg_top.startAnimation(fadeIn);
    }
    /**
     * Re-applies the current background with bounds matching the present view size, falling back
     * to white if it was recycled.
     */
    public void updateSquareBackground() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new ColorDrawable(Color.WHITE);
        }
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        setSquareBackground(backgroundDrawable);
    }
    /**
     * setBackground exists only from API 16, so older versions use setBackgroundDrawable; the
     * bottom setter follows the same rule.
     */
    private void setBackgroudTop(Drawable background) {
        if (Build.VERSION.SDK_INT < 16) {
            bg_top.setBackgroundDrawable(background);
        } else {
            setBackground16(bg_top, background);
        }

    }
    private void setBackgroudBottom(Drawable background) {
        if (Build.VERSION.SDK_INT < 16) {
            bg_bottom.setBackgroundDrawable(background);
        } else {
            setBackground16(bg_bottom, background);
        }

    }
    @TargetApi(16)
    private void setBackground16(ImageView view, Drawable background) {
        view.setBackground(background);
    }
    /**
     * Property animators need API 11, so older versions set the color at once without animation.
     */
    public void setBackgroundTopColor(int color) {
        if (Build.VERSION.SDK_INT < 11) {
            bg_top.setBackgroundColor(color);
        } else {
            animatorColor(color);
        }
    }

    /**
     * Animates bg_top's backgroundColor property over 800 ms; ArgbEvaluator blends each channel,
     * so white to black passes through greys instead of treating the colors as plain integers.
     * backgroundColor itself is not updated here.
     */
    @TargetApi(11)
    private void animatorColor(int colorEnd) {
        ValueAnimator colorAnim = ObjectAnimator.ofInt(bg_top, "backgroundColor",
                backgroundColor, colorEnd);
        colorAnim.setDuration(800);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }

    /**
     * @desc : 获取正方形图片
     *
     * @param squareside
     * @return
     */
    public Bitmap getSizeBitmap(int squareside) {
        // Paints white, stretches the background to the square, then draws the picture with the
        // on-screen matrix scaled by squareside over the view width; e.g. view width 720 and
        // squareside 1440 give scale 2, so a picture offset of (10, 20) is drawn at (20, 40).
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        Bitmap output = Bitmap.createBitmap(squareside, squareside, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        if (null != backgroundDrawable) {
            // This sets bounds on the same drawable object the layers show.
            backgroundDrawable.setBounds(0, 0, squareside, squareside);
            backgroundDrawable.draw(canvas);
        }

        // The processed result is preferred; the source is drawn only when no valid result exists.
        // A view width of zero would make the scale infinite.
        if (null != dst && !dst.isRecycled())
        {//绘制处理后的图片
            Matrix touchMatrix = new Matrix();
            touchMatrix.set(img_pic.getImageViewMatrix());
            int viewwidth = img_pic.getWidth();
            float scale = (float) squareside/viewwidth;
            touchMatrix.postScale(scale, scale);
            canvas.drawBitmap(dst, touchMatrix, mPaint);
            touchMatrix.postScale(1/scale, 1/scale);
        }
        else if (null != src && !src.isRecycled())
        {//绘制未处理前的图片
            Matrix touchMatrix = new Matrix();
            touchMatrix.set(img_pic.getImageViewMatrix());
            int viewwidth = img_pic.getWidth();
            float scale = (float) squareside/viewwidth;
            touchMatrix.postScale(scale, scale);
            canvas.drawBitmap(src, touchMatrix, mPaint);
            touchMatrix.postScale(1/scale, 1/scale);
        }

        return output;
    }
    /**
     * setScale and setRotateDegree do nothing when the image view is missing; the other transform
     * methods below delegate without that check.
     */
    public void setScale(float f) {
        if (img_pic != null)
            img_pic.changeScale(f);
    }
    public void setRotateDegree(float degree) {
        if (img_pic != null)
            img_pic.changeRotation(degree);
    }
    /**
     * Returns the image view's current zoom factor.
     */
    public float getSizeScale(){
        return img_pic.getScale();
    }
    public void setSizeRotationEnable(boolean Enable){
        img_pic.SetRotationEnable(Enable);
    }
    public void setSizeScaleEnable(boolean Enable){
        img_pic.setScaleEnabled(Enable);
    }
    /**
     * 旋转
     * @param f
     */
    public void setSizeRotation(float f){
        img_pic.postRotation(f);
    }

    public void setSizeReversal(float px){
        img_pic.Reversal(px);
    }

    /**
     * 缩放
     * @param f
     */
    public void Zoom(float f){

    }
    public void setOrignial(){
        Bitmap bt = img_pic.getImageBitmap();
        img_pic.setImageBitmap(bt);

    }

    /**
     * 是否吸管
     * @param strawable
     */
    private Boolean isStrawable = false;
    private ColorStraw mColorStraw = null;
    /**
     * Does nothing when the requested state matches the stored one. The ColorStraw is created
     * once, bound to the pointer view, with this view as both listeners. Enabling hands it a fresh
     * snapshot of the picture to sample colors from.
     */
    public void setStrawable(Boolean strawable) {
        if (isStrawable != strawable) {
            isStrawable = strawable;
            if (mColorStraw == null) {
                mColorStraw = new ColorStraw(mContext, img_pointer);
                mColorStraw.setListener(this, this);
            }
            if (strawable) {
                Bitmap bitmap = createViewCanvas();
                if (null != bitmap) {
                    mColorStraw.setStrawBitmap(bitmap);
                } else {
                    strawable = false;
                }
            }
            mColorStraw.setStrawable(strawable);
        }
    }
    /**
     * Snapshot at the full view size containing only the picture under its on-screen matrix, with
     * no background, so uncovered areas stay transparent; a zero-sized view makes createBitmap
     * throw.
     */
    public Bitmap createViewCanvas() {
        Bitmap bitmap = Bitmap.createBitmap(SizeViewRename.this.getWidth(), SizeViewRename.this.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With a null paint, this filter is what adds anti-aliasing and bitmap filtering to the
        // draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        Matrix touchMatrix = new Matrix();
        touchMatrix.set(img_pic.getImageViewMatrix());
        if (null != dst && !dst.isRecycled()) {
            canvas.drawBitmap(dst, touchMatrix, null);
        } else if (null != src && !src.isRecycled()) {
            canvas.drawBitmap(src, touchMatrix, null);
        }
        return bitmap;
    }
    @Override
    public void onColorChanged(int color, boolean bg) {
        backgroundColor = color;
        if (bg) {
            ColorDrawable colorDrawable = new ColorDrawable(color);
            setSquareBackground(colorDrawable);
        } else {
            if (backgroundDrawable instanceof BitmapDrawable) {
                setBackgroudBottom(null);
                setBackgroudTop(null);
                recycleDrawable(backgroundDrawable);
            }
            backgroundDrawable = new ColorDrawable(color);
            setBackgroudBottom(backgroundDrawable);
            setBackgroudTop(backgroundDrawable);
        }
    }
    @Override
    public void Stawing(Boolean strawing) {
    }
    /*******************************************    filter process  ***************************************************/
    public void setVignette(WBRes vigres, final OnFilterFinishedListener listener)
    {
        if(null!=vigres)
        {
            curVigRes = vigres;
            updateImagePic(listener);
        }

    }
    public void setFilter(WBRes filterRes,final OnFilterFinishedListener listener) 
    {
        if(null!=filterRes)
        {
            curFilterRes = filterRes;
            updateImagePic(listener);
        }
    }
    public void setBorder(WBRes borderres,final OnFilterFinishedListener listener)
    {
        if(null!=borderres)
        {
            curBorderRes = borderres;
            updateImagePic(listener);
        }

    }
    public void setRoundCorner(float x, float y)
    {
        return;
    }
    /**
     * Only the horizontal radius is returned.
     */
    public float getRoundCorner()
    {
        return roundXRadius;
    }

    /**
     * Rebuilds without a listener; a radius of zero drops the shadow because dst is rebuilt from
     * src.
     */
    public void setShadow(int radius)
    {
        shadowRadius = radius;
        updateImagePic(null);
    }
    public boolean getShadowed()
    {
        return shadowRadius > 0;
    }
    /**
     * Returns src itself when it is null, recycled or the radius is not positive; otherwise a new
     * bitmap. The longer side is kept and the other set so the output has the proportions of src
     * padded by xRadius on every side; e.g. 200x400 with radius 50 gives rate 500/300, width
     * 400/1.667+0.5 = 240, and src is scaled into the inner 140x300 rect. The caller still owns
     * src.
     */
    public static Bitmap Shadowfilter(Bitmap src, int color,int xRadius){
        if(null!=src && !src.isRecycled() && xRadius>0)
        {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();
            Bitmap dst = null;
            if(srcHeight > srcWidth){
                float rate = (float)(2 * xRadius + srcHeight)/(float)(2 *xRadius + srcWidth);
                int dstWidth = (int)( (float)srcHeight / rate+0.5f);
                int dstHeight = srcHeight;
                dst = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
                Canvas dstCanvas = new Canvas(dst);
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setShadowLayer(xRadius,0,0,color);
                Rect dstRect = new Rect(xRadius,xRadius,dstWidth - xRadius,dstHeight - xRadius);
                Rect shadowRect = new Rect(dstRect);
                dstCanvas.drawRect(shadowRect,paint);
                // The shadow layer is cleared so the bitmap itself is drawn without one, over the
                // shadowed rectangle drawn first.
                paint.setShadowLayer(0,0,0,0);
                dstCanvas.drawBitmap(src,null,dstRect, paint);
            }else{

                // Landscape or square case: e.g. 400x200 with radius 50 gives rate 300/500 = 0.6
                // and height 400*0.6+0.5 = 240.
                float rate = (float)(2 * xRadius + srcHeight)/(float)(2 * xRadius + srcWidth);
                int dstWidth = srcWidth;
                int dstHeight = (int)( (float)srcWidth * rate +0.5f );
                dst = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
                Canvas dstCanvas = new Canvas(dst);
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setShadowLayer(xRadius, 0, 0,color);
                Rect dstRect = new Rect(xRadius,xRadius,dstWidth - xRadius,dstHeight - xRadius);
                Rect shadowRect = new Rect(dstRect);

                dstCanvas.drawRect(shadowRect,paint);
                paint.setShadowLayer(0,0,0,0);
                dstCanvas.drawBitmap(src,null,dstRect,paint);
            }
            return dst;
        }
        return src;
    }
    /**
     * Without a valid source only the listener is called. Otherwise AsyncSizeProcess receives the
     * source and all three resources, and the result is installed in its postFiltered callback.
     */
    private void updateImagePic(final OnFilterFinishedListener listener){
        if(src!=null && !src.isRecycled())
        {
            AsyncSizeProcess.executeAsyncFilter(mContext,src,curFilterRes,curVigRes,curBorderRes,
                    new OnPostFilteredListener()
                    {
                        @Override
                        public void postFiltered(Bitmap result)
                        {
                            // The view drops the old result before it is recycled, and the source
                            // is never recycled here.
                            img_pic.setImageBitmapWithStatKeep(null);
                            if(null!=dst && !dst.isRecycled() && dst!=src)
                            {
                                dst.recycle();
                            }
                            dst = result;
                            img_pic.setImageBitmapWithStatKeep(dst);
                            // The shadow wraps the filtered result, and the intermediate bitmap is
                            // recycled unless it is the source; if the result is missing or
                            // recycled, the shadow is built from the source instead.
                            if(shadowRadius>0)
                            {

                                if(null!=dst && !dst.isRecycled())
                                {
                                    Bitmap sDst = Shadowfilter(dst, Color.BLACK,  shadowRadius);
                                    img_pic.setImageBitmapWithStatKeep(null);
                                    if(dst!=src)
                                    {
                                        dst.recycle();
                                    }
                                    dst = sDst;
                                    img_pic.setImageBitmapWithStatKeep(dst);
                                }
                                else if(null!=src && !src.isRecycled())
                                {
                                    img_pic.setImageBitmapWithStatKeep(null);
                                    dst = Shadowfilter(src, Color.BLACK,  shadowRadius);
                                    img_pic.setImageBitmapWithStatKeep(dst);
                                }

                            }
                            // The corner radii are reapplied on every update, and the listener is
                            // told only after dst is final.
                            img_pic.postRoundRadius(roundXRadius,roundYRadius);
                            if(null!=listener)
                            {
                                listener.postFinished();
                            }
                        }
                    });
        }else if( null!=listener ){
            listener.postFinished();
        }

    }
    /*******************************************    filter process end ***************************************************/
    public void zoom(float f){
        // Multiplies the current zoom; e.g. factor 1.5 at scale 2 asks for 3, the maximum set in
        // initView.
        float oldScale = img_pic.getScale();
        float newScale = oldScale * f;
        img_pic.zoomToWithoutCenter(newScale,0);
    }
    public OnSizeChanged getSizeChanged() {
        return sizeChanged;
    }


    /**
     * Clears the shadow but keeps the current filter, vignette and border resources. After the
     * rebuild it resets the matrix, fades in white, then notifies the caller.
     */
    public void resetToOriEffect(final OnFilterFinishedListener listener)
    {
        shadowRadius = 0;
        updateImagePic(new OnFilterFinishedListener(){
            @Override
            public void postFinished()
            {
                img_pic.resetMatrix();
                ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
                setSquareBackground(colorDrawable);
                if(null!=listener)
                {
                    listener.postFinished();
                }
            }
        });
    }
    /**
     * Shows the processed result if it is valid, otherwise the source.
     */
    public void resetImage(){
        if(dst!=null && !dst.isRecycled())
        {
            img_pic.setImageBitmap(dst);
        }
        else
        {
            img_pic.setImageBitmap(src);
        }
    }

}
