/*
 * Callback that passes a chosen WBRes together with a text string meant to be shown for it.
 */
package com.miribex.styleinstabox.widget;

import org.aurona.lib.resource.WBRes;

public interface OnResourceChangedListener
{
	void resourceChanged(WBRes wbres, String showText);
}
