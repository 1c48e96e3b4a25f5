/*
 * Builds one collage template per row layout for a given photo count, clamped to 1 to 9. Each
 * template's cells are computed as rectangles in LibTemplateRes.SIDE units. Templates are looked
 * up by position or by the name "<count>_<n>", which also names the icon asset.
 */
package com.miribex.styleinstabox.resource.collage;

import android.content.Context;
import android.graphics.Rect;

import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage templates for a number of photos (1 to 9). Each template is rows of cells: the
 * numbers give how many cells each row holds. Icons are collage/icons/<count>_<n>.png.
 */
public class TemplateManager implements WBManager {
    /**
     * Indexed by photo count minus one. In each layout the cell counts add up to that photo count;
     * for example {2, 3} gives 5 cells.
     */
    private static final int[][][] ROWS = {
            {{1}},
            {{2}, {1, 1}},
            {{3}, {1, 1, 1}, {1, 2}, {2, 1}},
            {{2, 2}, {1, 3}, {3, 1}, {4}},
            {{2, 3}, {3, 2}, {1, 4}},
            {{3, 3}, {2, 2, 2}, {1, 2, 3}},
            {{3, 4}, {4, 3}, {2, 3, 2}},
            {{4, 4}, {2, 2, 2, 2}, {3, 2, 3}},
            {{3, 3, 3}, {2, 3, 4}, {4, 3, 2}}};

    private final List<LibTemplateRes> resList = new ArrayList<LibTemplateRes>();

    public TemplateManager(Context context) {
        this(context, 1);
    }

    public TemplateManager(Context context, int photoCount) {
        // Out-of-range counts are clamped: 0 or a negative count gives 1, and 12 gives 9.
        int count = Math.max(1, Math.min(9, photoCount));
        int[][] layouts = ROWS[count - 1];
        for (int i = 0; i < layouts.length; i++) {
            LibTemplateRes res = new LibTemplateRes();
            res.setContext(context);
            // The number is one-based; for count 3 and i = 2 the name is "3_3", with layout {1,
            // 2}.
            res.setName(count + "_" + (i + 1));
            res.setIconFileName("collage/icons/" + count + "_" + (i + 1) + ".png");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setIndex(i);
            // Every template gets the same frame width of 8 and square corners.
            res.setFrameWidth(8);
            res.setRoundRadius(0);
            res.setPhotoFrameArray(rows(layouts[i]));
            resList.add(res);
        }
    }

    /** Rows of equal height, each split into equal cells. */
    private static List<Rect> rows(int[] rows) {
        List<Rect> rects = new ArrayList<Rect>();
        int side = LibTemplateRes.SIDE;
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r]; c++) {
                // Edges use integer division, so cell c's right edge equals cell c+1's left edge
                // and the last cell ends exactly at side; cells have no gaps or overlaps despite
                // rounding.
                rects.add(new Rect(side * c / rows[r], side * r / rows.length,
                        side * (c + 1) / rows[r], side * (r + 1) / rows.length));
            }
        }
        return rects;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public LibTemplateRes getRes(int pos) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // This is a linear scan; a null or unknown name returns null.
        for (LibTemplateRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
