/*
 * Drives the editor's bottom and main menu bars inside a Robolectric activity and checks what each
 * bar reports to its listener after taps, clicks and slider moves. Each test builds one bar and
 * attaches it through show, registers a listener that records callbacks into a local array or the
 * shared reported list, then compares what was recorded with an expected value or sequence. A
 * chosen filter is compared by running it and the expected filter over the same small bitmap, so
 * two separate instances match when they produce the same pixels.
 */
package com.miribex.styleinstabox.activity.part;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.color.SysColors;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode makes Bitmap drawing and pixel reads produce real values, which the filter
 * comparison in run depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBarsTest {
    /**
     * JUnit builds a new instance of the test class for each test method, so every test gets its
     * own activity and an empty reported list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> reported = new ArrayList<String>();

    /**
     * Makes the bar the activity's whole content and drains the main looper, so work the bar posts
     * to the main thread during setup has run before the test looks up its children.
     */
    private <T extends View> T show(T bar) {
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        return bar;
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, both with the same down time, in the
     * coordinates of the view that receives them.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Renders the filter over a 4x4 bitmap filled with rgb(200,120,40) and returns its 16 ARGB
     * pixels row by row with a stride of 4, a fingerprint for comparing two filter instances.
     */
    private static int[] run(GPUImageFilter filter) {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        int[] px = new int[16];
        filter.filter(b).getPixels(px, 0, 4, 0, 0, 4, 4);
        return px;
    }

    @Test
    public void tappingAFilterReportsThatFilter() {
        Bar_BMenu_Editor_Filter bar = show(new Bar_BMenu_Editor_Filter(activity));
        final GPUImageFilter[] chosen = new GPUImageFilter[1];
        bar.setOnMenuClickListener(new Bar_BMenu_Editor_Filter.OnFilterBMenuItemClickListener() {
            public void onFilterChanged(GPUImageFilter filter) {
                chosen[0] = filter;
            }

            public void onFilterMixChanged(float mix) {
            }
        });
        WBHorizontalListView list = (WBHorizontalListView) bar.findViewById(R.id.editorbmenu_filter_listview);
        View third = list.getChildAt(2);
        // Taps the centre of the third visible cell in list coordinates: x is the midpoint of its
        // left and right edges, so edges at 200 and 300 give 250.
        tap(list, (third.getLeft() + third.getRight()) / 2f, third.getHeight() / 2f);
        // The third cell is expected to hold the VSCO2 filter type; the pixels are compared
        // because the listener receives its own filter instance.
        assertArrayEquals(run(GPUFilter.createFilterForType(activity, GPUFilterType.VSCO2)), run(chosen[0]));
        // After the tap the chosen cell is expected to carry a background, which marks it as
        // selected.
        assertTrue(((ViewGroup) list.getChildAt(2)).getBackground() != null);
    }

    @Test
    public void lightSliderReportsTheAdjustmentItBelongsTo() {
        Bar_BMenu_Editor_Bright bar = show(new Bar_BMenu_Editor_Bright(activity));
        bar.setOnMenuClickListener(new Bar_BMenu_Editor_Bright.OnBrightBMenuItemClickListener() {
            public void onProgressChanged(Bar_BMenu_Editor_Bright.BrightBMenuItem item, int progress) {
                // Each report is the item's string form and the progress joined by a space, e.g.
                // "Shadow 30".
                reported.add(item + " " + progress);
            }
        });
        android.widget.SeekBar seek = (android.widget.SeekBar) bar.findViewById(R.id.editorbmenu_bright_seekbar);
        seek.setProgress(80);
        bar.findViewById(R.id.editorbmenu_bright_layout_shadow).performClick();
        seek.setProgress(30);
        bar.findViewById(R.id.editorbmenu_bright_layout_brightness).performClick();
        // Traced: 80 while Brightness is active reports Brightness 80; switching to Shadow reports
        // its own value 0; 30 then reports Shadow 30; switching back reports the 80 Brightness
        // kept.
        assertEquals(Arrays.asList("Brightness 80", "Shadow 0", "Shadow 30", "Brightness 80"), reported);
    }

    @Test
    public void colorPanelKeepsOneSliderValuePerAdjustment() {
        Bar_BMenu_Editor_Color bar = show(new Bar_BMenu_Editor_Color(activity));
        bar.setOnMenuClickListener(new Bar_BMenu_Editor_Color.OnColorBMenuItemClickListener() {
            public void onProgressChanged(Bar_BMenu_Editor_Color.ColorBMenuItem item, int progress) {
                reported.add(item + " " + progress);
            }
        });
        android.widget.SeekBar seek = (android.widget.SeekBar) bar.findViewById(R.id.editorbmenu_color_seekbar);
        seek.setProgress(70);
        bar.findViewById(R.id.editorbmenu_color_layout_rchannel).performClick();
        seek.setProgress(20);
        // The tabs visit new adjustments and then return to two already set, to show each one
        // keeps its own slider value.
        int[] tabs = {R.id.editorbmenu_color_layout_gchannel, R.id.editorbmenu_color_layout_hue,
                R.id.editorbmenu_color_layout_temperature, R.id.editorbmenu_color_layout_rchannel,
                R.id.editorbmenu_color_layout_saturation};
        for (int tab : tabs) {
            bar.findViewById(tab).performClick();
        }
        // Traced: 70 goes to the initially active Saturation; RChannel starts at 50 and is then
        // set to 20; GChannel and Temperature start at 50 and Hue at 0; returning to RChannel and
        // Saturation reports their kept 20 and 70.
        assertEquals(Arrays.asList("Saturation 70", "RChannel 50", "RChannel 20", "GChannel 50", "Hue 0",
                "Temperature 50", "RChannel 20", "Saturation 70"), reported);
    }

    @Test
    public void vignetteReportsThePickedColour() {
        Bar_BMenu_Editor_Vignette bar = show(new Bar_BMenu_Editor_Vignette(activity));
        final int[] color = {0};
        bar.setOnMenuClickListener(new Bar_BMenu_Editor_Vignette.OnVignetteBMenuItemClickListener() {
            public void onClassicChanged(org.aurona.lib.resource.WBRes res) {
            }

            public void onColorChanged(int c) {
                color[0] = c;
            }
        });
        // The id names a container, and the AdapterView that holds the colours is its first child.
        AdapterView<?> gallery = (AdapterView<?>) ((ViewGroup) bar.findViewById(R.id.editorbmenu_vignette_galleryview_color)).getChildAt(0);
        View child = gallery.getChildAt(1);
        // The position is asked from the gallery instead of assumed to be 1, and the expected
        // colour takes it modulo the palette length, so with 10 palette colours position 13 would
        // expect colour 3.
        int position = gallery.getPositionForView(child);
        // The item id passed here is simply the position.
        gallery.performItemClick(child, position, position);
        assertEquals(SysColors.getColor(position % SysColors.length), color[0]);
    }

    @Test
    public void eachMainMenuButtonReportsItsItemAndHighlightsOnlyItsIcon() {
        Bar_AMenu_Editor bar = show(new Bar_AMenu_Editor(activity));
        bar.setOnAMenuClickListener(new Bar_AMenu_Editor.OnEditorAMenuItemClickListener() {
            public void OnEditorAMenuItemClick(Bar_AMenu_Editor.EditorAMenuItem item) {
                reported.add(item.name());
            }
        });
        int[] buttons = {R.id.editoramenu_layout_scene, R.id.editoramenu_layout_filter, R.id.editoramenu_layout_leak,
                R.id.editoramenu_layout_retro, R.id.editoramenu_layout_light, R.id.editoramenu_layout_color,
                R.id.editoramenu_layout_vignette, R.id.editoramenu_layout_sticker};
        int[] icons = {R.id.editoramenu_imageview_scene, R.id.editoramenu_imageview_filter, R.id.editoramenu_imageview_leak,
                R.id.editoramenu_imageview_retro, R.id.editoramenu_imageview_light, R.id.editoramenu_imageview_color,
                R.id.editoramenu_imageview_vignette, R.id.editoramenu_imageview_sticker};
        // After each click all eight icons are checked, and only the icon with the clicked
        // button's index may be selected, so each click also clears the previous highlight.
        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            for (int j = 0; j < icons.length; j++) {
                assertEquals(i == j, ((ImageView) bar.findViewById(icons[j])).isSelected());
            }
        }
        // Items are reported in button order under their constant names.
        assertEquals(Arrays.asList("Scene", "Filter", "Leak", "Retro", "Light", "Color", "Vignette", "Sticker"), reported);
    }
}
