/*
 * The constructor makes the background transparent and starts an AsyncTask that downloads the
 * button image. The network read runs off the UI thread in doInBackground, and onPostExecute then
 * scales the result on the UI thread and sets it as the button image. If the download fails, the
 * button keeps no image.
 */
package com.dordavik.android.ad.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dordavik.android.ad.util.DeviceInfoManager;
import com.dordavik.android.ad.util.UtilTools;

import java.io.InputStream;
import java.net.URL;

/**
 * Transparent close button whose image is fetched from IMAGE_RESOURCE when it is created.
 */
public class QuitButtomView extends ImageButton {

	public static String IMAGE_RESOURCE = "http://img.adsdk.example/s/uae/g/09/sdk/cancel.png";
	public static int R = 2;
	private Context mContext;
	
	public QuitButtomView(Context context) {
		super(context);
		mContext = context;
		setBackgroundColor(Color.TRANSPARENT);
		loadImageFromURL();
	}

	public void loadImageFromURL() {	
		// The button passes itself as the target ImageView, which works because ImageButton
		// extends ImageView.
		new DownloadImageTask(this).execute(UtilTools.imageUrl(IMAGE_RESOURCE));
	}	

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView buttonImage;

		public DownloadImageTask(ImageView buttonImage) {
			this.buttonImage = buttonImage;
		}

		protected Bitmap doInBackground(String... urls) {
			Bitmap icon = null;
			try {
				InputStream in = new URL(urls[0])
						.openStream();
				icon = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				// Any failure, including a bad URL or a failed read, is logged and leaves icon
				// null, which onPostExecute then skips.
				UtilTools.errorLog("Error", e.getMessage());
				e.printStackTrace();
			}
			return icon;
		}

		protected void onPostExecute(Bitmap result) {
				float density = DeviceInfoManager.getTheManager().getDensity(mContext);
				// The image is scaled to 32 density-independent pixels square and truncated to
				// whole pixels; at density 1.5 this gives 48x48.
				int w = (int)(32 * density);
				int h = (int)(32 * density);
				if (null != result) {
					Bitmap resizedBitmap = Bitmap.createScaledBitmap(result, w, h, true);
					buttonImage.setImageBitmap(resizedBitmap);
				}
			}
	}
}
