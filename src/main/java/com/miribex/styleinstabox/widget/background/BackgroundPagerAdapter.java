package com.miribex.styleinstabox.widget.background;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.miribex.styleinstabox.Application.InstaBoxApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one tab of the background bar (mode as BackgroundManager numbers them), each a
 * BackgroundSelectGridFragment.
 */
public class BackgroundPagerAdapter extends FragmentStatePagerAdapter {
	private final int mode;
	private final List<BackgroundSelectGridFragment> pages = new ArrayList<BackgroundSelectGridFragment>();
	private BackgroundSelectGridFragment.OnBackgroundIconItemClickListener listener;

	public BackgroundPagerAdapter(FragmentManager fm, int mode) {
		super(fm);
		this.mode = mode;
	}

	public void setOnBackgroundIconItemClickListener(BackgroundSelectGridFragment.OnBackgroundIconItemClickListener listener) {
		this.listener = listener;
		// Pages made before the listener was set get it now; later pages get it in getItem.
		for (BackgroundSelectGridFragment page : pages) {
			page.setOnTemplateIconItemClickListener(listener);
		}
	}

	@Override
	public Fragment getItem(int position) {
		// A new page is built and kept on every call, including when the pager recreates one;
		// clearAll releases them all.
		BackgroundSelectGridFragment page = new BackgroundSelectGridFragment();
		page.initData(position, mode);
		page.setOnTemplateIconItemClickListener(listener);
		pages.add(page);
		return page;
	}

	@Override
	public int getCount() {
		return new BackgroundSelectOperation(InstaBoxApplication.getContext(), mode).getPageCount();
	}

	/** No page is kept across a data change: another tab's pages are never reused. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** Frees the icons of the pages made so far. */
	public void clearAll() {
		for (BackgroundSelectGridFragment page : pages) {
			page.clearBitmapMemory();
		}
		// After this, a listener set later reaches only pages made afterwards.
		pages.clear();
	}
}
