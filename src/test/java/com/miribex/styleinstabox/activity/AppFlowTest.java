/*
 * Drives the app's screens under Robolectric with native graphics. It covers the home screen, the
 * single-photo and collage pickers, the thanks and share screens, and the editing screens opened
 * without a photo. Each test builds an activity with its starting intent, clicks its views, and
 * reads the next started intent from the activity's shadow to check the target class and its
 * extras. The photo helper writes one-colour PNGs into the app's files directory, and settle gives
 * background work time to post its results to the paused main looper. One test registers a fake
 * media store so the picker has one folder with one photo.
 */
package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFlowTest {

    /**
     * Writes a 200 by 160 PNG filled with one colour to name.png in the files directory and
     * returns its file Uri; calling it again with the same name overwrites the earlier file.
     */
    static Uri photo(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Gives background threads about 30 × 20 = 600 ms of real time, and idles the main looper
     * after each sleep so results posted meanwhile are delivered; each idle runs only the tasks
     * queued by then.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the home screen through create, start, resume and visible, so its views are laid out
     * and can be clicked.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeMadeAgainKeepsOneBannerWindow() {
        // WebView support is declared before the home screen is built, so the banner AdView can be
        // created in the test environment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        try {
            // recreate destroys the home screen that was set up and builds a new one, which is a
            // second creation in the same process.
            Robolectric.buildActivity(MainActivity.class).setup().recreate();
            int banners = 0;
            WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
            // Every root view attached to the window manager is checked, so an AdView added as its
            // own window is counted; exactly one is expected after two creations.
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
                banners += window instanceof AdView ? 1 : 0;
            }
            assertEquals(1, banners);
        } finally {
            // The banner is held in a static field of the application class, so it is cleared even
            // when the assertion fails, keeping it out of later tests.
            InstaBoxApplication.adView = null;
        }
    }

    @Test
    public void withoutAPhotoSizeShapeAndMirrorWarnCloseAndGo() {
        // Each screen is only created, not resumed, and is given an intent with no uri; the
        // warning toast and finishing are expected to happen during onCreate.
        for (Class<? extends Activity> screen : Arrays.asList(SizeActivity.class, ShapeActivity.class, MirrorActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    new Intent(RuntimeEnvironment.getApplication(), screen)).create();
            assertEquals(controller.get().getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
            assertTrue(controller.get().isFinishing());
            // Each finished screen is destroyed before the next one is created.
            controller.destroy();
        }
    }

    @Test
    public void homeShowsItsEntriesAndEachOpensThePickerWithItsType() {
        // The order matters: the picker's SelectType extra is expected to be the entry's index
        // plus one, so size is 1, editor 2, shape 3 and mirror 4.
        int[] entries = {R.id.home_imageview_size, R.id.home_imageview_editor, R.id.home_imageview_shape, R.id.home_imageview_mirror};
        for (int i = 0; i < entries.length; i++) {
            // A fresh home screen is built for each entry, so getNextStartedActivity sees only the
            // intent from this click.
            MainActivity home = home();
            ImageView entry = (ImageView) home.findViewById(entries[i]);
            assertNotNull(entry.getDrawable());
            entry.performClick();
            Intent picker = shadowOf(home).getNextStartedActivity();
            assertEquals(SinglePhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(i + 1, picker.getIntExtra("SelectType", 0));
        }
    }

    /** The device's media store, holding one photo: id 7 in the Camera folder. */
    public static class MediaStoreWithOnePhoto extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and sort order and always returns one row, id 7
         * in bucket Camera, so the picker lists one folder holding one photo.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            media.addRow(new Object[]{"7", "Camera"});
            return media;
        }

        /**
         * Every opened uri gets a freshly written yellow PNG, opened read-only; any failure is
         * rethrown as FileNotFoundException, the only checked exception openFile may throw.
         */
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                return ParcelFileDescriptor.open(new File(photo("media7", Color.YELLOW).getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new FileNotFoundException(e.toString());
            }
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The picker only reads from the store, so the write methods do nothing.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickingAPhotoOpensItsScreenWithTheUriAndClosesThePicker() {
        // Registers the fake under the media store authority, so queries on MediaStore uris reach
        // it.
        Robolectric.setupContentProvider(MediaStoreWithOnePhoto.class, MediaStore.AUTHORITY);
        // SelectType 3 is the value the home screen's shape entry sends, so the picked photo is
        // expected to open ShapeActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoSelectActivity.class).putExtra("SelectType", 3);
        SinglePhotoSelectActivity picker = Robolectric.buildActivity(SinglePhotoSelectActivity.class, intent).setup().get();
        ListView folders = (ListView) picker.findViewById(org.aurona.lib.sysphotoselector.R.id.photo_selector_folders);
        // Idling the looper lets the folder list fill before its first child is clicked; the photo
        // grid gets the same idle before its click.
        shadowOf(Looper.getMainLooper()).idle();
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        GridView photos = (GridView) picker.findViewById(org.aurona.lib.sysphotoselector.R.id.photo_selector_photos);
        shadowOf(Looper.getMainLooper()).idle();
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent shape = shadowOf(picker).getNextStartedActivity();
        assertEquals(ShapeActivity.class.getName(), shape.getComponent().getClassName());
        // The expected uri is the external images content uri followed by the fake row's id, 7.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", shape.getStringExtra("uri"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void collagePickerStartsTheCollageWithEveryPickedPhoto() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.home_imageview_collage).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(CollagePhotoSelectorActivity.class.getName(), start.getComponent().getClassName());
        CollagePhotoSelectorActivity picker = Robolectric.buildActivity(CollagePhotoSelectorActivity.class, start).setup().get();
        picker.findViewById(R.id.collage_selector_next).performClick();
        // With no photo picked, Next starts nothing.
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        Uri a = photo("a", Color.RED);
        Uri b = photo("b", Color.BLUE);
        // Photos are added straight through pictureSelected rather than through the grid, and the
        // collage intent is expected to list their uris in the order they were picked.
        picker.pictureSelected(a);
        picker.pictureSelected(b);
        picker.findViewById(R.id.collage_selector_next).performClick();
        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(Arrays.asList(a.toString(), b.toString()), collage.getStringArrayListExtra("uris"));
    }

    @Test
    public void thanksOpensAndGoesBack() {
        MainActivity home = home();
        home.findViewById(R.id.img_thanks).performClick();
        Intent thanks = shadowOf(home).getNextStartedActivity();
        assertEquals(ThanksActivity.class.getName(), thanks.getComponent().getClassName());
        ThanksActivity screen = Robolectric.buildActivity(ThanksActivity.class, thanks).setup().get();
        screen.findViewById(R.id.thanks_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareScreenPreviewsSavesSendsAndGoesHome() throws Exception {
        Uri saved = photo("saved", Color.GREEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("uri", saved.toString());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.share_top_preview)).getDrawable());
        share.findViewById(R.id.share_save).performClick();
        // Saving reports the file's own path in a toast that begins with SaveTo:.
        assertEquals("SaveTo:" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // The Instagram and Facebook buttons each send ACTION_SEND with the file Uri as the
        // stream; More wraps the same send in a chooser, which is checked through EXTRA_INTENT.
        share.findViewById(R.id.share_instagram).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.share_facebook).performClick();
        assertEquals(saved, shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(saved, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.share_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
