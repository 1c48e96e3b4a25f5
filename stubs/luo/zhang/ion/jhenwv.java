/*
 * Plain stand-in for a third-party start-up SDK the home screen calls once: it does nothing here.
 */
package luo.zhang.ion;

import android.content.Context;

public class jhenwv {
    public static void g(Context context) {
    }
}
