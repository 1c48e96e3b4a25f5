/*
 * Stand-in for the maker's system utility library (org.aurona.lib.sysutillib): string values kept
 * in a named SharedPreferences file.
 */
package org.aurona.lib.sysutillib;

import android.content.Context;

public class PreferencesUtil {

    /** The value saved under key in file, or null when there is none. */
    public static String get(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
