/*
 * Rebuilds each collage item's bitmap on a background thread. For each item it re-crops the source
 * image, reapplies the stored rotation and mirror, applies an optional GPU filter and then an
 * optional CPU vignette filter, and hands the result to the listener. Per-item listener calls run
 * on the worker thread. Recycling of the old bitmaps and a final postFiltered(null, null)
 * completion signal are posted to the handler. That signal is also sent after an exception.
 */
package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Handler;

import org.aurona.instafilter.CPUFilter;
import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.collagelib.LibMaskImageViewTouch;
import org.aurona.lib.resource.WBRes;

public class AsyncCollageProcess {

	private Context mContext;
	private LibMaskImageViewTouch[] mItems;
	private WBRes mFilterRes;
	private WBRes mVigRes;
	private OnCollagePostFilteredListener mListener;
	/**
	 * Passed to BitmapCrop.CropItemImage as the crop size for every item.
	 */
	private int mCropSize;
	private Paint mPaint;

	public static void executeAsyncFilter(Context context,
			final LibMaskImageViewTouch[] items, int cropSize,
			final WBRes filterRes, final WBRes vigRes, final WBRes borderRes,
			final OnCollagePostFilteredListener listener) {
		final AsyncCollageProcess loader = new AsyncCollageProcess();
		loader.setData(context, items, cropSize, filterRes, vigRes, borderRes,
				listener);
		// Returns at once; the work runs on the thread started in execute.
		loader.execute();
	}

	public void setData(Context context, LibMaskImageViewTouch[] items,
			int cropSize, final WBRes filterRes, final WBRes vigRes,
			final WBRes borderRes, final OnCollagePostFilteredListener listener) {
		this.mContext = context;
		this.mItems = items;
		this.mCropSize = cropSize;
		this.mFilterRes = filterRes;
		this.mVigRes = vigRes;
		this.mListener = listener;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
	}
	/**
	 * Holds the result for the item in progress; only the worker thread writes it.
	 */
	Bitmap filtered = null;
	/**
	 * Bound to the Looper of the thread that constructs this object; posted runnables run there.
	 */
	private final Handler handler=new Handler();
	public void execute() {
		// With no items, no thread starts and the listener never gets a completion call.
		if (mItems == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					for (int i = 0; i < mItems.length; i++) {
						Uri uri = mItems[i].getUri();
						// Items with no uri or no current bitmap are skipped, and the listener is
						// not called for them.
						if (uri != null) {
							final Bitmap preBitmap = mItems[i].getSrcBitmap();
							if (preBitmap != null) {
								// The item keeps drawing its old bitmap until the replacement is
								// set; the old one is recycled on the handler thread after that.
								Bitmap mSrc = BitmapCrop.CropItemImage(
										mContext, uri, mCropSize);
								Matrix matrix = new Matrix();
		
								// A rotation of zero or less with no mirror leaves the cropped
								// bitmap untransformed.
								if (mItems[i].getBitmapInfo()
										.getRotationDegeree() > 0
										|| mItems[i].getBitmapInfo()
												.getIsHorizontalMirror()) {
									matrix.postRotate(
											mItems[i].getBitmapInfo()
													.getRotationDegeree(),
											mSrc.getWidth() / 2,
											mSrc.getHeight() / 2);
									
									int width=mSrc.getWidth();
									int height = mSrc.getHeight();
									if (mItems[i].getBitmapInfo()
											.getIsHorizontalMirror()) {
										// A vertical flip followed by a half turn about the centre
										// gives a horizontal mirror: an offset (x, y) from the
										// centre becomes (x, -y), then (-x, y).
										matrix.postScale(1, -1,
												mSrc.getWidth() / 2,								
												mSrc.getHeight() / 2);
										matrix.postRotate(
												180,
												mSrc.getWidth() / 2,
												mSrc.getHeight() / 2);
									}
									Bitmap bmptmp = Bitmap.createBitmap(mSrc, 0, 0,
											width, height, matrix, true);
									// createBitmap can return the same instance when the matrix
									// changes nothing, so the source is recycled only if a new
									// bitmap was made.
									if(bmptmp!=mSrc && !mSrc.isRecycled()){
										mSrc.recycle();
									}
									mSrc =bmptmp;	
								}
								filtered = mSrc;
								
								if (mSrc != null) {
									if (mFilterRes != null) {
										GPUFilterRes filterRes = (GPUFilterRes) mFilterRes;
										filtered = GPUFilter.filterForType(mContext, mSrc, filterRes.getFilterType());
									}
									
									if(mVigRes != null){
										CPUFilterRes filterRes = (CPUFilterRes) mVigRes;
										Bitmap vig = CPUFilter.filterForType(mContext, filtered, filterRes.getFilterType());
										// The intermediate GPU result is freed only when it is
										// neither the source nor the vignette output.
										if(filtered != mSrc && filtered !=vig)
											filtered.recycle();
										filtered = vig;
									}
								}
								// The source is kept only when it is itself the final result.
								if(mSrc != filtered){
									mSrc.recycle();
								}
								
								if(mListener != null){
									// Runs before the old bitmap's recycle is posted, so the item
									// already has its replacement when recycling happens.
									mListener.postFiltered(mItems[i], filtered);
								}
								handler.post(new Runnable() {
									@Override
									public void run() {
										preBitmap.recycle();
									}
								});
							}
						}
					}
					
					// A null item with a null bitmap marks the end, after every item has been
					// handled.
					handler.post(new Runnable() {
						@Override
						public void run() {
								if(mListener != null){
									mListener.postFiltered(null, null);
								}
						}
					});
				}catch(Exception e){
					// On any exception, completion is signalled on the handler thread too. Items
					// already delivered keep their new bitmaps.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (mListener != null) {
								mListener.postFiltered(null, null);
							}
						}
					});
				}
			}
		}).start();

	}
}
