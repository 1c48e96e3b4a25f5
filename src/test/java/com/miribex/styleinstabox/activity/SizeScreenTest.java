/*
 * Drives SizeActivity through ScreenRobot on a 200×100 photo, red on the left and blue on the
 * right. It checks the 960×960 bitmap that sharing saves, where the wide photo sits in the middle
 * of a square background that starts white. Effects, edit tools, filters, background pages, text
 * and stickers each change the saved square. Tests tell them apart by reading pixels in the border
 * and on the photo. The sticker test also writes a pack to the sticker folder and returns result
 * code 256 to check that the group list grows.
 */
package com.miribex.styleinstabox.activity;

import static com.miribex.styleinstabox.activity.ScreenRobot.back;
import static com.miribex.styleinstabox.activity.ScreenRobot.near;
import static com.miribex.styleinstabox.activity.ScreenRobot.open;
import static com.miribex.styleinstabox.activity.ScreenRobot.photo;
import static com.miribex.styleinstabox.activity.ScreenRobot.settle;
import static com.miribex.styleinstabox.activity.ScreenRobot.share;
import static com.miribex.styleinstabox.activity.ScreenRobot.tap;
import static com.miribex.styleinstabox.activity.ScreenRobot.tapItem;
import static com.miribex.styleinstabox.activity.ScreenRobot.typeText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miribex.styleinstabox.R;

import org.aurona.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SizeScreenTest {
    private SizeActivity size;

    @Before
    public void openOnAWidePhoto() throws Exception {
        // A 2:1 photo leaves bands above and below it, and the tests read border pixels there.
        size = open(SizeActivity.class, photo("wide", Color.RED, Color.BLUE, 200, 100));
    }

    private static boolean isWhite(int p) {
        return near(Color.WHITE, p, 12);
    }

    @Test
    public void sharingSavesTheSquareWithThePhotoOnItsBackground() throws Exception {
        Bitmap out = share(size);
        assertEquals(960, out.getWidth());
        assertEquals(960, out.getHeight());
        // (480,20) lies in the band above the photo, which is white by default.
        assertTrue(isWhite(out.getPixel(480, 20)));
        // x 200 and x 760 on the centre row fall on the red and blue halves; the tolerance here is
        // only 8.
        assertTrue(near(Color.RED, out.getPixel(200, 480), 8));
        assertTrue(near(Color.BLUE, out.getPixel(760, 480), 8));
    }

    /**
     * Picks an effect by list index and shares; each result reflects only the most recent choice.
     */
    private Bitmap effect(int index) throws Exception {
        tapItem(size, R.id.horizontalListView22, index);
        return share(size);
    }

    @Test
    public void eachEffectChangesTheSquareAsItsNameSays() throws Exception {
        // Effect 1 makes the top border black.
        assertTrue(near(Color.BLACK, effect(1).getPixel(480, 20), 12));
        Bitmap shadow = effect(2);
        assertTrue(isWhite(shadow.getPixel(480, 20)));
        int darkest = 255;
        // Scans column 480 over rows 150–259, which run into the photo's top edge, for the lowest
        // red value. A value below 200 there means a shadow darkens that edge.
        for (int y = 150; y < 260; y++) {
            darkest = Math.min(darkest, Color.red(shadow.getPixel(480, y)));
        }
        assertTrue("a shadow lines the photo", darkest < 200 && !isWhite(shadow.getPixel(480, 240)));
        int blurred = effect(3).getPixel(480, 20);
        // Red and blue both above 40 in the top border show the blurred photo fills it.
        assertTrue(Integer.toHexString(blurred), Color.red(blurred) > 40 && Color.blue(blurred) > 40);
        int shadowBlur = effect(4).getPixel(480, 20);
        assertTrue(Color.red(shadowBlur) > 40 && Color.blue(shadowBlur) > 40);
        Bitmap tilted = effect(5);
        // Effect 5 leaves the left edge white while red still shows at x 300; effect 6 must not
        // leave that edge white.
        assertTrue(isWhite(tilted.getPixel(20, 480)));
        assertTrue(near(Color.RED, tilted.getPixel(300, 480), 12));
        Bitmap tiltedBlur = effect(6);
        assertFalse(isWhite(tiltedBlur.getPixel(20, 480)));
        // Effect 0 brings back the plain white border.
        assertTrue(isWhite(effect(0).getPixel(480, 20)));
    }

    @Test
    public void editToolsZoomTurnMirrorAndReset() throws Exception {
        tap(size, R.id.sizeamenu_layout_edit);
        tap(size, R.id.item_zoom);
        // Zoom enlarges the photo, so (480,230) turns non-white; two narrow taps shrink it until
        // that pixel is white again.
        assertFalse(isWhite(share(size).getPixel(480, 230)));
        tap(size, R.id.item_narrow);
        tap(size, R.id.item_narrow);
        assertTrue(isWhite(share(size).getPixel(480, 230)));
        tap(size, R.id.item_right90);
        Bitmap turned = share(size);
        // After the right turn the photo stands upright: red at (480,300), white beside it at
        // (100,480).
        assertTrue(near(Color.RED, turned.getPixel(480, 300), 12));
        assertTrue(isWhite(turned.getPixel(100, 480)));
        tap(size, R.id.item_left90);
        // The left turn undoes the right one, and the mirror then puts blue on the left and red on
        // the right.
        tap(size, R.id.item_mirrorH);
        Bitmap mirrored = share(size);
        assertTrue(near(Color.BLUE, mirrored.getPixel(200, 480), 12));
        assertTrue(near(Color.RED, mirrored.getPixel(760, 480), 12));
    }

    @Test
    public void aFilterChangesThePhoto() throws Exception {
        tap(size, R.id.sizeamenu_layout_filter);
        tapItem(size, R.id.filter_listview, 24);
        int p = share(size).getPixel(200, 480);
        // Item 24 of the filter list brings red and green within 10 on the red half.
        assertTrue(Integer.toHexString(p), Color.red(p) == Color.green(p) || Math.abs(Color.red(p) - Color.green(p)) < 10);
    }

    /**
     * Finds the pager page now in view, the one whose left edge equals the pager's scroll offset.
     * It then clicks item 6 in that page's grid, which is the page's child 0.
     */
    private void tapFirstBackground() throws Exception {
        ViewGroup pager = (ViewGroup) size.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                GridView grid = (GridView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
                grid.performItemClick(grid.getChildAt(6), 6, 6);
            }
        }
        settle();
    }

    @Test
    public void backgroundPagesAndVeinsFillTheBorder() throws Exception {
        tap(size, R.id.sizeamenu_layout_bg);
        tapFirstBackground();
        Bitmap gradient = share(size);
        // Opposite edges must not match in both directions at once, so the first background page
        // draws a gradient.
        assertFalse(near(gradient.getPixel(480, 5), gradient.getPixel(480, 955), 8)
                && near(gradient.getPixel(5, 480), gradient.getPixel(955, 480), 8));
        assertFalse(isWhite(gradient.getPixel(480, 5)));
        tap(size, R.id.vColor);
        tapFirstBackground();
        int color = share(size).getPixel(480, 20);
        // A solid colour matches itself at the top and at (20,900).
        assertTrue(Integer.toHexString(color), !isWhite(color) && near(color, share(size).getPixel(20, 900), 8));
        // Item 3 of the second list adds veins, so (2,2) and (32,32) differ by more than 4.
        tapItem(size, R.id.horizontalListView1, 3);
        Bitmap veins = share(size);
        assertFalse(near(veins.getPixel(2, 2), veins.getPixel(32, 32), 4));
        tap(size, R.id.vPatten);
        tapFirstBackground();
        Bitmap pattern = share(size);
        assertFalse(isWhite(pattern.getPixel(480, 20)));
        // A pattern fills the border while the photo stays red.
        assertTrue(near(Color.RED, pattern.getPixel(200, 480), 12));
    }

    @Test
    public void typedTextIsInTheSavedPicture() throws Exception {
        tap(size, R.id.sizeamenu_layout_text);
        typeText(size, "HELLO");
        Bitmap out = share(size);
        int white = 0;
        for (int x = 300; x < 660; x++) {
            for (int y = 400; y < 560; y++) {
                white += isWhite(out.getPixel(x, y)) ? 1 : 0;
            }
        }
        assertTrue(white > 50);
    }

    @Test
    public void stickersGoOnUpToEightAndMoreOpensTheStore() throws Exception {
        tap(size, R.id.sizeamenu_layout_sticker);
        for (int i = 0; i < 8; i++) {
            tapItem(size, R.id.stickers, i % 4);
        }
        // Eight taps over the first four stickers; (260,420) not being red shows that a sticker
        // covers the photo there.
        assertFalse(near(Color.RED, share(size).getPixel(260, 420), 12));
        // The ninth tap must only show the max-sticker toast.
        tapItem(size, R.id.stickers, 0);
        assertEquals(size.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());

        tap(size, R.id.vMore);
        Intent store = shadowOf(size).getNextStartedActivityForResult().intent;
        assertEquals(StickerOnlineStoreActivity.class.getName(), store.getComponent().getClassName());
        // Writes a pack to disk by hand: a group icon plus one sticker with an icon and a main
        // image, each a 20×20 green PNG. This lets the store result be checked without a server.
        File pack = new File(MaterialResDiskManager.getStickerRoot(size), "pack1");
        for (String file : new String[]{"group_icon.pdata", "1/icon.pdata", "1/main.pdata"}) {
            new File(pack, file).getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(new File(pack, file))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Returns result code 256, as the sticker store does after a download, with no result
        // intent.
        shadowOf(size).receiveResult(store, 256, null);
        size.onResume();
        settle();
        // After resume the sticker group list must count 6, including the new pack.
        assertEquals(6, ((android.widget.AdapterView<?>) size.findViewById(R.id.stickergroup)).getAdapter().getCount());
    }

    @Test
    public void theStickerTabOpensItsBarAndASecondTapClosesIt() throws Exception {
        tap(size, R.id.sizeamenu_layout_sticker);
        // The first tap selects the tab icon and adds the sticker list; the second tap removes
        // that list without closing the screen.
        assertTrue(size.findViewById(R.id.sizeamenu_imageview_sticker).isSelected());
        assertNotNull(size.findViewById(R.id.stickers));
        tap(size, R.id.sizeamenu_layout_sticker);
        assertNull(size.findViewById(R.id.stickers));
        assertFalse(size.isFinishing());
    }

    @Test
    public void backClosesAnOpenBarThenTheScreen() throws Exception {
        // The effect bar is open at start; back removes it first, and only the second back
        // finishes the screen.
        assertNotNull(size.findViewById(R.id.horizontalListView22));
        back(size);
        assertNull(size.findViewById(R.id.horizontalListView22));
        assertFalse(size.isFinishing());
        back(size);
        assertTrue(size.isFinishing());
    }
}
