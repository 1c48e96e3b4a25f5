/*
 * Provides a template picker list fed by a MirrorTemplateManager and declares the change callback
 * that both mirror strips use. The constructor inflates the layout and attempts to build the list;
 * no manager exists yet, so that attempt does nothing. On pad screens it enlarges the pager and
 * shifts the list down. setManager stores the manager and builds a WBScrollBarArrayAdapter over
 * all of its resources. A tap fetches the PuzzleRes at that position and passes its icon bitmap
 * and the resource to mListener when one is set.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.mirror.MirrorTemplateManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_MirrorTemplate extends FrameLayout implements
		AdapterView.OnItemClickListener {

	/**
	 * Callers may pass a null bitmap; Bar_BMenu_MirrorEffect always does.
	 */
	public static interface OnTemplateChangedListener {
		public void TemplateChanged(Bitmap bmp, WBRes res);
	}

	String TAG = "CollageTemplateBarView";

	public OnTemplateChangedListener mListener = null;

	MirrorTemplateManager mManager;


	WBScrollBarArrayAdapter scrollBarAdapter;
	View vTemplate;



	public final static int BASEMAP = 1;
	public final static int COLOR = 2;

	public int mode = BASEMAP;

	boolean isInPadScreenMode = false;

	public Bar_BMenu_MirrorTemplate(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_mirrortemplate, this, true);

		isInPadScreenMode = SysConfig.isPadScreenMode(getContext());

		horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
		// mManager is still null during construction, so this call builds nothing.
		setBgAdapter();
		layout_pager = findViewById(R.id.layout_pager);
		if (isInPadScreenMode) {
			// Both casts require the pager and the list to sit directly inside a FrameLayout in
			// the inflated layout. On pad screens the pager becomes 75 dp tall and the list gets
			// an 11 dp top margin.
			FrameLayout.LayoutParams lf_layout_pager = (LayoutParams) layout_pager.getLayoutParams();
			lf_layout_pager.height = ScreenInfoUtil.dip2px(getContext(), 75);
			FrameLayout.LayoutParams lf_horizontalListView1 = (LayoutParams) horizontalListView1.getLayoutParams();
			lf_horizontalListView1.topMargin = ScreenInfoUtil.dip2px(getContext(), 11);
		}
	}

	private WBHorizontalListView horizontalListView1;
	private View layout_pager;

	public void setManager(MirrorTemplateManager manager) {
		mManager = manager;
		// Each call builds a new adapter from the manager's current contents.
		setBgAdapter();
	}

	private void setBgAdapter() {
		if(mManager != null){
			int count = mManager.getCount();
			WBRes[] resArray = new WBRes[count];
			for(int i = 0;i<count;i++){
				resArray[i] = mManager.getRes(i);
			}
			
			// Borders are square: 42 on phones and 52 on pad screens, used for all three layout
			// arguments.
			int borderSize = 42;
			if (isInPadScreenMode) {
				borderSize = 52;
			}
			scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
			scrollBarAdapter.setImageBorderViewLayout(borderSize, borderSize,borderSize);
			scrollBarAdapter.setIsWithHalfShow(true);
			horizontalListView1.setAdapter(scrollBarAdapter);
			horizontalListView1.setOnItemClickListener(this);
			mode = Bar_BMenu_MirrorTemplate.BASEMAP;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			// The tap position indexes the manager directly, which matches the adapter because the
			// array is filled in manager order.
			PuzzleRes res = mManager.getRes(pos);
			if (mListener != null) {
				mListener.TemplateChanged(res.getIconBitmap(), res);
			}
	}

	public void dispose() {

		if (scrollBarAdapter != null) {
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
	}
}
