/*
 * Lays three solid red, green and blue photos into the first three-photo collage template on a
 * 300x300 view, then renders the output and reads its middle row to see which photo fills which
 * cell. The setup writes each photo to a PNG so the collage gets both bitmaps and file Uris. The
 * tests then swap two cells or change the layout padding, idle the main looper and read the pixels
 * again.
 */
package com.miribex.styleinstabox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.resource.collage.TemplateManager;
import com.miribex.styleinstabox.resource.editor.FilterManager;

import org.aurona.lib.collagelib.LibMaskImageViewTouch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageViewTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private CollageView collage;

    /**
     * JUnit runs this before each test, so every test starts from a freshly laid out collage.
     */
    @Before
    public void layThreePhotos() throws Exception {
        collage = new CollageView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(collage, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        List<Bitmap> photos = new ArrayList<Bitmap>();
        List<Uri> uris = new ArrayList<Uri>();
        for (int color : COLORS) {
            // Each photo is 100x300, a third of the 300x300 output, matching the cells read at x
            // 50, 150 and 250.
            Bitmap photo = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            // The colour value names the file, so each photo gets its own file.
            File file = new File(activity.getFilesDir(), color + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(photo);
            uris.add(Uri.fromFile(file));
        }
        collage.setCollageStyle(new TemplateManager(activity, 3).getRes(0), 300, 300);
        collage.setCollageImages(photos, uris, true, 300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int at(int x) {
        // Renders the whole collage at 300 and samples the middle row, y 150.
        return collage.getOutputImage(300).getPixel(x, 150);
    }

    @Test
    public void eachPhotoFillsItsCellAndASwapExchangesThem() {
        assertEquals(Color.RED, at(50));
        assertEquals(Color.GREEN, at(150));
        assertEquals(Color.BLUE, at(250));
        LibMaskImageViewTouch[] cells = collage.getViewTouchs();
        // A long click on cell 0 followed by a click on cell 2 is expected to swap them: blue
        // moves left and red moves right.
        cells[0].performLongClick();
        cells[2].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, at(50));
        assertEquals(Color.RED, at(250));
    }

    @Test
    public void innerPaddingWidensTheGapBetweenCells() {
        assertEquals(Color.RED, at(90));
        // After this call x 90, red before, is expected to fall in a white gap, while the middle
        // cell's centre at x 150 still shows green.
        collage.Changelayout(0, 40, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, at(90));
        assertEquals(Color.GREEN, at(150));
    }
}
