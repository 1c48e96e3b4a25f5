/*
 * Wraps a LibTemplateView inflated from the layout and forwards most calls to it: images, template
 * styles, padding, corner radius, rotation, shadow and output rendering. Its own logic is per-cell
 * filtering and background mixing. setFilter starts an asynchronous crop of the selected cell's
 * image, applies the cell's rotation and mirror, runs the GPU filter and passes the result back to
 * the template view. setBackground keeps the last colour and veins resources so that a later
 * choice of either can be combined with the other. cropSize from setCollageImages sets the crop
 * size for later filtering.
 */
package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background.PattenRes;
import com.miribex.styleinstabox.widget.background.VeinsRes;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.collagelib.LibMaskImageViewTouch;
import org.aurona.lib.collagelib.LibTemplateView;
import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

public class CollageView extends RelativeLayout {

	int KMaxPix = 612;
	public String[] m_vfilenames;

	LibTemplateView mTemplateView;
	
	public Bitmap m_vOriginalBitmap;
	public String m_vOriginalfilename;

	public LibTemplateView.onFilterClickListener filterListener;

	ImageViewTouch img_pic;
	Bitmap mProcessedBitmap;
	Bitmap picBitmap;
	
	Context mContext;
	

	private Bitmap backgroundBitmap;
	
	

	public CollageView(Context context, AttributeSet attrs,  
	        int defStyle) {  
	    super(context, attrs, defStyle);  
	   mContext=context;
	    initView();  
	} 
	
	
	public CollageView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext=context;
		initView();
	}
	
	public CollageView(Context context) {
		super(context);
		mContext=context;
		initView();
	}
	
	/**
	 * Inflates the layout into this view, then looks up the template view, which every forwarding
	 * method below needs, so it must exist in that layout.
	 */
	private void initView() {
        LayoutInflater inflater=(LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_main,this,true);
		
		// Field initialisers run before the constructor body, so m_vwCount is already 9 here even
		// though it is declared further down.
		m_vfilenames = new String[m_vwCount];

	
		mTemplateView = (LibTemplateView)findViewById(R.id.lib_collage);
		// Passes filter-bar removal and filter clicks from the template view to filterListener
		// when one is set; addFilterBar requests stop here.
		mTemplateView.setFilterOnClickListener(new LibTemplateView.onFilterClickListener() {
			
			@Override
			public void removeFilterBar(RelativeLayout rlayout) {
				if(filterListener!=null)
				{
					filterListener.removeFilterBar(rlayout);
				}
			}
			
			@Override
			public void onFilterClick( LibMaskImageViewTouch  m_vCur) {
				
				if(filterListener!=null)
				{
					filterListener.onFilterClick(m_vCur);
				}
				
			}
			
			@Override
			public void addFilterBar(RelativeLayout rlayout) {
	
				
			}
		});
	}
	
	/**
	 * The filter is recorded even when the call returns early; each crop callback filters with the
	 * resource that started it.
	 */
	public void setFilter(GPUFilterRes gpuFilterRes ,LibMaskImageViewTouch  m_vSel){
		currentFilterRes = gpuFilterRes;
		if(currentFilterRes == null)
		{
			return;
		}
		
		// Filtering also needs mResourceBmp to be non-null; otherwise only the resource is stored.
		if(mResourceBmp == null)
		{
			return;
		}
		
		if(m_vSel ==null)
		{
			return;
		}
		
		setFilterBitmap(m_vSel,gpuFilterRes);
		
	}
	 
	 private GPUFilterRes currentFilterRes;
	 
	 /**
	  * Re-crops the cell's source Uri to mCropSize in the background, so filters work from a fresh
	  * copy and do not stack on earlier results.
	  */
	 private void setFilterBitmap(final LibMaskImageViewTouch  vw ,final GPUFilterRes filterRes){
		 // Taken before the crop so the callback can recycle the bitmap the cell held when
		 // filtering began.
		 final Bitmap cellBitmap = vw.getSrcBitmap();
		 AsyncBitmapCropExecute.asyncBitmapCrop(this.getContext(), vw.getUri(), this.mCropSize, new OnBitmapCropListener(){

				@Override
				public void onBitmapCropFinish(Bitmap orgbmp) {
				
					vw.setImagesetImageBitmapWithStatKeepNull();
					
					// The old cell bitmap is recycled only when the crop returned a different
					// object, so the input is never recycled under its own use.
					if(orgbmp!= cellBitmap)
					{
						if( cellBitmap!=null && !cellBitmap.isRecycled() )
						{
							cellBitmap.recycle();
						}
					}
					
					Bitmap bmp;
					
							Matrix matrix = new Matrix();  
							// A rotation of zero or less with no mirror skips the matrix copy and
							// filters the cropped bitmap directly.
							if( vw.getBitmapInfo().getRotationDegeree() <=0 && !vw.getBitmapInfo().getIsHorizontalMirror())
							{
								bmp = orgbmp;
								
								bmp = GPUFilter.filterForType(mContext, bmp, filterRes.getFilterType());
								
								if(bmp != orgbmp)
								{
									if(!orgbmp.isRecycled())
									{
										orgbmp.recycle();
										orgbmp = null;
									}
								}
							}else{
								
								// Rotates about the bitmap centre, e.g. 400x300 turns about
								// (200,150).
								matrix.postRotate( vw.getBitmapInfo().getRotationDegeree() ,  
										orgbmp.getWidth()/2 ,orgbmp.getHeight()/2);  
							int width = orgbmp.getWidth();  
							int height = orgbmp.getHeight();  
							if(vw.getBitmapInfo().getIsHorizontalMirror())
							{
								// Flipping Y and then turning 180 degrees equals scaling X by -1,
								// which gives a left-right mirror about the centre.
								matrix.postScale(1, -1, orgbmp.getWidth()/2,orgbmp.getHeight()/2);
								matrix.postRotate(180, orgbmp.getWidth()/2,orgbmp.getHeight()/2);
							}
							// Bitmap.createBitmap with a non-identity matrix returns a new
							// transformed bitmap; the last argument turns on bilinear filtering.
							Bitmap bmptmp = Bitmap.createBitmap(orgbmp, 0, 0, width, height, matrix, true);
							
							if(bmptmp != orgbmp)
							{
								if(!orgbmp.isRecycled())
								{
									orgbmp.recycle();
									orgbmp = null;
								}
							}
							
							// Each intermediate (the crop, then the transformed copy) is recycled
							// as soon as the next stage returns a different bitmap, so at most two
							// full-size copies are alive at once.
							bmp = GPUFilter.filterForType(mContext, bmptmp, filterRes.getFilterType());
							
							if(bmptmp != bmp)
							{
								if(!bmptmp.isRecycled())
								{
									bmptmp.recycle();
									bmptmp = null;
								}
							}
							
							}
						

				
				// Called for both branches once the bitmap is transformed and filtered.
				mTemplateView.setFilterBitmap(vw, bmp);
			}
			 
		 });
		 
		
		
		
	 }
	 
	 
	
	
	public void clearDrowRectangle(){
		mTemplateView.clearDrowRectangle();
	}
	
	
	public void setBackgroundImageBitmap(Bitmap bmp, boolean tiled){
		mTemplateView.setBackgroundImageBitmap(bmp, tiled);
	}
	
	@Override
	public void setBackgroundColor(int clr) {
		mTemplateView.setBackgroundColor(clr);
	}
	
	public void setViewBitmap(Bitmap bmp,String pathname){
		mTemplateView.setViewBitmap(bmp, pathname);
	}
	

	public void restCollageView(){
		mTemplateView.restCollageView();
	}
	
	
	/**
	 * Stored so that later filter crops use the same size as the images first loaded.
	 */
	private int mCropSize = 612;
	public void setCollageImages(List<Bitmap> bmps, List<Uri> uris, boolean isAsync , int cropSize){
		mCropSize = cropSize;
		mTemplateView.setCollageImages(bmps, uris, isAsync, cropSize);
	}
	/**
	 * Cached copy of the last integer radius, returned by getRadius; it starts at 10 until
	 * changeCornerRadius(int) runs.
	 */
	private float radius = 10;
	public float getRadius() {
		return radius;
	}

	public float getInnerWidth() {
		return mTemplateView.getInnerWidth();
	}

	public float getOuterWidth() {
		return mTemplateView.getOuterWidth();
	}

	public void changeCornerRadius(int radius) {
		mTemplateView.changeCornerRadius(radius);
		this.radius = radius;
	}

	/**
	 * Does not touch the cached radius, so getRadius keeps the last integer value.
	 */
	public void changeCornerRadius(boolean seleted) {
		mTemplateView.changeCornerRadius(seleted);
	}

	public void setCollageStyle(LibTemplateRes m_vcl , int height , int width) {
		mTemplateView.setCollageStyle(m_vcl,height,width);
	}
	
	
	public int getCollageWidth(){
		return mTemplateView.getCollageWidth();
	}
	
	public int getCollageHeight(){
		return mTemplateView.getCollageHeight();
	}
	
	
	public void setCollageStyle(LibTemplateRes m_vcl) {
		mTemplateView.setCollageStyle(m_vcl);
		CollageView.this.invalidate();
	}
	
	public interface onOutputImageListener{
		public void onOutputImageFinish(Bitmap bmp);
	}
	
	/**
	 * Copies the template output onto a new square ARGB_8888 bitmap at the origin and hands it to
	 * the listener on the calling thread before returning.
	 */
	public void getOutputImage(int squaresize ,onOutputImageListener listener){
		Paint paint = new Paint();
		
		int out_width = squaresize;
	 	      
		int out_height=out_width;
		Bitmap result = Bitmap.createBitmap(out_width,out_height,
				Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(result);		
		c.drawBitmap(mTemplateView.getOutputImage( squaresize), 0,0, paint);	
		
		if(listener != null)
		{
			listener.onOutputImageFinish(result);
		}
		
	}
	
	
	/**
	 * Same rendering as the listener form but returns the square bitmap; the caller owns it.
	 */
	public Bitmap getOutputImage(int squaresize){
		Paint paint = new Paint();
		
		int out_width = squaresize;
	 	      
		int out_height=out_width;
		Bitmap result = Bitmap.createBitmap(out_width,out_height,
				Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(result);		
		c.drawBitmap(mTemplateView.getOutputImage( squaresize), 0,0, paint);	
		
		return result;
		
	}
	
	/**
	 * Also recycles and drops the border bitmap so a later reset cannot recycle it twice.
	 */
	public void restCollageViewAndClearBitmap(){
		mTemplateView.restCollageViewAndClearBitmap();
		
		if(mBorderBitmap != null)
		{
			if(!mBorderBitmap.isRecycled())
			{
				mBorderBitmap.recycle();
			}
			mBorderBitmap =null;
		}
	}
	
    /**
     * Lays the view out at the given size and draws it into a new bitmap; the view must already
     * have layout params, because they are logged first.
     */
    public static Bitmap loadBitmapFromView(View v,int width, int height) { 
        Log.v("lb", "LayoutParams width = " + v.getLayoutParams().width+ " height = " + v.getLayoutParams().height);  
        Bitmap b = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);   
        
        Canvas c = new Canvas(b);                  
        v.layout(0, 0, width, height);                  
        v.draw(c);  
        return b;
    }    
    
	public void Changelayout( int height,int width,float scalefloat,int ins,int outs)
	{
		mTemplateView.Changelayout(height,width,scalefloat,ins, outs);
	}
	
	public void Changelayout(int proportion,int ins,int outs)
	{
		mTemplateView.Changelayout(proportion,ins, outs);
	}
	
	public void setBackgroundImageBitmap(Bitmap bmp){
		mTemplateView.setBackgroundImageBitmap(bmp);
	}
	
	public Bitmap createXORImage(Bitmap src, Bitmap dst){
		
		return mTemplateView.createXORImage(src,dst);
	}
	
	public void SetOriginalView(){
		mTemplateView.setOriginalView();
	}
	
	public Bitmap getSelBitmap(){
		return mTemplateView.getSelBitmap();
	}
	
	public void setSelViewBitmap(Bitmap bmp , String pathName)
	{
		mTemplateView.setSelViewBitmap(bmp,pathName);
	}

    Bitmap mBorderBitmap = null;
	
    
	public  int getFrameWidth(){
		
		return mTemplateView.getFrameWidth();
	}
	
	public void setRotationDegree(int d){
		mTemplateView.setRotationDegree(d);
	}
	
	public int getRotaitonDegree(){
		return mTemplateView.getRotaitonDegree();
	}


    int mindex;
    Bitmap	mResourceBmp;
	int finalRadius;
	int minnerWidth = 0;
	int mouterWidth = 0;
	public int backgroundColor=0xffffffff;
	
	public  boolean  bgIsBitmap = false;
	
	public int imagecount =1;
	
	
	public interface  OnViewItemClickListener{
		public void onCollageViewItemClick(View mView, int i ,int x, int y,int w, int h);
	}

    
    public Boolean imgExchanger = false;
    
    public void setItemClickListener(LibTemplateView.OnItemClickListener ilistener){
   	 mTemplateView.mItemlistener = ilistener;
    }
    
    public void setItemLongClickListener(LibTemplateView.OnItemLongClickListener longclickListener){
   	 mTemplateView.mItemLonglistener = longclickListener;
    }
    
	public  int m_vwCount =9;
	Bitmap foregroundBitmap;
	
	LibTemplateRes mComposeInfo;
	
	/**
	 * Applies a new template at the current view size, then rebuilds the layout with the old
	 * paddings, corner radius and rotation so the user's settings carry over.
	 */
	public void TemplateChanged(Bitmap bmp, WBRes  res)
	{
		final LibTemplateRes tlRes = (LibTemplateRes)res;
		mTemplateView.setCollageStyle(tlRes,getHeight(),getWidth());

			float saveInnerpadding =  mTemplateView.getInnerWidth();
			float saveOuterpadding =  mTemplateView.getOuterWidth();
			int saveCornradius =   (int)mTemplateView.getRadius();
			final int saverotation = mTemplateView.getRotaitonDegree();
			// Rotation is cleared before Changelayout and restored after it, so the layout is
			// computed unrotated.
			mTemplateView.setRotationDegree(0);
			mTemplateView.invalidate();
			mTemplateView.Changelayout(0   ,(int) saveInnerpadding, (int)saveOuterpadding);
			mTemplateView.changeCornerRadius( saveCornradius);
			mTemplateView.setRotationDegree(saverotation);
	        mTemplateView.invalidate();
			// apply the rotation again once the new layout has settled
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				mTemplateView.setRotationDegree(saverotation);
					
				}
			}, 5);
			
			
	}
	
	
	/**
	 * Created during construction, so it posts to the looper of the thread that builds the view.
	 */
	Handler handler = new Handler();
	

	/**
	 * Last chosen veins, colour and pattern resources; colour and veins are combined, so each
	 * remembers the other's latest choice.
	 */
	private VeinsRes mVeinsRes = null;
	private WBColorRes mColorRes  =null;
	private PattenRes mPatternRes = null;
	public void setShadow(boolean vl){
		mTemplateView.setShadow(vl);
	}
	
	public void setShadow(boolean vl , int color){
		mTemplateView.setShadow(vl, color);
	}
	
	public void setBackgroundBitmapDrawable(Drawable drawable ,Bitmap bmp){
		mTemplateView.setBackgroundBitmapDrawable(drawable,bmp);
	}
	
	public void setViewGradientBackground(Drawable bd){
		mTemplateView.setViewGradientBackground(bd);
	}
	
	public void resetPopupWindow(){
		mTemplateView.resetPopupWindow();
	}
	
	/**
	 * Dispatches on the type string; a null resource or an unknown type leaves the background
	 * unchanged.
	 */
	public void setBackground(WBRes  backRes, String type){
		if(backRes != null)
		{
			
			if(type.compareTo("GradientRes")==0)
			{
				GradientRes gRes = (GradientRes)backRes;
				Drawable dr = gRes.getGradientDrawable();
				setViewGradientBackground(dr);
			}else if(type.compareTo("ColorRes")==0)
			{
				mColorRes = (WBColorRes) backRes;

				if(mVeinsRes == null)
				{
					mTemplateView.setBackgroundColor(mColorRes.getColorValue());
				} else
				{
					setColorWithVeinsBackgroundBitmap(mColorRes,mVeinsRes);
				}
			}else if(type.compareTo("VeinsRes")==0)
			{
				mVeinsRes = (VeinsRes) backRes;
				// A veins resource with an empty name removes the texture: the last colour is
				// shown, or white if none, and the veins memory is cleared.
				if(mVeinsRes.getName().compareTo("") == 0)
				{
					if(mColorRes != null)
					{
						setBackgroundColor(mColorRes.getColorValue());
					} else
					{
						setBackgroundColor(0xffffffff);
					}
					mVeinsRes = null;
				}else
				{
					setColorWithVeinsBackgroundBitmap(mColorRes,mVeinsRes);
				}
				
			}else if(type.compareTo("PattenRes")==0)
			{
				mPatternRes = (PattenRes)backRes;
				
				// The TITLE fit type selects tiled drawing; any other fit type draws the pattern
				// untiled.
				if(mPatternRes.getFitType() == WBImageRes.FitType.TITLE)
				{
					setBackgroundImageBitmap(mPatternRes.getLocalImageBitmap(), true);
				}else
				{
					setBackgroundImageBitmap(mPatternRes.getLocalImageBitmap(), false);
				}
			}
			
		}
	}
	 
	 /**
	  * Builds a tiled, dithered drawable from the veins texture tinted by the chosen colour, using
	  * white when no colour resource is set.
	  */
	 private void setColorWithVeinsBackgroundBitmap(final WBColorRes colorRes,final VeinsRes veinsRes){
		 
		 int color = Color.WHITE;
		 
		 if(colorRes != null)
		 {
			 color = colorRes.getColorValue();
			 
		 }
		 Bitmap bmp = veinsRes.getLocalImageBitmap();
		 backgroundBitmap = getColorVeinsBitmap( bmp,colorRes);
		 
		 // getColorVeinsBitmap always returns a new bitmap for a non-null texture, so the loaded
		 // texture is recycled here once it has been copied.
		 if(bmp != backgroundBitmap)
		 {
			 if(!bmp.isRecycled())
			 {
				bmp.recycle();
				bmp = null;
			 }
		 }
		 
		 BitmapDrawable drawable = new BitmapDrawable(getResources(),  backgroundBitmap);
			// set the properties for the BitmapDrawable
			drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			drawable.setDither(true);
			// MULTIPLY with white leaves pixels unchanged; any other colour darkens the texture
			// toward that colour.
			drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			
			setBackgroundBitmapDrawable(drawable,backgroundBitmap);
				
	 }
	 
	 
	 /**
	  * Returns null for a null texture; otherwise it fills a new bitmap of the same size with the
	  * colour (white if no resource) and draws the texture over it.
	  */
	 private Bitmap getColorVeinsBitmap(Bitmap veinsBmp ,WBColorRes colorRes){
		 
		 Bitmap output = null;
		 
		 if(veinsBmp == null)
		 {
			 return output;
		 }

		 int cr= 0xffffffff;
		 
		 if(colorRes != null)
		 {
			 cr = colorRes.getColorValue();
		 }
		 
		 output = Bitmap.createBitmap(veinsBmp.getWidth(),veinsBmp.getHeight(),
                 Bitmap.Config.ARGB_8888); 
		 Canvas canvas = new Canvas(output);
		 
		 
		 canvas.drawColor(cr);
		 
		 Paint paint = new Paint();
		 paint.setAntiAlias(true);
		 
		 canvas.drawBitmap(veinsBmp, 0, 0, paint);
		 
		 return output;
	 }
	 
	  public LibMaskImageViewTouch []  getViewTouchs()
	 {
		 return mTemplateView.getViewTouchs();
	 }
	  
	  
	  /**
	   * Any exception from the template view is caught and ignored, so callers get no sign that
	   * the bitmap was not applied.
	   */
	  public void setFilterBitmap(LibMaskImageViewTouch view , Bitmap filtered)
	  {
		  try {
			  mTemplateView.setFilterBitmap(view, filtered);
		} catch (Exception e) {
		}
	  }
}
