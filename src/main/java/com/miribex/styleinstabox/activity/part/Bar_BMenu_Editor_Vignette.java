/*
 * Builds a vignette menu bar around a color gallery, sized for pad or phone, whose picked colors
 * are forwarded to the listener's onColorChanged. It keeps Colorful/Classic selection state
 * through resetSelectorState and setSelectorState, with curItem starting at Colorful. dispose
 * releases classicAdapter when one exists. The constructors call initView before changeSize,
 * because changeSize looks up views from the inflated layout.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.editor.VignetteManager;
import com.miribex.styleinstabox.widget.color.ColorGalleryView;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.widget.listener.OnColorChangedListener;

public class Bar_BMenu_Editor_Vignette extends FrameLayout{
	OnVignetteBMenuItemClickListener mListener;
	private VignetteManager vignetteManager;
	private WBHorizontalListView classicListView;
	private WBScrollBarArrayAdapter classicAdapter;
	private ColorGalleryView colorGalleryView;

	
	public Bar_BMenu_Editor_Vignette(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		changeSize();
	}

	public Bar_BMenu_Editor_Vignette(Context context) {
		super(context);
		initView();
		changeSize();
	}
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_vignette, this, true);

		colorGalleryView = (ColorGalleryView) findViewById(R.id.editorbmenu_vignette_galleryview_color);
		if(SysConfig.isPadScreenMode(getContext())){
			// Pad screens get larger gallery item sizes (60, 100) than phones (45, 70); the last
			// two arguments are the same in both modes.
			colorGalleryView.setGalleryItemSize(60, 100, 3, true);
		}else{
			colorGalleryView.setGalleryItemSize(45, 70, 3, true);
		}
		colorGalleryView.setListener(new OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				// A color is forwarded only while a listener is set.
				if (mListener != null) {
					mListener.onColorChanged(color);
				}
			}
		});

	}
	private ImageView img_colorful, img_classic;
	
	
	public void dispose() {
		// The null check lets dispose run repeatedly.
		if (classicAdapter != null) {
			classicAdapter.dispose();
		}
		classicAdapter = null;
	}
	private void changeSize() {
		// Stretches the content to the screen width; on pads the content and icon heights become
		// 120dp.
		findViewById(R.id.editorbmenu_vignette_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
		if(SysConfig.isPadScreenMode(getContext())){
			findViewById(R.id.editorbmenu_vignette_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
			findViewById(R.id.editorbmenu_vignette_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
		}
	}
	/**
	 * Holds the most recently selected item and starts at Colorful.
	 */
	private VignetteBMenuItem curItem = VignetteBMenuItem.Colorful;
	public void resetSelectorState() {
		img_colorful.setSelected(false);
		img_classic.setSelected(false);
	}
	/**
	 * Only selecting updates curItem: setSelectorState(Classic, false) clears Classic's highlight
	 * but leaves curItem unchanged.
	 */
	public void setSelectorState(VignetteBMenuItem itemId,boolean isSelector) {
		if (itemId == VignetteBMenuItem.Colorful) {
			img_colorful.setSelected(isSelector);
		}else if(itemId == VignetteBMenuItem.Classic){
			img_classic.setSelected(isSelector);
		}
		if (isSelector) {
			curItem = itemId;
		}
	}
	
	public void setOnMenuClickListener(OnVignetteBMenuItemClickListener listener) {
		mListener = listener;
	}
	public enum VignetteBMenuItem {
		Colorful,
		Classic
	}
	/**
	 * The callbacks for a chosen classic vignette resource and for a picked color.
	 */
	public interface OnVignetteBMenuItemClickListener {
		public void onClassicChanged(WBRes res);
		public void onColorChanged(int color);
	}
}
