/*
 * Shows the share screen for an image whose URI string arrives in the "uri" intent extra: a
 * cropped preview, buttons that pass the URI to Instagram, Facebook or any app that takes images,
 * a save notice, and a card that recommends another app. onCreate finishes when the extra is
 * missing or empty; otherwise it crops the preview, looks up the views in initView, sizes them,
 * runs dealAD and starts a native ad load. onResume refills the recommendation card each time.
 * When the native ad arrives, the card slides aside and the ad is added in its frame. onDestroy
 * detaches each bitmap from its view before recycling it.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.lib.mopub.MopubCustomView;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.output.share.ShareToFacebook;
import org.aurona.lib.bitmap.output.share.ShareToInstagram;
import org.aurona.lib.bitmap.output.share.ShareToNoTagApp;
import org.aurona.lib.otherapp.OtherApp;
import org.aurona.lib.packages.AppPackages;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class ShareActivity extends ActivityFather {
	private Uri shareUri;
	private ImageView recommendIconImageView;
	private Bitmap recommendIcon;
	private ImageView recommendMainImageView;
	private Bitmap recommendMain;
	private TextView recommendTitelTextView;
	private TextView recommendTextTextView;
	private ImageView previewImageView;
	private Bitmap previewBitmap;
	private MopubCustomView nativeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		String shareUriString=getIntent().getStringExtra("uri");
		// shareUri is always null on a fresh instance, so only the extra decides. finish() does
		// not return, so the else branch is what keeps the rest of setup from running.
		if(shareUri == null && (shareUriString == null || shareUriString.equals("")))
		{
			finish();
		}
		else
		{
			shareUri=Uri.parse(shareUriString);
			// Crops the image behind the URI, with 100 as the size argument, into previewBitmap;
			// the field keeps it so onDestroy can recycle it.
			previewBitmap=BitmapCrop.CropItemImage(this, shareUri, 100);
			// initView must run before changeSize, because changeSize reads
			// recommendMainImageView, which initView assigns.
			initView();
			changeSize();
			dealAD();
			loadNativeAd();
		}
	}
	
	public void initView()
	{
		TextView saveTextView=(TextView)findViewById(R.id.save_text);
		saveTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView instagramTextView=(TextView)findViewById(R.id.instagram_text);
		instagramTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView facebookTextView=(TextView)findViewById(R.id.facebook_text);
		facebookTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView moreTextView=(TextView)findViewById(R.id.more_text);
		moreTextView.setTypeface(InstaBoxApplication.uiTypeface);
		findViewById(R.id.share_back).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
		findViewById(R.id.share_home).setOnClickListener(new homeOnClickListener());
		findViewById(R.id.share_save).setOnClickListener(new saveOnClickListener());
		findViewById(R.id.share_instagram).setOnClickListener(new instagramOnClickListener());
		findViewById(R.id.share_facebook).setOnClickListener(new facebookOnClickListener());
		findViewById(R.id.share_more).setOnClickListener(new moreOnClickListener());
		previewImageView=(ImageView)findViewById(R.id.share_top_preview);
		previewImageView.setImageBitmap(previewBitmap);
		recommendIconImageView=(ImageView)findViewById(R.id.recommend_icon_image);
		recommendMainImageView=(ImageView)findViewById(R.id.recommend_main_image);
		recommendTitelTextView=(TextView)findViewById(R.id.recommend_title);
		recommendTitelTextView.setTypeface(InstaBoxApplication.uiTypeface);
		recommendTextTextView=(TextView)findViewById(R.id.recommend_text);
		recommendTextTextView.setTypeface(InstaBoxApplication.uiTypeface);
	}
	
	@Override
	protected void changeSize() {
		// The recommendation card is set to the full screen width in pixels. On pad screens the
		// main picture's height becomes wrap-content so it is not held to the layout's fixed
		// height.
		findViewById(R.id.recommend_ad).getLayoutParams().width=ScreenInfoUtil.screenWidth(this);
		if(SysConfig.isPadScreenMode(this)){
			recommendMainImageView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}
	
	@Override
	protected void loadAdView() {
		
	}

	@Override
	protected void withoutAd() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The card is filled on every resume, not once, and it relies on the views that initView
		// found in onCreate.
		initRecommendView();
	}
	
	private void initRecommendView() {
		// Both pictures are decoded fresh from the assets folder into fields that onDestroy later
		// recycles.
		recommendIcon=BitmapUtil.getImageFromAssetsFile(getResources(), "recommend/lidow_icon.png");
		recommendMain=BitmapUtil.getImageFromAssetsFile(getResources(), "recommend/lidow_pic.jpg");
		recommendIconImageView.setImageBitmap(recommendIcon);
		recommendMainImageView.setImageBitmap(recommendMain);
		recommendMainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		recommendTitelTextView.setText("Lidow");
		recommendTextTextView.setText(getResources().getString(R.string.recommend_lidow));
		findViewById(R.id.recommend_cta).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Passes the package and start page from AppPackages to
				// OtherApp.openIntentOrInMarket.
				OtherApp.openIntentOrInMarket(ShareActivity.this, AppPackages.getLidowPackage(),
						AppPackages.getLidowStartPage());
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// nativeView, the image views and the bitmaps can all be null when onCreate finished
		// early, so each one is checked before it is used.
		if (nativeView != null) {
			nativeView.dispose();
		}
		// views are null when the activity finished in onCreate without a uri
		if (previewImageView != null) {
			// The view drops its reference before the bitmap is recycled, so it is never left
			// showing a recycled bitmap.
			previewImageView.setImageBitmap(null);
		}
		if (previewBitmap!=null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
		}
		previewBitmap=null;
		
		if (recommendIconImageView != null) {
			recommendIconImageView.setImageBitmap(null);
		}
		if (recommendIcon!=null && !recommendIcon.isRecycled()) {
			recommendIcon.recycle();
		}
		recommendIcon=null;
		if (recommendMainImageView != null) {
			recommendMainImageView.setImageBitmap(null);
		}
		if (recommendMain!=null && !recommendMain.isRecycled()) {
			recommendMain.recycle();
		}
		recommendMain=null;
	}
	
	private void loadNativeAd() {
		// The listener is set before load() is called, so it is in place when the ad result comes
		// back.
		nativeView = new MopubCustomView(this);
		nativeView.setNatvieLoadedSuccessListener(new MopubCustomView.NatvieLoadedSuccessListener() {

			@Override
			public void onNativeLoaded(final View view) {
				final FrameLayout nativeAdFrameLayout=(FrameLayout)findViewById(R.id.native_ad);
				// The ad is screen width minus 70dp wide. For example, on a 1080-pixel screen
				// where dip2px turns 70 into 210, the ad is 870 pixels wide.
				final FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ScreenInfoUtil.screenWidth(getApplication())-ScreenInfoUtil.dip2px(getApplication(), 70), ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity=Gravity.CENTER;
				params.rightMargin=ScreenInfoUtil.dip2px(getApplication(), 10);
				// Slides the recommendation card right by the screen width minus 30dp over 500 ms.
				// The ad is only added once that slide ends.
				Animation animation=new TranslateAnimation(0, ScreenInfoUtil.screenWidth(getApplication())-ScreenInfoUtil.dip2px(getApplication(), 30), 0, 0);
				animation.setDuration(500);
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						nativeAdFrameLayout.addView(view, params);
						nativeAdFrameLayout.setVisibility(View.VISIBLE);
						// A zero-length animation on the card, running from the same offset back
						// to 0.
						Animation animation_1=new TranslateAnimation(ScreenInfoUtil.screenWidth(getApplication())-ScreenInfoUtil.dip2px(getApplication(), 30),0, 0, 0);
						animation_1.setDuration(0);
						findViewById(R.id.recommend_ad).startAnimation(animation_1);
					}
				});
				findViewById(R.id.recommend_ad).startAnimation(animation);
				// The shared banner held by the application is hidden once the native ad is shown
				// here.
				if (InstaBoxApplication.adView != null) {
					InstaBoxApplication.adView.setVisibility(View.INVISIBLE);
				}
			}
		});
		nativeView.load();
	}
	
	private class moreOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareToNoTagApp.shareImageFromUri(ShareActivity.this, shareUri);
		}
		
	}
	
	private class instagramOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareToInstagram.shareImageFromUri(ShareActivity.this, shareUri, true);
		}
		
	}
	
	private class facebookOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareToFacebook.shareImageFromUri(ShareActivity.this, shareUri);
		}
		
	}
	
	private class saveOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only shows the path of the image URI; nothing is written by this click.
			Toast.makeText(ShareActivity.this, "SaveTo:" + shareUri.getPath(), Toast.LENGTH_LONG).show();
		}
		
	}
		
    private class homeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent= new Intent(ShareActivity.this, MainActivity.class);
			// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
			// activities above it, this one included, are finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
		} 	
    }
}
