/*
 * Stand-in for the maker's page indicator library (org.aurona.viewpagerindicator): one mark a page
 * in a row, the current page's filled white, the others grey; drawMark gives the mark's shape, a
 * dot here.
 */
package org.aurona.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        if (pager != null) {
            pager.setCurrentItem(item);
        }
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float cell = getHeight() * 2f;
        float start = (getWidth() - cell * count) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            drawMark(canvas, start + cell * i + cell / 2f, getHeight() / 2f, getHeight() / 3f, paint);
        }
    }

    protected void drawMark(Canvas canvas, float cx, float cy, float size, Paint paint) {
        canvas.drawCircle(cx, cy, size, paint);
    }
}
