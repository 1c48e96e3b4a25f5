/*
 * An image resource type; VeinsManager builds each of its entries as one of these.
 */
package com.miribex.styleinstabox.widget.background;

import org.aurona.lib.resource.WBImageRes;

public class VeinsRes extends WBImageRes {
}
