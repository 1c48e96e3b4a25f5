/*
 * A bottom-menu panel with three SeekBars for outer padding, inner padding and corner size, each
 * relaying its progress to one method of OnPaddingSeekBarChangeListener. The constructor inflates
 * the layout and attaches a separate private listener class to each bar. All three forward only
 * onProgressChanged and ignore the start and stop of touches. Callers push saved values in through
 * setProgressValue, and mListener may stay null, in which case changes are not reported.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.styleinstabox.R;

public class Bar_BMenu_Padding extends FrameLayout{
	public interface OnPaddingSeekBarChangeListener{
		public void cornerChanged(int progress);
		public void outerChanged(int progress);
		public void innerPaddingChanged(int progress);
	}

	public OnPaddingSeekBarChangeListener mListener;
	
	private SeekBar seekBarOuter;
	private SeekBar seekBarInner;
	private SeekBar seekBarCorner;
	boolean isInPadScreenMode = false;
	public Bar_BMenu_Padding(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bar_bmenu_padding, this, true);
		seekBarOuter = (SeekBar) findViewById(R.id.seekBarOuter);
		seekBarOuter.setOnSeekBarChangeListener(new OnSeekBarOuterChangeListener());
		seekBarInner = (SeekBar) findViewById(R.id.seekBarInner);
		seekBarInner.setOnSeekBarChangeListener(new OnSeekBarInnerChangeListener());
		seekBarCorner = (SeekBar) findViewById(R.id.seekBarCorner);
		seekBarCorner.setOnSeekBarChangeListener(new OnSeekBarCornerChangeListener());
	}

	/**
	 * Sets the bars in the order outer, inner, corner. SeekBar calls onProgressChanged for
	 * programmatic changes too, so each value that differs from a bar's current one is echoed back
	 * to mListener as if it had been dragged.
	 */
	public void setProgressValue(int outer, int inner, int corner) {
		seekBarOuter.setProgress(outer);
		seekBarInner.setProgress(inner);
		seekBarCorner.setProgress(corner);
	}
	
	private class OnSeekBarInnerChangeListener  implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress is forwarded whether or not fromUser is set, so the listener cannot tell
			// user drags from values pushed in by setProgressValue.
			if(mListener != null){
				mListener.innerPaddingChanged(progress);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
	}
	
	
	private class OnSeekBarOuterChangeListener  implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(mListener != null){
				mListener.outerChanged(progress);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
	}
	
	private class OnSeekBarCornerChangeListener  implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(mListener != null){
				mListener.cornerChanged(progress);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
	}
}
