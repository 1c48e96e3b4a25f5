/*
 * Stand-in for the maker's page indicator library (org.aurona.viewpagerindicator): the same
 * indicator with a short line a page.
 */
package org.aurona.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class LinePageIndicator extends CirclePageIndicator {
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawMark(Canvas canvas, float cx, float cy, float size, Paint paint) {
        canvas.drawRect(cx - size * 2, cy - size / 2, cx + size * 2, cy + size / 2, paint);
    }
}
