/*
 * Stand-in for the maker's share library (org.aurona.lib.bitmap.output.share): sends a picture to
 * Facebook.
 */
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.net.Uri;

public class ShareToFacebook {
    public static final String PACKAGE = "com.facebook.katana";

    public static void shareImageFromUri(Activity activity, Uri uri) {
        ShareToNoTagApp.shareToPackage(activity, uri, PACKAGE, "Facebook");
    }
}
