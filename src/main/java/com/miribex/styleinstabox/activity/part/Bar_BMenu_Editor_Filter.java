/*
 * Builds a bottom editor menu that lists GPU filter thumbnails beside a mix seek bar and add and
 * delete buttons, and reports the user's choices through OnFilterBMenuItemClickListener. Tapping a
 * thumbnail creates a fresh GPUImageFilter for that resource's type, resets the seek bar to 100
 * and hands the filter on. Moving the seek bar sends its progress as a fraction. The delete button
 * trims filterList and sends either a GPUImageFilterGroup of what is left or null. Every handler
 * calls mListener directly, so setOnMenuClickListener must be called before the user can touch the
 * menu.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.editor.FilterManager;
import com.miribex.styleinstabox.widget.seekbar.DotSeekBar;

import java.util.LinkedList;
import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilterGroup;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Editor_Filter extends FrameLayout {

    public interface OnFilterBMenuItemClickListener{
        void onFilterChanged(GPUImageFilter filter);
        void onFilterMixChanged(float mix);
    }

    private TextView countTextView;
    private DotSeekBar filterSeekBar;
    private View filterToolView;
    private View addView,deleteView;
    /**
     * Only ever set to false by the two button handlers.
     */
    private boolean addOne = false;
    private List<GPUImageFilter> filterList = new LinkedList<GPUImageFilter>();
    private GPUImageFilter curFilter = null;
    private FilterManager filterManager;
    protected WBScrollBarArrayAdapter filterAdapter;
    protected WBHorizontalListView filterListView;

    public Bar_BMenu_Editor_Filter(Context context) {
        super(context);
        initView();
        changeSize();
    }

    public Bar_BMenu_Editor_Filter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        changeSize();
    }

    private void initView(){
         LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bmenu_editor_filter, this, true);
        
        filterToolView = findViewById(R.id.editorbmenu_filter_tool);
        filterSeekBar = (DotSeekBar)findViewById(R.id.editorbmenu_filter_seekbar_mix);
        // Set before the change listener is attached, so this initial value sends no mix callback.
        filterSeekBar.setProgress(0);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scales integer progress to a float fraction, for example 50 becomes 0.5f and 100
                // becomes 1.0f.
                mListener.onFilterMixChanged(progress / 100.0f);
            }
        });
    
        addView = findViewById(R.id.editorbmenu_filter_imageview_add);
        deleteView = findViewById(R.id.editorbmenu_filter_imageview_delete);
        countTextView = (TextView)findViewById(R.id.editorbmenu_filter_textview_count);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the add button in black and the delete button in white, and shows how
                // many filters filterList holds.
                addOne = false;
                addView.setBackgroundColor(Color.BLACK);
                deleteView.setBackgroundColor(Color.WHITE);
                countTextView.setText(String.valueOf(filterList.size()));
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty list nothing is removed, and the branch below then reports null.
                if(filterList.size() > 0){
                    filterList.remove(filterList.size() - 1);
                }

                // The remaining filters are sent as one group. When none remain, null tells the
                // listener to drop the filter and the tool view is made visible again.
                if(filterList.size() > 0){
                    GPUImageFilterGroup groupFilter = new GPUImageFilterGroup(filterList);
                    mListener.onFilterChanged(groupFilter);
                    // Because the change listener is attached by now, this fires
                    // onFilterMixChanged(1.0f) whenever the progress was not already 100.
                    filterSeekBar.setProgress(100);
                }else{
                    mListener.onFilterChanged(null);
                    filterSeekBar.setProgress(100);
                    filterToolView.setVisibility(View.VISIBLE);
                }
                addOne = false;
            }
        });

        filterManager = new FilterManager(getContext());
        filterListView = (WBHorizontalListView)findViewById(R.id.editorbmenu_filter_listview);
        filterListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
 
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                filterAdapter.setSelectPosition(pos);
                
                // Runs before onFilterChanged, so the listener receives a mix of 1.0f first
                // whenever the progress changes, and only then the new filter.
                filterSeekBar.setProgress(100);
                WBRes res = filterAdapter.getItem(pos);
                // The cast holds because the adapter is built only from the GPUFilterRes array
                // below.
                GPUFilterRes filterRes = (GPUFilterRes)res;
                // Creates a new filter object on each tap rather than reusing one.
                GPUImageFilter filter = GPUFilter.createFilterForType(getContext(),filterRes.getFilterType());
                
                mListener.onFilterChanged(filter);
            } 
        });
        int count = filterManager.getCount();
        GPUFilterRes[] imageRes = new GPUFilterRes[count];
        // One preview image is decoded once and shared as the source by every filter thumbnail.
        Bitmap src = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/mm.jpg");
        for(int i=0;i<count;i++){
            imageRes[i] = (GPUFilterRes)filterManager.getRes(i);
            imageRes[i].setSRC(src);
        }
         
         // The field is still null while the constructor runs, so this block executes on each
         // construction.
         if(filterAdapter == null){
             filterAdapter = new WBScrollBarArrayAdapter(getContext(),imageRes);
             filterAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
             filterAdapter.setImageBorderViewLayout(83, 60, 80);
             filterAdapter.setTextViewWidthDp(60);
             filterAdapter.setTextViewHeightDp(17);
             // Pad screens override the phone sizes just set with larger ones.
             if(SysConfig.isPadScreenMode(getContext())){
                 filterAdapter.setImageBorderViewLayout(113, 82, 110);
                 filterAdapter.setTextViewWidthDp(82);
                 filterAdapter.setTextViewHeightDp(20);
                 filterAdapter.setTextViewTextSize(15);
             }
         }
         filterListView.setAdapter(filterAdapter);
    }
    
    
    /**
     * Must run after initView, because it reads filterListView, which initView assigns. Editing
     * the layout params objects in place takes effect because this runs in the constructor, before
     * the first layout pass.
     */
    private void changeSize(){
        findViewById(R.id.editorbmenu_filter_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
        if(SysConfig.isPadScreenMode(getContext())){
            findViewById(R.id.editorbmenu_filter_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 190);
            findViewById(R.id.editorbmenu_filter_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
            filterListView.getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 110);
            
        }
        
    }
    private OnFilterBMenuItemClickListener mListener;
    
    public void setOnMenuClickListener(OnFilterBMenuItemClickListener listener){
        mListener = listener;
    }

    /**
     * Releases the adapter's resources and drops the reference.
     */
    public void dispose(){
        if(filterAdapter!=null){
            filterAdapter.dispose();
        }
        filterAdapter = null;
    }
}
