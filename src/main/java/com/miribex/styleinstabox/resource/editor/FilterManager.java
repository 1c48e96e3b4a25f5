/*
 * Builds a fixed catalogue of 33 GPU filter resources when it is constructed and serves them
 * through the WBManager lookups. The constructor calls initAssetItem once per filter, so list
 * order is the order the filters were added. Each entry pairs a name from F1 to F33 with an icon
 * asset path and a GPUFilterType, and its display text is the name itself. Callers read entries by
 * position or by exact name, and the list never changes after construction.
 */
package com.miribex.styleinstabox.resource.editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class FilterManager implements WBManager {
    /**
     * Filled only in the constructor, so getCount is always 33 and positions run from 0 (F1) to 32
     * (F33).
     */
    private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();
    /**
     * Handed to every item in initAssetItem, so it must be set before the first entry is built.
     */
    private Context mContext = null;
    private String strValue;
    /**
     * Many entries share the icon file lan_diao.jpg and differ only in filter type, so an icon
     * path does not identify an entry.
     */
    public FilterManager(Context context) {
        mContext = context;
        resList.add(initAssetItem("F1", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO1));
        resList.add(initAssetItem("F2", "filter/Dat/lan_diao.jpg", GPUFilterType.DAT_LANDIAO));
        resList.add(initAssetItem("F3", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO2));

        resList.add(initAssetItem("F4", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO3));
        resList.add(initAssetItem("F5", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO4));
        resList.add(initAssetItem("F6", "filter/Dat/a_bao.jpg", GPUFilterType.ABAO));
        resList.add(initAssetItem("F7", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO5));
        resList.add(initAssetItem("F8", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO6));
        resList.add(initAssetItem("F9", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO7));
        resList.add(initAssetItem("F10", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO8));
        resList.add(initAssetItem("F11", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO9));

        resList.add(initAssetItem("F12", "filter/Dat/xiao_zhen.jpg", GPUFilterType.DAT_XIAOZHEN));

        resList.add(initAssetItem("F13", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO10));
        resList.add(initAssetItem("F14", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO11));
        resList.add(initAssetItem("F15", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO12));
        resList.add(initAssetItem("F16", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO13));


        resList.add(initAssetItem("F17", "filter/Dat/wei_mei.jpg", GPUFilterType.DAT_WEIMEI));
        resList.add(initAssetItem("F18", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO14));
        resList.add(initAssetItem("F19", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO15));
        resList.add(initAssetItem("F20", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO16));
        resList.add(initAssetItem("F21", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO17));
        resList.add(initAssetItem("F22", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO18));

        resList.add(initAssetItem("F23", "filter/Dat/lomo.jpg", GPUFilterType.DAT_LOMO));
        resList.add(initAssetItem("F24", "filter/Dat/ri_xi.jpg", GPUFilterType.RIXI));
        resList.add(initAssetItem("F25", "filter/Dat/hei_bai.jpg", GPUFilterType.DAT_HEIBAI));
        resList.add(initAssetItem("F26", "filter/Dat/qing_xin.jpg", GPUFilterType.DAT_QINGXIN));
        resList.add(initAssetItem("F27", "filter/Dat/fen_nen.jpg", GPUFilterType.DAT_FENNEN));

        resList.add(initAssetItem("F28", "filter/Classic/Gloss.jpg", GPUFilterType.AMARO));
        resList.add(initAssetItem("F29", "filter/Classic/Icy.jpg", GPUFilterType.HUDSON));
        resList.add(initAssetItem("F30", "filter/Classic/Drama.jpg", GPUFilterType.BRANNAN));
        resList.add(initAssetItem("F31", "filter/Classic/Alone.jpg", GPUFilterType.KELVIN));
        resList.add(initAssetItem("F32", "filter/Film/Agx100.jpg", GPUFilterType.LOFI));
        resList.add(initAssetItem("F33", "filter/Era/1970.jpg", GPUFilterType.Y1970));
    }

    /**
     * Builds one entry: it attaches the context, marks the icon as FILTERED, stores the filter
     * type and turns on its text label.
     */
    protected GPUFilterRes initAssetItem(String name, String iconName, GPUFilterType filterType) {
        GPUFilterRes item = new GPUFilterRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.FILTERED);
        item.setFilterType(filterType);
        item.setIsShowText(true);
        // The label comes from getDesStringValue, which returns the name unchanged, so F7 is shown
        // as "F7".
        item.setShowText(getDesStringValue(name));
        return item;
    }
    /**
     * Returns its argument and also stores it in strValue, which each later call overwrites.
     */
    public String getDesStringValue(String name) {
        strValue = name;
        return strValue;
    }

    public int getCount() {
        return resList.size();
    }

    /**
     * Plain list access, so a position outside 0 to 32 throws IndexOutOfBoundsException instead of
     * returning null.
     */
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    /**
     * Linear scan that returns the first entry whose name matches exactly, case included, or null
     * when none does. For example, "F12" returns the DAT_XIAOZHEN entry at position 11, while
     * "f12" returns null.
     */
    public WBRes getRes(String name) {
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            // String.compareTo throws NullPointerException when given null, so a null name fails
            // here once the list is non-empty.
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    /**
     * Returns false for every name, even names that getRes(String) would find.
     */
    public boolean isRes(String name) {
        return false;
    }
}
