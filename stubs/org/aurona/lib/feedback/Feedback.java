/*
 * Plain stand-in for the maker's developer-message service (org.aurona.lib.feedback): the service
 * can't be had here, so there are no messages.
 */
package org.aurona.lib.feedback;

import android.content.Context;

public class Feedback {
    public Feedback(Context context) {
    }

    public String getMessage() {
        return null;
    }
}
