/*
 * Subclass of InstaTextView that only forwards the two standard view constructors to its parent.
 */
package com.miribex.styleinstabox.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import org.aurona.instatextview.textview.InstaTextView;

public class ISInstaTextView extends InstaTextView {

	public ISInstaTextView(Context context) {
		super(context);
	}

	public ISInstaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
