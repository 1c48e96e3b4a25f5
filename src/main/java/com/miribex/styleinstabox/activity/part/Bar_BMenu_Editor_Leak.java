/*
 * Bottom menu that lists LeakRes thumbnails from LeakManager together with a mix seek bar, and
 * reports choices through OnLeakBMenuItemClickListener. Tapping an item marks it, moves the seek
 * bar to that resource's own mix value and passes the resource on. The seek bar reports its raw
 * integer progress, not a fraction. The constructors run initView before changeSize because
 * changeSize resizes leakListView. The listener must be set before any interaction.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.editor.LeakManager;
import com.miribex.styleinstabox.resource.editor.LeakRes;
import com.miribex.styleinstabox.widget.seekbar.DotSeekBar;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/** 漏光 */
public class Bar_BMenu_Editor_Leak extends RelativeLayout {
	
	public interface OnLeakBMenuItemClickListener{
		void onLeakChanged(LeakRes leak);
		void onLeakMixChanged(int mix);
	}
	private DotSeekBar leakSeekBar;
	private WBScrollBarArrayAdapter leakAdapter;
	private LeakManager leakManager;
	private WBHorizontalListView leakListView;
	
	public Bar_BMenu_Editor_Leak(Context context) {
		super(context);
		initView();
		changeSize();
	}

	public Bar_BMenu_Editor_Leak(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		changeSize();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_leak, this, true);
		leakSeekBar = (DotSeekBar) findViewById(R.id.editorbmenu_leak_seekbar_mix);
		leakSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Passes progress unscaled, for example 60 stays 60.
				mListener.onLeakMixChanged(progress);
			}
		});
		
		leakManager = new LeakManager(getContext());
		leakListView = (WBHorizontalListView)findViewById(R.id.editorbmenu_leak_listview);
		leakListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                leakAdapter.setSelectPosition(pos);
                // The cast relies on every item from LeakManager being a LeakRes.
                LeakRes res = (LeakRes)leakAdapter.getItem(pos);
                int mix = res.getMix();
                // If the value changes, this fires onLeakMixChanged(mix) before
                // onLeakChanged(res), so the listener sees the mix first.
                leakSeekBar.setProgress(mix);
                mListener.onLeakChanged(res);
            }
        });
		
		int count = leakManager.getCount();
		WBImageRes[] imageRes = new WBImageRes[count];
		for (int i = 0; i < count; i++) {
			// Collects the resources as WBImageRes so the shared adapter can show their images.
			imageRes[i] = (WBImageRes)leakManager.getRes(i);
		}
		
		// Always null during construction, so the adapter is created and sized here.
		if (leakAdapter == null) {
			leakAdapter = new WBScrollBarArrayAdapter(getContext(), imageRes);
			leakAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
			leakAdapter.setImageBorderViewLayout(83, 60, 80);
			leakAdapter.setTextViewWidthDp(60);
			leakAdapter.setTextViewHeightDp(17);
            // Pad screens replace the phone sizes set just above.
            if(SysConfig.isPadScreenMode(getContext())){
                leakAdapter.setImageBorderViewLayout(113, 82, 110);
                leakAdapter.setTextViewWidthDp(82);
                leakAdapter.setTextViewHeightDp(20);
                leakAdapter.setTextViewTextSize(15);
            }
        }
        leakListView.setAdapter(leakAdapter);
	}
	
	
	/**
	 * Editing the layout params in place takes effect because this runs in the constructor, before
	 * the first layout pass.
	 */
	private void changeSize(){
        findViewById(R.id.editorbmenu_leak_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
        if(SysConfig.isPadScreenMode(getContext())){
            findViewById(R.id.editorbmenu_leak_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 190);
            findViewById(R.id.editorbmenu_leak_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
            leakListView.getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 110);
            
        }
        
    }
	OnLeakBMenuItemClickListener mListener;
	
	public void setOnMenuClickListener(OnLeakBMenuItemClickListener listener){
		mListener = listener;
	}

	/**
	 * Releases the adapter's resources and drops the reference.
	 */
	public void dispose(){
    	if(leakAdapter!=null){
    	    leakAdapter.dispose();
    	}
    	leakAdapter = null;
    }
}
