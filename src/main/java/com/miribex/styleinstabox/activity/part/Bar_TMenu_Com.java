/*
 * Top-bar container that inflates bar_tmenu_main and adds it so that it fills this bar; both
 * constructors run the same init.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

public class Bar_TMenu_Com extends LinearLayout {



    public Bar_TMenu_Com(Context context) {
        super(context);
        init(context);

    }

    public Bar_TMenu_Com(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Because it is inflated with a null parent, the layout root's own params are dropped; the
     * MATCH_PARENT params passed to addView apply instead.
     */
    private void init(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.bar_tmenu_main, null);

        this.addView(view, params);
    }
}
