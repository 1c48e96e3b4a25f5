/*
 * Drives ShapeActivity through ScreenRobot on a 200×200 photo, red on the left and blue on the
 * right. It checks the 960×960 bitmap that sharing saves. The photo shows through a shape-cut
 * hole, and a fill, white at first, covers the rest. Tests check the hole's place, shape choice,
 * fill opacity, edit tools, filters, backgrounds, text and stickers, and the back key. Colours are
 * compared with a tolerance of 12 per channel.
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

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.miribex.styleinstabox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeScreenTest {
    private ShapeActivity shape;

    @Before
    public void openOnASquarePhoto() throws Exception {
        shape = open(ShapeActivity.class, photo("square", Color.RED, Color.BLUE, 200, 200));
    }

    private static boolean isWhite(int p) {
        return near(Color.WHITE, p, 12);
    }

    @Test
    public void sharingSavesThePhotoThroughTheShapeInItsFill() throws Exception {
        Bitmap out = share(shape);
        assertEquals(960, out.getWidth());
        assertEquals(960, out.getHeight());
        // On the centre row, x 400 must be red and x 560 blue, so the photo is not flipped. Corner
        // (10,10) lies outside the hole and shows the white fill.
        assertTrue(near(Color.RED, out.getPixel(400, 480), 12));
        assertTrue(near(Color.BLUE, out.getPixel(560, 480), 12));
        assertTrue(isWhite(out.getPixel(10, 10)));
    }

    @Test
    public void eachShapeCutsItsOwnHoleAndTheSliderSetsTheFillsOpacity() throws Exception {
        // The default shape leaves (160,160) in the white fill; shape 9 cuts a hole that reaches
        // it, so red shows there.
        assertTrue(isWhite(share(shape).getPixel(160, 160)));
        tapItem(shape, R.id.horizontalListView2, 9);
        assertTrue(near(Color.RED, share(shape).getPixel(160, 160), 12));
        ((SeekBar) shape.findViewById(R.id.seekBarTrans)).setProgress(100);
        settle();
        // With the slider at 100, the corner must stop being white and read red above 200 and
        // green above 80.
        int corner = share(shape).getPixel(10, 10);
        assertTrue(Integer.toHexString(corner), !isWhite(corner) && Color.red(corner) > 200 && Color.green(corner) > 80);
    }

    @Test
    public void editToolsMirrorAndTurnThePhoto() throws Exception {
        tap(shape, R.id.shapeamenu_layout_edit);
        // The horizontal mirror swaps the halves, so x 400 turns blue.
        tap(shape, R.id.item_mirrorH);
        assertTrue(near(Color.BLUE, share(shape).getPixel(400, 480), 12));
        tap(shape, R.id.item_right90);
        Bitmap turned = share(shape);
        // After a right turn the colour split runs across instead of down: rows 400 and 420 match,
        // but rows 400 and 560 differ.
        assertTrue(near(turned.getPixel(480, 400), turned.getPixel(480, 420), 12));
        assertFalse(near(turned.getPixel(480, 400), turned.getPixel(480, 560), 12));
        tap(shape, R.id.item_left90);
        // After the left turn, the test expects red again at x 400, not the blue the mirror gave.
        assertTrue(near(Color.RED, share(shape).getPixel(400, 480), 12));
    }

    @Test
    public void aFilterChangesThePhotoInTheHole() throws Exception {
        tap(shape, R.id.shapeamenu_layout_filter);
        // Item 24 of the filter list brings red and green within 10 of each other in the hole's
        // red half.
        tapItem(shape, R.id.filter_listview, 24);
        int p = share(shape).getPixel(400, 480);
        assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - Color.green(p)) < 10);
    }

    @Test
    public void aBackgroundFillsTheShapeLayer() throws Exception {
        tap(shape, R.id.shapeamenu_layout_bg);
        tap(shape, R.id.vColor);
        ViewGroup pager = (ViewGroup) shape.findViewById(R.id.pager);
        // Child 0 of the pager's first page is the colour grid; item 6 is clicked with position
        // and id 6.
        GridView grid = (GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        settle();
        int corner = share(shape).getPixel(10, 10);
        // A coloured background replaces the white fill at the corner, while the hole still shows
        // red.
        assertFalse(isWhite(corner));
        assertTrue(near(Color.RED, share(shape).getPixel(400, 480), 12));
    }

    @Test
    public void textAndStickersAreInTheSavedPicture() throws Exception {
        tap(shape, R.id.shapeamenu_layout_text);
        typeText(shape, "HELLO");
        tap(shape, R.id.shapeamenu_layout_sticker);
        for (int i = 0; i < 8; i++) {
            tapItem(shape, R.id.stickers, i % 4);
        }
        tapItem(shape, R.id.stickers, 0);
        assertEquals(shape.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        Bitmap out = share(shape);
        int white = 0;
        // Counts near-white pixels in a 300×80 box around the centre (x 330–629, y 440–519), where
        // the text is drawn.
        for (int x = 330; x < 630; x++) {
            for (int y = 440; y < 520; y++) {
                white += isWhite(out.getPixel(x, y)) ? 1 : 0;
            }
        }
        assertTrue(white > 50);
        // The test relies on a sticker covering (260,420), so the photo's red must not show there.
        assertFalse(near(Color.RED, out.getPixel(260, 420), 12));
    }

    @Test
    public void backClosesTheOpenBarThenTheScreen() throws Exception {
        // The first back closes the open bar, and only the second finishes the screen.
        back(shape);
        assertFalse(shape.isFinishing());
        back(shape);
        assertTrue(shape.isFinishing());
    }
}
