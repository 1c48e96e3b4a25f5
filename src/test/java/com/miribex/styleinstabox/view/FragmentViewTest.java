/*
 * Parses puzzle layouts from assets and renders them through FragmentView at 300x300. parse joins
 * a folder path with "PuzzleInfo.xml"; show attaches the view, hands it the photos and then the
 * puzzle, and idles the main looper. The tests check that every mirror template and fragment
 * effect parses, that the first mirror template renders mirror-symmetric output that zoom changes,
 * and that blurred pieces draw the blurred input.
 */
package com.miribex.styleinstabox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miribex.lib.puzzle.Puzzle;
import com.miribex.lib.puzzle.PuzzleParser;
import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;
import com.miribex.styleinstabox.resource.mirror.MirrorTemplateManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;

import org.aurona.lib.resource.manager.WBManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Puzzle parse(String name) throws Exception {
        // The name must end with a slash: "mirror/t1/" opens mirror/t1/PuzzleInfo.xml.
        return PuzzleParser.parse(activity.getAssets().open(name + "PuzzleInfo.xml"));
    }

    private FragmentView show(Puzzle puzzle, Bitmap... photos) {
        FragmentView view = new FragmentView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        view.setPhotos(Arrays.asList(photos), null, false);
        view.setPuzzle(puzzle);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void everyTemplateAndEffectParses() throws Exception {
        for (WBManager manager : new WBManager[]{new MirrorTemplateManager(activity), new FragmentPuzzleManager(activity, null)}) {
            for (int i = 0; i < manager.getCount(); i++) {
                PuzzleRes res = (PuzzleRes) manager.getRes(i);
                // Parse failure is read from a flag on the result; the resource name is the
                // failure message.
                assertFalse(res.getName(), parse(res.getPuzzlePath()).getParseFailed());
            }
        }
        // Thirty-nine layouts in all; with the 35 mirror templates expected in
        // ResourceManagersTest, that leaves 4 fragment effects.
        assertEquals(39, new MirrorTemplateManager(activity).getCount() + new FragmentPuzzleManager(activity, null).getCount());
    }

    @Test
    public void firstTemplateIsMirrorSymmetricAndZoomChangesIt() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The photo ends up as stripes: red for x 0 to 59, green for 60 to 79, red for 80 to 99,
        // blue from 100 on.
        for (int x = 60; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, x < 80 ? Color.GREEN : x < 100 ? Color.RED : Color.BLUE);
            }
        }
        FragmentView view = show(parse("mirror/t1/"), photo, photo);
        Bitmap out = view.getCollageBitmap(300);
        // Along the middle row, x 10, 30 and 140 are expected to show red, green and blue,
        // reflecting the stripes in the left half.
        assertEquals(Color.RED, out.getPixel(10, 150));
        assertEquals(Color.GREEN, out.getPixel(30, 150));
        assertEquals(Color.BLUE, out.getPixel(140, 150));
        // Compares x 0, 7, … 147 with the pixel mirrored about the centre, 299 − x.
        for (int x = 0; x < 150; x += 7) {
            assertEquals(out.getPixel(x, 150), out.getPixel(299 - x, 150));
        }
        view.viewItemScale(2f);
        // At scale 2 the pixel at x 30 is expected to turn red instead of green.
        assertEquals(Color.RED, view.getCollageBitmap(300).getPixel(30, 150));
    }

    @Test
    public void aBlurredPieceShowsTheBlurredCopy() throws Exception {
        Puzzle effect = parse("fragment/1_1/");
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Bitmap blurred = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blurred.eraseColor(Color.GREEN);
        List<Bitmap> photos = new ArrayList<Bitmap>();
        for (int i = 0; i < effect.getPhotoPuzzlePieceArray().size(); i++) {
            photos.add(effect.getPhotoPuzzlePieceArray().get(i).getIsBlur() ? blurred : photo);
        }
        FragmentView view = show(effect, photos.toArray(new Bitmap[0]));
        Bitmap out = view.getCollageBitmap(300);
        // The top-left corner is expected to come from a blurred piece and the centre from the
        // sharp photo.
        assertEquals(Color.GREEN, out.getPixel(10, 10));
        assertEquals(Color.RED, out.getPixel(150, 150));
    }
}
