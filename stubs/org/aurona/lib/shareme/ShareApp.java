/*
 * Stand-in for the maker's share library (org.aurona.lib.shareme): shares a line of text through
 * the system's chooser.
 */
package org.aurona.lib.shareme;

import android.app.Activity;
import android.content.Intent;

public class ShareApp {
    public static void share(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
