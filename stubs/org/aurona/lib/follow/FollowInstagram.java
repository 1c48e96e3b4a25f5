/*
 * Stand-in for the maker's follow library (org.aurona.lib.follow): opens the app's Instagram page.
 */
package org.aurona.lib.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class FollowInstagram {
    public static final String PAGE = "https://www.instagram.com/";

    public static void follow(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
    }
}
