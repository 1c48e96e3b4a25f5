package com.dordavik.android.ad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dordavik.android.ad.IDownloadImageTaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image, keeps it in a file when given one, and hands it to the callback (or shows it
 * in the view when there is none). Nothing is handed on when no image came.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	private final ImageView imageView;
	private final File file;
	private final IDownloadImageTaskCallback callback;

	public DownloadImageTask(ImageView imageView, File file, IDownloadImageTaskCallback callback) {
		this.imageView = imageView;
		this.file = file;
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			// PNG ignores the quality value, so the kept file is lossless whatever format the
			// source had.
			if (bitmap != null && file != null) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			}
			return bitmap;
		} catch (Exception e) {
			UtilTools.debugLog(e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// A callback takes precedence, and the view is then left untouched.
		if (callback != null) {
			callback.onDownloadFinished(bitmap);
		} else if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
