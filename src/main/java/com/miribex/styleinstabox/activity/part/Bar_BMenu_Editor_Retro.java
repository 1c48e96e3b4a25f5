/*
 * Bottom menu that lists RetroRes thumbnails from RetroManager with a mix seek bar, and reports
 * choices through OnRetroBMenuItemClickListener. Tapping an item marks it, moves the seek bar to
 * the resource's preset mix and passes the resource on. Dragging the seek bar sends the raw
 * integer progress. The constructors run initView before changeSize, since changeSize needs
 * retroListView. On pad screens, changeSize also widens the seek bar's side margins. mListener
 * must be set before the user interacts, because every handler calls it directly.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.editor.RetroManager;
import com.miribex.styleinstabox.resource.editor.RetroRes;
import com.miribex.styleinstabox.widget.seekbar.DotSeekBar;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/** 复古 */
public class Bar_BMenu_Editor_Retro extends RelativeLayout {
	
	public interface OnRetroBMenuItemClickListener{
		void onRetroChanged(RetroRes retro);
		void onRetroMixChanged(int mix);
	}
	private DotSeekBar retroSeekBar;
	private WBScrollBarArrayAdapter retroAdapter;
	private RetroManager retroManager;
	private WBHorizontalListView retroListView;
	
	public Bar_BMenu_Editor_Retro(Context context) {
		super(context);
		initView();
		changeSize();
	}

	public Bar_BMenu_Editor_Retro(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		changeSize();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_retro, this, true);
		retroSeekBar = (DotSeekBar) findViewById(R.id.editorbmenu_retro_seekbar);
		retroSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Sends progress unscaled, unlike the filter menu, which divides by 100.
				mListener.onRetroMixChanged(progress);
			}
		});
		
		retroManager = new RetroManager(getContext());
		retroListView = (WBHorizontalListView)findViewById(R.id.editorbmenu_retro_listview);
		retroListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                retroAdapter.setSelectPosition(pos);
                // The cast relies on RetroManager supplying only RetroRes items.
                RetroRes res = (RetroRes)retroAdapter.getItem(pos);
                int mix = res.getMix();
                // When the value differs, this fires onRetroMixChanged(mix) before
                // onRetroChanged(res) is called.
                retroSeekBar.setProgress(mix);
                mListener.onRetroChanged(res);
            }
        });
		
		int count = retroManager.getCount();
		WBImageRes[] imageRes = new WBImageRes[count];
		for (int i = 0; i < count; i++) {
			// Stored as WBImageRes, which is all the shared adapter needs to draw thumbnails.
			imageRes[i] = (WBImageRes)retroManager.getRes(i);
		}
		
		// Still null while the constructor runs, so the adapter is always built here.
		if (retroAdapter == null) {
			retroAdapter = new WBScrollBarArrayAdapter(getContext(), imageRes);
			retroAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
			retroAdapter.setImageBorderViewLayout(83, 60, 80);
			retroAdapter.setTextViewWidthDp(60);
			retroAdapter.setTextViewHeightDp(17);
            // Pad screens override the phone sizes set just above.
            if(SysConfig.isPadScreenMode(getContext())){
                retroAdapter.setImageBorderViewLayout(113, 82, 110);
                retroAdapter.setTextViewWidthDp(82);
                retroAdapter.setTextViewHeightDp(20);
                retroAdapter.setTextViewTextSize(15);
            }
        }
        retroListView.setAdapter(retroAdapter);
	}
	
	
	/**
	 * In-place changes to the layout params apply because this runs in the constructor, before the
	 * first layout pass.
	 */
	private void changeSize(){
        findViewById(R.id.editorbmenu_retro_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
        if(SysConfig.isPadScreenMode(getContext())){
            findViewById(R.id.editorbmenu_retro_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 190);
            findViewById(R.id.editorbmenu_retro_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
            retroListView.getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 110);
            FrameLayout seekbarContent = (FrameLayout)findViewById(R.id.editorbmenu_retro_seekbarcontent);
            // This cast requires the seek bar container to sit inside a FrameLayout in the layout.
            FrameLayout.LayoutParams seekbarcontentParams = (FrameLayout.LayoutParams)seekbarContent.getLayoutParams();
            // Insets the seek bar by 40dp on each side on pad screens only.
            seekbarcontentParams.leftMargin = ScreenInfoUtil.dip2px(getContext(), 40);
            seekbarcontentParams.rightMargin = ScreenInfoUtil.dip2px(getContext(), 40);
            
        }
        
    }
	OnRetroBMenuItemClickListener mListener;
	
	public void setOnMenuClickListener(OnRetroBMenuItemClickListener listener){
		mListener = listener;
	}
	
	/**
	 * Releases the adapter's resources and drops the reference.
	 */
	public void dispose(){
    	if(retroAdapter!=null){
    	    retroAdapter.dispose();
    	}
    	retroAdapter = null;
    }
}
