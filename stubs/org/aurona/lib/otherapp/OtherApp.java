/*
 * Stand-in for the maker's library (org.aurona.lib.otherapp): starts another app, or opens its
 * page in the market when it is not installed.
 */
package org.aurona.lib.otherapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

public class OtherApp {
    public static void openIntentOrInMarket(Activity activity, String pkg, String activityName) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(pkg, activityName));
            activity.startActivity(intent);
        } catch (Exception notInstalled) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
        }
    }
}
