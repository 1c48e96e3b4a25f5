/*
 * Lists the sticker packs the server offers and lets the user download the missing ones. onCreate
 * wires the grid to the shared list ress and starts one list request. Its callback moves every
 * pack's paths into the sticker folder, records all listed names, and keeps only packs not yet on
 * disk. A tap then goes to onSelected, which downloads, unpacks and drops the pack from the grid.
 * The progress dialog is shown before the request and dismissed in both of its callbacks.
 */
package com.miribex.styleinstabox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.mirroronline.MaterialResManager;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialFactory;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialRes;
import com.miribex.styleinstabox.widget.mirroronline.AsyncDownloadFileLoad;
import com.miribex.styleinstabox.widget.mirroronline.DownloadDialog;
import com.miribex.styleinstabox.widget.mirroronline.StoreGridViewAdapter;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.http.AsyncTextHttp;
import org.aurona.lib.onlinestore.resource.manager.MaterialResDiskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker store: the sticker packs the material server lists, those not downloaded yet in a
 * grid. A tap downloads a pack and unpacks it into the folder MaterialResDiskManager reads; the
 * store then answers 256, so the sticker bar shows the new group.
 */
public class StickerOnlineStoreActivity extends ActivityFather implements StoreGridViewAdapter.SelectedListener {
    /**
     * Set after each pack whose content is on disk after unpacking. If no pack succeeds, the
     * activity returns the platform default result.
     */
    public static final int RESULT_DOWNLOADED = 256;

    /**
     * Holds the packs shown in the grid, which are only those not yet on disk. Entries are added
     * in the list callback and removed after a successful download; lookups go by unique name
     * through WBMaterialRes.equals.
     */
    private final List<WBMaterialRes> ress = new ArrayList<WBMaterialRes>();
    private MaterialResManager resManager;
    private StoreGridViewAdapter gridAdapter;
    private GridView gridView;
    private DownloadDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_online_store);
        resManager = new MaterialResManager(this);
        // The list is handed over while still empty and is filled by the request callback.
        resManager.setMaterialRess(ress);
        gridAdapter = new StoreGridViewAdapter(this);
        gridAdapter.setSelectedListener(this);
        gridAdapter.setResManager(resManager);
        gridView = (GridView) findViewById(R.id.activity_store_grid_view);
        gridView.setOnItemClickListener(gridAdapter);
        gridView.setAdapter(gridAdapter);
        dialog = new DownloadDialog(this, R.style.MyDialog);
        findViewById(R.id.activity_store_break).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
        // The manager button and the banner are hidden on this screen.
        findViewById(R.id.activity_store_manager).setVisibility(View.GONE);
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
        // Without a network the screen stays empty: no request is sent and no progress dialog is
        // shown.
        if (!SysConfig.checkNetwork(this)) {
            Toast.makeText(this, R.string.warning_failed_connectnet, Toast.LENGTH_SHORT).show();
            return;
        }
        showProcessDialog();
        AsyncTextHttp.asyncHttpRequest(SysConfig.getStickerMaterialUrl(), new AsyncTextHttp.AsyncTextHttpTaskListener() {
            public void onRequestDidFinishLoad(String result) {
                List<String> names = new ArrayList<String>();
                File root = MaterialResDiskManager.getStickerRoot(StickerOnlineStoreActivity.this);
                for (WBMaterialRes res : WBMaterialFactory.CreateMaterialsFromJSON(StickerOnlineStoreActivity.this, result)) {
                    // The factory files packs for the mirror store; a sticker pack lives in the
                    // sticker folder instead.
                    res.delMaterialFromFile();
                    // The content folder is root/<unique name> and the zip sits beside it with a
                    // .zip suffix; a pack named "cats" unpacks to root/cats from root/cats.zip.
                    File content = new File(root, res.getUniqueName());
                    res.setContentFilePath(content.getAbsolutePath());
                    res.setContentDownFilePath(content.getAbsolutePath() + ".zip");
                    // Icons are cached in the app's cache folder, so they are separate from the
                    // sticker folder.
                    res.setIconFileName(new File(getCacheDir(), "sticker_icon_" + res.getUniqueName()).getAbsolutePath());
                    // Every listed name is recorded, whether or not the pack is already on disk,
                    // so setOnlinePacks receives the server's whole list.
                    names.add(res.getUniqueName());
                    // A pack that is already unpacked is recorded but not offered again.
                    if (!res.isContentExist()) {
                        ress.add(res);
                    }
                }
                MaterialResDiskManager.setOnlinePacks(StickerOnlineStoreActivity.this, names);
                // The grid is refreshed even when the list is empty, so the toast comes with an
                // empty grid.
                if (ress.isEmpty()) {
                    Toast.makeText(StickerOnlineStoreActivity.this, R.string.no_new_material, Toast.LENGTH_LONG).show();
                }
                gridAdapter.notifyDataSetChanged();
                dismissProcessDialog();
            }

            // On a failed request the grid stays empty; reopening the screen is the only way to
            // retry.
            public void onRequestDidFailedStatus(Exception e) {
                Toast.makeText(StickerOnlineStoreActivity.this, R.string.warning_failed_connectnet, Toast.LENGTH_SHORT).show();
                dismissProcessDialog();
            }
        });
    }

    @Override
    public void onSelected(final WBMaterialRes res) {
        // A pack that is already on disk is ignored, so it is never downloaded twice.
        if (res.isContentExist()) {
            return;
        }
        dialog.show();
        res.downloadFileOnlineRes(this, new AsyncDownloadFileLoad.AsyncDownloadFileListener() {
            public void onProgressUpdate(Integer... values) {
                // values[0] is the download progress, forwarded unchanged to the dialog.
                dialog.updateCursor(values[0]);
            }

            public void onPostExecute(Object result) {
                try {
                    // Unpacking errors are only printed. Success is judged afterwards by whether
                    // the content exists, and if upZip throws, the zip stays on disk.
                    res.upZip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure the pack stays in the grid and the result is left as it was; the
                // dialog closes in both cases.
                if (res.isContentExist()) {
                    ress.remove(res);
                    gridAdapter.notifyDataSetChanged();
                    setResult(RESULT_DOWNLOADED);
                }
                dialog.dismiss();
            }

            // Removes any partial content folder and zip. The pack stays in the grid, so another
            // tap retries the download.
            public void onImageDownLoadFaile() {
                Toast.makeText(StickerOnlineStoreActivity.this, R.string.download_failure, Toast.LENGTH_LONG).show();
                res.delContentFromFile();
                dialog.dismiss();
            }
        });
    }
}
