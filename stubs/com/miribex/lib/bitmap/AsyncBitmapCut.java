/*
 * Stand-in for the maker's bitmap library (com.miribex.lib.bitmap): decodes several photos at a
 * bounded size off the main thread and hands them over on it.
 */
package com.miribex.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.aurona.lib.bitmap.BitmapCrop;

import java.util.ArrayList;
import java.util.List;

public class AsyncBitmapCut {

    public interface OnBitmapCutListener {
        void onBitmapCutStart();

        void onBitmapCutSuccess(List<Bitmap> bitmaps);

        void onBitmapCutFail();
    }

    /** Each photo with its longer side at most size; fails when one can't be read. */
    public static void AsyncBitmapCutExecute(final Context context, final List<Uri> uris, final int size,
                                             final OnBitmapCutListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onBitmapCutStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                for (Uri uri : uris) {
                    Bitmap bitmap = BitmapCrop.CropItemImage(context, uri, size);
                    if (bitmap == null) {
                        bitmaps.clear();
                        break;
                    }
                    bitmaps.add(bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmaps.isEmpty()) {
                            listener.onBitmapCutFail();
                        } else {
                            listener.onBitmapCutSuccess(bitmaps);
                        }
                    }
                });
            }
        }).start();
    }
}
