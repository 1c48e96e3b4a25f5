/*
 * Stand-in for the maker's page indicator library (org.aurona.viewpagerindicator): a view that
 * marks a ViewPager's current page.
 */
package org.aurona.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {
    void setViewPager(ViewPager pager);

    void setCurrentItem(int item);

    void notifyDataSetChanged();
}
