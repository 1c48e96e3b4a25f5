/*
 * Provides a filter picker panel whose list is built from a FilterManager. The source setters only
 * store their values. setListener stores the listeners and then calls init, which inflates the
 * layout and fills the list, so it has to be called once after construction before the panel shows
 * anything. Every filter previews the same bundled asset image rather than the stored source. A
 * tap selects the item and sends its resource, an empty name, a size of -1 and the position to the
 * filter listener.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.editor.FilterManager;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_FilterEffect extends RelativeLayout
{
	private Bitmap mSrc;
	private Uri mSrcUri;

	private Context mContext;
	//filter
	private FilterManager filterManager;
	protected WBHorizontalListView filterListView;
	protected WBScrollBarArrayAdapter filterAdapter;

	private Bar_BMenu_Filter.OnFilterBarViewListener filterBarListener;
	private Bar_BMenu_Vignette.OnShotBarViewListener shotBarListener;

	public Bar_BMenu_FilterEffect(Context context)
	{
		super(context);
		mContext = context;
	}

	public void setSrcBitmap(Bitmap srcBitmap) {
		mSrc = srcBitmap;
	}

	public void setSrcUri(Uri srcUri) {
		mSrcUri = srcUri;
	}

	public void setListener(Bar_BMenu_Filter.OnFilterBarViewListener filterBarViewListener,
							Bar_BMenu_Vignette.OnShotBarViewListener shotBarViewListener)
	{
		filterBarListener = filterBarViewListener;
		shotBarListener = shotBarViewListener;
		// init runs on every call, so a second call would inflate the layout into this view again.
		init();
	}

	private void init()
	{		
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				                               Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bmenu_filtereffect, this, true);		
		filterManager = new FilterManager(getContext());
		filterListView = (WBHorizontalListView)findViewById(R.id.filter_listview);
		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id)
			{
				// filterAdapter is only assigned further down in init, but it exists before any
				// tap can reach this handler.
				filterAdapter.setSelectPosition(pos);
                WBRes res = filterAdapter.getItem(pos);
                GPUFilterRes filterRes = (GPUFilterRes) res;
                // A size of -1 is passed here, whereas Bar_BMenu_Filter passes the adapter's item
                // count.
                filterBarListener.resourceFilterChanged(filterRes, "", -1, pos);
			}
		});
		//set adapter for filter
		int count = filterManager.getCount();
		GPUFilterRes[] resArray = new GPUFilterRes[count];

		// This one asset bitmap becomes the shared preview for every filter resource.
		Bitmap src = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/mm.jpg");
		for(int i = 0;i<count;i++){
			resArray[i] = (GPUFilterRes) filterManager.getRes(i);
			resArray[i].setSRC(src);
		}

		// The adapter is null on the first init, so it is created here; the phone sizes are
		// 80/60/80 with a 60x17 dp label, and pad screens replace them with 100/75/100, a 75x18 dp
		// label and text size 14.
		if (filterAdapter == null)
		{
			filterAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
			filterAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
			filterAdapter.setImageBorderViewLayout(80, 60,80);
			filterAdapter.setTextViewWidthDp(60);
			filterAdapter.setTextViewHeightDp(17);
			if (SysConfig.isPadScreenMode(getContext())) {
				filterAdapter.setImageBorderViewLayout(100, 75, 100);
				filterAdapter.setTextViewWidthDp(75);
				filterAdapter.setTextViewHeightDp(18);
				filterAdapter.setTextViewTextSize(14);
			}

		}
		filterListView.setAdapter(filterAdapter);
		if (SysConfig.isPadScreenMode(getContext())) {
			// On pad screens the list height becomes 100 dp, converted to pixels.
			filterListView.getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 100);
		}
	}

	

	/**
	 * Releases only the adapter; the list view still holds a reference to it.
	 */
	public void dispose()
	{

		if (filterAdapter != null) {
			filterAdapter.dispose();
		}
		filterAdapter = null;
	}

}
