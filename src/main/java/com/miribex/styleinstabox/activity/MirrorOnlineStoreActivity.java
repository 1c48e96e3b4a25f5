/*
 * Shows a grid of materials that can be downloaded, built in onResume from the locally stored
 * materials and, when online and not yet refreshed, from a JSON list fetched over HTTP. Selecting
 * an item starts a download, and its DownloadListener drives the progress dialog, unzips the
 * result and removes downloaded entries from ress before redrawing the grid. The ress list is
 * shared by resManager, the adapter and the listener, so it is cleared and refilled rather than
 * replaced. The back button finishes with the STORE_RESULT result code and ResultResName set to
 * "new"; the manager button opens MirrorStoreManagerActivity.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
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
import com.miribex.styleinstabox.widget.mirroronline.AsyncDownloadFileLoad;
import com.miribex.styleinstabox.widget.mirroronline.DownloadDialog;
import com.miribex.styleinstabox.widget.mirroronline.StoreGridViewAdapter;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import org.aurona.lib.http.AsyncTextHttp;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

/**
 * 在线材料商店
 */
public class MirrorOnlineStoreActivity extends ActivityFather implements StoreGridViewAdapter.SelectedListener {
	private MaterialResManager resManager;
	private StoreGridViewAdapter gridAdapter;
	private GridView gridView;
	private List<WBMaterialRes> ress;
	private List<WBMaterialRes> filesDirRess;
	private List<WBMaterialRes> onlineRess;
	private DownloadDialog dialog;
	/**
	 * Result of the network check in the last onResume; onSelected refuses downloads while it is
	 * false.
	 */
	private boolean networkFlag;
	/**
	 * Once true, a later resume with network skips the HTTP request and lists only local materials
	 * that lack content.
	 */
	private boolean updateFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirror_online_store);

		resManager = new MaterialResManager(this);
		gridAdapter = new StoreGridViewAdapter(this);
		gridAdapter.setSelectedListener(this);
		gridView = (GridView) findViewById(R.id.activity_store_grid_view);
		gridView.setOnItemClickListener(gridAdapter);
		ress = new ArrayList<WBMaterialRes>();
		dialog = new DownloadDialog(this, R.style.MyDialog);
		findViewById(R.id.activity_store_break).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getIntent().putExtra(MirrorActivity.ResultResName, "new");
				setResult(MirrorActivity.STORE_RESULT, getIntent());
				finish();
			}
		});
		findViewById(R.id.activity_store_manager).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MirrorOnlineStoreActivity.this, MirrorStoreManagerActivity.class);
				startActivity(intent);
				FlurryAgent.logEvent("click store manager btn");
			}
		});
		changeSize();
		dealAD();
	}

	protected void onResume() {
		super.onResume();
		showProcessDialog();
		filesDirRess = WBMaterialFactory.CreateMaterialFromFilesDir(this);
		networkFlag = SysConfig.checkNetwork(this);
		// Offline, or the remote list was already loaded: the grid shows only the locally known
		// materials whose content is missing.
		if (networkFlag == false || updateFlag) {		
			if (!networkFlag) {
				Toast.makeText(this, getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_SHORT).show();
			}
			ress.clear();
			for(WBMaterialRes res:filesDirRess){
				if(!res.isContentExist()){
					ress.add(res);
				}
			}
			resManager.setMaterialRess(ress);
			gridAdapter.setResManager(resManager);
			gridView.setAdapter(gridAdapter);
			// Set only online, so once the network is back a later resume asks for the remote list.
			updateFlag = networkFlag;
			dismissProcessDialog();
			return;
		}
		
		// On success the merge is posted through a Handler, and ress is rebuilt from the JSON list
		// plus the local list.
		AsyncTextHttp.asyncHttpRequest(SysConfig.getMaterialUrlBase(), new AsyncTextHttp.AsyncTextHttpTaskListener() {
			public void onRequestDidFinishLoad(final String result) {
				new Handler().post(new Runnable() {
					public void run() {
						updateFlag = true;
						onlineRess = WBMaterialFactory.CreateMaterialsFromJSON(MirrorOnlineStoreActivity.this, result);
						ress.clear();
						ress.addAll(onlineRess);
						int index;
						// merge local materials: downloaded ones are moved to the end
						for(WBMaterialRes res:filesDirRess){
							// Example: online [A,B,C] and downloaded local B and D give [A,C,B,D],
							// and clearDownloadMaterial then leaves [A,C]. contains and indexOf
							// depend on WBMaterialRes equality.
							if(!ress.contains(res)){
								if(res.isContentExist()){
									ress.add(res);	
								}
							}else{
								if(res.isContentExist()){
									index = ress.indexOf(res);
									ress.remove(index);
									ress.add(res);
								}
							}
						}
						
						// Drops every entry whose content exists, so only materials not yet
						// downloaded stay in the grid.
						clearDownloadMaterial();
						resManager.setMaterialRess(ress);
						gridAdapter.setResManager(resManager);
						gridView.setAdapter(gridAdapter);
						dismissProcessDialog();
					}
				});
			}

			// On failure only the progress dialog is dismissed, and the grid keeps whatever
			// adapter contents it had.
			public void onRequestDidFailedStatus(Exception e) {
				try {
					e.printStackTrace();
					dismissProcessDialog();
				} catch (Exception e1) {
					e1.printStackTrace();
					dismissProcessDialog();
				}
				dismissProcessDialog();
			}
		});

	}
	/**
	 * Removes entries through the iterator so that the list can change during the loop, and warns
	 * when nothing new is left.
	 */
	private void clearDownloadMaterial(){
		for(Iterator<WBMaterialRes> ir = ress.iterator();ir.hasNext();){
			WBMaterialRes res = ir.next();
			if(res.isContentExist()){
				ir.remove();
			}
		}
		if(ress.size() == 0){
			Toast.makeText(this, R.string.no_new_material, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSelected(WBMaterialRes res) {
		// Uses the flag from the last resume, not a fresh network check.
		if (networkFlag) {
			// Tapping a material that is already downloaded does nothing.
			if (res.isContentExist() == false) {
				dialog.show();
				Map<String,String> map = new HashMap<String,String>();
				map.put("download material name", res.getName());
				FlurryAgent.logEvent("click download material",map);
				res.downloadFileOnlineRes(this, new DownloadListener(res));
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Each download gets its own listener holding the material it fetches, so the callbacks act on
	 * that material.
	 */
	protected class DownloadListener implements AsyncDownloadFileLoad.AsyncDownloadFileListener {
		WBMaterialRes res = null;
		public DownloadListener(WBMaterialRes res){
			this.res = res;
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			if (dialog != null) {
				dialog.updateCursor(values[0]);
			}
		}
		@Override
		public void onPostExecute(Object result) {
			// Unzip errors are only printed; the list is still pruned and the dialog closed.
			if ((Boolean) result) {
				if (res != null) {
					try{
						res.upZip();
					}catch(ZipException e){
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
					// Removes the now-downloaded item from ress before the adapter redraws.
					clearDownloadMaterial();
					if (gridAdapter != null) {
						gridAdapter.notifyDataSetChanged();
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		}

		@Override
		public void onImageDownLoadFaile() {
			// Posted to the main looper so that the toast and the dialog are handled on the UI
			// thread.
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MirrorOnlineStoreActivity.this, R.string.download_failure, Toast.LENGTH_LONG).show();
					if (DownloadListener.this.res != null) {
						// Removes any content already stored for this material.
						DownloadListener.this.res.delContentFromFile();
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}

	}
	@Override
	protected void changeSize() {

		// The return value is not used.
		SysConfig.isPadScreenMode(this);
		// Without ads, the grid extends to the bottom edge.
		if (!SysConfig.isShowAd(this)) {
			View activity_store_grid_view = findViewById(R.id.activity_store_grid_view);
			RelativeLayout.LayoutParams sg = (RelativeLayout.LayoutParams) activity_store_grid_view.getLayoutParams();
			sg.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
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
