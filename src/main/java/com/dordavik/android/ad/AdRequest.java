package com.dordavik.android.ad;

/**
 * What an ad is asked for with: the publisher id.
 */
public class AdRequest {
	private String pub;

	public String getPub() {
		return pub;
	}

	/**
	 * Left null, verify refuses with AdMasterAuthException.
	 */
	public void setPub(String pub) {
		this.pub = pub;
	}
}
