/*
 * Stand-in for the maker's bitmap output library (org.aurona.lib.bitmap.output.save): writes a
 * picture into the app's pictures folder off the main thread and reports on it.
 */
package org.aurona.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToSD {

    public static void saveImage(final Context context, final Bitmap bitmap, SaveDIR dir,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (folder == null || !folder.isDirectory() && !folder.mkdirs()) {
                        throw new IOException("No pictures folder");
                    }
                    String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
                    final File file = new File(folder, "IMG_" + System.currentTimeMillis() + suffix);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(format, 95, out);
                    } finally {
                        out.close();
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onSavingException(e);
                        }
                    });
                }
            }
        }).start();
    }
}
