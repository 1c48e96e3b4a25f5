package com.miribex.styleinstabox.Application;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * The application: the typeface the screens share, the banner shown over every screen and a
 * bitmap held between screens.
 */
public class InstaBoxApplication extends android.app.Application {

    public static Typeface uiTypeface;
    public static View adView;

    private static Context context;
    private static Bitmap swapBitmap;

    /**
     * One instance for the app's life; callers change it in place.
     */
    private final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so static helpers can reach a Context. It is null until onCreate runs.
        context = getApplicationContext();
        uiTypeface = Typeface.DEFAULT;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isLowMemoryDevice() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // isLowRamDevice exists from API 19, so older devices count as not low on memory.
        return Build.VERSION.SDK_INT >= 19 && am != null && am.isLowRamDevice();
    }

    public static void setSwapBitmap(Bitmap bitmap) {
        swapBitmap = bitmap;
    }

    /** The window parameters of the banner that MainActivity lays over the screens. */
    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }
}
