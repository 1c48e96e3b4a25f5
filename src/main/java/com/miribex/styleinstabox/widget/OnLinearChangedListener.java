/*
 * Callback interface with one method that receives a single int value, named process.
 */
package com.miribex.styleinstabox.widget;

public interface OnLinearChangedListener {

	void linearChanged(int process);

}
