/*
 * Holds six background image entries read from assets, each with the TITLE fit type, and serves
 * them by index or exact name. Unlike the other managers, it needs no Context.
 */
package com.miribex.styleinstabox.resource.mirror;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class MoveManager implements WBManager {
    List<WBImageRes> resList = new ArrayList<WBImageRes>();

    public MoveManager() {
        resList.add(initAssetItem("01", WBImageRes.FitType.TITLE, "bg/01.png", "bg/01.png"));
        resList.add(initAssetItem("02", WBImageRes.FitType.TITLE, "bg/02.png", "bg/02.png"));
        resList.add(initAssetItem("03", WBImageRes.FitType.TITLE, "bg/03.png", "bg/03.png"));
        resList.add(initAssetItem("04", WBImageRes.FitType.TITLE, "bg/04.png", "bg/04.png"));
        // Entries "05" and "06" reuse the files of "03" and "04", so they differ only by name. For
        // example, getRes("05") returns an entry that draws bg/03.png.
        resList.add(initAssetItem("05", WBImageRes.FitType.TITLE, "bg/03.png", "bg/03.png"));
        resList.add(initAssetItem("06", WBImageRes.FitType.TITLE, "bg/04.png", "bg/04.png"));
    }

    /**
     * Icon and full image are set separately, but every call in the constructor passes the same
     * path for both.
     */
    protected WBImageRes initAssetItem(String name, WBImageRes.FitType type, String icon,
                                       String assetName) {
        WBImageRes item = new WBImageRes();
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(assetName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            // Linear scan that keeps the first exact match, or returns null when no name is equal.
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
