/*
 * Stand-in for the maker's bitmap output library (org.aurona.lib.bitmap.output.save): hears where
 * a picture was saved, or why it wasn't.
 */
package org.aurona.lib.bitmap.output.save;

import android.net.Uri;

public interface SaveDoneListener {
    void onSaveDone(String path, Uri uri);

    void onSavingException(Exception e);
}
