/*
 * Builds the sticker list for one group chosen by mode. Modes 0 to 4 each fill a fixed set of
 * built-in asset stickers named with a zero-based four-digit suffix. Any other mode is read as an
 * index into the downloaded materials, offset by 5, and that material's numbered subfolders become
 * cache-backed stickers in numeric order. Every entry is made by initAssetItem, which marks icon
 * and image as assets, and the downloaded path then switches both to cache. Callers read the
 * finished list through getCount and the two getRes lookups; nothing is added after construction.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class StickerManager implements WBManager {

    private Context mContext;
    /**
     * Kept only so getMode can report which group this list was built for.
     */
    private int mMode;
    /**
     * Filled once in the constructor; its order is the order getRes(int) hands entries out.
     */
    private List<WBRes> resList = new ArrayList<WBRes>();

    public StickerManager(Context context, int mode, List<WBMaterialRes> wbRes) {
        mContext = context;
        resList.clear();
        this.mMode = mode;
        // Mode 3 holds thirteen stickers. Each name suffix counts from 0000 while its asset folder
        // counts from 1, so sun_of_beach_0000 points at sticker/sun_of_beach/1.
        if (mode == 3){
            resList.add(initAssetItem(mContext, "sun_of_beach_0000", "sticker/sun_of_beach/1/icon.png", "sticker/sun_of_beach/1/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0001", "sticker/sun_of_beach/2/icon.png", "sticker/sun_of_beach/2/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0002", "sticker/sun_of_beach/3/icon.png", "sticker/sun_of_beach/3/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0003", "sticker/sun_of_beach/4/icon.png", "sticker/sun_of_beach/4/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0004", "sticker/sun_of_beach/5/icon.png", "sticker/sun_of_beach/5/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0005", "sticker/sun_of_beach/6/icon.png", "sticker/sun_of_beach/6/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0006", "sticker/sun_of_beach/7/icon.png", "sticker/sun_of_beach/7/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0007", "sticker/sun_of_beach/8/icon.png", "sticker/sun_of_beach/8/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0008", "sticker/sun_of_beach/9/icon.png", "sticker/sun_of_beach/9/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0009", "sticker/sun_of_beach/10/icon.png", "sticker/sun_of_beach/10/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0010", "sticker/sun_of_beach/11/icon.png", "sticker/sun_of_beach/11/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0011", "sticker/sun_of_beach/12/icon.png", "sticker/sun_of_beach/12/main.png"));
            resList.add(initAssetItem(mContext, "sun_of_beach_0012", "sticker/sun_of_beach/13/icon.png", "sticker/sun_of_beach/13/main.png"));


        }else if (mode == 2){
            // Mode 2: twenty stickers, face_of_0000 to face_of_0019 over folders 1 to 20.
            resList.add(initAssetItem(mContext, "face_of_0000", "sticker/face_of/1/icon.png", "sticker/face_of/1/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0001", "sticker/face_of/2/icon.png", "sticker/face_of/2/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0002", "sticker/face_of/3/icon.png", "sticker/face_of/3/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0003", "sticker/face_of/4/icon.png", "sticker/face_of/4/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0004", "sticker/face_of/5/icon.png", "sticker/face_of/5/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0005", "sticker/face_of/6/icon.png", "sticker/face_of/6/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0006", "sticker/face_of/7/icon.png", "sticker/face_of/7/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0007", "sticker/face_of/8/icon.png", "sticker/face_of/8/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0008", "sticker/face_of/9/icon.png", "sticker/face_of/9/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0009", "sticker/face_of/10/icon.png", "sticker/face_of/10/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0010", "sticker/face_of/11/icon.png", "sticker/face_of/11/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0011", "sticker/face_of/12/icon.png", "sticker/face_of/12/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0012", "sticker/face_of/13/icon.png", "sticker/face_of/13/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0013", "sticker/face_of/14/icon.png", "sticker/face_of/14/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0014", "sticker/face_of/15/icon.png", "sticker/face_of/15/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0015", "sticker/face_of/16/icon.png", "sticker/face_of/16/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0016", "sticker/face_of/17/icon.png", "sticker/face_of/17/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0017", "sticker/face_of/18/icon.png", "sticker/face_of/18/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0018", "sticker/face_of/19/icon.png", "sticker/face_of/19/main.png"));
            resList.add(initAssetItem(mContext, "face_of_0019", "sticker/face_of/20/icon.png", "sticker/face_of/20/main.png"));
        }
        else if (mode == 4){
            // Mode 4: fifteen stickers, bigbang_0000 to bigbang_0014 over folders 1 to 15.
            resList.add(initAssetItem(mContext, "bigbang_0000", "sticker/bigbang/1/icon.png", "sticker/bigbang/1/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0001", "sticker/bigbang/2/icon.png", "sticker/bigbang/2/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0002", "sticker/bigbang/3/icon.png", "sticker/bigbang/3/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0003", "sticker/bigbang/4/icon.png", "sticker/bigbang/4/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0004", "sticker/bigbang/5/icon.png", "sticker/bigbang/5/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0005", "sticker/bigbang/6/icon.png", "sticker/bigbang/6/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0006", "sticker/bigbang/7/icon.png", "sticker/bigbang/7/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0007", "sticker/bigbang/8/icon.png", "sticker/bigbang/8/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0008", "sticker/bigbang/9/icon.png", "sticker/bigbang/9/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0009", "sticker/bigbang/10/icon.png", "sticker/bigbang/10/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0010", "sticker/bigbang/11/icon.png", "sticker/bigbang/11/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0011", "sticker/bigbang/12/icon.png", "sticker/bigbang/12/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0012", "sticker/bigbang/13/icon.png", "sticker/bigbang/13/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0013", "sticker/bigbang/14/icon.png", "sticker/bigbang/14/main.png"));
            resList.add(initAssetItem(mContext, "bigbang_0014", "sticker/bigbang/15/icon.png", "sticker/bigbang/15/main.png"));
        }
        else if (mode == 0){
            // Mode 0: five stickers over folders dog/1 to dog/5.
            resList.add(initAssetItem(mContext, "dog_0000", "sticker/dog/1/icon.png", "sticker/dog/1/main.png"));
            resList.add(initAssetItem(mContext, "dog_0001", "sticker/dog/2/icon.png", "sticker/dog/2/main.png"));
            resList.add(initAssetItem(mContext, "dog_0002", "sticker/dog/3/icon.png", "sticker/dog/3/main.png"));
            resList.add(initAssetItem(mContext, "dog_0003", "sticker/dog/4/icon.png", "sticker/dog/4/main.png"));
            resList.add(initAssetItem(mContext, "dog_0004", "sticker/dog/5/icon.png", "sticker/dog/5/main.png"));
        }else if (mode == 1){
            // Mode 1: five stickers over folders boy/1 to boy/5.
            resList.add(initAssetItem(mContext, "boy_0000", "sticker/boy/1/icon.png", "sticker/boy/1/main.png"));
            resList.add(initAssetItem(mContext, "boy_0001", "sticker/boy/2/icon.png", "sticker/boy/2/main.png"));
            resList.add(initAssetItem(mContext, "boy_0002", "sticker/boy/3/icon.png", "sticker/boy/3/main.png"));
            resList.add(initAssetItem(mContext, "boy_0003", "sticker/boy/4/icon.png", "sticker/boy/4/main.png"));
            resList.add(initAssetItem(mContext, "boy_0004", "sticker/boy/5/icon.png", "sticker/boy/5/main.png"));
        }else {
            // modes after the five built-in groups map to downloaded materials
            if (wbRes != null){
                // Keeps mode - 5 below the material count. With two materials, modes 5 and 6 pick
                // index 0 and 1, while mode 7 adds nothing and leaves the list empty. A null
                // material list also leaves it empty, so getCount returns 0.
                if (mode < 5 + wbRes.size()){
                    stickerResListAdapter(wbRes.get(mode - 5));
                }
            }

        }
    }

    /**
     * Reads one downloaded material: the folder's all-digit child names are parsed to integers and
     * sorted, and each becomes an entry whose icon and main image sit in that numbered subfolder.
     * Nothing is added when the content is absent or the folder cannot be listed, since File.list
     * then returns null.
     */
    private void stickerResListAdapter(WBMaterialRes res){
        if(res.isContentExist()) {
            File file = new File(res.getContentFilePath());
            String[] fileNames = file.list();
            List<Integer> nameList = new ArrayList<Integer>();
            if(fileNames != null) {
                for (String name : fileNames) {
                    if(isNumeric(name)){
                        // A digit run too long for an int makes Integer.valueOf throw
                        // NumberFormatException, which this method does not catch.
                        nameList.add(Integer.valueOf(name));
                    }
                }

                // Sorting as integers keeps 2 before 10, which string order, or the unspecified
                // order File.list returns, would not guarantee.
                Collections.sort(nameList);

                for (int name : nameList) {
                    // For subfolder 3 the entry is named with the material's unique name plus
                    // "_name_3", and uses the content path followed by /3/icon.pdata and
                    // /3/main.pdata.
                    StickerRes stickerRes = initAssetItem(mContext, res.getUniqueName() + "_name_" + name, res.getContentFilePath() + "/"+name+"/" + "icon.pdata", res.getContentFilePath() + "/"+name+"/" + "main.pdata");
                    // Overrides the ASSERT types set by initAssetItem, so StickerRes decodes these
                    // files from storage rather than from assets.
                    stickerRes.setImageType(WBRes.LocationType.CACHE);
                    stickerRes.setIconType(WBRes.LocationType.CACHE);
                    resList.add(stickerRes);
                }
            }
        }
    }

    /**
     * True only if every character is a digit, and true for an empty string because the backward
     * loop never runs.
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
     * Uses the manager's mContext rather than its context argument; icon and image both default to
     * asset locations.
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

    /**
     * Variant that also sets the fit type and takes its context from the manager.
     */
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

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // pos must lie between 0 and getCount() - 1, or List.get throws IndexOutOfBoundsException.
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Returns the first entry whose name matches exactly, or null. Within one instance the
        // names are distinct, because each mode or material uses its own suffixes.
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
        // Reports false for any name, whatever the list holds.
        return false;
    }

    public int getMode(){
        // Returns the mode given at construction, including a mode that matched nothing.
        return mMode;
    }
}
