/*
 * Stand-in for the maker's text library (org.aurona.instatextview.textview): in a full-screen
 * window the soft keyboard does not resize the content, so the content's height is set to the
 * visible part of the window whenever that changes, keeping the edit line above the keyboard.
 */
package org.aurona.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int usableHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                int height = visible.bottom - visible.top;
                if (height > 0 && height != usableHeight) {
                    usableHeight = height;
                    int full = child.getRootView().getHeight();
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    lp.height = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
                    child.requestLayout();
                }
            }
        });
    }
}
