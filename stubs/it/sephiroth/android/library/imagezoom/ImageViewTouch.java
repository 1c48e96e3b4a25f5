/*
 * Stand-in for the maker's fork of the imagezoom library (it.sephiroth.android.library.imagezoom):
 * the zoomable image view; one finger pans the picture, two pinch-zoom it and, when rotation is on,
 * turn it.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewTouch extends ImageViewTouchBase {
    private boolean scaleEnabled = true;
    private boolean rotationEnabled = false;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;

    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void SetRotationEnable(boolean enabled) {
        rotationEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getImageBitmap() == null) {
            return false;
        }
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if (event.getPointerCount() >= 2) {
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            float span = (float) Math.hypot(dx, dy);
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            x = (event.getX(0) + event.getX(1)) / 2f;
            y = (event.getY(0) + event.getY(1)) / 2f;
            if (action == MotionEvent.ACTION_MOVE && lastSpan > 0) {
                if (scaleEnabled) {
                    float factor = span / lastSpan;
                    if (getScale() * factor <= maxZoom) {
                        suppMatrix.postScale(factor, factor, x, y);
                    }
                }
                if (rotationEnabled) {
                    suppMatrix.postRotate(angle - lastAngle, x, y);
                }
                suppMatrix.postTranslate(x - lastX, y - lastY);
                apply();
            }
            lastSpan = span;
            lastAngle = angle;
        } else {
            if (action == MotionEvent.ACTION_MOVE && lastSpan == 0) {
                panBy(x - lastX, y - lastY);
            }
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                lastSpan = 0;
            }
        }
        if (action == MotionEvent.ACTION_POINTER_UP) {
            lastSpan = 0;
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            x = event.getX(keep);
            y = event.getY(keep);
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
