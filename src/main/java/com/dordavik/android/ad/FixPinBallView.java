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

/**
 * Default size is a square of two radii, where the radius is R density-independent units times the
 * screen density; at density 2 with R=30 that is 120 by 120 pixels.
 */
public class FixPinBallView extends View implements IPinBallView{
	public static int R = 30;
	public static int FONT_SIZE = 12;
	public CurtainAdPosition curtainAdPosition = CurtainAdPosition.RIGHT;
	public int ballColor = Color.WHITE;
	
	private Context mContext;
	private int counter = 1;
	private Handler alphaHandler;
	private Runnable alphaRunnable;
	private int alphaDiff = 0;
	protected PinBadgeView _pBadge;
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	public FixPinBallView(Context activity){
		super(activity);
		mContext = activity;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radis = scale * R;
		// The cast binds to radis before the multiply, so a fractional radius is truncated first:
		// 52.5 becomes 52, then 104.
		viewHeight = (int) radis*2;
		viewWidth = (int) radis*2;
		initPinBallViewEvent();
	}
	
	public FixPinBallView(Context activity,int initCounter){
		super(activity);
		mContext = activity;
		counter = initCounter;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radis = scale * R;
		viewHeight = (int) radis*2;
		viewWidth = (int) radis*2;
		initPinBallViewEvent();
	}
	
	public FixPinBallView(Context activity,int initCounter,int initColor){
		super(activity);
		mContext = activity;
		counter = initCounter;
		ballColor = initColor;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radis = scale * R;
		viewHeight = (int) radis*2;
		viewWidth = (int) radis*2;
		initPinBallViewEvent();
	}
	
	public FixPinBallView(Context activity,int initCounter,int initColor,CurtainAdPosition initCurtainAdPosition){
		super(activity);
		mContext = activity;
		counter = initCounter;
		ballColor = initColor;
		curtainAdPosition = initCurtainAdPosition;
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		final float radis = scale * R;
		viewHeight = (int) radis*2;
		viewWidth = (int) radis*2;
		initPinBallViewEvent();
	}
	
	/**
	 * The runnable posts itself again with no delay and no stop condition, so once posted it keeps
	 * redrawing on the handler's thread; nothing shown here posts it.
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
		final float radis = scale * R;
		float radio = radis;
		// Each side draws the ball centred on the view edge that touches the screen edge, so only
		// half of it shows. viewHeight and viewWidth are changed here to a half-disc box, one
		// radius by two radii, so their values differ before and after the first draw.
		if(curtainAdPosition.equals(CurtainAdPosition.TOP)){
			cx = radis;
			cy = 0;
			viewHeight = (int) (radio);
			viewWidth = (int) radio*2;
		}else if(curtainAdPosition.equals(CurtainAdPosition.BOTTOM)){
			cx = radis;
			cy = 2*radis;
			// 0.785... radians is 45 degrees: the badge sits on the diagonal, 10 scaled units
			// inside the rim.
			double t2 = (radio-10*scale)*Math.cos(0.7853981633974483);
			fontX = cx - (float)t2;
			double v2 = (radio-10*scale)*Math.sin(0.7853981633974483);
			fontY = cy - (float)v2;
			viewHeight = (int) (radio);
			viewWidth = (int) radio*2;
		}else if(curtainAdPosition.equals(CurtainAdPosition.LEFT)){
			cx = 0;
			cy = radis;
			double t1 = (radio-10*scale)*Math.cos(2.356194490192345);
			fontX = cx - (float)t1;
			double v1 = (radio-10*scale)*Math.sin(2.356194490192345);
			fontY = cy - (float)v1;
			// These fixed values replace the angle-based position just calculated for LEFT.
			fontX = radis;
			fontY = 16;
			viewHeight = (int) radio*2;
			viewWidth = (int) (radio);
		}else{
			cx = 2*radis;
			cy = radis;
			double t3 = (radio-10*scale)*Math.cos(0.7853981633974483);
			fontX = cx - (float)t3;
			double v3 = (radio-10*scale)*Math.sin(0.7853981633974483);
			fontY = cy - (float)v3;
			viewHeight = (int) radio*2;
			viewWidth = (int) (radio);
		}
		drawBackgound(canvas, paint, cx, cy, radis);
        drawUpdateCounter(canvas, paint,fontX,fontY);
	}
	
	private void drawBackgound(Canvas canvas,BitmapDrawable bitmap,float cx,float xy){
		return;
	}
	
	private void drawBackgound(Canvas canvas, Paint paint, float cx, float cy, float radis){
		// Outer ring radius is five sixths of the full radius; with radis 60 that is 50.
		float radio = radis-(radis/6);
		paint.setAlpha(100-alphaDiff);
		paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.drawCircle(cx, cy, radio, paint);
        
        paint.setStyle(Paint.Style.FILL);
        // Three filled discs shrink by a sixth each (50, 40, 30 when radis is 60), and alpha rises
        // by 10 per step. alphaDiff above 40 turns the first alpha negative.
        for(int i=1;i<=3;i++){
        	int BC = 40-alphaDiff+(i*10);
        	paint.setAlpha(BC);
        	radio = radis - i*(radis/6);
			canvas.drawCircle(cx, cy, radio, paint);
        }
	}
	
	private void drawUpdateCounter(Canvas canvas,Paint paint,float fontX,float fontY){
		final float scale = DeviceInfoManager.getTheManager().getDensity(getContext());
		float radis = scale * R;
        radis=radis/2;
		Path path = new Path();
    	// A counter of zero or below draws no badge.
    	if(counter>0){
    		paint.setStyle(Paint.Style.FILL);
    		paint.setAlpha(100);
    		paint.setColor(Color.RED);
    		canvas.drawCircle(fontX, fontY, radis/2, paint);
    		if(curtainAdPosition.equals(CurtainAdPosition.TOP)){
    		}else if(curtainAdPosition.equals(CurtainAdPosition.BOTTOM)){
    			// The two angles, 75 and 15 degrees, give the corners of a small triangle pointing
    			// from the badge. The path is built but never drawn, and TOP builds none.
    			double t1 = radis*Math.cos(1.3089969389957472);
    			double v1 = radis*Math.sin(1.3089969389957472);
    			float x1 = fontX - (float)t1;
    			float y1 = fontY - (float)v1;
    			
    			double t2 = radis*Math.cos(0.2617993877991494);
    			double v2 = radis*Math.sin(0.2617993877991494);
    			UtilTools.debugLog("t2", t2+"");
    			UtilTools.debugLog("v2", v2+"");
    			float x2 = fontX - (float)t2;
    			float y2 = fontY - (float)v2;
    			
    			path.moveTo(fontX, fontY);
    			path.lineTo(x1, y1);
    			path.lineTo(x2, y2);
    			path.close();
    			paint.setColor(Color.WHITE);
    			paint.setTextSize(FONT_SIZE*scale);
    		}else if(curtainAdPosition.equals(CurtainAdPosition.LEFT)){
    			double t1 = radis*Math.cos(1.8325957145940461);
    			double v1 = radis*Math.sin(1.8325957145940461);
    			float x1 = fontX - (float)t1;
    			float y1 = fontY - (float)v1;
    			
    			double t2 = radis*Math.cos(2.8797932657906435);
    			double v2 = radis*Math.sin(2.8797932657906435);
    			float x2 = fontX - (float)t2;
    			float y2 = fontY - (float)v2;
    			
    			path.moveTo(fontX, fontY);
    			path.lineTo(x1, y1);
    			path.lineTo(x2, y2);
    			path.close();
    			paint.setColor(Color.WHITE);
    			paint.setTextSize(FONT_SIZE*scale);
    		}else{
    			double t1 = radis*Math.cos(1.3089969389957472);
    			double v1 = radis*Math.sin(1.3089969389957472);
    			float x1 = fontX - (float)t1;
    			float y1 = fontY - (float)v1;
    			
    			double t2 = radis*Math.cos(0.2617993877991494);
    			double v2 = radis*Math.sin(0.2617993877991494);
    			float x2 = fontX - (float)t2;
    			float y2 = fontY - (float)v2;
    			
    			path.moveTo(fontX, fontY);
    			path.lineTo(x1, y1);
    			path.lineTo(x2, y2);
    			path.close();
    			paint.setColor(Color.WHITE);
    			paint.setTextSize(FONT_SIZE*scale);
    		}
            // Shifting by a quarter of the text size on each axis roughly centres a single digit
            // on the badge.
            canvas.drawText(String.valueOf(counter), fontX - (FONT_SIZE*scale)/4, (FONT_SIZE*scale)/4 + fontY, paint);
    	}

	}
	
	@Override
	public void drawAlpha(int _alphaDiff){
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
