/*
 * Holds ten leak-overlay resources, L1 to L10, built once in the constructor and served by
 * position or by exact name. Each entry has a mix value, an icon from leak/icons and a full image
 * from leak/images, both loaded from assets. Its display text is its own name.
 */
package com.miribex.styleinstabox.resource.editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class LeakManager implements WBManager {
    /**
     * Filled only in the constructor; position 0 is L1 with mix 80 and position 9 is L10 with mix
     * 60.
     */
    private List<LeakRes> resList = new ArrayList<LeakRes>();
    private Context mContext = null;
    private String strValue;

    public LeakManager(Context context) {
        mContext = context;
        resList.add(initAssetItem("L1", 80, "leak/icons/1.png", "leak/images/1.jpg"));
        resList.add(initAssetItem("L2", 50, "leak/icons/2.png", "leak/images/2.jpg"));
        resList.add(initAssetItem("L3", 50, "leak/icons/3.png", "leak/images/3.jpg"));
        resList.add(initAssetItem("L4", 50, "leak/icons/4.png", "leak/images/4.jpg"));
        resList.add(initAssetItem("L5", 40, "leak/icons/5.png", "leak/images/5.jpg"));
        resList.add(initAssetItem("L6", 60, "leak/icons/6.png", "leak/images/6.jpg"));
        resList.add(initAssetItem("L7", 50, "leak/icons/7.png", "leak/images/7.jpg"));
        resList.add(initAssetItem("L8", 40, "leak/icons/8.png", "leak/images/8.jpg"));
        resList.add(initAssetItem("L9", 40, "leak/icons/9.png", "leak/images/9.jpg"));
        resList.add(initAssetItem("L10", 60, "leak/icons/10.png", "leak/images/10.jpg"));
    }

    /**
     * Copies the mix onto the LeakRes, so that value replaces its default of 100. Icon and image
     * are both marked ASSERT, meaning paths relative to the assets folder.
     */
    protected LeakRes initAssetItem(String name, int mix, String iconName, String imageName) {
        LeakRes item = new LeakRes();
        item.setContext(mContext);
        item.setName(name);
        item.setMix(mix);

        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);

        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setIsShowText(true);
        item.setShowText(getDesStringValue(name));
        return item;
    }

    /**
     * Returns the name unchanged, storing it in strValue on the way, so L3 is labelled "L3".
     */
    public String getDesStringValue(String name) {
        strValue = name;
        return strValue;
    }

    public int getCount() {
        return resList.size();
    }

    /**
     * An index outside 0 to 9 throws from the list rather than returning null.
     */
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    /**
     * Returns the first exact, case-sensitive name match or null; "L10" is at position 9, and
     * because the comparison is exact it does not match "L1".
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
     * Always false, whatever name is passed.
     */
    public boolean isRes(String name) {
        return false;
    }
}
