/*
 * Plain stand-in for the maker's touch pointer (org.aurona.lib.widget.pointer): the marker the
 * colour straw moves under the finger.
 */
package org.aurona.lib.widget.pointer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TouchPointView extends View {
    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
