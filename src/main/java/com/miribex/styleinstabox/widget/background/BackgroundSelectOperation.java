/*
 * Reports how many pages a mode has, and on each getManagerByPage call makes a new
 * BackgroundManager from the stored context and the given mode.
 */
package com.miribex.styleinstabox.widget.background;

import android.content.Context;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.activity.SysConfig;

public class BackgroundSelectOperation {
	private Context mContext;
	private int mMode=0;

    public BackgroundSelectOperation(Context context) {
        mContext = context;
    }

	public BackgroundSelectOperation(Context context, int mode) {
		mContext = context;
		mMode = mode;
	}

	public int getPageCount() {
		// Mode 0 has 3 pages on phones and 2 on pads; every other mode has 2.
		if (mMode == 2) {
			return 2;
		} else {
			if (mMode == 0) {
				if (SysConfig.isPadScreenMode(InstaBoxApplication.getContext())) {
					return 2;
				} else {
					return 3;
				}
			} else {
				return 2;
			}
		}
	}

	public String getPageTitleByIndex(int i) {
		return "";
	}

	public BackgroundManager getManagerByPage(int page, int mode) {
		return new BackgroundManager(mContext, mode);
	}

}
