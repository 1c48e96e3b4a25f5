/*
 * Builds a sticker picker bar that holds two horizontal lists: sticker groups, and the stickers of
 * the selected group. Both lists are built from the disk material resources that
 * MaterialResDiskManager refreshes. Tapping a group highlights it and rebuilds the sticker list
 * through setStickerAdapter(pos). Tapping a sticker passes its resource to the listener's
 * addSticker, and the "more" view calls moreOnClick. The public setStickerGroupAdapter() reloads
 * the groups after a disk refresh, and dispose releases both adapters and clears the manager's
 * list.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.sticker.StickerGroupManager;
import com.miribex.styleinstabox.widget.sticker.StickerManager;

import org.aurona.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Editor_Sticker extends FrameLayout{
	/**
	 * Kept so that the managers and the pad-screen checks have a context to use.
	 */
	private Context mContext;
	
	private StickerManager stickerManager;
	private WBHorizontalListView stickerListView;
	private WBScrollBarArrayAdapter stickerScrollBarAdapter;

	public Bar_BMenu_Editor_Sticker(Context context) {
		super(context);
		mContext = context;
		initviews();
	}
	
	//图片views
	private void initviews(){
		LayoutInflater inflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_sticker, this, true);
		findViewById(R.id.vMore).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored until setStickerOnClickListener supplies a listener.
				if(mListener!=null){
					mListener.moreOnClick();
				}
			}
		});
		
		MaterialResDiskManager.UpdateDiskMaterialRes(getContext());
		if (MaterialResDiskManager.isNotDownload()) {
			findViewById(R.id.image_new).setVisibility(View.VISIBLE);
		}

		stickerListView  = (WBHorizontalListView) findViewById(R.id.stickers);
		stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mListener!=null){
					// The position indexes the current stickerManager, which setStickerAdapter
					// replaces on every group tap, so it always refers to the group currently
					// shown.
					mListener.addSticker(stickerManager.getRes(position));
				}
			}
		});
		stickerGroupManager = new StickerGroupManager(mContext, 0, MaterialResDiskManager.getDisRess());
		stickerGroupListView = (WBHorizontalListView) findViewById(R.id.stickergroup);
		stickerGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
		           // Highlights the tapped group, then replaces the sticker list with the stickers
		           // of group index pos.
		           WBScrollBarArrayAdapter adapter  = ((WBScrollBarArrayAdapter) stickerGroupListView.getAdapter());
		           adapter.setSelectPosition(pos);
		           setStickerAdapter(pos);
			}
		});
	
		
		// Runs after both list views are found, because each adapter setter writes to its list
		// view; the first group's stickers are shown at start.
		setStickerGroupAdapter(stickerGroupManager);
		setStickerAdapter(0);
		// On pad screens the sticker area is raised to 200dp and the group strip to 120dp.
		if(SysConfig.isPadScreenMode(mContext)){
			findViewById(R.id.bar_bmenu_stickercontent).getLayoutParams().height = ScreenInfoUtil.dip2px(mContext,200);
			findViewById(R.id.v_stickergroup).getLayoutParams().height = ScreenInfoUtil.dip2px(mContext,120);
		}
	}
	
	//释放资源
	public void dispose(){
		// The null checks let dispose run more than once; afterwards both adapter fields are null.
		if (stickerGroupScrollBarAdapter != null) {
			stickerGroupScrollBarAdapter.dispose();
		}
		stickerGroupScrollBarAdapter = null;
		if (stickerScrollBarAdapter != null) {
			stickerScrollBarAdapter.dispose();
		}
		stickerScrollBarAdapter = null;
		
		// Clears the list kept by MaterialResDiskManager, which the managers read through
		// getDisRess.
		MaterialResDiskManager.clearList();
	}
	
    private StickerGroupManager stickerGroupManager;
    private WBHorizontalListView stickerGroupListView;
    private WBScrollBarArrayAdapter stickerGroupScrollBarAdapter;
    
    private void setStickerGroupAdapter(WBManager manager){
    	 // Builds only when no adapter exists, so a repeated call keeps the current one; each
    	 // resource is copied by index, e.g. a count of 3 fills arres[0..2].
    	 if (stickerGroupScrollBarAdapter == null) {
         	int count = manager.getCount();
 			WBRes[] arres = new WBRes[count];
 			for(int i=0; i<count; i++){
 				arres[i] = manager.getRes(i);
 			}
         	stickerGroupScrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), arres);
         	if(SysConfig.isPadScreenMode(mContext)){
     			stickerGroupScrollBarAdapter.setImageBorderViewLayout(120, 120, 80);
     		}else{
     			stickerGroupScrollBarAdapter.setImageBorderViewLayout(90, 90, 60);
     		}
         	stickerGroupListView.setAdapter(stickerGroupScrollBarAdapter);
         }
    }
    /**
     * Unlike the private overload, this disposes any existing adapter and re-reads disk resources
     * first, so groups added since startup appear in the rebuilt list.
     */
    public void setStickerGroupAdapter(){
    	 if (stickerGroupScrollBarAdapter != null) {
    		 stickerGroupScrollBarAdapter.dispose();
    		 stickerGroupScrollBarAdapter = null;
    	 }
    	 MaterialResDiskManager.UpdateDiskMaterialRes(getContext());
    	 stickerGroupManager = new StickerGroupManager(mContext, 0, MaterialResDiskManager.getDisRess());
    	 if (stickerGroupScrollBarAdapter == null) {
          	int count = stickerGroupManager.getCount();
  			WBRes[] arres = new WBRes[count];
  			for(int i=0; i<count; i++){
  				arres[i] = stickerGroupManager.getRes(i);
  			}
          	stickerGroupScrollBarAdapter = new WBScrollBarArrayAdapter(mContext, arres);
          	if(SysConfig.isPadScreenMode(mContext)){
      			stickerGroupScrollBarAdapter.setImageBorderViewLayout(120, 120, 90);
      		}else{
      			stickerGroupScrollBarAdapter.setImageBorderViewLayout(90, 90, 60);
      		}
          	stickerGroupListView.setAdapter(stickerGroupScrollBarAdapter);
          	
          }
    }
    
    private void setStickerAdapter(int pos){
    	// The list is detached before disposing, so it stops drawing from the old adapter.
    	if (stickerScrollBarAdapter != null) {
    	   stickerListView.setAdapter(null);
    	   stickerScrollBarAdapter.dispose();
        }
    	stickerScrollBarAdapter = null;
    	stickerManager = new StickerManager(mContext, pos, MaterialResDiskManager.getDisRess());
        if (stickerScrollBarAdapter == null) {
         	int count = stickerManager.getCount();
 			WBRes[] arres = new WBRes[count];
 			for(int i=0; i<count; i++){
 				arres[i] = stickerManager.getRes(i);
 			}
         	stickerScrollBarAdapter = new WBScrollBarArrayAdapter(mContext, arres);
         	// The sticker cells use the same size on pad and phone.
         	stickerScrollBarAdapter.setImageBorderViewLayout(80, 80, 70);
         	stickerListView.setAdapter(stickerScrollBarAdapter);
        }
    }
    
    
    
    /**
     * Only one listener is held; it stays null until set, and both click handlers check for that.
     */
    private OnStickerChangedListener mListener;
    public void setStickerOnClickListener(OnStickerChangedListener listener){
    	mListener = listener;
    }
    
    
    public interface OnStickerChangedListener{
    	public void addSticker(WBRes res);
    	public void moreOnClick();
    }
	
	
	
}
