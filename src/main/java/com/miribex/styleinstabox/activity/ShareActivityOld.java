/*
 * An older share screen: it reads the same "uri" extra, shows a ShareOp button bar, and shows a
 * list of recommended apps built by CardRecommendAdapter from CardRecommendManager's data. As the
 * bar's listener, onShareOpItemClick sends the URI to a save notice, to Instagram or to any app
 * that shares images. As the adapter's install listener, operatorEvent opens an app by component
 * for type 0 or goes to its store page for type 1. Views are built even when the extra is missing.
 * onDestroy clears native ad images, the adapter's bitmaps and the static SwapBitmap.swapIn
 * bitmap.
 */
package com.miribex.styleinstabox.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.widget.ShareOp;

import org.aurona.lib.bitmap.output.share.ShareToInstagram;
import org.aurona.lib.bitmap.output.share.ShareToNoTagApp;
import org.aurona.lib.onlineImage.ImageViewOnlineNoCache;
import org.aurona.lib.recommend.local.CardRecommendAdapter;
import org.aurona.lib.recommend.local.CardRecommendManager;
import org.aurona.lib.swap.SwapBitmap;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

/**
 * 分享页面.
 */
public class ShareActivityOld extends ActivityFather implements ShareOp.OnShareOpListener,
		CardRecommendAdapter.OnInstallClickListener {
	static final String TAG = "ShareActivity";
	private Uri shareUri;
	CardRecommendAdapter adapter;
	ListView recommendListView;

	View install_instabox;
	View install_photomirror;
	View install_lidow;
	View install_blendpic;

	TextView txt_instabox;
	TextView txt_photomirror;
	TextView txt_lidow;
	TextView txt_blendpic;

	TableRow tr_follow;
	TableRow tr_rate;

	ImageView imgAutoSave;
	Bitmap shareBitmap;

	ImageViewOnlineNoCache mNativeAdIcon;
	ImageViewOnlineNoCache mNativeAdImage;
	View mNativeAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		String shareUriString = getIntent().getStringExtra("uri");
		// Only the extra decides, since shareUri is still null here. initView, changeSize and
		// dealAD run on both branches, so the layout is built even after finish() has been called.
		if (shareUri == null && (shareUriString == null || shareUriString.equals(""))) {
			finish();
		} else {
			shareUri = Uri.parse(shareUriString);
		}
		initView();
		changeSize();
		dealAD();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. Every key, back included, returns false, and super.onKeyDown
		// is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	public void initView() {

		findViewById(R.id.vTopBack_share).setOnClickListener(new BtnBackOnClickListener());
		findViewById(R.id.ly_home).setOnClickListener(new BtnHomeOnClickListener());

		// vTopBarOp is the field declared further down, next to onDestroy.
		vTopBarOp = (ShareOp) findViewById(R.id.share_op);
		vTopBarOp.setOnShareOpListener(this);
		recommendListView = (ListView) findViewById(R.id.recommendListView);
		// The adapter gets this activity as its install-click listener, so taps in the list arrive
		// at operatorEvent.
		adapter = new CardRecommendAdapter(this, new CardRecommendManager(this).getData());
		adapter.setInstallClickListener(this);
		recommendListView.setAdapter(adapter);
		withLayout();
	}

	@Override
	protected void changeSize() {
		// Without ads, the recommendation block's bottom margin drops to 0dp, so it reaches the
		// bottom edge where the banner would sit.
		if (!SysConfig.isShowAd(this)) {
			View recommend_op_container = findViewById(R.id.recommend_op_container);
			RelativeLayout.LayoutParams roc = (RelativeLayout.LayoutParams) recommend_op_container.getLayoutParams();
			roc.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
		}
	}

	@Override
	protected void loadAdView() {
		// The banner is only requested when SysInfoUtil reports that a WebView can open. Any
		// exception or error while loading is swallowed, leaving the banner area empty.
		boolean b = SysInfoUtil.isWebViewMayNotOpen(this);
		if (!b) {
			try {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
				AdWithClass.loadBannerAd(this, layout, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			} catch (Exception e) {
			} catch (Throwable e) {
			}
		}
	}

	@Override
	protected void withoutAd() {
		View ad_banner = findViewById(R.id.ad_banner);
		// INVISIBLE keeps the banner's space in the layout; the zero bottom margin below lets the
		// recommendation block extend over it.
		ad_banner.setVisibility(View.INVISIBLE);

		View recommend_op_container = findViewById(R.id.recommend_op_container);
		RelativeLayout.LayoutParams roc = (RelativeLayout.LayoutParams) recommend_op_container
				.getLayoutParams();
		roc.bottomMargin = 0;
	}

	private void withLayout() {
		// On pad screens the top bar grows to 70dp, the share bar sits 75dp from the top, and the
		// recommendation block sits 210dp from the top.
		if (SysConfig.isPadScreenMode(this)) {
			View topbar_share = findViewById(R.id.topbar_share);
			ViewGroup.LayoutParams lf_topbar_share = topbar_share.getLayoutParams();
			lf_topbar_share.height = ScreenInfoUtil.dip2px(this, 70);

			View share_op_container = findViewById(R.id.share_op_container);
			RelativeLayout.LayoutParams lf_share_op_container = (RelativeLayout.LayoutParams) share_op_container.getLayoutParams();
			lf_share_op_container.topMargin = ScreenInfoUtil.dip2px(this, 75);

			View recommend_op_container = findViewById(R.id.recommend_op_container);
			RelativeLayout.LayoutParams lf_recommend_op_container = (RelativeLayout.LayoutParams) recommend_op_container.getLayoutParams();
			lf_recommend_op_container.topMargin = ScreenInfoUtil.dip2px(this, 210);
		}
	}

	protected class BtnBackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * 返回首页
	 */
	class BtnHomeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShareActivityOld.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	ShareOp vTopBarOp;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNativeAdIcon != null) {
			mNativeAdIcon.clearBitmap();
		}
		if (mNativeAdImage != null) {
			mNativeAdImage.clearBitmap();
		}
		mNativeAdImage = null;
		if (adapter != null) {
			// Detaches the native ad view and refreshes the list before the adapter's bitmaps are
			// recycled.
			adapter.detachNativeAdView();
			adapter.notifyDataSetChanged();
			adapter.recycleAllBitmap();
		}

		// swapIn is static, so recycling and nulling it here affects every other screen that reads
		// SwapBitmap.swapIn afterwards.
		if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
			SwapBitmap.swapIn.recycle();
		}
		SwapBitmap.swapIn = null;
	}

	@Override
	public void onShareOpItemClick(int itemId) {
		switch (itemId) {
		// Item ids come from ShareOp: the save notice, Instagram, or any app that can share images;
		// other ids are ignored.
		case ShareOp.TOP_SAVE:
			Toast.makeText(this, "SaveTo:" + shareUri.getPath(), Toast.LENGTH_LONG).show();
			break;
		case ShareOp.TOP_INSTAGRAM:
			ShareToInstagram.shareImageFromUri(this, shareUri, true);
			break;
		case ShareOp.TOP_SHARE:
			ShareToNoTagApp.shareImageFromUri(this, shareUri);
			break;
		default:
			break;
		}
	}

	@Override
	public void operatorEvent(int type, String packageName, String startActivityName) {

		// Type 0 opens the app at the given activity, type 1 opens its store page, and any other
		// type is ignored.
		if (type == 0) {
			openOtherApp(packageName, startActivityName);
		} else if (type == 1) {
			downloadOtherApp(packageName);
		}
	}

	/**
	 * 打開首页推荐应用
	 */
	public void openOtherApp(String packageName, String startActivityName) {
		Intent mIntent = new Intent();
		// NEW_TASK together with an explicit ComponentName starts the other app's activity in its
		// own task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName comp = new ComponentName(packageName, startActivityName);
		mIntent.setComponent(comp);
		mIntent.setAction(Intent.ACTION_VIEW);
		startActivity(mIntent);
	}

	/**
	 * 下载首页推荐应用
	 */
	public void downloadOtherApp(String str_downloadApp) {
		try {
			String uri = "market://details?id=" + str_downloadApp;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			// With no market app, the store web page is opened instead; with no browser either, or
			// on any other failure, nothing opens.
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ str_downloadApp)));
			} catch (ActivityNotFoundException e) {
			}
		} catch (Exception e) {
		}
	}
}
