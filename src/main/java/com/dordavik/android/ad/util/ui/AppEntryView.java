/*
 * Builds a layout that shows an icon with a PinBadgeView counter badge, placed against the parent
 * edge given by curtainAdPosition. Construction loads the icon, either from a cached file in the
 * app's files directory or, if that file is absent, through a DownloadImageTask whose callback
 * later hands the bitmap to transform. transform rotates the bitmap to suit the position, keeps it
 * in resizeBitmap and only then adds both child views. The reported width and height depend on
 * resizeBitmap, so they stay at fixed fallback sizes until transform has run.
 */
package com.dordavik.android.ad.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordavik.android.ad.IDownloadImageTaskCallback;
import com.dordavik.android.ad.IPinBallView;
import com.dordavik.android.ad.util.CurtainAdPosition;
import com.dordavik.android.ad.util.DownloadImageTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AppEntryView extends RelativeLayout implements IPinBallView {
	
	private static final String ICON_RESOURCE =  "http://img.adsdk.example/s/uae/g/09/sdk/appentry.png";
	private static final String ICON_FILE = "appentry.png";
	private static final int ICON_VIEW_ID = 1;
	public static final int FONT_SIZE = 12;
	/**
	 * Stays 1 when the one-argument constructor is used; initLoadAppEntryIcon passes it to the
	 * badge.
	 */
	private int counter = 1;
	private Context mContext;
	private PinBadgeView badge;
	private ImageView iconView;
	private Bitmap resizeBitmap;
	public CurtainAdPosition curtainAdPosition = CurtainAdPosition.RIGHT;
	private DownloadImageTask downloadImageTask;
	
	public AppEntryView(Context context) {
		super(context);
		mContext = context;
		initLoadAppEntryIcon();
	}
	
	public AppEntryView(Context context, int initCounter, CurtainAdPosition initCurtainAdPosition) {
		super(context);
		// counter and curtainAdPosition must be set before initLoadAppEntryIcon, because it builds
		// the badge from counter and the cached-file path calls transform, which reads
		// curtainAdPosition, straight away.
		counter = initCounter;
		curtainAdPosition = initCurtainAdPosition;
		mContext = context;
		initLoadAppEntryIcon();
	}
	
	public void initLoadAppEntryIcon() {
		iconView = new ImageView(mContext);
		badge = new PinBadgeView(mContext, counter);
		File iconFile = new File(mContext.getFilesDir() + "/" + ICON_FILE);
		// A cached icon is decoded and laid out synchronously inside the constructor, while a
		// missing one leaves the view without children until the download callback fires.
		if (iconFile.exists()) {
			try {			
				BitmapFactory.Options opt = new BitmapFactory.Options();
				FileInputStream in = new FileInputStream(iconFile);
				Bitmap imageBitmap = BitmapFactory.decodeStream(in, null, opt);
				in.close();
				transform(imageBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {			
			// The children are added only when the task reports its bitmap through
			// onDownloadFinished, which then runs transform.
			downloadImageTask = new DownloadImageTask(iconView, iconFile, new IDownloadImageTaskCallback () {				
				@Override
				public void onDownloadFinished(Bitmap imageBitmap) {
					transform(imageBitmap);
				}
			});
			downloadImageTask.execute(ICON_RESOURCE);
		}
	}

	/**
	 * Picks a rotation and layout rules from curtainAdPosition: RIGHT keeps 0 degrees, BOTTOM
	 * rotates 90 and LEFT rotates 180. RIGHT and BOTTOM pin the badge to the icon's top-left
	 * corner, while LEFT pins it to the top-right corner.
	 */
	private void transform(Bitmap imageBitmap) {
		int currentWidth = imageBitmap.getWidth();
		int currentHeight = imageBitmap.getHeight();
		double widthOffset = currentWidth * 0.5;
		double heightOffset = currentHeight * 0.5;
		
		int degrees = 0;
		RelativeLayout.LayoutParams iconViewLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams badgeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The badge rules below refer to ICON_VIEW_ID, so the icon needs this id before the views
		// are added.
		iconView.setId(ICON_VIEW_ID);
		Matrix matrix = new Matrix();
		switch (curtainAdPosition) {
		case RIGHT:			
			iconViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iconViewLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
			badgeLayoutParam.addRule(RelativeLayout.ALIGN_LEFT, ICON_VIEW_ID);
			badgeLayoutParam.addRule(RelativeLayout.ALIGN_TOP, ICON_VIEW_ID);
			break;
		case BOTTOM:
			degrees = 90;
			iconViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			iconViewLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			badgeLayoutParam.addRule(RelativeLayout.ALIGN_LEFT, ICON_VIEW_ID);
			badgeLayoutParam.addRule(RelativeLayout.ALIGN_TOP, ICON_VIEW_ID);
			break;
		case LEFT:
			degrees = 180;
			iconViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iconViewLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
			badgeLayoutParam.addRule(RelativeLayout.ALIGN_RIGHT, ICON_VIEW_ID);
			badgeLayoutParam.addRule(RelativeLayout.ALIGN_TOP, ICON_VIEW_ID);
		// Any other position reaches default and keeps 0 degrees with no placement rules.
		default:
			break;
		}
		
		// Rotates about the bitmap centre, truncated to int; a 48x48 icon pivots at (24, 24).
		matrix.postRotate(degrees, (int) widthOffset, (int) heightOffset);
		// With a matrix, createBitmap returns the bounding box of the rotated image, so at 90
		// degrees a 40x60 icon becomes 60x40 and viewWidth and viewHeight see swapped sizes.
		resizeBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, currentWidth, currentHeight, matrix, true);
		iconView.setImageBitmap(resizeBitmap);
		
		// The icon is added before the badge so the badge draws on top of it.
		addView(iconView, iconViewLayoutParam);
		addView(badge, badgeLayoutParam);
	}
	
	@Override
	public void drawAlpha(int _alphaDiff) {
	
		
	}

	@Override
	public void startDrawAlpha() {
	
		
	}

	@Override
	public void stopDrawAlpha() {
	
		
	}

	public void setCounter(int initCounter) {
		counter = initCounter;
		if (null != badge) {
			// PinBadgeView.setCounter does not invalidate, so the badge shows the new number on
			// its next redraw.
			badge.setCounter(counter);
		}
	}
	
	public int getCounter() {
		return counter;
	}
	
	/**
	 * The switch reads the field, and every branch returns viewHeight(), so the result depends
	 * only on resizeBitmap.
	 */
	public int getViewHeight(CurtainAdPosition _curtainAdPosition) {
		int val = 0;
		switch (curtainAdPosition) {
		case BOTTOM:
			val = viewHeight();
			break;
		case LEFT:
		case RIGHT:
		default:
			val = viewHeight();
			break;
		}
		return val;
	}
	
	public int getViewWidth(CurtainAdPosition _curtainAdPosition) {
		int val = 0;
		switch (curtainAdPosition) {
		case BOTTOM:
			val = viewWidth();
			break;
		case LEFT:
		case RIGHT:
		default:
			val = viewWidth();
			break;
		}
		return val;
	}	

	
	private int viewHeight() {
		// Returns 132 before transform has run and the bitmap height plus 40 afterwards; a
		// 48-pixel-high icon gives 88.
		return null == resizeBitmap ? 132 : resizeBitmap.getHeight() + 40;
	}
	
	private int viewWidth() {
		// Returns 70 before transform has run and the bitmap width plus 40 afterwards; a
		// 48-pixel-wide icon gives 88.
		return null == resizeBitmap ? 70 : resizeBitmap.getWidth() + 40;
	}
	
}
