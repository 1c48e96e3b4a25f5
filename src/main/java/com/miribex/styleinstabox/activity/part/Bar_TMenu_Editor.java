/*
 * Top-bar container that inflates bar_tmenu_editor and adds it so that it fills this bar; both
 * constructors run the same init.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

public class Bar_TMenu_Editor extends LinearLayout
{

    public Bar_TMenu_Editor(Context context) {

        super(context);
        init(context);
    }

    public Bar_TMenu_Editor(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * The same params object is set on this bar and passed to addView, and the null parent means
     * the inflated root's own layout params are ignored.
     */
    private void init(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.bar_tmenu_editor, null);

        this.addView(view, params);
    }
}
