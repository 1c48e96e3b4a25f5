/*
 * Streams an HTTP response into a sibling .part file on a new thread. Each time the whole-number
 * percent changes, it posts that value to the listener on the main looper. When the stream ends,
 * the part file is renamed to the target only if the byte count matches the reported length, or if
 * no length was reported. Otherwise, or on any exception, the part file is deleted. One final
 * callback then reports success or failure on the main thread.
 */
package com.miribex.styleinstabox.widget.mirroronline;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file off the main thread; progress (percent) and the result come on the
 * main thread. The file appears only once the download is complete.
 */
public class AsyncDownloadFileLoad {

    public interface AsyncDownloadFileListener {
        /**
         * Receives a single percent value, posted only when it differs from the last one sent.
         */
        void onProgressUpdate(Integer... values);

        /** result is Boolean.TRUE: the whole file is there. */
        void onPostExecute(Object result);

        /**
         * Runs on the main thread for every failure: an exception, a byte count that differs from
         * the reported length, or a rename that fails.
         */
        void onImageDownLoadFaile();
    }

    public static void download(final String url, final String filePath, final AsyncDownloadFileListener listener) {
        // Bound to the main looper, so callbacks run on the main thread whichever thread calls
        // download.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean complete = false;
                File target = new File(filePath);
                // Writing to a separate file means a partial download never sits at the target
                // path.
                File part = new File(filePath + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    // getContentLengthLong exists only from API 24. Both calls return -1 when the
                    // server gives no length.
                    long length = Build.VERSION.SDK_INT >= 24 ? connection.getContentLengthLong() : connection.getContentLength();
                    long done = 0;
                    int lastPercent = -1;
                    target.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        // The loop ends when read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // 4,096,000 bytes done of 8,192,000 gives 50. Long arithmetic keeps
                            // done * 100 from overflowing, and an unknown length leaves the value
                            // at 0.
                            final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(new Runnable() {
                                    public void run() {
                                        listener.onProgressUpdate(percent);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Closed in finally, so an exception mid-copy still releases both streams
                        // before the catch marks failure and the part file is deleted.
                        out.close();
                        in.close();
                    }
                    connection.disconnect();
                    // Short-circuit evaluation means the rename is tried only when the count
                    // checks out. A rename that returns false also counts as failure.
                    complete = (length < 0 || done == length) && part.renameTo(target);
                } catch (Exception e) {
                    complete = false;
                }
                if (!complete) {
                    part.delete();
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean ok = complete;
                handler.post(new Runnable() {
                    public void run() {
                        if (ok) {
                            listener.onPostExecute(Boolean.TRUE);
                        } else {
                            listener.onImageDownLoadFaile();
                        }
                    }
                });
            }
        }).start();
    }
}
