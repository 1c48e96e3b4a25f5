/*
 * Stand-in for the maker's share library (org.aurona.lib.bitmap.output.share): sends a picture
 * through the system's chooser; ShareToInstagram and ShareToFacebook send it to their app.
 */
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ShareToNoTagApp {

    public static void shareImageFromUri(Activity activity, Uri uri) {
        activity.startActivity(Intent.createChooser(imageIntent(uri), null));
    }

    static Intent imageIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Sends the picture to the app of that package, or says it is not installed. */
    static void shareToPackage(Activity activity, Uri uri, String pkg, String appName) {
        Intent intent = imageIntent(uri);
        intent.setPackage(pkg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_LONG).show();
        }
    }
}
