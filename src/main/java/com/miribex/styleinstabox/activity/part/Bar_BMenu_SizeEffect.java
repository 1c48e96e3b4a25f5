/*
 * A bottom-menu panel that lists seven size effects in a horizontal scroll list, each a
 * SizeEffectImageRes with an asset icon and an EffectType. resData builds the list in a fixed
 * order, and setUiWithResData sizes the items from the screen width and installs the adapter.
 * onItemClick rebuilds the same array to find the tapped effect by position, then passes it to the
 * listener set through setOnSizeEffectChangedListener. dispose releases the adapter.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.size.SizeEffectImageRes;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_SizeEffect extends FrameLayout implements
		AdapterView.OnItemClickListener {

	private OnSizeEffectChangedListener mListener;
	private WBHorizontalListView horizontalListView1;
	boolean isInPadScreenMode = false;
	/**
	 * Returns a new array on each call. Index 0 is Normal and the rest follow in the order set
	 * here, which is the order the list shows and the order onItemClick relies on.
	 */
	private  WBRes[] resData(){
		WBRes[] resArray = new WBRes[7];
		SizeEffectImageRes efr1 = new SizeEffectImageRes();
		efr1.setContext(getContext());
		efr1.setIconType(WBRes.LocationType.ASSERT);
		efr1.setEffectType(SizeEffectImageRes.EffectType.Normal);
		efr1.setIconFileName("size/effect/img_special_01.jpg");
		resArray[0] = efr1;
		SizeEffectImageRes efr2 = new SizeEffectImageRes();
		efr2.setContext(getContext());
		efr2.setIconFileName("size/effect/img_special_02.jpg");
		efr2.setIconType(WBRes.LocationType.ASSERT);
		efr2.setEffectType(SizeEffectImageRes.EffectType.Black);
		resArray[1] = efr2;
		SizeEffectImageRes efr3 = new SizeEffectImageRes();
		efr3.setContext(getContext());
		efr3.setIconFileName("size/effect/img_special_03.jpg");
		efr3.setIconType(WBRes.LocationType.ASSERT);
		efr3.setEffectType(SizeEffectImageRes.EffectType.Shadow);
		resArray[2] = efr3;
		SizeEffectImageRes efr4 = new SizeEffectImageRes();
		efr4.setContext(getContext());
		efr4.setIconFileName("size/effect/img_special_04.jpg");
		efr4.setIconType(WBRes.LocationType.ASSERT);
		efr4.setEffectType(SizeEffectImageRes.EffectType.Blur);
		resArray[3] = efr4;
		SizeEffectImageRes efr5 = new SizeEffectImageRes();
		efr5.setContext(getContext());
		efr5.setIconFileName("size/effect/img_special_05.jpg");
		efr5.setIconType(WBRes.LocationType.ASSERT);
		efr5.setEffectType(SizeEffectImageRes.EffectType.ShadowBlur);
		resArray[4] = efr5;
		SizeEffectImageRes efr6 = new SizeEffectImageRes();
		efr6.setContext(getContext());
		efr6.setIconFileName("size/effect/img_special_06.jpg");
		efr6.setIconType(WBRes.LocationType.ASSERT);
		efr6.setEffectType(SizeEffectImageRes.EffectType.Degree10Shdow);
		resArray[5] = efr6;
		SizeEffectImageRes efr7 = new SizeEffectImageRes();
		efr7.setContext(getContext());
		efr7.setIconFileName("size/effect/img_special_07.jpg");
		efr7.setIconType(WBRes.LocationType.ASSERT);
		efr7.setEffectType(SizeEffectImageRes.EffectType.Degree10ShadowBlur);
		resArray[6] = efr7;
		
		return resArray;
	}

	public Bar_BMenu_SizeEffect(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bar_bmenu_sizeeffect, this, true);
		isInPadScreenMode = SysConfig.isPadScreenMode(getContext());
		horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
		setUiWithResData();
	}

	public void setOnSizeEffectChangedListener(
			OnSizeEffectChangedListener listener) {
		mListener = listener;
	}

	public interface OnSizeEffectChangedListener {
		public void onSizeEffectChanged(SizeEffectImageRes res);
	}

	WBScrollBarArrayAdapter scrollBarAdapter;

	private void setUiWithResData() {

		WBRes[] resArray = resData();
		int ImageWidth=52,ImageHeight=52,BorderWidth=52 ;
		// Phones aim for five items across with 52dp icons; pads aim for six with 80dp icons.
		int nCol = 5;
		if (isInPadScreenMode) {
			ImageWidth = 80;
			ImageHeight = 80;
			BorderWidth = 80;
			nCol = 6;
		}
		int screenWidth = ScreenInfoUtil.screenWidthDp(getContext());
		// Each item gets an equal share of the screen width but never less than the icon plus 8dp.
		// A 360dp phone gives 360/5 = 72dp, while a 280dp phone gives 56dp, which is raised to
		// 60dp.
		int itemWidthDp = screenWidth / nCol;
		if(itemWidthDp < (ImageWidth + 8)){
			itemWidthDp = ImageWidth + 8;
		}
		scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(),
				resArray);
		scrollBarAdapter.setImageBorderViewLayout(ImageWidth, ImageHeight,
				BorderWidth);
		scrollBarAdapter.setViewWidthDp(itemWidthDp);
		// Only phones call setIsWithHalfShow(true); pads keep the adapter's default.
		if (!isInPadScreenMode) {
			scrollBarAdapter.setIsWithHalfShow(true);
		}
		horizontalListView1.setAdapter(scrollBarAdapter);
		horizontalListView1.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// A fresh array is built so that pos maps to the same order the adapter was filled with.
		// The tapped entry is a new object, not the instance shown in the list.
		WBRes[] resArray = resData();
		SizeEffectImageRes res = (SizeEffectImageRes) resArray[pos];
		// Taps made before a listener is set are ignored.
		if (mListener != null) {
			mListener.onSizeEffectChanged(res);
		}
	}
	
	public void dispose()
	{
		if(scrollBarAdapter != null){
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
	}
}
