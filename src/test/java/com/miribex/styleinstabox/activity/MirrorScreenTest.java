/*
 * Drives MirrorActivity through ScreenRobot on a 200×200 photo, red on the left and blue on the
 * right. It checks the 960×960 bitmap that sharing saves. Native graphics mode makes drawing
 * produce real pixels, so colours are compared with near at a tolerance. Tests cover templates,
 * effects, filters, text and stickers, a store download feeding the effect list, where text lands,
 * and the back key. The store test starts its own MaterialServer and clears the URL property in
 * finally.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miribex.styleinstabox.R;

import materialserver.MaterialServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorScreenTest {
    private MirrorActivity mirror;

    @Before
    public void openOnAPhoto() throws Exception {
        mirror = open(MirrorActivity.class, photo("mirror", Color.RED, Color.BLUE, 200, 200));
        // open already settles once; this gives the first render another round of looper time.
        settle();
    }

    /**
     * Samples every 23rd column of the left half on row 480 against its mirror column 959 - x. For
     * example, x 0 pairs with 959 and x 460 with 499. Any pair that differs by more than 16 in a
     * channel means the row is not symmetric.
     */
    private static boolean symmetricLeftRight(Bitmap out) {
        for (int x = 0; x < 480; x += 23) {
            if (!near(out.getPixel(x, 480), out.getPixel(959 - x, 480), 16)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void sharingSavesTheMirroredSquare() throws Exception {
        Bitmap out = share(mirror);
        assertEquals(960, out.getWidth());
        assertEquals(960, out.getHeight());
        assertTrue(symmetricLeftRight(out));
        // Red at x 40 shows the photo's left half stays on the left of the mirrored square.
        assertTrue(near(Color.RED, out.getPixel(40, 480), 16));
    }

    @Test
    public void anotherTemplateMirrorsAnotherWay() throws Exception {
        // Opens the template bar, then picks item 10 from the horizontal list it shows.
        tap(mirror, R.id.mirroramenu_layout_mirror);
        tapItem(mirror, R.id.horizontalListView22, 10);
        Bitmap out = share(mirror);
        assertFalse(symmetricLeftRight(out));
        // Rows y and 959 - y match at column 480, so this template mirrors top to bottom instead
        // of left to right.
        for (int y = 0; y < 480; y += 23) {
            assertTrue(near(out.getPixel(480, y), out.getPixel(480, 959 - y), 16));
        }
    }

    @Test
    public void anEffectShowsTheBlurredCopyAroundThePhoto() throws Exception {
        tapItem(mirror, R.id.horizontalListView22, 0);
        Bitmap out = share(mirror);
        // Row 60 lies above the photo; this pixel must carry both red and blue above 30.
        int blurred = out.getPixel(480, 60);
        assertTrue(Integer.toHexString(blurred), Color.red(blurred) > 30 && Color.blue(blurred) > 30);
        assertTrue(near(Color.RED, out.getPixel(300, 480), 16));
    }

    @Test
    public void aPackFromTheStoreBecomesAnEffectAndTheManagerDeletesIt() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/materialserver/data"), 0);
        server.start();
        // Only the material list URL is needed; finally stops the server and clears it even when
        // an assertion fails.
        System.setProperty(SysConfig.MATERIAL_URL_PROPERTY, server.getBaseUrl() + "/material/list");
        try {
            AdapterView<?> effects = (AdapterView<?>) mirror.findViewById(R.id.horizontalListView22);
            assertEquals(4, effects.getAdapter().getCount());
            tap(mirror, R.id.store_button);
            // The store is built from the intent MirrorActivity started, so it receives the same
            // extras.
            Intent storeIntent = shadowOf(mirror).getNextStartedActivityForResult().intent;
            Activity store = Robolectric.buildActivity(MirrorOnlineStoreActivity.class, storeIntent).setup().get();
            GridView packs = (GridView) store.findViewById(R.id.activity_store_grid_view);
            // Each settle takes about 0.6 s of sleep plus 0.8 s of looper time; up to 100 of them
            // are allowed for three packs to load.
            for (int i = 0; i < 100 && (packs.getAdapter() == null || packs.getAdapter().getCount() < 3); i++) {
                settle();
            }
            packs.performItemClick(packs.getChildAt(0), 0, 0);
            // Waits until the tapped pack leaves the grid, which marks its download done.
            for (int i = 0; i < 100 && packs.getAdapter().getCount() == 3; i++) {
                settle();
            }
            // Leaving the store must set STORE_RESULT, which is then handed back to MirrorActivity
            // as its activity result.
            store.findViewById(R.id.activity_store_break).performClick();
            assertEquals(MirrorActivity.STORE_RESULT, shadowOf(store).getResultCode());
            shadowOf(mirror).receiveResult(storeIntent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
            // onResume is called directly; after it the effect list must count 5, including the
            // new pack.
            mirror.onResume();
            settle();
            assertEquals(5, effects.getAdapter().getCount());
            // Puts the downloaded effect in use before the manager deletes it.
            tapItem(mirror, R.id.horizontalListView22, 4);

            Activity manager = Robolectric.buildActivity(MirrorStoreManagerActivity.class).setup().get();
            GridView kept = (GridView) manager.findViewById(R.id.store_m_grid_view);
            settle();
            kept.performItemClick(kept.getChildAt(0), 0, 0);
            manager.findViewById(R.id.store_m_del_button).performClick();
            mirror.onResume();
            settle();
            // The list is looked up again after switching bars away and back, and it must count 4
            // once the pack is gone.
            tap(mirror, R.id.mirroramenu_layout_filter);
            tap(mirror, R.id.mirroramenu_layout_effect);
            assertEquals(4, ((AdapterView<?>) mirror.findViewById(R.id.horizontalListView22)).getAdapter().getCount());
        } finally {
            server.stop();
            System.clearProperty(SysConfig.MATERIAL_URL_PROPERTY);
        }
    }

    @Test
    public void aFilterChangesThePhoto() throws Exception {
        tap(mirror, R.id.mirroramenu_layout_filter);
        // Item 24 of the filter list must turn the red left half grey, with red and green within
        // 10.
        tapItem(mirror, R.id.filter_listview, 24);
        settle();
        int p = share(mirror).getPixel(40, 480);
        assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - Color.green(p)) < 10);
    }

    @Test
    public void textAndStickersAreInTheSavedPicture() throws Exception {
        tap(mirror, R.id.mirroramenu_layout_text);
        typeText(mirror, "HELLO");
        tap(mirror, R.id.mirroramenu_layout_sticker);
        // Eight taps over the first four stickers reach the limit; the ninth tap must show only
        // the max-sticker toast.
        for (int i = 0; i < 8; i++) {
            tapItem(mirror, R.id.stickers, i % 4);
        }
        tapItem(mirror, R.id.stickers, 0);
        assertEquals(mirror.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        Bitmap out = share(mirror);
        int white = 0;
        // Counts near-white pixels in a 360×120 box around the centre (x 300–659, y 420–539) where
        // the text is drawn; more than 50 shows it was saved.
        for (int x = 300; x < 660; x++) {
            for (int y = 420; y < 540; y++) {
                white += near(Color.WHITE, out.getPixel(x, y), 12) ? 1 : 0;
            }
        }
        assertTrue(white > 50);
        // Text and stickers break the left-right symmetry of the mirrored square.
        assertFalse(symmetricLeftRight(out));
    }

    /** The mean row of the white pixels in the square at (left, top), as a fraction of its side. */
    private static float whiteRow(Bitmap b, int left, int top, int side) {
        // Sums the row of each white pixel, sampling every other column. For example, white at
        // rows 10 and 30 of a 100 side gives (10+30)/2/100 = 0.2.
        long rows = 0;
        int count = 0;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x += 2) {
                if (near(Color.WHITE, b.getPixel(left + x, top + y), 12)) {
                    rows += y;
                    count++;
                }
            }
        }
        // With 20 or fewer white samples the mean would say little, so the test fails instead.
        assertTrue(count > 20);
        return (float) rows / count / side;
    }

    /**
     * Fixed screen qualifiers give the window a known size, so the picture view has a measurable
     * place on screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void textIsSavedWhereItShowsOverThePicture() throws Exception {
        tap(mirror, R.id.mirroramenu_layout_text);
        typeText(mirror, "HELLO");
        View decor = mirror.getWindow().getDecorView();
        // Draws the whole window into a bitmap so the on-screen picture can be sampled like the
        // saved one.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        View picture = mirror.findViewById(R.id.size);
        int[] at = new int[2];
        // The picture view's position in the window gives where its square starts in the
        // screenshot.
        picture.getLocationInWindow(at);
        float shown = whiteRow(screen, at[0], at[1], picture.getWidth());
        // Both values are fractions of their square's side, so the on-screen view and the
        // 960-pixel save compare directly, within 0.02.
        assertEquals(shown, whiteRow(share(mirror), 0, 0, 960), 0.02f);
    }

    @Test
    public void backClosesTheOpenBarThenTheScreen() throws Exception {
        // The first back closes the bar open at start, and only the second finishes the screen.
        back(mirror);
        assertFalse(mirror.isFinishing());
        back(mirror);
        assertTrue(mirror.isFinishing());
    }
}
