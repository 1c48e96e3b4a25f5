/*
 * Builds a StickerManager for the mode from the disk material list. The page count and page titles
 * are worked out from that manager.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;

import org.aurona.lib.onlinestore.resource.manager.MaterialResDiskManager;

/**
 * Splits one sticker group (mode, as StickerManager numbers them) into pages of ten.
 */
public class StickerSelectOperation {
    public static final int PAGE_SIZE = 10;

    private final StickerManager manager;

    public StickerSelectOperation(Context context, int mode) {
        manager = new StickerManager(context, mode, MaterialResDiskManager.getDisRess());
    }

    public StickerManager getManager() {
        return manager;
    }

    public int getPageCount() {
        // Ceiling division: 23 stickers give (23 + 9) / 10 = 3 pages, and 0 stickers give 0 pages.
        return (manager.getCount() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    public String getPageTitleByIndex(int index) {
        // Titles are one-based, so index 0 is "1".
        return String.valueOf(index + 1);
    }
}
