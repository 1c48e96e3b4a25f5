/*
 * Stand-in for the maker's online store library (org.aurona.lib.onlinestore.resource.manager): the
 * sticker packs downloaded to disk. Each pack is a folder under getStickerRoot, named by the pack,
 * holding group_icon.pdata and numbered folders with icon.pdata and main.pdata. The sticker store
 * records the packs its list offers (setOnlinePacks); those not on disk make the "new" badge.
 */
package org.aurona.lib.onlinestore.resource.manager;

import android.content.Context;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.sysutillib.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialResDiskManager {
    private static final String PREFS = "sticker_store";
    private static final String ONLINE = "online_packs";

    private static final List<WBMaterialRes> disRess = new ArrayList<WBMaterialRes>();
    private static boolean notDownload;

    public static File getStickerRoot(Context context) {
        return new File(context.getFilesDir(), "sticker_material");
    }

    /** Scans the packs on disk, in name order. */
    public static void UpdateDiskMaterialRes(Context context) {
        disRess.clear();
        String[] names = getStickerRoot(context).list();
        List<String> onDisk = names == null ? new ArrayList<String>() : Arrays.asList(names);
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                WBMaterialRes res = new WBMaterialRes();
                res.setContext(context);
                res.setName(name);
                res.setUniqueName(name);
                res.setContentFilePath(new File(getStickerRoot(context), name).getAbsolutePath());
                if (res.isContentExist() && new File(res.getContentFilePath(), "group_icon.pdata").exists()) {
                    disRess.add(res);
                }
            }
        }
        notDownload = false;
        String online = PreferencesUtil.get(context, PREFS, ONLINE);
        if (online != null && online.length() > 0) {
            for (String name : online.split(",")) {
                notDownload |= !onDisk.contains(name);
            }
        }
    }

    /** Records the names of the packs the store offers. */
    public static void setOnlinePacks(Context context, List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(sb.length() == 0 ? "" : ",").append(name);
        }
        PreferencesUtil.save(context, PREFS, ONLINE, sb.toString());
    }

    /** The packs whose content is on disk, as the last scan found them. */
    public static List<WBMaterialRes> getDisRess() {
        return new ArrayList<WBMaterialRes>(disRess);
    }

    /** Whether the store offers packs that are not downloaded. */
    public static boolean isNotDownload() {
        return notDownload;
    }

    public static void clearList() {
        disRess.clear();
    }
}
