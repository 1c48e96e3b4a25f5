/*
 * Provides eight vignette resources built in the constructor and served by position or by name
 * through WBManager. Each entry uses an icon from the vignette assets folder and an image from the
 * lens assets folder that share a file name. Unlike the other managers, each entry's display text
 * is a localized string looked up through the Context from the app's string resources.
 */
package com.miribex.styleinstabox.resource.editor;

import android.content.Context;

import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class VignetteManager implements WBManager {
    private List<WBImageRes> resList = new ArrayList<WBImageRes>();
    /**
     * getDesStringValue reads string resources through this context, so it must be non-null before
     * the constructor builds the first item.
     */
    private Context mContext = null;
    private String strValue;

    /**
     * List order sets positions: 0 is "1974" and 7 is "toaster".
     */
    public VignetteManager(Context context) {
        mContext = context;
        resList.add(initAssetItem("1974", "vignette/1974.png", "lens/1974.png"));
        resList.add(initAssetItem("absinth02", "vignette/absinth02.png", "lens/absinth02.png"));
        resList.add(initAssetItem("buenos_aires", "vignette/buenos_aires.png", "lens/buenos_aires.png"));
        resList.add(initAssetItem("denim", "vignette/denim.png", "lens/denim.png"));
        resList.add(initAssetItem("denim02", "vignette/denim02.png", "lens/denim02.png"));
        resList.add(initAssetItem("royalblue", "vignette/royalblue.png", "lens/royalblue.png"));
        resList.add(initAssetItem("smoky", "vignette/smoky.png", "lens/smoky.png"));
        resList.add(initAssetItem("toaster", "vignette/toaster.png", "lens/toaster.png"));
    }

    /**
     * Builds a plain WBImageRes with no mix or blend settings; both the icon and the image are
     * asset paths.
     */
    protected WBImageRes initAssetItem(String name, String iconName, String imageName) {
        WBImageRes item = new WBImageRes();
        item.setContext(mContext);
        item.setName(name);

        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);

        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setIsShowText(true);
        item.setShowText(getDesStringValue(name));
        return item;
    }

    /**
     * Maps each of the eight names, ignoring case, to one of the strings crop_v1 through crop_v8.
     * For example, "DENIM02" gets crop_v5. A name that matches no branch returns whatever strValue
     * held after the previous call, or null if no call has matched yet.
     */
    public String getDesStringValue(String name) {
        if (name.equalsIgnoreCase("1974")) {
            strValue = mContext.getResources().getString(R.string.crop_v1);
        } else if (name.equalsIgnoreCase("absinth02")) {
            strValue = mContext.getResources().getString(R.string.crop_v2);
        } else if (name.equalsIgnoreCase("buenos_aires")) {
            strValue = mContext.getResources().getString(R.string.crop_v3);
        } else if (name.equalsIgnoreCase("denim")) {
            strValue = mContext.getResources().getString(R.string.crop_v4);
        } else if (name.equalsIgnoreCase("denim02")) {
            strValue = mContext.getResources().getString(R.string.crop_v5);
        } else if (name.equalsIgnoreCase("royalblue")) {
            strValue = mContext.getResources().getString(R.string.crop_v6);
        } else if (name.equalsIgnoreCase("smoky")) {
            strValue = mContext.getResources().getString(R.string.crop_v7);
        } else if (name.equalsIgnoreCase("toaster")) {
            strValue = mContext.getResources().getString(R.string.crop_v8);
        }
        return strValue;
    }

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    /**
     * Unlike the label lookup, this match is case-sensitive, so "Smoky" returns null while "smoky"
     * returns the entry at position 6.
     */
    public WBRes getRes(String name) {
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    /**
     * Returns false for any name.
     */
    public boolean isRes(String name) {
        return false;
    }

}
