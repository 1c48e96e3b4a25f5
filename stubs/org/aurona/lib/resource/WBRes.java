/*
 * Stand-in for the maker's resource library (org.aurona.lib.resource): a named item with an icon
 * that loads from assets or from a file.
 */
package org.aurona.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.aurona.lib.bitmap.BitmapUtil;

public abstract class WBRes {

    /** Where a file name points: RES and ASSERT in the app's assets, CACHE and ONLINE on disk. */
    public enum LocationType {
        RES, ASSERT, FILTERED, ONLINE, CACHE
    }

    protected Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType;
    private boolean isShowText;
    private String showText;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    /** The icon, a new bitmap each call, or null when it can't be had. */
    public Bitmap getIconBitmap() {
        return loadBitmap(iconType, iconFileName);
    }

    protected Bitmap loadBitmap(LocationType type, String fileName) {
        if (type == null || fileName == null) {
            return null;
        }
        switch (type) {
            case RES:
            case ASSERT:
                return BitmapUtil.getImageFromAssetsFile(getResources(), fileName);
            case CACHE:
            case ONLINE:
                return BitmapFactory.decodeFile(fileName);
            default:
                return null;
        }
    }
}
