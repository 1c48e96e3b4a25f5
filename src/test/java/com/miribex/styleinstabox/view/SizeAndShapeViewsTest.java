/*
 * Exercises the square-size view, the shape view and the background menu bar inside a
 * FragmentActivityTemplate, rendering the views' output at 960 px and sampling pixels. halves
 * builds a 100x50 bitmap split into a left and a right colour, which the size tests place on
 * colour, gradient and blurred backgrounds before zooming, mirroring and rotating it. The shape
 * test checks what the shape cut shows and how its alpha mixes the fill with the photo. The last
 * test walks the background bar's tabs and records the type each tab's first cell reports.
 */
package com.miribex.styleinstabox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Backgroud;
import com.miribex.styleinstabox.resource.shape.ShapeManager;
import com.miribex.styleinstabox.widget.background.BackgroundManager;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background.PattenRes;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SizeAndShapeViewsTest {
    private final FragmentActivityTemplate activity = Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();

    /**
     * Gives the view a 300x300 frame and drains the main looper so layout has run before the test
     * uses it.
     */
    private <T extends View> T show(T view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Builds a 2:1 bitmap: columns 0 to 49 in the left colour, 50 to 99 in the right.
     */
    private static Bitmap halves(int left, int right) {
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                b.setPixel(x, y, right);
            }
        }
        return b;
    }

    @Test
    public void sizeBitmapShowsThePhotoOnTheChosenBackground() {
        SizeViewRename size = show(new SizeViewRename(activity));
        size.setPictureImageBitmap(halves(Color.RED, Color.GREEN));
        size.setSquareBackground(new ColorDrawable(Color.BLUE));
        Bitmap out = size.getSizeBitmap(960);
        // At 960 the 2:1 photo spans the width at half height around the middle row, so (5,5)
        // falls in the blue background above it while x 200 and 760 fall in the red and green
        // halves.
        assertEquals(Color.BLUE, out.getPixel(5, 5));
        assertEquals(Color.RED, out.getPixel(200, 480));
        assertEquals(Color.GREEN, out.getPixel(760, 480));

        // The first gradient of the manager built with 1 is expected to differ between its top and
        // bottom rows, while the photo stays in place.
        GradientRes gradient = (GradientRes) new BackgroundManager(activity, 1).getRes(0);
        size.setSquareBackground(gradient.getGradientDrawable());
        out = size.getSizeBitmap(960);
        assertNotEquals(out.getPixel(480, 5), out.getPixel(480, 950));
        assertEquals(Color.RED, out.getPixel(200, 480));

        Bitmap blur = FastBlurFilter.blur(halves(Color.BLACK, Color.WHITE), 10, true);
        size.setSquareBackground(new BitmapDrawable(activity.getResources(), blur));
        int edge = size.getSizeBitmap(960).getPixel(480, 5);
        // The background is a blur of a black and white split, so the top-centre pixel is expected
        // to be a mid grey with red between 40 and 215.
        assertTrue(Color.red(edge) > 40 && Color.red(edge) < 215);
    }

    @Test
    public void toolsZoomTurnAndMirrorThePhoto() {
        SizeViewRename size = show(new SizeViewRename(activity));
        size.setPictureImageBitmap(halves(Color.RED, Color.GREEN));
        size.zoom(1.1f);
        assertEquals(1.1f, size.getSizeScale(), 0.001f);
        // A reversal of 180 is expected to mirror the photo left to right, putting green on the
        // left and red on the right.
        size.setSizeReversal(180);
        Bitmap out = size.getSizeBitmap(960);
        assertEquals(Color.GREEN, out.getPixel(200, 480));
        assertEquals(Color.RED, out.getPixel(760, 480));
        // The quarter turn is applied on top of the mirror: green ends at the top and red at the
        // bottom, so the left edge is carried upward.
        size.setSizeRotation(90);
        out = size.getSizeBitmap(960);
        assertEquals(Color.GREEN, out.getPixel(480, 200));
        assertEquals(Color.RED, out.getPixel(480, 760));
    }

    @Test
    public void shapeLayerCutsTheFillAndItsAlphaShowsThePhoto() {
        ShapeView shape = show(new ShapeView(activity, null));
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shape.setPictureImageBitmap(photo);
        shape.setShape(new ShapeManager(activity).getRes("Circle_001"), "ShapeRes");
        WBColorRes blue = new WBColorRes();
        blue.setColorValue(Color.BLUE);
        shape.setForeground(blue, "ColorRes");
        // The centre shows the red photo through the circle and the corner shows the blue
        // foreground fill around it.
        Bitmap out = shape.getResultBitmap(960);
        assertEquals(Color.RED, out.getPixel(480, 480));
        assertEquals(Color.BLUE, out.getPixel(10, 10));
        shape.setShapeAlpha(128);
        int corner = shape.getResultBitmap(960).getPixel(10, 10);
        // At alpha 128 the corner mixes fill and photo, so both red and blue exceed 100.
        assertTrue(Color.red(corner) > 100 && Color.blue(corner) > 100);
    }

    @Test
    public void backgroundTabsReportTheirKindOfBackground() {
        // The listener is set before the bar is attached and laid out; each report records both
        // the type string and the resource.
        Bar_BMenu_Backgroud bar = new Bar_BMenu_Backgroud(activity, null);
        final List<String> reported = new ArrayList<String>();
        final List<WBRes> items = new ArrayList<WBRes>();
        bar.setOnBackgroundChangedListener(new Bar_BMenu_Backgroud.OnBackgroundChangedListener() {
            public void resourceChanged(WBRes res, String type) {
                reported.add(type);
                items.add(res);
            }

            public void backOnClick() {
            }
        });
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap uses the bar's initial tab, then the colour and pattern tabs are opened in
        // turn, each followed by a looper drain before its first cell is tapped.
        tapFirstCell(bar);
        bar.findViewById(R.id.vColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapFirstCell(bar);
        bar.findViewById(R.id.vPatten).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapFirstCell(bar);
        // Each tab is expected to report its own type string, in tab order.
        assertEquals("[GradientRes, ColorRes, PattenRes]", reported.toString());
        assertTrue(items.get(0) instanceof GradientRes);
        assertTrue(items.get(1) instanceof WBColorRes);
        assertTrue(items.get(2) instanceof PattenRes);
    }

    /**
     * The visible pager page is the one whose left edge equals the pager's scroll position; that
     * page is either the grid itself or a group whose first child is the grid.
     */
    private static void tapFirstCell(View bar) {
        ViewGroup pager = (ViewGroup) bar.findViewById(R.id.pager);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                grid = (GridView) (page instanceof GridView ? page : ((ViewGroup) page).getChildAt(0));
            }
        }
        // Clicks the grid's first cell with position 0 and id 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
    }
}
