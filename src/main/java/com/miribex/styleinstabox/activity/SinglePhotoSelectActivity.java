/*
 * Lets the user pick a single photo through the library's SinglePhotoSelectorActivity and passes
 * it on as the "uri" extra to the screen chosen by the "SelectType" extra, then closes itself.
 * Picks from the list, the picker's finish and camera shots all go through startOtherActivity;
 * picker errors show as a toast and camera errors are ignored. Layout is adjusted for pad screens
 * and for running without ads. The shared banner in InstaBoxApplication.adView is loaded only if
 * none exists yet, shown on resume and hidden on pause.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.umeng.analytics.MobclickAgent;

import org.aurona.lib.sysphotoselector.SinglePhotoSelectorActivity;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class SinglePhotoSelectActivity extends SinglePhotoSelectorActivity 
{
	private int selectType;
	public static final int SIZE_PICK_IMAGE = 1;
	public static final int EDITOR_PICK_IMAGE = 2;
	public static final int SHAPE_PICK_IMAGE = 3;
	public static final int MIRROR_PICK_IMAGE = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDirListHideIconVisible(true);
		// If no SelectType is given, the editor is the target (EDITOR_PICK_IMAGE, 2).
		selectType=getIntent().getIntExtra("SelectType", EDITOR_PICK_IMAGE);
		TextView titleTextView=(TextView)findViewById(R.id.tx_title);
		titleTextView.setTypeface(InstaBoxApplication.uiTypeface);
		findViewById(R.id.ps_top_back_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changeSize();
		dealAD();
	}
	
	private void startOtherActivity(Uri uri)
	{
		// A null URI does nothing and the picker stays open. An unknown selectType, for example 7,
		// starts no screen but still closes the picker.
		if(uri != null)
		{
			switch (selectType) {
			case SIZE_PICK_IMAGE:
				Intent sizeIntent=new Intent(this, SizeActivity.class);
				sizeIntent.putExtra("uri", uri.toString());
				startActivity(sizeIntent);
				break;
			case EDITOR_PICK_IMAGE:
				Intent editorIntent=new Intent(this, EditorActivity.class);
				editorIntent.putExtra("uri", uri.toString());
				startActivity(editorIntent);
				break;
			case SHAPE_PICK_IMAGE:
				Intent shapeIntent=new Intent(this, ShapeActivity.class);
				shapeIntent.putExtra("uri", uri.toString());
				startActivity(shapeIntent);
				break;
			case MIRROR_PICK_IMAGE:
				Intent mirrorIntent=new Intent(this, MirrorActivity.class);
				mirrorIntent.putExtra("uri", uri.toString());
				startActivity(mirrorIntent);
				break;

			default:
				break;
			}
			// Closing the picker means Back from the next screen does not return here.
			finish();
		}
	}
	
	protected void changeSize() {
		// On pad screens the top bar grows to 70dp, and both content containers start 80dp down,
		// just below it.
		if(SysConfig.isPadScreenMode(this)){
			View topBarLayout=findViewById(R.id.topbar);
			topBarLayout.getLayoutParams().height=ScreenInfoUtil.dip2px(this, 70);
			RelativeLayout.LayoutParams fLayoutParams=(RelativeLayout.LayoutParams)findViewById(R.id.container).getLayoutParams();
			fLayoutParams.topMargin=ScreenInfoUtil.dip2px(this, 80);
			RelativeLayout.LayoutParams fLayoutParams2=(RelativeLayout.LayoutParams)findViewById(R.id.piccontainer).getLayoutParams();
			fLayoutParams2.topMargin=ScreenInfoUtil.dip2px(this, 80);
		}
		// Without ads, both containers reach the bottom edge and the tools bar sits 20dp above it.
		if(!SysConfig.isShowAd(this))
		{
			View container= findViewById(R.id.container);
			RelativeLayout.LayoutParams ct=(RelativeLayout.LayoutParams)container.getLayoutParams();
			ct.bottomMargin = 0;
			RelativeLayout.LayoutParams fLayoutParams2=(RelativeLayout.LayoutParams)findViewById(R.id.piccontainer).getLayoutParams();
			fLayoutParams2.bottomMargin = 0;
			RelativeLayout.LayoutParams fLayoutParams3=(RelativeLayout.LayoutParams)findViewById(R.id.single_select_tools_bar).getLayoutParams();
			fLayoutParams3.bottomMargin=ScreenInfoUtil.dip2px(this, 20);
		}
	}
	
	protected void dealAD() {
        try {
            // A probe for AsyncTask. If it, or anything later in the try, throws, ads are switched
            // off for good through SysConfig and the banner is hidden.
            Class.forName("android.os.AsyncTask");
            if (SysConfig.isShowAd(this)) {
                // An existing shared banner is not loaded again; onResume makes it visible
                // instead.
                if (InstaBoxApplication.adView == null) {
                    loadAdView();
                }
            } else {
                withoutAd();
            }
        } catch (Throwable e) {
            SysConfig.forceNotShowAd();
            withoutAd();
        }
    }

    private void withoutAd() {
        View ad_banner = findViewById(R.id.ad_banner);
        ad_banner.setVisibility(View.INVISIBLE);
    }

    private void loadAdView() {
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
            AdWithClass.loadBannerAd(this, layout, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The umeng session is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);

        if (InstaBoxApplication.adView != null) {
            InstaBoxApplication.adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        if (InstaBoxApplication.adView != null) {
            // The banner is shared across screens, so it is hidden here and shown again by
            // whichever screen resumes next.
            InstaBoxApplication.adView.setVisibility(View.INVISIBLE);
        }
    }
	@Override
	public void pictureSelected(Uri uri) {
		startOtherActivity(uri);
	}

	@Override
	public void onSelectPictureFinish(Uri uri) {
		startOtherActivity(uri);
	}

	@Override
	public void onSelectPictureException(String e) {
		Toast.makeText(this, e, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCameraTakePictureFinish(Uri uri) {
		// A camera shot follows the same route as a picked photo.
		startOtherActivity(uri);
	}

	@Override
	public void onCameraTakePictureException(String e) {
		
	}
}
