/*
 * Shows a horizontal list of art filter thumbnails, each previewed on a square copy of an image
 * the caller supplies. init inflates the layout and creates the FilterArtManager. Each setSrc
 * overload makes a 130-pixel source image and then rebuilds the adapter through setDataAdapter. No
 * adapter is attached until one of these calls is made. Item taps mark the selection and pass the
 * resource, an empty store path, the item count and the position to OnFilterBarViewListener, which
 * must be set before any tap.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.filter.FilterArtManager;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class Bar_BMenu_Editor_Frame extends FrameLayout implements
		AdapterView.OnItemClickListener {

    private Context mContext;
	private Bitmap mSrc;
	FilterArtManager mArtManager;
	public interface OnFilterBarViewListener {
		void resourceFilterChanged(WBRes res, String storepath, int size, int pos);

		void onFilterBarDisappear();
	}

	private OnFilterBarViewListener mListener;

	protected WBHorizontalListView scrollView;

	protected WBScrollBarArrayAdapter scrollDataAdapter;

	public Bar_BMenu_Editor_Frame(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
		init(context);
	}

	public Bar_BMenu_Editor_Frame(Context context) {
		super(context);
        mContext = context;
		init(context);
	}

	public void setSrc(Bitmap src) {
    	
    	// Scales and center-crops the image, then rebuilds every thumbnail with the new source.
    	mSrc = centerSquareScaleBitmap(src,130);
		setDataAdapter(mArtManager);
	}
    
    public void setSrc(Uri srcUri){
        // Gets the thumbnail source from the Uri through BitmapCrop with size 130, then rebuilds
        // the list just as the Bitmap overload does.
        mSrc =  BitmapCrop.CropSquareImage(mContext, srcUri, 130);
        setDataAdapter(mArtManager);
    }

    /**
     * 将图片缩放并居中裁剪为正方形，然后返回缩放后并居中裁剪后的正方形图片。
     * @param bitmap 要缩放并居中裁剪的Bitmap对象
     * @param renderSize 要返回的Bitmap对象宽高是多少
     * @return 返回缩放并居中裁剪为正方形后的Bitmap
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int renderSize) {
        // A null bitmap or a non-positive size yields null.
        if (bitmap == null || renderSize <= 0) {
            return null;
        }
        int bitmap_w,bitmap_h;
        bitmap_w = bitmap.getWidth();
        bitmap_h = bitmap.getHeight();
        // If either side is already no larger than renderSize, the original bitmap is returned
        // unchanged and is not made square.
        if(bitmap_w <= renderSize || bitmap_h <= renderSize){
            return bitmap;
        }
        int scaled_short_edge = renderSize;
        // The short edge is scaled to renderSize and the long edge keeps the aspect ratio, using
        // integer division. For example, 400x300 at 130 gives 400*130/300 = 173, so the scaled
        // image is 173x130.
        int scaled_long_edge = Math.max(bitmap_w, bitmap_h) * renderSize / Math.min(bitmap_w, bitmap_h);
        int scaled_w,scaled_h;
        scaled_w = (bitmap_w > bitmap_h)?scaled_long_edge:scaled_short_edge;
        scaled_h = (bitmap_w > bitmap_h)?scaled_short_edge:scaled_long_edge;
        Bitmap mScaledBitmap = null;
        try {
            mScaledBitmap = Bitmap.createScaledBitmap(bitmap, scaled_w, scaled_h, true);
        }catch (Exception e){
            return null;
        }
        int Start_w,Start_h;
        // Centers the crop window. For 173x130 this gives Start_w = (173-130)/2 = 21 and Start_h =
        // 0.
        Start_w = (scaled_w - renderSize)/2;
        Start_h = (scaled_h - renderSize)/2;
        try {
            Bitmap croppedBitmap = Bitmap.createBitmap(mScaledBitmap, Start_w, Start_h, renderSize, renderSize);
            // Frees the scaled intermediate. The caller's bitmap is not touched.
            mScaledBitmap.recycle();
            return croppedBitmap;
        }catch (Exception e){
            return null;
        }
    }

	public void setOnFilterBarViewListener(OnFilterBarViewListener listener) {
		mListener = listener;
	}

	private void init(Context context) {
		mArtManager = new FilterArtManager(context);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_filter, this, true);
		scrollView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
	}

	/**
	 * Every resource gets the current mSrc as its preview source. This is the reason setSrc must
	 * run first to get real thumbnails.
	 */
	public void setDataAdapter(WBManager datamanager) {
		int count = datamanager.getCount();
		GPUFilterRes[] imageRes = new GPUFilterRes[count];
		for (int i = 0; i < count; i++) {
			imageRes[i] = (GPUFilterRes) datamanager.getRes(i);
            imageRes[i].setSRC(mSrc);
		}

		// Disposes the previous adapter before replacing it, so repeated setSrc calls do not keep
		// old adapters alive.
		if (scrollDataAdapter != null) {
			scrollDataAdapter.dispose();
		}
		scrollDataAdapter = null;
		scrollDataAdapter = new WBScrollBarArrayAdapter(getContext(), imageRes);
		scrollDataAdapter.setImageBorderViewLayout(40, 40);
		if (SysConfig.isPadScreenMode(getContext())) {
			scrollDataAdapter.setImageBorderViewLayout(50, 50);
		}
		scrollDataAdapter.setTextViewColor(getResources().getColor(
				R.color.white));
		scrollView.setAdapter(scrollDataAdapter);
		// Registers this view as the item click handler each time the adapter is rebuilt.
		scrollView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		scrollDataAdapter.setSelectPosition(pos);
		WBRes res = scrollDataAdapter.getItem(pos);
		// The store path is always an empty string here.
		mListener.resourceFilterChanged(res, "",
				scrollDataAdapter.getCount(), pos);
	}

	/**
	 * Detaches the adapter from the list before disposing it, so the list no longer refers to the
	 * released adapter.
	 */
	public void dispose() {
		if (mArtManager != null) {
			mArtManager = null;
		}

		if (scrollView != null) {
			scrollView.setAdapter(null);
			scrollView = null;
		}
		if (scrollDataAdapter != null) {
			scrollDataAdapter.dispose();
		}
		scrollDataAdapter = null;
	}
}
