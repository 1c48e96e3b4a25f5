package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.aurona.instafilter.CPUFilter;
import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBRes;

/**
 * Filters a picture off the main thread: its filter (a GPUFilterRes), then its lens shot (a
 * CPUFilterRes), each when given. The listener always gets a new bitmap on the main thread, never
 * src, so callers may recycle the result they had before.
 */
public class AsyncSizeProcess {

    public static void executeAsyncFilter(final Context context, final Bitmap src, final WBRes filterRes,
                                          final WBRes vigRes, WBRes borderRes, final OnPostFilteredListener listener) {
        // Posting through the main looper runs the listener on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap filtered = src;
                if (filterRes != null) {
                    // filterRes must be a GPUFilterRes and vigRes a CPUFilterRes, or the cast
                    // throws on the worker thread.
                    filtered = GPUFilter.filterForType(context, src, ((GPUFilterRes) filterRes).getFilterType());
                }
                if (vigRes != null) {
                    Bitmap vig = CPUFilter.filterForType(context, filtered, ((CPUFilterRes) vigRes).getFilterType());
                    // The in-between bitmap is recycled only when it is neither src nor the one
                    // handed on.
                    if (filtered != src && filtered != vig) {
                        filtered.recycle();
                    }
                    filtered = vig;
                }
                // With no filter given, or a filter that returned src, a mutable copy is made, so
                // the result is never src.
                final Bitmap result = filtered == src ? src.copy(Bitmap.Config.ARGB_8888, true) : filtered;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(result);
                    }
                });
            }
        }).start();
    }
}
