/*
 * An image resource that the background grid draws as a pattern icon.
 */
package com.miribex.styleinstabox.widget.background;

import org.aurona.lib.resource.WBImageRes;

public class PattenRes extends WBImageRes {
}
