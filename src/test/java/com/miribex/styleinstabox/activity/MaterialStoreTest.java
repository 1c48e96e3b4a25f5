/*
 * Exercises the online material and sticker stores against a local MaterialServer that serves
 * files from stubs/materialserver/data. The app finds the list URLs through system properties,
 * which startServer sets and stopServer clears around each test. Tests build activities with
 * Robolectric and use waitFor to poll until background loads or downloads change a grid adapter.
 * They then check what reached disk through FragmentPuzzleManager and MaterialResDiskManager.
 */
package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.miribex.lib.puzzle.PuzzleParser;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialFactory;

import materialserver.MaterialServer;

import org.aurona.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MaterialStoreTest {
    /**
     * Replaced by a new server when the server-down test calls startServer a second time.
     */
    private MaterialServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port, so the URLs below must come from getBaseUrl
        // after start.
        server = new MaterialServer(new File("stubs/materialserver/data"), 0);
        server.start();
        System.setProperty(SysConfig.MATERIAL_URL_PROPERTY, server.getBaseUrl() + "/material/list");
        System.setProperty(SysConfig.STICKER_URL_PROPERTY, server.getBaseUrl() + "/sticker/list");
    }

    @After
    public void stopServer() {
        // In the server-down test this stops the second server, the one startServer stored in the
        // field.
        server.stop();
        // System properties outlive the activities, so clearing them keeps one test's address out
        // of the next.
        System.clearProperty(SysConfig.MATERIAL_URL_PROPERTY);
        System.clearProperty(SysConfig.STICKER_URL_PROPERTY);
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), and idles the main looper between checks so
     * posted callbacks reach the views. The final assertTrue fails the test if the condition never
     * held.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            // Robolectric runs work posted to the main looper only when idled; without this the
            // adapters would never update.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static GridView grid(Activity activity, int id) {
        return (GridView) activity.findViewById(id);
    }

    /**
     * Child 0 must already be laid out, or getChildAt returns null.
     */
    private static void tapFirst(GridView grid) {
        grid.performItemClick(grid.getChildAt(0), 0, 0);
    }

    @Test
    public void downloadingAnEffectMakesItAMirrorEffectAndTheManagerDeletesIt() throws Exception {
        final Activity store = Robolectric.buildActivity(MirrorOnlineStoreActivity.class).setup().get();
        final GridView packs = grid(store, R.id.activity_store_grid_view);
        // The stub material list is expected to show three packs.
        waitFor(() -> packs.getAdapter() != null && packs.getAdapter().getCount() == 3);
        // Extra idle lets the grid lay out its children before tapFirst reads child 0.
        shadowOf(Looper.getMainLooper()).idle();
        tapFirst(packs);
        // A downloaded pack leaves the store grid, so the count falling from 3 to 2 marks the
        // download done.
        waitFor(() -> packs.getAdapter().getCount() == 2);

        FragmentPuzzleManager effects = new FragmentPuzzleManager(store, WBMaterialFactory.CreateMaterialFromFilesDir(store));
        // Four built-in effects plus the download, which sits at index 4.
        assertEquals(5, effects.getCount());
        PuzzleRes downloaded = (PuzzleRes) effects.getRes(4);
        // The pack folder must hold a PuzzleInfo.xml that parses; the name is appended by plain
        // concatenation to getPuzzlePath.
        assertFalse(PuzzleParser.parse(new FileInputStream(downloaded.getPuzzlePath() + "PuzzleInfo.xml")).getParseFailed());

        Activity manager = Robolectric.buildActivity(MirrorStoreManagerActivity.class).setup().get();
        GridView kept = grid(manager, R.id.store_m_grid_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, kept.getAdapter().getCount());
        tapFirst(kept);
        // Selecting the one kept pack, then pressing delete, removes its folder and brings the
        // effect count back to 4.
        manager.findViewById(R.id.store_m_del_button).performClick();
        assertFalse(new File(downloaded.getPuzzlePath()).exists());
        assertEquals(4, new FragmentPuzzleManager(store, WBMaterialFactory.CreateMaterialFromFilesDir(store)).getCount());
    }

    @Test
    public void withTheServerDownTheStoreStaysOpenAndTheNextResumeRetries() throws Exception {
        // Stopped before the store opens, so its first list request fails.
        server.stop();
        ActivityController<MirrorOnlineStoreActivity> controller = Robolectric.buildActivity(MirrorOnlineStoreActivity.class).setup();
        // The loading dialog closing marks the failed request as finished; the store must not
        // finish itself on that error.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(controller.get().isFinishing());
        startServer();
        // Pausing and resuming is what makes the store request the list again from the restarted
        // server.
        controller.pause().resume();
        final GridView packs = grid(controller.get(), R.id.activity_store_grid_view);
        waitFor(() -> packs.getAdapter() != null && packs.getAdapter().getCount() == 3);
    }

    @Test
    public void stickerStoreReturns256AndThePackBecomesAStickerGroup() throws Exception {
        final Activity store = Robolectric.buildActivity(StickerOnlineStoreActivity.class).setup().get();
        final GridView packs = grid(store, R.id.activity_store_grid_view);
        waitFor(() -> packs.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        tapFirst(packs);
        // The store reports a finished sticker download with result code 256.
        waitFor(() -> shadowOf(store).getResultCode() == 256);
        // Rescans the disk so getDisRess includes the new pack, named stars.
        MaterialResDiskManager.UpdateDiskMaterialRes(store);
        assertEquals(1, MaterialResDiskManager.getDisRess().size());
        assertEquals("stars", MaterialResDiskManager.getDisRess().get(0).getUniqueName());
        // A sticker pack does not add to the effects, which stay at 4.
        assertEquals(4, new FragmentPuzzleManager(store, WBMaterialFactory.CreateMaterialFromFilesDir(store)).getCount());
    }
}
