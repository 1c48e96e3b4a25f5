/*
 * Generates 35 mirror templates named "t1" to "t35" and serves them by index or exact name. Each
 * template has its folder under mirror/tN/, an asset-located icon named aurona.png inside that
 * folder, four photos, mode 1 and ratio 1.
 */
package com.miribex.styleinstabox.resource.mirror;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class MirrorTemplateManager implements WBManager {
    /**
     * Package-private, so classes in this package can reach the list directly as well as through
     * the getters.
     */
    List<PuzzleRes> resList = new ArrayList<PuzzleRes>();
    Context mContext;
    private int mRatio = 1;
    public MirrorTemplateManager(Context context) {
        mContext = context;
        createResList();
    }

    public PuzzleRes initItem(String name, String path, int photoAmount, int mode) {
        PuzzleRes item = new PuzzleRes();
        item.setContext(mContext);
        item.setName(name);
        item.setPuzzlePath(path);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setPhotoAmount(photoAmount);
        item.setMode(mode);
        item.setRatio(mRatio);
        item.setIconFileName(path + "aurona.png");
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public PuzzleRes getRes(int pos) {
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

    /**
     * Clears the list first, so calling this again rebuilds it instead of appending duplicates.
     * For example, i = 12 adds "t12" with path "mirror/t12/" and icon "mirror/t12/aurona.png".
     */
    public void createResList() {
        resList.clear();
        for (int i = 1; i <= 35; i++) {
            resList.add(initItem("t" + i, "mirror/t" + i + "/", 4, 1));
        }
    }
}
