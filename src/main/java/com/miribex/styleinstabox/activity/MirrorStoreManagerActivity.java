/*
 * Lists the downloaded materials and deletes the selected ones. resManagerUpdate reloads the
 * materials from the files dir and keeps only those with content; when none remain, it hides both
 * buttons and shows a toast. The delRess list holds the selection, filled by onSelectItem from
 * adapter positions or with every item by the select-all button. The delete button removes each
 * selected material's content, then reloads the list and rebinds the adapter. In onCreate,
 * resManagerUpdate runs before delRess and mAdapter exist, so it may only touch resManager and the
 * two buttons.
 */
package com.miribex.styleinstabox.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.resource.mirroronline.MaterialResManager;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialFactory;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialRes;
import com.miribex.styleinstabox.widget.mirroronline.StoreManagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

/**
 * 材料管理
 */
public class MirrorStoreManagerActivity extends ActivityFather implements StoreManagerAdapter.OnSelectItem {
	
	private GridView gridView;
	private StoreManagerAdapter mAdapter;
	private MaterialResManager resManager;
	/**
	 * Materials chosen for deletion, kept in step with the adapter's selection state.
	 */
	private List<WBMaterialRes> delRess;
	private View allButton;
	private View delButton; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirror_store_manager);
		gridView = (GridView) findViewById(R.id.store_m_grid_view);
		findViewById(R.id.activity_store_m_break).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
		allButton = findViewById(R.id.store_m_all_button);
		allButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles select-all: when not every item is selected, it fills the list with all
				// materials; otherwise the list stays empty.
				delRess.clear();
				if(mAdapter.isAllSelectFlag() == false){
					if(resManager != null && resManager.getMaterialRess() != null){
						for(WBMaterialRes res:resManager.getMaterialRess()){
							delRess.add(res);
						}
					}
					mAdapter.setAllSelectFlag(true);
				}else{
					mAdapter.setAllSelectFlag(false);
				}
			}
		});
		delButton = findViewById(R.id.store_m_del_button);
		delButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected, the user only gets a toast.
				if (delRess.size() > 0) {
					for(WBMaterialRes res:delRess){
						res.delContentFromFile();	
					}			
					// Cleared before reloading because these entries point to materials that were
					// just deleted.
					delRess.clear();
					resManagerUpdate();
					mAdapter.setResManager(resManager);	
				} else {
					new Handler().post(new Runnable() {
						public void run() {
							Toast.makeText(MirrorStoreManagerActivity.this, R.string.please_select, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		resManager = new MaterialResManager(this);
		// Needs resManager, allButton and delButton assigned above, because it sets the list and
		// button visibility.
		resManagerUpdate();
		delRess = new ArrayList<WBMaterialRes>();
		mAdapter = new StoreManagerAdapter(this);
		mAdapter.setOnSelectItem(this);
		mAdapter.setResManager(resManager);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(mAdapter);
		changeSize();
		dealAD();
	}

	private void resManagerUpdate() {
		List<WBMaterialRes> ress = WBMaterialFactory.CreateMaterialFromFilesDir(this);
		// With no stored materials, the manager gets the null or empty list and both buttons are
		// hidden.
		if (ress == null || ress.size() == 0) {
			resManager.setMaterialRess(ress);
			allButton.setVisibility(View.INVISIBLE);
			delButton.setVisibility(View.INVISIBLE);
			new Handler().post(new Runnable() {
				public void run() {
					Toast.makeText(MirrorStoreManagerActivity.this, R.string.no_downloaded, Toast.LENGTH_LONG).show();
				}
			});
			return;
		} else {
			allButton.setVisibility(View.VISIBLE);
			delButton.setVisibility(View.VISIBLE);
		}
		// keep only materials whose content has been downloaded
		for(Iterator<WBMaterialRes> iter = ress.iterator();iter.hasNext();){
			WBMaterialRes res = iter.next();
			if(!res.isContentExist()){
				iter.remove();
			}
		}
		resManager.setMaterialRess(ress);
		// Materials existed but none had content, so the screen shows the same empty state.
		if(ress.size() == 0){
			allButton.setVisibility(View.INVISIBLE);
			delButton.setVisibility(View.INVISIBLE);
			new Handler().post(new Runnable() {
				public void run() {
					Toast.makeText(MirrorStoreManagerActivity.this, R.string.no_downloaded, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	public void onSelectItem(int pos, boolean selectFlag) {
		// A position past the end of the list is ignored.
		if (resManager != null && resManager.getMaterialRess() != null
				&& resManager.getMaterialRess().size() > pos) {
			WBMaterialRes res = resManager.getMaterialRess().get(pos);
			if (selectFlag) {
				delRess.add(res);
			} else {
				// remove(Object) drops the first equal entry.
				delRess.remove(res);
			}
		}

	}
	@Override
	protected void changeSize() {

		SysConfig.isPadScreenMode(this);
		if (!SysConfig.isShowAd(this)) {
			View store_m_grid_view = findViewById(R.id.store_m_grid_view);
			RelativeLayout.LayoutParams mg = (RelativeLayout.LayoutParams) store_m_grid_view.getLayoutParams();
			// Without ads, the grid keeps a 50dp bottom margin and the bottom bar moves to the
			// bottom edge.
			mg.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
			View store_m_bottom_bar = findViewById(R.id.store_m_bottom_bar);
			RelativeLayout.LayoutParams smb = (RelativeLayout.LayoutParams) store_m_bottom_bar.getLayoutParams();
			smb.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
		}
	}

	@Override
	protected void loadAdView() {
		if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
			try {

				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
				// Any failure while loading the banner, including a Throwable, is ignored.
				AdWithClass.loadBannerAd(this, layout, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			} catch (Exception e) {
			} catch (Throwable e) {

			}
		}

	
	}

	@Override
	protected void withoutAd() {
		// INVISIBLE hides the banner but keeps its layout space.
		findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
	}
}
