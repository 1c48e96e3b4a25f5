/*
 * Checks the resource managers' catalogues: how many items each holds, lookup by index and by
 * name, and that the image each item points to loads from assets or from a file. Every manager is
 * built against the Robolectric application context and no test touches a view; the last test
 * writes its own PNG to the app's files directory to exercise file-backed loading.
 */
package com.miribex.styleinstabox.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.miribex.styleinstabox.resource.editor.LeakManager;
import com.miribex.styleinstabox.resource.editor.LeakRes;
import com.miribex.styleinstabox.resource.editor.VignetteManager;
import com.miribex.styleinstabox.resource.mirror.MirrorTemplateManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;
import com.miribex.styleinstabox.resource.shape.ShapeManager;
import com.miribex.styleinstabox.resource.shape.ShapeRes;
import com.miribex.styleinstabox.widget.background.VeinsManager;
import com.miribex.styleinstabox.widget.sticker.StickerRes;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shapeManagerFindsItemsByIndexAndNameAndLoadsTheirAssets() {
        ShapeManager manager = new ShapeManager(context);
        // Ten shapes are expected.
        assertEquals(10, manager.getCount());
        ShapeRes egg = (ShapeRes) manager.getRes("egg");
        // Lookup by name and by index return the very same object, placing "egg" at index 6.
        assertSame(egg, manager.getRes(6));
        // Name lookup is case-sensitive: "Egg" finds nothing.
        assertNull(manager.getRes("Egg"));
        assertNotNull(egg.getIconBitmap());
        assertEquals(256, egg.getLocalImageBitmap().getWidth());
        // The shade image is optional per item: egg has none, while shape 0 has one.
        assertNull(egg.getLocalShadeImageBitmap());
        assertNotNull(((ShapeRes) manager.getRes(0)).getLocalShadeImageBitmap());
    }

    @Test
    public void everyListedAssetLoads() {
        // VeinsManager takes no context, so each resource is given one below before its bitmaps
        // are requested.
        VeinsManager veins = new VeinsManager();
        for (int i = 1; i < veins.getCount(); i++) {
            WBImageRes res = (WBImageRes) veins.getRes(i);
            res.setContext(context);
            // The resource name is the failure message, so a missing asset is reported by name.
            assertNotNull(res.getName(), res.getIconBitmap());
            assertNotNull(res.getName(), res.getLocalImageBitmap());
        }
        MirrorTemplateManager mirror = new MirrorTemplateManager(context);
        // Thirty-five mirror templates are expected, each with a loadable icon.
        assertEquals(35, mirror.getCount());
        for (int i = 0; i < mirror.getCount(); i++) {
            assertNotNull(mirror.getRes(i).getName(), mirror.getRes(i).getIconBitmap());
        }
        LeakManager leaks = new LeakManager(context);
        LeakRes l5 = (LeakRes) leaks.getRes("L5");
        // Leak item "L5" is expected to carry a mix value of 40.
        assertEquals(40, l5.getMix());
        final Bitmap[] loaded = new Bitmap[1];
        l5.getImageBitmap(context, new WBImageRes.OnResImageLoadListener() {
            public void onImageLoadFinish(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            public void onImageLoadFaile() {
            }
        });
        // The bitmap is checked straight after the call with no looper idling, so the listener is
        // expected to fire before getImageBitmap returns.
        assertNotNull(loaded[0]);
    }

    @Test
    public void vignetteLabelsComeFromStrings() {
        VignetteManager manager = new VignetteManager(context);
        assertEquals("Denim", manager.getRes("denim").getShowText());
        assertNotNull(((WBImageRes) manager.getRes(7)).getLocalImageBitmap());
    }

    @Test
    public void fileBackedItemsLoadFromDiskAndAssetBackedOnesDoNot() throws Exception {
        File png = new File(context.getFilesDir(), "sticker.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // An 8x8 solid red PNG is written to the app's files directory as the image for the
        // file-backed cases.
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickerRes sticker = new StickerRes();
        sticker.setContext(context);
        sticker.setImageFileName(png.getAbsolutePath());
        sticker.setImageType(WBRes.LocationType.CACHE);
        // With the CACHE location type the absolute path is read from disk, so the centre pixel
        // (4,4) comes back red.
        assertEquals(Color.RED, sticker.getLocalImageBitmap().getPixel(4, 4));
        sticker.setImageType(WBRes.LocationType.ASSERT);
        // With the ASSERT type the same path is expected to load nothing, giving null.
        assertNull(sticker.getLocalImageBitmap());

        PuzzleRes online = new PuzzleRes();
        online.setContext(context);
        online.setIconType(WBRes.LocationType.ONLINE);
        online.setIconFileName(png.getAbsolutePath());
        // An ONLINE icon is also read from the given file path, giving the 8 px wide image written
        // above.
        assertEquals(8, online.getIconBitmap().getWidth());
        online.setIconFileName(new File(context.getFilesDir(), "none.png").getAbsolutePath());
        // A path to a file that does not exist yields null.
        assertNull(online.getIconBitmap());
    }
}
