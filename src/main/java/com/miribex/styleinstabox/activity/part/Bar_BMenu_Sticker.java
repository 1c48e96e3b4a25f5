/*
 * A bottom-menu sticker panel with two linked horizontal lists: sticker groups above, and below
 * them the stickers of the chosen group. Both lists are built from the disk material list kept by
 * MaterialResDiskManager. initviews refreshes that list, builds the group manager, installs the
 * group adapter and shows index 0. A group tap marks the group selected and rebuilds the sticker
 * adapter for that index, while a sticker tap passes the resource to the listener, as do the Back
 * and More buttons. The public setStickerGroupAdapter rebuilds the groups after the disk list
 * changes.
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

public class Bar_BMenu_Sticker extends FrameLayout {
    private OnStickerChangedListener mListener;

    private WBHorizontalListView stickerGroupListView;
    private WBHorizontalListView stickerListView;

    private StickerGroupManager stickerGroupManager;
    private StickerManager stickerManager;
    private Context mContext;

    private WBScrollBarArrayAdapter stickerGroupScrollBarAdapter;
    private WBScrollBarArrayAdapter stickerScrollBarAdapter;


    public Bar_BMenu_Sticker(Context context) {
        super(context);
        mContext = context;
        initviews();
    }

    private void initviews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.bar_bmenu_sticker, this, true);

        // Back, More and sticker taps all check mListener, because it can only be set through
        // setStickerOnClickListener after construction.
        findViewById(R.id.vBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.backOnClick();
            }
        });

        findViewById(R.id.vMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.moreOnClick();
            }
        });

        // The disk material list is refreshed here before any manager reads getDisRess. image_new
        // is shown when isNotDownload reports true.
        MaterialResDiskManager.UpdateDiskMaterialRes(getContext());
        if (MaterialResDiskManager.isNotDownload()) {
            findViewById(R.id.image_new).setVisibility(View.VISIBLE);
        }

        stickerListView = (WBHorizontalListView) findViewById(R.id.stickers);
        stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // stickerManager is replaced together with the adapter on each group change, so
                // pos indexes the stickers of the group currently shown.
                if (mListener != null)
                    mListener.resourceChanged(stickerManager.getRes(pos));
            }
        });

        stickerGroupManager = new StickerGroupManager(mContext, 0, MaterialResDiskManager.getDisRess());
        stickerGroupListView = (WBHorizontalListView) findViewById(R.id.stickergroup);
        stickerGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter is read back from the list, so the highlight goes to whichever group
                // adapter is installed, including one rebuilt by the public
                // setStickerGroupAdapter.
                WBScrollBarArrayAdapter adapter = (WBScrollBarArrayAdapter) stickerGroupListView.getAdapter();
                adapter.setSelectPosition(pos);
                setStickerAdapter(pos);
            }

        });

        setStickerGroupAdapter(stickerGroupManager);
        // The sticker list starts on index 0; setSelectPosition is not called for it here.
        setStickerAdapter(0);
        
        // On pads the content area is set to 200dp and the group strip to 120dp, each converted to
        // pixels.
        if(SysConfig.isPadScreenMode(mContext)){
        	findViewById(R.id.bar_bmenu_stickercontent).getLayoutParams().height = ScreenInfoUtil.dip2px(mContext, 200);
        	findViewById(R.id.v_stickergroup).getLayoutParams().height = ScreenInfoUtil.dip2px(mContext, 120);
        }
    }

    /**
     * Frees both adapters and clears the shared disk list.
     */
    public void dispose()
    {
        if (stickerGroupScrollBarAdapter != null)
        {
            stickerGroupScrollBarAdapter.dispose();
        }
        stickerGroupScrollBarAdapter = null;
        if (stickerScrollBarAdapter != null)
        {
            stickerScrollBarAdapter.dispose();
        }
        stickerScrollBarAdapter = null;

        MaterialResDiskManager.clearList();
    }

    private void setStickerGroupAdapter(WBManager manager) {
        // Builds only when no group adapter exists yet, so a second call keeps the current one.
        // Thumbnails are 90 on phones and 120 on pads, with borders of 60 and 80.
        if (stickerGroupScrollBarAdapter == null) {
            int size = manager.getCount();
            WBRes[] resArray = new WBRes[size];
            for (int i = 0; i < size; i++) {
                resArray[i] = manager.getRes(i);
            }
            stickerGroupScrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
            if (SysConfig.isPadScreenMode(mContext)) {
                stickerGroupScrollBarAdapter.setImageBorderViewLayout(120, 120, 80);
            } else {
                stickerGroupScrollBarAdapter.setImageBorderViewLayout(90, 90, 60);
            }
            stickerGroupListView.setAdapter(stickerGroupScrollBarAdapter);
        }
    }

    /**
     * Disposes the current group adapter, refreshes the disk material list, then rebuilds the
     * group manager and adapter from it. The pad border here is 90, where the private version uses
     * 80, and the sticker list stays on its current manager.
     */
    public void setStickerGroupAdapter() {
        if (stickerGroupScrollBarAdapter != null) {
            stickerGroupScrollBarAdapter.dispose();
            stickerGroupScrollBarAdapter = null;
        }

        MaterialResDiskManager.UpdateDiskMaterialRes(getContext());
        stickerGroupManager = new StickerGroupManager(mContext, 0, MaterialResDiskManager.getDisRess());
        if (stickerGroupScrollBarAdapter == null) {
            int size = stickerGroupManager.getCount();
            WBRes[] resArray = new WBRes[size];
            for (int i = 0; i < size; i++) {
                resArray[i] = stickerGroupManager.getRes(i);
            }
            stickerGroupScrollBarAdapter = new WBScrollBarArrayAdapter(mContext, resArray);
            if (SysConfig.isPadScreenMode(mContext)) {
                stickerGroupScrollBarAdapter.setImageBorderViewLayout(120, 120, 90);
            } else {
                stickerGroupScrollBarAdapter.setImageBorderViewLayout(90, 90, 60);
            }
            stickerGroupListView.setAdapter(stickerGroupScrollBarAdapter);
        }
    }

    private void setStickerAdapter(int index) {
        // The old adapter is detached from the list before it is disposed, so the list is not left
        // holding a disposed adapter.
        if (stickerScrollBarAdapter != null) {
            stickerListView.setAdapter(null);
            stickerScrollBarAdapter.dispose();
        }
        stickerScrollBarAdapter = null;

        // A new StickerManager is made for the group index from the current disk list. Each
        // sticker thumbnail is 80 with a border of 70 on both phones and pads.
        stickerManager = new StickerManager(mContext, index, MaterialResDiskManager.getDisRess());
        if (stickerScrollBarAdapter == null) {
            int size = stickerManager.getCount();
            WBRes[] resArray = new WBRes[size];
            for (int i = 0; i < size; i++) {
                resArray[i] = stickerManager.getRes(i);
            }
            stickerScrollBarAdapter = new WBScrollBarArrayAdapter(mContext, resArray);
            stickerScrollBarAdapter.setImageBorderViewLayout(80, 80, 70);
            stickerListView.setAdapter(stickerScrollBarAdapter);

        }
    }

    public void setStickerOnClickListener(OnStickerChangedListener listener) {
        mListener = listener;
    }


    public interface OnStickerChangedListener {
        public void backOnClick();

        public void moreOnClick();

        public void resourceChanged(WBRes res);
    }
}
