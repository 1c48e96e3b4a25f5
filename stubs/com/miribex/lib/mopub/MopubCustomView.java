/*
 * Plain stand-in for the maker's native-ad view (MoPub): ads can't be had here, so it loads
 * nothing and never reports a loaded ad.
 */
package com.miribex.lib.mopub;

import android.content.Context;
import android.view.View;

public class MopubCustomView {

    public interface NatvieLoadedSuccessListener {
        void onNativeLoaded(View view);
    }

    public MopubCustomView(Context context) {
    }

    public void setNatvieLoadedSuccessListener(NatvieLoadedSuccessListener listener) {
    }

    public void load() {
    }

    public void dispose() {
    }
}
