/*
 * Builds a list of puzzle layouts: four built-in asset layouts, followed by downloaded materials
 * whose content exists, and serves them by position or name. Every entry is made by initItem,
 * which gives it an asset-located icon at path + "icon.png". puzzleResAdapter then switches the
 * icon and image location of downloaded entries to ONLINE. The list is filled once in the
 * constructor and only read afterwards.
 */
package com.miribex.styleinstabox.resource.mirror;

import android.content.Context;

import com.miribex.styleinstabox.resource.mirroronline.WBMaterialRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class FragmentPuzzleManager implements WBManager {
    private List<PuzzleRes> resList = new ArrayList<PuzzleRes>();

    private Context mContext;
    private int mRatio = 1;

    public FragmentPuzzleManager(Context context, List<WBMaterialRes> wbRess) {
        this.mContext = context;
        resList.clear();
        resList.add(initItem("1_1", "fragment/1_1/", 4, 1));
        resList.add(initItem("1_2", "fragment/1_2/", 4, 1));
        resList.add(initItem("1_3", "fragment/1_3/", 4, 1));
        resList.add(initItem("1_10", "fragment/1_10/", 4, 1));

        // With a null list only the four built-ins remain. Materials without content are skipped,
        // so positions from index 4 onward count only the materials that are present.
        if (wbRess != null) {
            for (WBMaterialRes wbRes : wbRess) {
                PuzzleRes puzzleRes = puzzleResAdapter(wbRes);
                if (puzzleRes != null) {
                    resList.add(puzzleRes);
                }
            }
        }
    }

    private PuzzleRes puzzleResAdapter(WBMaterialRes res) {
        PuzzleRes item = null;
        if (res.isContentExist()) {
            // For example, root "puzzle" and unique name "p9" give path "puzzle/p9/" and icon
            // "puzzle/p9/icon.png", with a photo amount of 3 instead of the built-ins' 4.
            item = initItem(res.getUniqueName(), res.getRootFileName() + "/" + res.getUniqueName()
                    + "/", 3, 1);
            item.setImageType(WBRes.LocationType.ONLINE);
            item.setIconType(WBRes.LocationType.ONLINE);
        }
        return item;
    }

    public PuzzleRes initItem(String name, String path, int photoAmount, int mode) {
        PuzzleRes item = new PuzzleRes();
        item.setContext(mContext);
        item.setName(name);
        item.setPuzzlePath(path);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setPhotoAmount(photoAmount);
        item.setMode(mode);
        // mRatio is never changed from 1 in this class, so every entry gets ratio 1.
        item.setRatio(mRatio);
        item.setIconFileName(path + "icon.png");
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
            // A null name ends the search at once and returns null. An empty list skips the loop
            // and also returns null.
            if (name != null) {
                WBRes r = resList.get(i);
                if (r.getName().compareTo(name) == 0) {
                    res = r;
                    break;
                }
            } else {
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
