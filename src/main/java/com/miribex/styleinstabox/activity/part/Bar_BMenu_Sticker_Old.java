/*
 * Bottom-menu sticker picker: a horizontal strip of sticker groups plus a paged grid of the
 * stickers in the chosen group, with a circle indicator for the pages. The constructor inflates
 * the layout, refreshes the disk material list, builds the group strip from a StickerGroupManager
 * and shows the pager for group 0. Tapping a group marks it selected and rebuilds the pager for
 * that index. Taps on a sticker, on either back view or on the more view go to the
 * OnStickerChangedListener, if one is set. dispose releases both adapters and clears the disk
 * material list.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.sticker.StickerGroupManager;
import com.miribex.styleinstabox.widget.sticker.StickerPagerAdapter;
import com.miribex.styleinstabox.widget.sticker.StickerSelectGridFragment;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.viewpagerindicator.CirclePageIndicator;
import org.aurona.viewpagerindicator.PageIndicator;

public class Bar_BMenu_Sticker_Old extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView toolView;
    StickerGroupManager stickerGroupManager;
    ViewPager mPager;
    PageIndicator mIndicator;
    StickerPagerAdapter mStickerAdapter;
    Context mContext;
    View vBack;
    View vMore;
    WBScrollBarArrayAdapter scrollBarAdapter;

    public Bar_BMenu_Sticker_Old(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.bar_bmenu_sticker_old, this, true);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // UpdateDiskMaterialRes runs before getDisRess is read on the next line, so the group
        // manager is built from the refreshed list; the public setStickerGroupAdapter repeats the
        // same pair of calls.
        MaterialResDiskManager.UpdateDiskMaterialRes(getContext());
        stickerGroupManager = new StickerGroupManager(context, 0, MaterialResDiskManager.getDisRess());
        toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
        toolView.setOnItemClickListener(this);
        vBack = findViewById(R.id.vBack);
        // Each click handler reads mListener when the click happens and checks it for null,
        // because setStickerOnClickListener can only be called after this constructor has run.
        vBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.backOnClick();
                }
            }
        });
        View imgBackView = findViewById(R.id.image_back);
        imgBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.backOnClick();
                }
            }
        });
        vMore = findViewById(R.id.vMore);
        vMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.moreOnClick();
                }
            }
        });

        // The image_new view is only made visible here, when isNotDownload returns true; otherwise
        // it keeps the visibility set in the layout.
        if (MaterialResDiskManager.isNotDownload()) {
            findViewById(R.id.image_new).setVisibility(View.VISIBLE);
        }
        // The strip is filled before the pager is built, so group 0 is shown at start;
        // setStickerAdapter needs the context to be a FragmentActivityTemplate.
        setStickerGroupAdapter(stickerGroupManager);
        setStickerAdapter(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Strip position i maps to group index i, because the strip was built from getRes(i) in
        // order; tapping the third group passes 2 to setStickerAdapter.
        WBScrollBarArrayAdapter adapter = (WBScrollBarArrayAdapter) toolView.getAdapter();
        adapter.setSelectPosition(pos);
        setStickerAdapter(pos);
    }

    /**
     * The cast throws ClassCastException if the view was inflated with any other kind of context.
     */
    private FragmentActivityTemplate getMyContext() {
        return (FragmentActivityTemplate) getContext();
    }

    /**
     * The sticker adapter's click listener is cleared before clearAll, so no sticker tap reaches
     * mListener afterwards; the null checks let dispose run twice, but clearList is called on
     * every call.
     */
    public void dispose() {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
        MaterialResDiskManager.clearList();
        scrollBarAdapter = null;
        if (mStickerAdapter != null) {
            mStickerAdapter.setOnStickerItemClickListener(null);
            mStickerAdapter.clearAll();
            mStickerAdapter = null;
        }

    }

    public void withPadScreenAdapter() {

    }

    /**
     * Runs only while no strip adapter exists, so it builds the strip once; with a count of 3 it
     * fills ress[0..2] from getRes(0), getRes(1) and getRes(2). The border layout here is 50, 60,
     * 40.
     */
    private void setStickerGroupAdapter(final WBManager stickerGroupManager) {
        if (scrollBarAdapter == null) {
            int dsize = stickerGroupManager.getCount();
            WBRes[] ress = new WBRes[dsize];
            for (int i = 0; i < ress.length; i++) {
                ress[i] = stickerGroupManager.getRes(i);
            }
            scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), ress);
            scrollBarAdapter.setImageBorderViewLayout(50, 60, 40);
            toolView.setAdapter(scrollBarAdapter);
            toolView.setOnItemClickListener(this);
        }
    }

    /**
     * Always rebuilds: the old strip adapter is disposed and nulled first, so the later null check
     * always passes, and the groups are reread from disk. The border layout here is 50, 46, 46.
     * The pager is not rebuilt, so it keeps showing the last chosen group.
     */
    public void setStickerGroupAdapter() {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
            scrollBarAdapter = null;
        }
        MaterialResDiskManager.UpdateDiskMaterialRes(getContext());
        stickerGroupManager = new StickerGroupManager(mContext, 0, MaterialResDiskManager.getDisRess());
        if (scrollBarAdapter == null) {
            int dsize = stickerGroupManager.getCount();
            WBRes[] ress = new WBRes[dsize];
            for (int i = 0; i < ress.length; i++) {
                ress[i] = stickerGroupManager.getRes(i);
            }
            scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), ress);
            scrollBarAdapter.setImageBorderViewLayout(50, 46, 46);
            toolView.setAdapter(scrollBarAdapter);
            toolView.setOnItemClickListener(this);
        }
    }

    /**
     * The old pager adapter loses its listener and is cleared before the new one for this group
     * index is made. The indicator is then bound again, reset to page 0 and told to redraw for the
     * new page count.
     */
    private void setStickerAdapter(int index) {
        if (mStickerAdapter != null) {
            mStickerAdapter.setOnStickerItemClickListener(null);
            mStickerAdapter.clearAll();
            mStickerAdapter = null;
        }
        mStickerAdapter = new StickerPagerAdapter(getMyContext().getSupportFragmentManager(), getMyContext(), index);
        mStickerAdapter.setOnStickerItemClickListener(new OnTemplateItemClick());
        mPager.setAdapter(mStickerAdapter);
        mIndicator.setViewPager(mPager);
        mIndicator.setCurrentItem(0);
        mIndicator.notifyDataSetChanged();
    }

    private OnStickerChangedListener mListener;

    /**
     * Callbacks from this bar; resourceChanged receives the tapped sticker resource, and the type
     * string is always empty.
     */
    public interface OnStickerChangedListener {
        public void resourceChanged(WBRes res, String strType);

        public void moreOnClick();

        public void backOnClick();
    }

    public void setStickerOnClickListener(OnStickerChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Forwards icon taps from the sticker grid fragments to mListener; the position is not passed
     * on.
     */
    public class OnTemplateItemClick implements StickerSelectGridFragment.OnStickerIconItemClickListener {
        @Override
        public void onTemplateIconItemClick(WBRes res, int position) {
            if (mListener != null) {
                mListener.resourceChanged(res, "");
            }

        }

    }
}
