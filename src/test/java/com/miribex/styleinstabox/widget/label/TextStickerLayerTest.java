/*
 * Robolectric tests that drive the sticker bar and text editor of an ISInstaTextView with
 * simulated taps and clicks, then check the result bitmap pixel by pixel. Native graphics mode
 * makes the bitmaps hold real pixels. Each test must call showBar first: it lays out the view and
 * the bar together and wires the bar's resource choice to loading that resource's bitmap and
 * adding it as a sticker on the view's text layer. tapItem dispatches a tap on a list entry and
 * drains the main looper, so the load and the add finish before assertions. The second test writes
 * a sticker pack to disk before calling showBar and expects the bar to list it.
 */
package com.miribex.styleinstabox.widget.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;

import org.aurona.instatextview.textview.InstaTextView;
import org.aurona.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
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
public class TextStickerLayerTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity, view and call
     * log.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ISInstaTextView insta = new ISInstaTextView(activity);
    /**
     * Records the editing callbacks in the order they come; the first test expects exactly start,
     * then end.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Null until showBar runs, so tapItem must not be called before it.
     */
    private Bar_BMenu_Sticker bar;

    private void showBar() {
        FrameLayout root = new FrameLayout(activity);
        root.addView(insta);
        bar = new Bar_BMenu_Sticker(activity);
        // -1 is MATCH_PARENT: the bar fills the width, is 300 px tall and sits at the bottom of
        // the root, over the view.
        root.addView(bar, new FrameLayout.LayoutParams(-1, 300, android.view.Gravity.BOTTOM));
        activity.setContentView(root);
        // Gives the text layer a 300 by 300 area; the first test expects a result bitmap 300 wide,
        // matching this.
        insta.setTextSize(new RectF(0, 0, 300, 300));
        bar.setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {
            public void backOnClick() {
            }

            public void moreOnClick() {
            }

            public void resourceChanged(WBRes res) {
                ((WBImageRes) res).getImageBitmap(activity, new WBImageRes.OnResImageLoadListener() {
                    public void onImageLoadFinish(Bitmap bitmap) {
                        ((ISShowTextStickerView) insta.getShowTextView()).addSticker(bitmap);
                    }

                    public void onImageLoadFaile() {
                    }
                });
            }
        });
        // Runs the pending main-thread work so the bar's lists are ready before the tests read or
        // tap them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapItem(int listId, int index) {
        WBHorizontalListView list = (WBHorizontalListView) bar.findViewById(listId);
        View child = list.getChildAt(index);
        long t = SystemClock.uptimeMillis();
        // The tap lands at the child's horizontal centre and 10 px from the list's top, which
        // assumes the entry is taller than 10 px.
        float x = (child.getLeft() + child.getRight()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // An up at the same spot 50 ms after the down counts as a tap; the idle that follows lets
        // the chosen bitmap load and be added before the caller asserts.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // A one-colour 20 by 20 PNG, so any pixel of whatever is drawn from it can be compared
        // with that colour.
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void stickerAndTypedTextLandInTheResultBitmap() {
        showBar();
        ISShowTextStickerView layer = (ISShowTextStickerView) insta.getShowTextView();
        // With no sticker or text yet, the result bitmap is null.
        assertNull(insta.getResultBitmap());
        tapItem(R.id.stickers, 1);
        assertEquals(1, layer.getStickerCount());

        insta.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
            public void startEditing() {
                calls.add("start");
            }

            public void findshEditing() {
                calls.add("end");
            }
        });
        insta.addText();
        ((EditText) insta.findViewById(R.id.instatextview_edit)).setText("HELLO");
        insta.findViewById(R.id.instatextview_done).performClick();
        assertEquals(2, layer.getStickerCount());
        assertEquals("[start, end]", calls.toString());

        Bitmap result = insta.getResultBitmap();
        assertEquals(300, result.getWidth());
        // Index 1 here is taken to be the same built-in sticker tapped above; its pixel at (48,48)
        // must appear at (100,100) of the result.
        Bitmap sticker = ((WBImageRes) new com.miribex.styleinstabox.widget.sticker.StickerManager(activity, 0, null).getRes(1)).getLocalImageBitmap();
        assertEquals(sticker.getPixel(48, 48), result.getPixel(100, 100));
        // Counts near-white pixels, with each channel above 230, in the band x 160..299, y
        // 130..169; more than 20 of its 140 × 40 = 5600 pixels must pass for the typed text to
        // count as drawn.
        int white = 0;
        for (int x = 160; x < 300; x++) {
            for (int y = 130; y < 170; y++) {
                int p = result.getPixel(x, y);
                white += Color.red(p) > 230 && Color.green(p) > 230 && Color.blue(p) > 230 ? 1 : 0;
            }
        }
        assertTrue(white > 20);

        // Clearing removes both the image sticker and the text entry, so the count drops to 0 and
        // the result goes back to null.
        layer.clearStickers();
        assertEquals(0, layer.getStickerCount());
        assertNull(insta.getResultBitmap());
    }

    @Test
    public void aDownloadedPackIsOneMoreGroupWithItsStickers() throws Exception {
        // Each of the two numbered item folders gets a green icon and a magenta main image, and
        // the pack gets a blue group icon, so the result's colour shows which file was drawn.
        File pack = new File(MaterialResDiskManager.getStickerRoot(activity), "pack1");
        writePng(new File(pack, "group_icon.pdata"), Color.BLUE);
        for (int i = 1; i <= 2; i++) {
            writePng(new File(pack, i + "/icon.pdata"), Color.GREEN);
            writePng(new File(pack, i + "/main.pdata"), Color.MAGENTA);
        }
        showBar();
        WBHorizontalListView groups = (WBHorizontalListView) bar.findViewById(R.id.stickergroup);
        // Six groups, with the pack last at index 5.
        assertEquals(6, groups.getAdapter().getCount());
        tapItem(R.id.stickergroup, 5);
        assertEquals(2, ((WBHorizontalListView) bar.findViewById(R.id.stickers)).getAdapter().getCount());
        tapItem(R.id.stickers, 0);
        Bitmap result = insta.getResultBitmap();
        // Magenta, not green: the placed sticker is drawn from the item's main image, not from its
        // icon.
        assertEquals(Color.MAGENTA, result.getPixel(100, 100));
    }
}
