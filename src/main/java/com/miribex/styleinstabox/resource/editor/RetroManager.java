/*
 * Builds ten retro overlay resources, R1 to R10, in its constructor and serves them through the
 * WBManager lookups. Each entry pairs an asset icon and an asset image with a mix value and the
 * GPU blend mode used to combine the overlay. Its display text is its name. The list is fixed
 * after construction.
 */
package com.miribex.styleinstabox.resource.editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/***
 * 老化资源
 */
public class RetroManager implements WBManager {
    /**
     * Fixed at ten entries; for example, position 4 is R5 with mix 70 and BLEND_SOFT_LIGHT.
     */
    private List<RetroRes> resList = new ArrayList<RetroRes>();
    private Context mContext = null;
    private String strValue;

    /**
     * Each mix value is between 40 and 90, and the blend modes used are overlay, multiply, soft
     * light and hard light.
     */
    public RetroManager(Context context) {
        mContext = context;
        resList.add(initAssetItem("R1", 90, GPUFilterType.BLEND_OVERLAY, "retro/icons/1.png", "retro/images/1.jpg"));
        resList.add(initAssetItem("R2", 90, GPUFilterType.BLEND_MULTIPLY, "retro/icons/2.png", "retro/images/2.jpg"));
        resList.add(initAssetItem("R3", 90, GPUFilterType.BLEND_MULTIPLY, "retro/icons/3.png", "retro/images/3.jpg"));
        resList.add(initAssetItem("R4", 90, GPUFilterType.BLEND_OVERLAY, "retro/icons/4.png", "retro/images/4.jpg"));
        resList.add(initAssetItem("R5", 70, GPUFilterType.BLEND_SOFT_LIGHT, "retro/icons/5.png", "retro/images/5.jpg"));
        resList.add(initAssetItem("R6", 70, GPUFilterType.BLEND_MULTIPLY, "retro/icons/6.png", "retro/images/6.jpg"));
        resList.add(initAssetItem("R7", 80, GPUFilterType.BLEND_SOFT_LIGHT, "retro/icons/7.png", "retro/images/7.jpg"));
        resList.add(initAssetItem("R8", 90, GPUFilterType.BLEND_SOFT_LIGHT, "retro/icons/8.png", "retro/images/8.jpg"));
        resList.add(initAssetItem("R9", 80, GPUFilterType.BLEND_MULTIPLY, "retro/icons/9.png", "retro/images/9.jpg"));
        resList.add(initAssetItem("R10", 40, GPUFilterType.BLEND_HARD_LIGHT, "retro/icons/10.png", "retro/images/10.jpg"));
    }

    /**
     * Sets both the mix and the blend type, so neither keeps the RetroRes defaults of 100 and
     * BLEND_NORMAL. The icon and image paths are asset-relative, as the ASSERT location type marks
     * them.
     */
    protected RetroRes initAssetItem(String name, int mix, GPUFilterType filterType, String iconName, String imageName) {
        RetroRes item = new RetroRes();
        item.setContext(mContext);
        item.setName(name);
        item.setMix(mix);
        item.setBlendType(filterType);

        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);

        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setIsShowText(true);
        item.setShowText(getDesStringValue(name));
        return item;
    }

    /**
     * Echoes the name back and records it in strValue, which each later call overwrites.
     */
    public String getDesStringValue(String name) {
        strValue = name;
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
