/*
 * Plain stand-in for the maker's store-rating prompt (org.aurona.lib.rate): the store can't be had
 * here, so it never prompts and the home entries open.
 */
package org.aurona.lib.rate;

import android.app.Activity;

import org.aurona.lib.feedback.Feedback;

public class RateAgent {
    /** Whether a rating prompt took the tap: never. */
    public static boolean active2(Activity activity, Feedback feedback) {
        return false;
    }
}
