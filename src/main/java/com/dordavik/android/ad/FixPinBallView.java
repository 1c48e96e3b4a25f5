/*
 * Draws a density-scaled circular ball on one screen edge, with a red dot and a count on it. Its
 * size starts as a 2R-by-2R square in pixels. Each onDraw then recomputes the center and the
 * stored width and height from curtainAdPosition, so getViewWidth and getViewHeight can change
 * after the first draw. drawBackground paints a ring and three discs whose alpha depends on
 * alphaDiff, then drawUpdateCounter paints the dot and number. setCounter and drawAlpha only store
 * state and call invalidate.
 */
package com.dordavik.android.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.dordavik.android.ad.util.CurtainAdPosition;
import com.dordavik.android.ad.util.DeviceInfoManager;
import com.dordavik.android.ad.util.UtilTools;
import com.dordavik.android.ad.util.ui.PinBadgeView;

public class FixPinBallView extends View implements IPinBallView{
	/**
	 * Base radius and font size, both multiplied by the device density. They are static and
	 * mutable, so a change affects every instance, though constructors read R once for the initial
	 * size.
	 */
	public static int R = 30;
	public static int FONT_SIZE = 12;
	public CurtainAdPosition curtainAdPosition = CurtainAdPosition.RIGHT;
	public int ballColor = Color.WHITE;
	
	private Context mContext;
	/**
	 * Starts at 1, so a new ball shows its badge unless a constructor sets another count.
	 */
	private int counter = 1;
	private Handler alphaHandler;
	private Runnable alphaRunnable;
	private int alphaDiff = 0;
	protected PinBadgeView _pBadge;
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	/**
	 * Example: a density of 2 gives a radius of 60 and an initial size of 120 by 120.
	 */
	public FixPinBallView(Context context){
		super(context);
		mContext = context;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radius = scale * R;
		// The cast binds to radius before the multiply, so a fractional radius is truncated first:
		// 52.5 becomes 52, then 104.
		viewHeight = (int) radius*2;
		viewWidth = (int) radius*2;
		initPinBallViewEvent();
	}
	
	public FixPinBallView(Context context,int initCounter){
		super(context);
		mContext = context;
		counter = initCounter;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radius = scale * R;
		viewHeight = (int) radius*2;
		viewWidth = (int) radius*2;
		initPinBallViewEvent();
	}
	
	public FixPinBallView(Context context,int initCounter,int initColor){
		super(context);
		mContext = context;
		counter = initCounter;
		ballColor = initColor;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radius = scale * R;
		viewHeight = (int) radius*2;
		viewWidth = (int) radius*2;
		initPinBallViewEvent();
	}
	
	public FixPinBallView(Context context,int initCounter,int initColor,CurtainAdPosition initCurtainAdPosition){
		super(context);
		mContext = context;
		counter = initCounter;
		ballColor = initColor;
		curtainAdPosition = initCurtainAdPosition;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radius = scale * R;
		viewHeight = (int) radius*2;
		viewWidth = (int) radius*2;
		initPinBallViewEvent();
	}
	
	/**
	 * Once posted, the runnable sets alphaDiff to 35 and re-posts itself on the same handler,
	 * repeating until removed. The Handler binds to the looper of the constructing thread.
	 */
	private void initPinBallViewEvent(){
		alphaHandler = new Handler();
		alphaRunnable = new Runnable() {
			
			@Override
			public void run() {
				drawAlpha(35);
				alphaHandler.post(this);
			}
		};
	}
	
	@Override
	public void setCounter(final int initCounter) {
		counter = initCounter;
		invalidate();
	}
	
	public int getCounter(){
		return counter;
	}
	
	@Override
	public int getViewHeight(CurtainAdPosition _curtainAdPosition){
	    return viewHeight;
	}
	@Override
	public int getViewWidth(CurtainAdPosition _curtainAdPosition){
	    return viewWidth;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setColor(ballColor);
    	paint.setStyle(Paint.Style.FILL);
    	float cx = 0;
        float cy = 0;
        float fontX = 0;
        float fontY = 0;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radius = scale * R;
		// The center sits on the edge named by curtainAdPosition, so the circle straddles that
		// edge. For TOP with radius 60, the center is (60, 0) and the view reports 120 wide by 60
		// high. fontX and fontY stay 0, so the dot lands at the origin.
		if(curtainAdPosition.equals(CurtainAdPosition.TOP)){
			cx = radius;
			cy = 0;
			viewHeight = (int) (radius);
			viewWidth = (int) radius*2;
		}else if(curtainAdPosition.equals(CurtainAdPosition.BOTTOM)){
			cx = radius;
			cy = 2*radius;
			// The badge point lies (radius - 10*scale) from the center along a fixed angle, up and
			// to the left of it. With scale 2 that distance is 40.
			double dx2 = (radius-10*scale)*Math.cos(0.7853981633974483);
			fontX = cx - (float)dx2;
			double dy2 = (radius-10*scale)*Math.sin(0.7853981633974483);
			fontY = cy - (float)dy2;
			viewHeight = (int) (radius);
			viewWidth = (int) radius*2;
		}else if(curtainAdPosition.equals(CurtainAdPosition.LEFT)){
			cx = 0;
			cy = radius;
			double dx1 = (radius-10*scale)*Math.cos(2.356194490192345);
			fontX = cx - (float)dx1;
			double dy1 = (radius-10*scale)*Math.sin(2.356194490192345);
			fontY = cy - (float)dy1;
			// For LEFT, these fixed values replace the angled offsets: x = radius and y = 16
			// pixels, the latter not scaled by density.
			fontX = radius;
			fontY = 16;
			viewHeight = (int) radius*2;
			viewWidth = (int) (radius);
		}else{
			// Any other position, including the default RIGHT, centers the ball at (2r, r), with
			// the badge up and left of the center.
			cx = 2*radius;
			cy = radius;
			double dx3 = (radius-10*scale)*Math.cos(0.7853981633974483);
			fontX = cx - (float)dx3;
			double dy3 = (radius-10*scale)*Math.sin(0.7853981633974483);
			fontY = cy - (float)dy3;
			viewHeight = (int) radius*2;
			viewWidth = (int) (radius);
		}
		drawBackground(canvas, paint, cx, cy, radius);
        drawUpdateCounter(canvas, paint,fontX,fontY);
	}
	
	private void drawBackground(Canvas canvas,BitmapDrawable bitmap,float cx,float xy){
		return;
	}
	
	private void drawBackground(Canvas canvas, Paint paint, float cx, float cy, float radius){
		// Outer ring radius is five sixths of the full radius; with radius 60 that is 50.
		float ringRadius = radius-(radius/6);
		// With alphaDiff 35, the ring alpha is 65 and the three discs get 15, 25 and 35.
		paint.setAlpha(100-alphaDiff);
		paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke width of 5 pixels, not scaled by density.
        paint.setStrokeWidth(5);
        canvas.drawCircle(cx, cy, ringRadius, paint);
        
        paint.setStyle(Paint.Style.FILL);
        // Three filled discs shrink by a sixth each (50, 40, 30 when radius is 60), and alpha rises
        // by 10 per step. alphaDiff above 40 turns the first alpha negative.
        for(int i=1;i<=3;i++){
        	int alpha = 40-alphaDiff+(i*10);
        	paint.setAlpha(alpha);
        	ringRadius = radius - i*(radius/6);
			canvas.drawCircle(cx, cy, ringRadius, paint);
        }
	}
	
	private void drawUpdateCounter(Canvas canvas,Paint paint,float fontX,float fontY){
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		float radius = scale * R;
        // Halved here, so the red dot's radius is a quarter of the ball radius: 15 when scale is
        // 2.
        radius=radius/2;
		Path path = new Path();
    	// A zero or negative count draws neither the dot nor the number.
    	if(counter>0){
    		paint.setStyle(Paint.Style.FILL);
    		paint.setAlpha(100);
    		paint.setColor(Color.RED);
    		canvas.drawCircle(fontX, fontY, radius/2, paint);
    		// Only the non-TOP branches switch the paint to white and set the text size to
    		// FONT_SIZE*scale. For TOP, the number is drawn with the red paint and its existing
    		// text size.
    		if(curtainAdPosition.equals(CurtainAdPosition.TOP)){
    		}else if(curtainAdPosition.equals(CurtainAdPosition.BOTTOM)){
    			double dx1 = radius*Math.cos(1.3089969389957472);
    			double dy1 = radius*Math.sin(1.3089969389957472);
    			float x1 = fontX - (float)dx1;
    			float y1 = fontY - (float)dy1;
    			
    			double dx2 = radius*Math.cos(0.2617993877991494);
    			double dy2 = radius*Math.sin(0.2617993877991494);
    			UtilTools.debugLog("dx2", dx2+"");
    			UtilTools.debugLog("dy2", dy2+"");
    			float x2 = fontX - (float)dx2;
    			float y2 = fontY - (float)dy2;
    			
    			path.moveTo(fontX, fontY);
    			path.lineTo(x1, y1);
    			path.lineTo(x2, y2);
    			path.close();
    			paint.setColor(Color.WHITE);
    			paint.setTextSize(FONT_SIZE*scale);
    		}else if(curtainAdPosition.equals(CurtainAdPosition.LEFT)){
    			double dx1 = radius*Math.cos(1.8325957145940461);
    			double dy1 = radius*Math.sin(1.8325957145940461);
    			float x1 = fontX - (float)dx1;
    			float y1 = fontY - (float)dy1;
    			
    			double dx2 = radius*Math.cos(2.8797932657906435);
    			double dy2 = radius*Math.sin(2.8797932657906435);
    			float x2 = fontX - (float)dx2;
    			float y2 = fontY - (float)dy2;
    			
    			path.moveTo(fontX, fontY);
    			path.lineTo(x1, y1);
    			path.lineTo(x2, y2);
    			path.close();
    			paint.setColor(Color.WHITE);
    			paint.setTextSize(FONT_SIZE*scale);
    		}else{
    			double dx1 = radius*Math.cos(1.3089969389957472);
    			double dy1 = radius*Math.sin(1.3089969389957472);
    			float x1 = fontX - (float)dx1;
    			float y1 = fontY - (float)dy1;
    			
    			double dx2 = radius*Math.cos(0.2617993877991494);
    			double dy2 = radius*Math.sin(0.2617993877991494);
    			float x2 = fontX - (float)dx2;
    			float y2 = fontY - (float)dy2;
    			
    			path.moveTo(fontX, fontY);
    			path.lineTo(x1, y1);
    			path.lineTo(x2, y2);
    			path.close();
    			paint.setColor(Color.WHITE);
    			paint.setTextSize(FONT_SIZE*scale);
    		}
            // The text is shifted left and down by a quarter of the font size. With scale 2, the
            // font is 24 and the shift is 6.
            canvas.drawText(String.valueOf(counter), fontX - (FONT_SIZE*scale)/4, (FONT_SIZE*scale)/4 + fontY, paint);
    	}

	}
	
	@Override
	public void drawAlpha(int _alphaDiff){
		// Stores the offset and requests a redraw; the value takes effect in the next
		// drawBackground.
		alphaDiff = _alphaDiff;
		invalidate();
	}
	@Override
	public void startDrawAlpha(){
		
	}
	
	@Override
	public void stopDrawAlpha(){
		
	}

}
