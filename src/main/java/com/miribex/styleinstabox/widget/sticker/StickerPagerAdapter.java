/*
 * Feeds a fragment pager one sticker grid page per index for a single mode. Page count and titles
 * come from a StickerSelectOperation built lazily on first need. Each page is a new grid fragment
 * given its index, the mode and the current click listener, so the listener has to be set before
 * pages are created.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class StickerPagerAdapter extends FragmentStatePagerAdapter {

    protected Context mContext;
    /**
     * Holds only the most recently created page, so clearAll frees that page's bitmaps and no
     * others.
     */
    StickerSelectGridFragment fr;
    StickerSelectOperation sto;

    StickerSelectGridFragment.OnStickerIconItemClickListener listener;

    protected int mMode = 0;

    public StickerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public StickerPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public StickerPagerAdapter(FragmentManager fm, Context context, int mode) {
        super(fm);
        mContext = context;
        mMode = mode;
    }

    public void setOnStickerItemClickListener(StickerSelectGridFragment.OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int i) {
        // Any of the three overridden methods may run first, so each creates the operation on
        // demand from the context and mode held at that moment.
        if (sto == null) {
            sto = new StickerSelectOperation(mContext, mMode);
        }
        fr = new StickerSelectGridFragment();
        fr.initData(i, mMode);
        fr.setOnTemplateIconItemClickListener(listener);
        return fr;
    }

    @Override
    public int getCount() {
        if (sto == null) {
            sto = new StickerSelectOperation(mContext, mMode);
        }
        return sto.getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (sto == null) {
            sto = new StickerSelectOperation(mContext, mMode);
        }
        return sto.getPageTitleByIndex(position);
    }

    public void clearAll() {
        if (fr != null) {
            fr.clearBitmapMemory();
        }
    }

}
