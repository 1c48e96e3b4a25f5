/*
 * Stand-in for the maker's share library (org.aurona.lib.bitmap.output.share): sends a picture to
 * Instagram.
 */
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.net.Uri;

public class ShareToInstagram {
    public static final String PACKAGE = "com.instagram.android";

    public static void shareImageFromUri(Activity activity, Uri uri, boolean square) {
        ShareToNoTagApp.shareToPackage(activity, uri, PACKAGE, "Instagram");
    }
}
