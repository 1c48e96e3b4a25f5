/*
 * Exercises the collage screen opened on three photos, checking results by saving the shared
 * picture and sampling pixels. Before each test the screen is set up with a two-colour red and
 * yellow photo of 200 by 200 and plain green and blue photos, and settle lets loading finish.
 * Helpers reach a cell's touch view, click a popup button by its text, and test whether a pixel is
 * grey. ScreenRobot supplies the photo writer, tap, tapItem, share, near, typeText and back. Each
 * test drives the menus and then checks colours at fixed points of the 960-pixel-wide output.
 */
package com.miribex.styleinstabox.activity;

import static com.miribex.styleinstabox.activity.ScreenRobot.back;
import static com.miribex.styleinstabox.activity.ScreenRobot.near;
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

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.view.CollageView;

import org.aurona.lib.collagelib.LibMaskImageViewTouch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageScreenTest {
    private CollageActivity collage;

    @Before
    public void openOnThreePhotos() throws Exception {
        // The uris are given in the order a, b, c, and the first template is expected to show them
        // left to right, sampled at x 100, 480 and 860.
        ArrayList<String> uris = new ArrayList<String>(Arrays.asList(
                photo("a", Color.RED, Color.YELLOW, 200, 200).toString(),
                photo("b", Color.GREEN).toString(), photo("c", Color.BLUE).toString()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class).putStringArrayListExtra("uris", uris);
        collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        settle();
    }

    private LibMaskImageViewTouch cell(int i) {
        // Cells are the collage view's touch views, indexed in the order the photos were given.
        return ((CollageView) collage.findViewById(R.id.size)).getViewTouchs()[i];
    }

    private static boolean isGrey(int p) {
        // A pixel counts as grey when red is within 7 of green and green is within 7 of blue; for
        // example 0xFF808487 passes, since 0x80 and 0x84 differ by 4 and 0x84 and 0x87 by 3.
        return Math.abs(Color.red(p) - Color.green(p)) < 8 && Math.abs(Color.green(p) - Color.blue(p)) < 8;
    }

    private void popup(String button) throws Exception {
        ArrayList<View> found = new ArrayList<View>();
        // Searches the collage view for views showing the given text and clicks the first one; the
        // cell's popup must already be open, or get(0) throws.
        collage.findViewById(R.id.size).findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
    }

    @Test
    public void sharingSavesEveryPhotoInItsCell() throws Exception {
        Bitmap out = share(collage);
        assertEquals(960, out.getWidth());
        assertTrue(near(Color.RED, out.getPixel(100, 480), 12));
        assertTrue(near(Color.GREEN, out.getPixel(480, 480), 12));
        assertTrue(near(Color.BLUE, out.getPixel(860, 480), 12));
    }

    /**
     * Cell 0 is turned, a filter for all cells is chosen, and then the template is changed; the
     * assertions expect the photos to keep their order in the new layout.
     */
    @Test
    public void anotherTemplateAfterATurnAndAFilterRelaysThePhotos() throws Exception {
        cell(0).performClick();
        popup("Rotate");
        tap(collage, R.id.collageamenu_layout_filter);
        tapItem(collage, R.id.filter_listview, 24);
        tap(collage, R.id.collageamenu_layout_template);
        tapItem(collage, R.id.horizontalListView22, 1);
        Bitmap out = share(collage);
        // With template item 1 the assertions expect red at the top left, and green and blue
        // stacked down the middle column.
        assertTrue(near(Color.RED, out.getPixel(100, 100), 12));
        assertTrue(near(Color.GREEN, out.getPixel(480, 480), 12));
        assertTrue(near(Color.BLUE, out.getPixel(480, 860), 12));
    }

    @Test
    public void paddingSlidersWidenTheGapsAndRoundTheCorners() throws Exception {
        tap(collage, R.id.collageamenu_layout_padding);
        // x 290 lies near the border between the first two cells, a third of 960 being 320; it
        // shows photo at first and is expected to turn white once the inner slider is raised.
        assertFalse(near(Color.WHITE, share(collage).getPixel(290, 480), 12));
        ((SeekBar) collage.findViewById(R.id.seekBarInner)).setProgress(20);
        settle();
        assertTrue(near(Color.WHITE, share(collage).getPixel(290, 480), 12));
        ((SeekBar) collage.findViewById(R.id.seekBarOuter)).setProgress(20);
        settle();
        // With outer padding the top edge at y 60 turns white while (480, 300) stays green. (446,
        // 224) stays green until the corner slider rounds the cells, and then it turns white.
        assertTrue(near(Color.WHITE, share(collage).getPixel(480, 60), 12));
        assertTrue(near(Color.GREEN, share(collage).getPixel(480, 300), 12));
        assertTrue(near(Color.GREEN, share(collage).getPixel(446, 224), 12));
        ((SeekBar) collage.findViewById(R.id.seekBarCorner)).setProgress(40);
        settle();
        assertTrue(near(Color.WHITE, share(collage).getPixel(446, 224), 12));
    }

    @Test
    public void aBackgroundFillsTheGaps() throws Exception {
        tap(collage, R.id.collageamenu_layout_background);
        tap(collage, R.id.vColor);
        ViewGroup pager = (ViewGroup) collage.findViewById(R.id.pager);
        // The colour grid is the first child of the pager's first page, and its item 6 is clicked
        // by both view and position.
        GridView grid = (GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        settle();
        assertFalse(near(Color.WHITE, share(collage).getPixel(5, 480), 12));
    }

    @Test
    public void aFilterForAllChangesEveryCell() throws Exception {
        tap(collage, R.id.collageamenu_layout_filter);
        AdapterView<?> filters = (AdapterView<?>) collage.findViewById(R.id.filter_listview);
        View item = filters.getChildAt(24);
        float cx = (item.getLeft() + item.getRight()) / 2f, cy = (item.getTop() + item.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the centre of item 24 reach the list through its
        // touch handling rather than through performItemClick.
        filters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        filters.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx, cy, 0));
        // The tap starts the filtering; the cells are drawn after it has run and before its
        // results are set on the main thread.
        while (!ShadowDialog.getLatestDialog().isShowing()) {
            // Main-looper tasks run one at a time until the progress dialog shows, so the
            // filtering has started but its results are not yet set.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Thread.sleep(1000);
        View cells = collage.findViewById(R.id.size);
        // The cells are drawn once into an off-screen bitmap at this point, between the filtering
        // and its results; settle then delivers the results.
        cells.draw(new Canvas(Bitmap.createBitmap(cells.getWidth(), cells.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
        Bitmap out = share(collage);
        for (int x : new int[]{100, 480, 860}) {
            // The pixel in hex is the failure message, so a cell that is not grey reports its
            // colour.
            assertTrue(Integer.toHexString(out.getPixel(x, 480)), isGrey(out.getPixel(x, 480)));
        }
    }

    @Test
    public void aCellsPopupTurnsMirrorsAndFiltersThatCellAlone() throws Exception {
        cell(0).performClick();
        popup("Mirror");
        // After the mirror, the yellow of cell 0 is expected at the left sample, x 60.
        assertTrue(near(Color.YELLOW, share(collage).getPixel(60, 480), 12));
        popup("Rotate");
        Bitmap turned = share(collage);
        // After the turn, two points of cell 0 in the same column, at y 200 and y 760, are
        // expected to differ.
        assertFalse(near(turned.getPixel(150, 200), turned.getPixel(150, 760), 12));
        popup("Filter");
        tapItem(collage, R.id.filter_listview, 24);
        settle();
        Bitmap out = share(collage);
        // The popup's filter is expected to grey only cell 0, while the middle cell stays green.
        assertTrue(isGrey(out.getPixel(150, 200)));
        assertTrue(near(Color.GREEN, out.getPixel(480, 480), 12));
    }

    @Test
    public void aLongPressThenATapSwapsTwoCells() throws Exception {
        assertTrue(near(Color.GREEN, share(collage).getPixel(480, 60), 12));
        // The long press is expected to show the exchange message; the next cell tapped then
        // trades places with cell 0, so blue moves to the left and red to x 700.
        cell(0).performLongClick();
        assertEquals(collage.getString(R.string.exchangeimage), ((TextView) collage.findViewById(R.id.txtmessage)).getText().toString());
        cell(2).performClick();
        settle();
        Bitmap out = share(collage);
        assertTrue(near(Color.BLUE, out.getPixel(100, 480), 12));
        assertTrue(near(Color.RED, out.getPixel(700, 480), 12));
    }

    @Test
    public void textAndStickersAreInTheSavedPicture() throws Exception {
        tap(collage, R.id.collageamenu_layout_text);
        typeText(collage, "HELLO");
        tap(collage, R.id.collageamenu_layout_sticker);
        // Eight stickers are added, cycling through the first four items; a ninth is expected to
        // be refused with the maximum-sticker toast.
        for (int i = 0; i < 8; i++) {
            tapItem(collage, R.id.stickers, i % 4);
        }
        tapItem(collage, R.id.stickers, 0);
        assertEquals(collage.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        Bitmap out = share(collage);
        int white = 0;
        // Counts white pixels in a 200 by 160 box around the centre, where the typed text is
        // expected; more than 50 counts as the text being drawn.
        for (int x = 380; x < 580; x++) {
            for (int y = 400; y < 560; y++) {
                white += near(Color.WHITE, out.getPixel(x, y), 12) ? 1 : 0;
            }
        }
        assertTrue(white > 50);
        // (240, 330) lies in the red cell and is expected to be covered by a sticker.
        assertFalse(near(Color.RED, out.getPixel(240, 330), 12));
    }

    @Test
    public void backClosesTheOpenBarThenTheScreen() throws Exception {
        // The first back closes the open bar and leaves the screen running; the second finishes
        // it.
        back(collage);
        assertFalse(collage.isFinishing());
        back(collage);
        assertTrue(collage.isFinishing());
    }
}
