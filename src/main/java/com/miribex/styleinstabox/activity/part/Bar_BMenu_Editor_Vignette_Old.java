/*
 * Builds a two-tab vignette menu bar. The Colorful tab shows a color gallery whose picks go to
 * onColorChanged; the Classic tab shows a list of vignette image resources taken from
 * VignetteManager, and a tapped item is highlighted and reported through onClassicChanged.
 * Switching tabs swaps which view is visible and updates the highlight and curItem. Leaving
 * Classic disposes its adapter, so the next Classic tap builds a new one. Tab switches happen only
 * once a listener is set, and Colorful is selected at start.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.editor.VignetteManager;
import com.miribex.styleinstabox.widget.color.ColorGalleryView;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.widget.listener.OnColorChangedListener;

public class Bar_BMenu_Editor_Vignette_Old extends FrameLayout{
	OnVignetteBMenuItemClickListener mListener;
	private VignetteManager vignetteManager;
	private WBHorizontalListView classicListView;
	private WBScrollBarArrayAdapter classicAdapter;
	private ColorGalleryView colorGalleryView;

	
	public Bar_BMenu_Editor_Vignette_Old(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		changeSize();
	}

	public Bar_BMenu_Editor_Vignette_Old(Context context) {
		super(context);
		initView();
		changeSize();
	}
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_vignette, this, true);
		// Both tab labels use the app-wide UI typeface.
		TextView colorful = ((TextView) findViewById(R.id.editorbmenu_vignette_textview_colorful));
		colorful.setTypeface(InstaBoxApplication.uiTypeface);
		TextView classic = ((TextView) findViewById(R.id.editorbmenu_vignette_textview_classic));
		classic.setTypeface(InstaBoxApplication.uiTypeface);

		colorGalleryView = (ColorGalleryView) findViewById(R.id.editorbmenu_vignette_galleryview_color);
		colorGalleryView.setGalleryItemSize(40, 70, 2, true);
		colorGalleryView.setListener(new OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				if (mListener != null) {
					mListener.onColorChanged(color);
				}
			}
		});

		// Created once; its resources are read again on each switch to Classic.
		vignetteManager = new VignetteManager(getContext());
		classicListView = (WBHorizontalListView) findViewById(R.id.editorbmenu_vignette_listview_classic);
		classicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Highlights the tapped cell, then reports the resource at the same position.
				classicAdapter.setSelectPosition(pos);
				WBRes res = (WBRes) classicAdapter.getItem(pos);
				mListener.onClassicChanged(res);
			}
		});

		findViewById(R.id.editorbmenu_vignette_layout_colorful).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a listener, tab taps do nothing, not even switching the visible
						// view.
						if (mListener != null) {
							// Tapping the active tab again is ignored, because curItem already
							// equals it.
							if (curItem == VignetteBMenuItem.Colorful) {
								return;
							}
							resetSelectorState();
							setSelectorState(VignetteBMenuItem.Colorful, true);
							// INVISIBLE keeps the list's layout space, so swapping it for the
							// gallery does not shift the surrounding layout.
							classicListView.setVisibility(View.INVISIBLE);
							colorGalleryView.setVisibility(View.VISIBLE);

							// Frees the classic adapter when leaving its tab; it is rebuilt on the
							// next Classic tap.
							if (classicAdapter != null) {
								classicAdapter.dispose();
							}
							classicAdapter = null;
						}
					}
				});

		findViewById(R.id.editorbmenu_vignette_layout_classic).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							if (curItem == VignetteBMenuItem.Classic) {
								return;
							}
							resetSelectorState();
							setSelectorState(VignetteBMenuItem.Classic, true);
							colorGalleryView.setVisibility(View.INVISIBLE);
							classicListView.setVisibility(View.VISIBLE);
							// The resource array is rebuilt on every switch to Classic, though it
							// is used only when the adapter is null, which is the case after any
							// switch to Colorful.
							int count = vignetteManager.getCount();
							WBImageRes[] arres = new WBImageRes[count];
							for (int i = 0; i < count; i++) {
								// Each resource is cast to WBImageRes; a resource of another type
								// would throw ClassCastException.
								arres[i] = (WBImageRes) vignetteManager.getRes(i);
							}
							if (classicAdapter == null) {
								classicAdapter = new WBScrollBarArrayAdapter(getContext(), arres);
								// Thumbnails are center-cropped, and their labels are 56dp wide
								// and 19dp tall.
								classicAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
								classicAdapter.setImageBorderViewLayout(78, 56, 75);
								classicAdapter.setTextViewWidthDp(56);
								classicAdapter.setTextViewHeightDp(19);
							}
							// The adapter is set even when it already exists, so the list always
							// shows the current adapter.
							classicListView.setAdapter(classicAdapter);

						}
					}
				});

		img_colorful = (ImageView) findViewById(R.id.editorbmenu_vignette_imageview_colorful);
		img_classic = (ImageView) findViewById(R.id.editorbmenu_vignette_imageview_classic);
		setSelectorState(VignetteBMenuItem.Colorful, true);

	}
	private ImageView img_colorful, img_classic;
	
	
	public void dispose() {
		// The null check makes repeated dispose calls harmless.
		if (classicAdapter != null) {
			classicAdapter.dispose();
		}
		classicAdapter = null;
	}
	private void changeSize() {
		// On pads the content is 200dp tall here, while the icon is 120dp.
		findViewById(R.id.editorbmenu_vignette_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
		if(SysConfig.isPadScreenMode(getContext())){
			findViewById(R.id.editorbmenu_vignette_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 200);
			findViewById(R.id.editorbmenu_vignette_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
		}
	}
	private VignetteBMenuItem curItem = VignetteBMenuItem.Colorful;
	public void resetSelectorState() {
		img_colorful.setSelected(false);
		img_classic.setSelected(false);
	}
	/**
	 * Selecting stores itemId in curItem, which the tab handlers compare against; deselecting only
	 * clears the highlight.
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
	public interface OnVignetteBMenuItemClickListener {
		public void onClassicChanged(WBRes res);
		public void onColorChanged(int color);
	}
}
