/*
 * Builds the entries of a sticker group strip together with a page count per group. In mode 0 it
 * starts with five built-in asset entries. Then, for each downloaded material, it adds a
 * cache-backed group icon entry when the content exists, and a page count when the material folder
 * can be listed. The page counts live in a static list that every construction clears and refills,
 * so getPagerCount answers for the most recently built manager.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class StickerGroupManager implements WBManager {

    private Context mContext;
    private int mMode;
    private List<WBRes> resList = new ArrayList<WBRes>();

    /**
     * Shared by all instances; getPagerCount reads position i as the page count for mode i.
     */
    private static List<Integer> pagerCounts = new ArrayList<Integer>();

    public StickerGroupManager(Context context, int mode, List<WBMaterialRes> wbRes) {
        mContext = context;
        mMode = mode;
        resList.clear();
        pagerCounts.clear();

        // Fixed counts for modes 0 to 4. StickerManager gives those groups 5, 5, 20, 13 and 15
        // stickers, which at ten to a page round up to 1, 1, 2, 2, 2.
        pagerCounts.add(1);
        pagerCounts.add(1);
        pagerCounts.add(2);
        pagerCounts.add(2);
        pagerCounts.add(2);

        // Mode 0 adds the built-in entries.
        if (mMode == 0) {
            // The first two entries share the name "dog_boy", so getRes(String) only ever returns
            // the first of them.
            resList.add(initAssetItem(mContext, "dog_boy", "sticker/dog/1/icon.png", "sticker/dog/1/main.png"));
            resList.add(initAssetItem(mContext, "dog_boy", "sticker/boy/1/icon.png", "sticker/boy/1/main.png"));
            resList.add(initAssetItem(mContext, "face_of", "sticker/face_of/1/icon.png", "sticker/face_of/1/main.png"));

            resList.add(initAssetItem(mContext, "sun_of_beach", "sticker/sun_of_beach/1/icon.png", "sticker/sun_of_beach/1/main.png"));
            resList.add(initAssetItem(mContext, "bigbang", "sticker/bigbang/1/icon.png", "sticker/bigbang/1/main.png"));
        }

        if (wbRes != null) {
            for (WBMaterialRes res : wbRes) {
                stickerGroupResListAdapter(res);
                // File.list returns null when the path is not a listable directory, and such a
                // material then adds no page count.
                File file = new File(res.getContentFilePath());
                String[] names = file.list();
                int size = 0;
                if(names != null){
                    for (String name : names){
                        // Only names made entirely of digits count as sticker folders, so
                        // group_icon.pdata and other files are skipped.
                        if(isNumeric(name)){
                            size ++;
                        }
                    }
                    // ten stickers per page, rounded up
                    float fpCount = size / (float) StickerSelectOperation.PAGE_SIZE;
                    int pCount = (int)fpCount;
                    if(fpCount > pCount){
                        pCount = pCount + 1;
                    }
                    pagerCounts.add(pCount);
                }
            }
        }
    }

    /**
     * Adds one entry using the material's group_icon.pdata as both icon and image; a material
     * whose content is absent adds nothing here.
     */
    private void stickerGroupResListAdapter(WBMaterialRes res){
        if(res.isContentExist()) {
            StickerRes stickerRes = initAssetItem(mContext, res.getUniqueName() + "_group_icon",
                    res.getContentFilePath() + "/" + "group_icon.pdata", res.getContentFilePath() + "/" + "group_icon.pdata");
            // initAssetItem marks both files as assets, so both are switched to CACHE to make
            // StickerRes read them from the file path.
            stickerRes.setImageType(WBRes.LocationType.CACHE);
            stickerRes.setIconType(WBRes.LocationType.CACHE);
            resList.add(stickerRes);
        }
    }

    /**
     * Scans from the last character back and fails on the first non-digit; an empty string passes
     * because the loop never runs.
     */
    private boolean isNumeric(String str){
        for(int i = str.length();--i>=0;){
            if(!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * The item takes the manager's mContext, not the context argument, and both files start as
     * asset-located.
     */
    protected StickerRes initAssetItem(Context context, String name, String iconName, String imageName) {
        StickerRes item = new StickerRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        return item;
    }

    protected StickerRes initAssetItem(String name, WBImageRes.FitType type, String iconName, String imageName) {
        StickerRes item = new StickerRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);
        return item;
    }

    /**
     * Falls back to 2 when the static list has no entry at mode, e.g. mode 7 with only the five
     * fixed counts stored.
     */
    public static int getPagerCount(int mode){
        return pagerCounts.size() > mode ? pagerCounts.get(mode) : 2;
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
        // Linear scan returning the first entry whose name equals name exactly, or null when none
        // does; a null name makes compareTo throw.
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

    public int getMode(){
        return mMode;
    }
}
