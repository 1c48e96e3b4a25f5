/*
 * Shows a horizontal strip of filters from a FilterArtManager, each previewing the current source
 * image, and reports taps to a listener. The constructors inflate the layout and create the
 * manager. Each setSrc call builds a 130-pixel square preview, from a bitmap or from a URI, and
 * then rebuilds the list adapter so every filter resource carries that preview. A tap marks the
 * item as selected and passes its resource, an empty filter name, the item count and the position
 * to the listener. dispose drops the manager and detaches and disposes the adapter.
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

public class Bar_BMenu_Filter extends FrameLayout implements
		AdapterView.OnItemClickListener

{

	/**
	 * Callback for the filter strip; here only resourceFilterChanged is invoked, once per item
	 * tap.
	 */
	public static interface OnFilterBarViewListener {
		public void onFilterBarDisappear();
		public void resourceFilterChanged(WBRes res,String filterName,int imagesize,int index);
	}

	private OnFilterBarViewListener mListener = null;

	FilterArtManager mArtManager;
	protected WBHorizontalListView scrollView;
	protected WBScrollBarArrayAdapter scrollDataAdapter;

	private Bitmap mSrc;
	private Context mContext;

	public Bar_BMenu_Filter(Context context)
	{
		super(context);
		mContext = context;
		init(context);
	}

	public Bar_BMenu_Filter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public void setSrc(Bitmap src)
	{
		// centerSquareScaleBitmap returns null on failure, and that null is then set as the
		// preview on every filter resource.
		mSrc = centerSquareScaleBitmap(src, 130);
		setDataAdapter(mArtManager);
	}
	
	
	public void setSrc(Uri srcUri)
	{
		mSrc = BitmapCrop.CropSquareImage(mContext,srcUri, 130);
		setDataAdapter(mArtManager);
	}

	/**
	 * Scales until the shorter edge equals edgeLength, then cuts the centred square. For example,
	 * 400x300 with edge 130 gives longerEdge = 400*130/300 = 173, a 173x130 scaled copy, and a
	 * crop at x = (173-130)/2 = 21, y = 0, giving 130x130. It returns null for a null bitmap, a
	 * non-positive edge or a scaling failure.
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		if (null == bitmap || edgeLength <= 0) {
			return null;
		}
		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		// If either side is already at most edgeLength, the original bitmap is returned unchanged
		// and may not be square.
		if (widthOrg > edgeLength && heightOrg > edgeLength) {
			// scale so that the shorter edge becomes edgeLength
			int longerEdge = Math.max(widthOrg, heightOrg) * edgeLength
					/ Math.min(widthOrg, heightOrg);
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;

			Bitmap scaledBitmap;
			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
						scaledHeight, true);
			} catch (Exception e) {
				return null;
			}

			// cut the centered square out of the scaled image
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try {
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft,
						edgeLength, edgeLength);
				// Only the intermediate scaled copy is recycled, after the crop succeeds; the
				// caller's bitmap is left alone.
				scaledBitmap.recycle();
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}

	public void setOnFilterBarViewListener(OnFilterBarViewListener listener)
	{
		mListener = listener;
	}

	private void init(Context context)
	{
		mArtManager = new FilterArtManager(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
												Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_filter, this, true);

		scrollView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
	}

	/**
	 * Each resource is cast to GPUFilterRes, so the manager must supply only that type. The old
	 * adapter is disposed before it is replaced, so repeated setSrc calls do not keep stale
	 * adapters.
	 */
	public void setDataAdapter(WBManager manager) {
		int count = manager.getCount();
		GPUFilterRes[] resArray = new GPUFilterRes[count];
		for (int i = 0; i < count; i++) {
			resArray[i] = (GPUFilterRes) manager.getRes(i);
			resArray[i].setSRC(mSrc);
		}

		if (scrollDataAdapter != null) {
			scrollDataAdapter.dispose();
		}
		scrollDataAdapter = null;

		scrollDataAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);

		scrollDataAdapter.setImageBorderViewLayout(40, 40);
		// On pad screens, the 40x40 border set just above is overridden with larger dimensions.
		if (SysConfig.isPadScreenMode(getContext())) {
			scrollDataAdapter.setImageBorderViewLayout(66, 50,50);
		}
		scrollDataAdapter.setTextViewColor(getResources().getColor(R.color.white));
		scrollView.setAdapter(scrollDataAdapter);
		scrollView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		scrollDataAdapter.setSelectPosition(pos);
		WBRes res = scrollDataAdapter.getItem(pos);
		// mListener is used without a null check, so setOnFilterBarViewListener must be called
		// before any item can be tapped.
		mListener.resourceFilterChanged(res,"",scrollDataAdapter.getCount(),pos);
	}

	/**
	 * After this runs, setSrc can no longer work, because setDataAdapter would receive a null
	 * manager.
	 */
	public void dispose()
	{
		if (mArtManager != null)
		{
			mArtManager = null;
		}

		if (scrollView != null)
		{
			scrollView.setAdapter(null);
			scrollView = null;
		}
		
		if (scrollDataAdapter != null) {
			scrollDataAdapter.dispose();
		}
		scrollDataAdapter = null;
	}

}
