/*
 * Tests the photo editor on a 200 by 160 two-colour photo, reading results from the bitmap in the
 * editor image view. Each test opens a menu with tap, picks list items with tapItem, or moves a
 * seek bar with slide, which then settles background work. It then compares preview pixels with
 * LIGHT and DARK or with earlier readings. The left is sampled at x 20, where LIGHT is expected,
 * and the right at x 180 to 190, where DARK is expected. OK is expected to bake the preview into
 * the shared photo, while cancel and back drop it.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.color.SysColors;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;
import com.miribex.styleinstabox.widget.label.ISInstaTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreenTest {
    /**
     * LIGHT has red 80 above blue and DARK has blue 50 above red; the filter test measures the
     * red-minus-blue gap of the left sample.
     */
    private static final int LIGHT = Color.rgb(230, 200, 150);
    private static final int DARK = Color.rgb(40, 60, 90);
    /**
     * A fresh editor is opened before each test.
     */
    private EditorActivity editor;

    @Before
    public void openOnAPhoto() throws Exception {
        editor = open(EditorActivity.class, photo("edit", LIGHT, DARK, 200, 160));
    }

    /** The previewed picture's pixel at (x, y) of the photo. */
    private int preview(int x, int y) {
        // Reads the bitmap behind the image view's drawable, which must be a BitmapDrawable; x and
        // y are photo pixels, not view pixels.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor)).getDrawable()).getBitmap().getPixel(x, y);
    }

    private void slide(int seekBarId, int progress) throws Exception {
        ((SeekBar) editor.findViewById(seekBarId)).setProgress(progress);
        settle();
    }

    @Test
    public void withoutAPhotoTheScreenWarnsAndCloses() {
        // Built through setup with an intent that carries no uri.
        EditorActivity empty = Robolectric.buildActivity(EditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)).setup().get();
        assertEquals(empty.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesNoProgressDialogUp() throws Exception {
        File notAPicture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            // The file gets text bytes under a .png name, so it holds no image data.
            out.write("not a picture".getBytes());
        }
        open(EditorActivity.class, Uri.fromFile(notAPicture));
        // The loading dialog is expected to be gone even though the photo could not be read.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachSceneGivesItsOwnPreview() throws Exception {
        tap(editor, R.id.editoramenu_layout_scene);
        int[] scenes = {R.id.editorbmenu_scene_layout_backlight, R.id.editorbmenu_scene_layout_beach, R.id.editorbmenu_scene_layout_cloudy,
                R.id.editorbmenu_scene_layout_daylightlamp, R.id.editorbmenu_scene_layout_flash, R.id.editorbmenu_scene_layout_food,
                R.id.editorbmenu_scene_layout_indoor, R.id.editorbmenu_scene_layout_landscape, R.id.editorbmenu_scene_layout_night,
                R.id.editorbmenu_scene_layout_sundown};
        Set<String> seen = new HashSet<String>();
        // Each preview is keyed by its left and right samples joined with a slash; Set.add returns
        // false on a repeat, so each scene must differ from the original and from every earlier
        // scene.
        seen.add(preview(20, 80) + "/" + preview(180, 80));
        for (int scene : scenes) {
            tap(editor, scene);
            assertTrue(seen.add(preview(20, 80) + "/" + preview(180, 80)));
        }
    }

    @Test
    public void aFilterPreviewsItsMixWeakensItAndDeleteDropsIt() throws Exception {
        tap(editor, R.id.editoramenu_layout_filter);
        tapItem(editor, R.id.editorbmenu_filter_listview, 24);
        int grey = preview(20, 80);
        // Filter item 24 is expected to leave the left sample near grey, with red and blue within
        // 5 of each other.
        assertTrue(Math.abs(Color.red(grey) - Color.blue(grey)) < 6);
        slide(R.id.editorbmenu_filter_seekbar_mix, 50);
        int half = preview(20, 80);
        // At mix 50 the gap is expected to lie between 21 and 69, for example 40, half of LIGHT's
        // 80, which shows a partial blend.
        assertTrue(Color.red(half) - Color.blue(half) > 20 && Color.red(half) - Color.blue(half) < 70);
        tap(editor, R.id.editorbmenu_filter_imageview_delete);
        // Delete is expected to restore LIGHT exactly.
        assertEquals(LIGHT, preview(20, 80));
    }

    @Test
    public void leakAndRetroBlendTheirTexturesByTheirSliders() throws Exception {
        tap(editor, R.id.editoramenu_layout_leak);
        tapItem(editor, R.id.editorbmenu_leak_listview, 0);
        // Leak item 0 changes the dark side at x 190, and mix 0 is expected to give exact DARK
        // back; retro is then checked the same way on the light side.
        assertNotEquals(DARK, preview(190, 80));
        slide(R.id.editorbmenu_leak_seekbar_mix, 0);
        assertEquals(DARK, preview(190, 80));
        // Cancel closes the leak menu before the retro menu is opened.
        tap(editor, R.id.editortmenu_layout_cancel);
        tap(editor, R.id.editoramenu_layout_retro);
        tapItem(editor, R.id.editorbmenu_retro_listview, 1);
        assertNotEquals(LIGHT, preview(20, 80));
        slide(R.id.editorbmenu_retro_seekbar, 0);
        assertEquals(LIGHT, preview(20, 80));
    }

    @Test
    public void eachLightSliderAddsItsAdjustmentToTheSharedGroup() throws Exception {
        tap(editor, R.id.editoramenu_layout_light);
        int before = preview(20, 80);
        slide(R.id.editorbmenu_bright_seekbar, 60);
        int brighter = preview(190, 80);
        // Brightness 60 is expected to lift DARK's blue of 90 above 110.
        assertTrue(Color.blue(brighter) > Color.blue(DARK) + 20);
        // Each pair is a tab and the progress set after choosing it on the shared seek bar; the
        // two samples must change after every step.
        int[][] steps = {{R.id.editorbmenu_bright_layout_contrast, 90}, {R.id.editorbmenu_bright_layout_highlight, 100},
                {R.id.editorbmenu_bright_layout_shadow, 100}};
        String last = preview(20, 80) + "/" + preview(190, 80);
        for (int[] step : steps) {
            tap(editor, step[0]);
            slide(R.id.editorbmenu_bright_seekbar, step[1]);
            String now = preview(20, 80) + "/" + preview(190, 80);
            assertNotEquals(last, now);
            last = now;
        }
        int edge = preview(99, 80);
        // Sharpen is checked at x 99, between the two samples, where it is expected to change the
        // pixel.
        tap(editor, R.id.editorbmenu_bright_layout_sharpen);
        slide(R.id.editorbmenu_bright_seekbar, 100);
        assertNotEquals(edge, preview(99, 80));
        // After all the steps, the left sample must differ from its value before the light menu
        // opened.
        assertNotEquals(before, preview(20, 80));
    }

    @Test
    public void eachColorSliderChangesThePreview() throws Exception {
        tap(editor, R.id.editoramenu_layout_color);
        // Each tab is set to 85 on the shared colour seek bar, and the left sample must change
        // from the previous tab's result.
        int[] tabs = {R.id.editorbmenu_color_layout_saturation, R.id.editorbmenu_color_layout_rchannel, R.id.editorbmenu_color_layout_gchannel,
                R.id.editorbmenu_color_layout_bchannel, R.id.editorbmenu_color_layout_hue, R.id.editorbmenu_color_layout_temperature};
        int last = preview(20, 80);
        for (int tab : tabs) {
            tap(editor, tab);
            slide(R.id.editorbmenu_color_seekbar, 85);
            assertNotEquals(last, preview(20, 80));
            last = preview(20, 80);
        }
    }

    @Test
    public void theVignetteColourFadesInAtTheEdges() throws Exception {
        int mainBarBottom = editor.findViewById(R.id.bar_amenu_content).getBottom();
        tap(editor, R.id.editoramenu_layout_vignette);
        // The second-level bar is expected to end at the same bottom as the main bar.
        assertEquals(mainBarBottom, editor.findViewById(R.id.bar_bmenu_content).getBottom());
        AdapterView<?> gallery = (AdapterView<?>) ((ViewGroup) editor.findViewById(R.id.editorbmenu_vignette_galleryview_color)).getChildAt(0);
        // The position comes from the gallery, and the expected colour index is that position
        // modulo SysColors.length.
        int position = gallery.getPositionForView(gallery.getChildAt(1));
        gallery.performItemClick(gallery.getChildAt(1), position, position);
        settle();
        int color = SysColors.getColor(position % SysColors.length);
        // The corner pixel is expected to take that colour within 10, while (70, 80) stays LIGHT.
        assertTrue(near(color, preview(0, 0), 10));
        assertTrue(near(LIGHT, preview(70, 80), 10));
    }

    @Test
    public void okBakesThePreviewIntoTheSharedPhoto() throws Exception {
        tap(editor, R.id.editoramenu_layout_scene);
        tap(editor, R.id.editorbmenu_scene_layout_night);
        int previewed = preview(20, 80);
        tap(editor, R.id.editortmenu_layout_ok);
        Bitmap out = share(editor);
        // After OK the shared photo keeps the width of 200, and its pixel matches the night
        // preview within 6.
        assertEquals(200, out.getWidth());
        assertTrue(near(previewed, out.getPixel(20, 80), 6));
    }

    @Test
    public void stickersGoOnUpToEightAndOkBakesThem() throws Exception {
        tap(editor, R.id.editoramenu_layout_sticker);
        for (int i = 0; i < 8; i++) {
            tapItem(editor, R.id.stickers, i % 4);
        }
        ISShowTextStickerView layer = (ISShowTextStickerView) ((ISInstaTextView) editor.findViewById(R.id.instatextview)).getShowTextView();
        // The sticker layer inside the text view is expected to hold all eight stickers.
        assertEquals(8, layer.getStickerCount());
        tapItem(editor, R.id.stickers, 0);
        assertEquals(editor.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        tap(editor, R.id.editortmenu_layout_ok);
        Bitmap out = share(editor);
        int changed = 0;
        // Samples every fourth pixel of the left 100 by 160 area, 25 × 40 = 1000 points; more than
        // 20 that differ from LIGHT shows the stickers were baked in.
        for (int x = 0; x < 100; x += 4) {
            for (int y = 0; y < 160; y += 4) {
                changed += near(LIGHT, out.getPixel(x, y), 12) ? 0 : 1;
            }
        }
        assertTrue(changed > 20);
        tap(editor, R.id.editoramenu_layout_sticker);
        // The More button is expected to open the sticker store for a result.
        tap(editor, R.id.vMore);
        assertEquals(StickerOnlineStoreActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void cancelAndBackDropThePreviewAndClose() throws Exception {
        tap(editor, R.id.editoramenu_layout_scene);
        tap(editor, R.id.editorbmenu_scene_layout_night);
        tap(editor, R.id.editortmenu_layout_cancel);
        assertEquals(LIGHT, preview(20, 80));
        // Cancel is expected to restore LIGHT and empty the second-level bar.
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.bar_bmenu_content)).getChildCount());
        tap(editor, R.id.editoramenu_layout_color);
        tap(editor, R.id.editorbmenu_color_layout_hue);
        slide(R.id.editorbmenu_color_seekbar, 40);
        // The first back drops the hue change and closes the bar without finishing; the second
        // back finishes the screen.
        back(editor);
        assertEquals(LIGHT, preview(20, 80));
        assertFalse(editor.isFinishing());
        back(editor);
        assertTrue(editor.isFinishing());
    }
}
