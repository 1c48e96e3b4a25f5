package com.miribex.styleinstabox.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that can mark its middle, where a two-way adjustment leaves the picture unchanged.
 */
public class DotSeekBar extends SeekBar {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zeroInMid = false;

    public DotSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.WHITE);
    }

    /** The middle of the bar is the neutral value: a dot marks it. */
    public void setZeroInMid() {
        zeroInMid = true;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (zeroInMid) {
            // The centre of the track between the paddings: width 300 with 20 px each side gives
            // 150.
            float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            // Drawn after super, so it lies over the track. Its diameter is a third of the bar's
            // height.
            canvas.drawCircle(x, getHeight() / 2f, getHeight() / 6f, dotPaint);
        }
    }
}
