package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.miribex.styleinstabox.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Drives the screens as a user does: opens them on a photo, taps, types, shares. */
class ScreenRobot {

    /** A PNG photo in the app's files: left half one colour, right half another. */
    static Uri photo(String name, int left, int right, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        // eraseColor painted everything left, and this overwrites columns w/2 and up. For w = 200,
        // columns 100 to 199 become right.
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, right);
            }
        }
        // A second photo with the same name overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Uri photo(String name, int color) throws Exception {
        // A single-colour 200×160 photo.
        return photo(name, color, color, 200, 160);
    }

    /** Lets work started on other threads finish and the main thread run what they posted, and
     * lets 0.8 s pass on the main thread's clock (animations end). */
    static void settle() throws Exception {
        // The real 15 ms sleeps (600 ms in total) let other threads run, since idleFor only moves
        // the main looper's clock.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static <T extends Activity> T open(Class<T> screen, Uri uri) throws Exception {
        // Screens receive the photo as the string extra "uri".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("uri", uri.toString());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** A finger's tap on the list's item at index. */
    static void tapItem(Activity activity, int listId, int index) throws Exception {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        // index counts laid-out children, not adapter positions, so an item that is not on screen
        // gives null.
        View child = list.getChildAt(index);
        // The child's bounds are in the list's coordinates, so the centre of the child is also in
        // the list's coordinates.
        float x = (child.getLeft() + child.getRight()) / 2f;
        float y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifting 50 ms later at the same point reads as a tap rather than a long press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Types a line into the text layer and confirms it. */
    static void typeText(Activity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.instatextview_edit)).setText(text);
        tap(activity, R.id.instatextview_done);
    }

    static void back(Activity activity) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Shares: the saved picture, after checking the share screen opened with its "uri". */
    static Bitmap share(Activity activity) throws Exception {
        tap(activity, R.id.vShare);
        Intent share = null;
        for (int i = 0; i < 100 && share == null; i++) {
            // getNextStartedActivity removes each intent it returns, so earlier intents are used
            // up first. The class check below catches one that is not the share screen.
            share = shadowOf(activity).getNextStartedActivity();
            settle();
        }
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return BitmapFactory.decodeFile(Uri.parse(share.getStringExtra("uri")).getPath());
    }

    /** Whether two colours differ by at most tolerance in each channel. */
    static boolean near(int a, int b, int tolerance) {
        // Alpha is not compared. near(WHITE, 0xFFF4F4F4, 12) holds, since 255 − 244 = 11.
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance
                && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }
}
