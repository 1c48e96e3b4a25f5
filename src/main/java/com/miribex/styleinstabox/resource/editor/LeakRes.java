/*
 * Image resource that adds an integer mix value, which stays 100 until setMix changes it.
 */
package com.miribex.styleinstabox.resource.editor;

import org.aurona.lib.resource.WBImageRes;

public class LeakRes extends WBImageRes {
	
	private int mMix = 100;    //effection mix value
	
	public LeakRes() {
		super();
		
	}
	
	public void setMix(int mix) {
		this.mMix = mix;
	}
	
	public int getMix() {
		return this.mMix;
	}
	
}
