/*
 * Runs AsyncSizeProcess.executeAsyncFilter on a 16x16 gradient photo and checks the results: every
 * catalogue filter gives distinct pixels, a shot's lens is multiplied into the photo, and the
 * "ori" shot returns an equal copy. The process helper starts the job, then sleeps and idles the
 * main looper until the listener delivers a bitmap. It then checks that delivery came on the main
 * thread, produced a new bitmap and left the shared source unrecycled, so src can be reused across
 * calls.
 */
package com.miribex.styleinstabox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.miribex.styleinstabox.resource.editor.FilterManager;
import com.miribex.styleinstabox.resource.filter.ShotManager;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncSizeProcessTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap src = photo();

    private static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // Each channel changes with x or y, e.g. (0,0) is rgb(40,200,90) and (15,15) is
                // rgb(220,50,165).
                b.setPixel(x, y, Color.rgb(40 + x * 12, 200 - y * 10, 90 + x * 5));
            }
        }
        return b;
    }

    private Bitmap process(WBRes filterRes, WBRes vigRes) throws InterruptedException {
        final Bitmap[] result = new Bitmap[1];
        final boolean[] onMain = new boolean[1];
        AsyncSizeProcess.executeAsyncFilter(context, src, filterRes, vigRes, null, new OnPostFilteredListener() {
            public void postFiltered(Bitmap bitmap) {
                // Records whether the callback runs on the main thread; the check happens after
                // the wait.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                result[0] = bitmap;
            }
        });
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // a result posted there gets delivered; on timeout onMain stays false and the next
        // assertion fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(onMain[0]);
        assertNotSame(src, result[0]);
        assertFalse(src.isRecycled());
        return result[0];
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    @Test
    public void everyFilterGivesItsOwnPicture() throws Exception {
        FilterManager filters = new FilterManager(context);
        Set<String> seen = new HashSet<String>();
        // The unfiltered source is seeded into the set, so a filter that leaves the photo
        // unchanged also fails.
        seen.add(Arrays.toString(pixels(src)));
        for (int i = 0; i < filters.getCount(); i++) {
            Bitmap out = process(filters.getRes(i), null);
            // Set.add returns false on a repeated pixel array, which fails with the filter's name.
            assertTrue(filters.getRes(i).getName(), seen.add(Arrays.toString(pixels(out))));
        }
    }

    @Test
    public void aShotMultipliesItsLensAlone() throws Exception {
        ShotManager shots = new ShotManager(context);
        // The lens asset is scaled to the photo's 16x16 size so it can be compared pixel for
        // pixel.
        Bitmap lens = Bitmap.createScaledBitmap(
                BitmapUtil.getImageFromAssetsFile(context.getResources(), "lens/denim.png"), 16, 16, true);
        Bitmap out = process(null, shots.getRes("s4"));
        for (int[] p : new int[][]{{0, 0}, {8, 8}, {15, 3}}) {
            int s = src.getPixel(p[0], p[1]);
            int l = lens.getPixel(p[0], p[1]);
            int o = out.getPixel(p[0], p[1]);
            // Expected multiply blend within 2 per channel: output = source × lens / 255, so a
            // source red of 40 under a lens red of 255 stays 40.
            assertEquals(Color.red(s) * Color.red(l) / 255f, Color.red(o), 2f);
            assertEquals(Color.blue(s) * Color.blue(l) / 255f, Color.blue(o), 2f);
        }
        // Adding filter F25 on top of the same shot must change the output.
        assertFalse(Arrays.equals(pixels(out), pixels(process(new FilterManager(context).getRes("F25"), shots.getRes("s4")))));
    }

    @Test
    public void noFilterGivesACopy() throws Exception {
        Bitmap out = process(null, new ShotManager(context).getRes("ori"));
        // With no filter and the "ori" shot, the pixels match the source exactly, though process
        // has checked the result is a different bitmap.
        assertTrue(Arrays.equals(pixels(src), pixels(out)));
    }
}
