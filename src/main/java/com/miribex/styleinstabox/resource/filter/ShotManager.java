/*
 * Builds a fixed, ordered catalogue of nine CPU filter entries for a filter picker and serves them
 * through the WBManager lookup methods. The constructor calls initAssetItem once per filter, and
 * each call stores the shared Context on the entry and takes its caption from getDesStringValue.
 * Because of this, mContext must be set before the first add. After construction the list is only
 * read: by position, by exact name, or by size.
 */
package com.miribex.styleinstabox.resource.filter;

import android.content.Context;

import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class ShotManager implements WBManager {
    /**
     * Positions follow the order of the adds in the constructor: index 0 is the unfiltered "ori"
     * entry and indexes 1 to 8 are "s1" to "s8".
     */
    private List<CPUFilterRes> resList = new ArrayList<CPUFilterRes>();

    private Context mContext;
    /**
     * Holds the caption from the most recent getDesStringValue call. That method assigns it and
     * then returns it, so a type with no matching branch gets the previous caption, or null if
     * there was no earlier call.
     */
    private String strValue;
    public ShotManager(Context context) {
        // Assigned first because initAssetItem and getDesStringValue both read mContext while the
        // list is being filled.
        mContext = context;
        resList.add(initAssetItem("ori", "ori.png", CPUFilterType.NOFILTER));
        resList.add(initAssetItem("s1", "lens/s1.png", CPUFilterType.Y1974_SHOT));
        resList.add(initAssetItem("s2", "lens/s2.png", CPUFilterType.ABSINTH_SHOT));
        resList.add(initAssetItem("s3", "lens/s3.png", CPUFilterType.BUENOS_AIRES_SHOT));
        resList.add(initAssetItem("s4", "lens/s4.png", CPUFilterType.DENIM_SHOT));
        resList.add(initAssetItem("s5", "lens/s5.png", CPUFilterType.DENIM2_SHOT));
        resList.add(initAssetItem("s6", "lens/s6.png", CPUFilterType.ROYAL_BLUE_SHOT));
        resList.add(initAssetItem("s7", "lens/s7.png", CPUFilterType.SMOKY_SHOT));
        resList.add(initAssetItem("s8", "lens/s8.png", CPUFilterType.TOASTER_SHOT));
    }

    protected CPUFilterRes initAssetItem(String name, String iconName, CPUFilterType mCPUFilterType) {
        CPUFilterRes item = new CPUFilterRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        // Every entry here marks its icon location as FILTERED, unlike the asset-located icons in
        // the mirror managers.
        item.setIconType(WBRes.LocationType.FILTERED);
        item.setFilterType(mCPUFilterType);
        item.setIsShowText(true);
        // The caption is resolved once, at build time, from the Context's resources, so it
        // reflects the locale active when the manager is created.
        item.setShowText(getDesStringValue(mCPUFilterType));
        return item;
    }

    /**
     * Maps each filter type to a string resource through an if/else chain; for example DENIM_SHOT
     * matches the fifth branch and returns the text of R.string.crop_v4.
     */
    public String getDesStringValue(CPUFilterType mCPUFilterType) {
        if (mCPUFilterType == CPUFilterType.NOFILTER) {
            strValue = mContext.getResources().getString(R.string.crop_nofilter);
        } else if (mCPUFilterType == CPUFilterType.Y1974_SHOT) {
            strValue = mContext.getResources().getString(R.string.crop_v1);
        } else if (mCPUFilterType == CPUFilterType.ABSINTH_SHOT) {
            strValue = mContext.getResources().getString(R.string.crop_v2);
        } else if (mCPUFilterType == CPUFilterType.BUENOS_AIRES_SHOT) {
            strValue = mContext.getResources().getString(R.string.crop_v3);
        } else if (mCPUFilterType == CPUFilterType.DENIM_SHOT) {
            strValue = mContext.getResources().getString(R.string.crop_v4);
        } else if (mCPUFilterType == CPUFilterType.DENIM2_SHOT) {
            strValue = mContext.getResources().getString(R.string.crop_v5);
        } else if (mCPUFilterType == CPUFilterType.ROYAL_BLUE_SHOT) {
            strValue = mContext.getResources().getString(R.string.crop_v6);
        } else if (mCPUFilterType == CPUFilterType.SMOKY_SHOT) {
            strValue = mContext.getResources().getString(R.string.crop_v7);
        } else if (mCPUFilterType == CPUFilterType.TOASTER_SHOT) {
            strValue = mContext.getResources().getString(R.string.crop_v8);
        }
        return strValue;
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
            // Returns the first entry whose name is exactly equal; for example "s3" finds index 3,
            // and an unknown name leaves res null.
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        // Reports false for any name, independent of the list contents.
        return false;
    }
}
