/*
 * Shows one photo, read from the "uri" intent extra, inside a mirror/puzzle template drawn by a
 * FragmentView. Template pieces flagged as blur get a blurred copy of the photo; the other pieces
 * get the filtered result if there is one, else the decoded original. onCreate sizes the screen
 * and opens the effect bar, and onResume decodes the image in the background and applies the
 * template named in mPuzzleName. Each bottom-menu click first calls resetMenus, then builds its
 * own bar, so one bar is open at a time. Filter and vignette choices rebuild the pieces, and the
 * share button flattens the collage and its text/sticker layer into a saved JPEG.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.lib.puzzle.PhotoPuzzlePiece;
import com.miribex.lib.puzzle.Puzzle;
import com.miribex.lib.puzzle.PuzzleParser;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Mirror;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_FilterEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_MirrorEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_MirrorTemplate;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Move;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;
import com.miribex.styleinstabox.resource.mirror.MirrorTemplateManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialFactory;
import com.miribex.styleinstabox.view.AsyncSizeProcess;
import com.miribex.styleinstabox.view.FragmentView;
import com.miribex.styleinstabox.widget.label.ISInstaTextView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.instatextview.textview.InstaTextView;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.io.FileLocation;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * 镜像界面
 *
 */
public class MirrorActivity extends ActivityFather implements Bar_AMenu_Mirror.OnMirrorBottomBarItemClickListener,
        Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener {


    /**
     * Name of the template resource to show. setMirrorTemplate looks it up in effectManager first,
     * then in mirrormanager, and onResume reapplies it on every later visit.
     */
    private String mPuzzleName = "t1";
    /**
     * Becomes true only after the first crop returns a bitmap. Until then each onResume decodes
     * imageUri again; after that it only reapplies the template by name.
     */
    private boolean isCropedImage = false;

    /**
     * Extra key read from the mirror store's result; a value containing "new" marks newly
     * downloaded material.
     */
    public static final String ResultResName = "result_res_name";
    /**
     * Used as the request code when starting the mirror store and as the result code checked in
     * onActivityResult.
     */
    public static final int STORE_RESULT = 3;
    private int screenWidth;
    private int screenHeight;

    /**
     * Square canvas that holds the puzzle pieces. onDestroy sets it to null, and the async
     * callbacks test it for null before touching it.
     */
    private FragmentView mirrorView;
    private RelativeLayout rootLayout;
    /**
     * Parallel lists with one entry per photo piece of mPuzzle, in piece order. Every puzzle
     * rebuild replaces both lists and then hands them to mirrorView.setPhotos.
     */
    List<Uri> mPhotoUris = new ArrayList<Uri>();
    List<Bitmap> mPhotos = new ArrayList<Bitmap>();


    /**
     * Frame at the bottom that holds the template, effect, filter and move bars; resetMenus
     * empties it.
     */
    private FrameLayout toolbar;
    private Bar_AMenu_Mirror bar_amenu_mirror;
    /**
     * mirrormanager serves the built-in templates. effectManager also includes material from the
     * files directory, and onResume recreates it so downloads show up.
     */
    private MirrorTemplateManager mirrormanager;
    private FragmentPuzzleManager effectManager;

    /**
     * Once a click handler has run, at most one of these bars is non-null, because each handler
     * calls resetMenus before building its own.
     */
    private Bar_BMenu_Move bar_bmenu_move;
    private Bar_BMenu_MirrorTemplate bar_bmenu_mirrortemplate;
    private Bar_BMenu_MirrorEffect bar_bmenu_mirroreffect;
    private Bar_BMenu_FilterEffect bar_bmenu_filtereffect;


    private Bar_BMenu_Sticker bar_bmenu_sticker;
    private InstaTextView instaTextView;

    /**
     * Decoded source photo, or its filtered version after filterProcessing. Non-blur pieces use it
     * only while dstBitmap is absent or recycled.
     */
    private Bitmap oriBitmap;
    /**
     * Center-cropped copy 400 px wide, blurred with radius 6, used for the pieces whose
     * getIsBlur() is true.
     */
    private Bitmap blurBitmap;
    /**
     * Output of the filter plus vignette pipeline in AsyncSizeProcess. While it is not recycled,
     * it takes priority over oriBitmap for non-blur pieces.
     */
    private Bitmap dstBitmap;

    /**
     * Rendered collage held until saving finishes; both save callbacks recycle it.
     */
    private Bitmap shareBitmap;
    private Puzzle mPuzzle;
    private Uri imageUri;


    /**
     * Reentry guard for filterProcessing. The filter callback clears it on success or failure, and
     * so does the exception path.
     */
    private boolean filtering = false;
    /**
     * Side length of the square view computed in initView. filterProcessing uses it as the lowest
     * crop size.
     */
    private int containerWidth = 0;

    private PuzzleRes mPuzzleRes = null;

    /**
     * 处理句柄
     */
    private Handler handler = new Handler();

    /**
     * Both flags are set in onActivityResult and consumed in onResume, which Android calls after
     * the result is delivered.
     */
    private boolean downNewMaterialFlag;
    private boolean updateStickerBarFlag;
    private String fileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);

        Intent intent = getIntent();
        String path = intent.getStringExtra("uri");
        if (path != null) {
            imageUri = Uri.parse(path);
        }
        // Without a uri extra nothing is initialized: a toast is shown and the screen closes.
        boolean hasImage = path != null && !path.isEmpty();
        // initView must run first, because changeSize reads toolbar and mirrorView, which initView
        // assigns.
        if (hasImage) {
            initView();
            changeSize();
            dealAD();
        } else {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        findViewById(R.id.vTopBack).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
        findViewById(R.id.vShare).setOnClickListener(new shareClickListener());
        mirrorView = (FragmentView) findViewById(R.id.size);
        // Height budget is the screen height minus 200dp. For example, a 640dp screen at density 2
        // gives 880 px; with a 720 px width, 880 > 720, so the view becomes 720 x 720.
        screenHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 200);
        screenWidth = ScreenInfoUtil.screenWidth(this);
        // Picks the smaller of the width and the height budget so the view stays square. Because
        // the values are ints, adding 0.5f and truncating gives back the same number.
        if (screenHeight > (int) (screenWidth + 0.5f)) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = (int) (screenWidth + 0.5f);
            containerWidth = ly.width;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = (int) (screenHeight + 0.5f);
            ly.height = screenHeight;
            containerWidth = ly.width;
        }

        bar_amenu_mirror = (Bar_AMenu_Mirror) findViewById(R.id.bar_amenu_mirror);
        bar_amenu_mirror.setOnMirrorBottomBarItemClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        mirrormanager = new MirrorTemplateManager(this);
        effectManager = new FragmentPuzzleManager(this, WBMaterialFactory.CreateMaterialFromFilesDir(this));
        // Opens the effect bar as the starting menu, so a user first sees the frame effects.
        effectClick();
        bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Effect, true);

        instaTextView = (ISInstaTextView) this.findViewById(R.id.instatextview);
        AndroidBug5497Workaround.assistActivity(this);
        // The text/sticker area starts below the top bar (60dp, or 80dp on pads) and is a square
        // as wide as the screen. For example, width 1080 at density 3 gives the rectangle (0, 180,
        // 1080, 1260).
        int topDp = 60;
        if (SysConfig.isPadScreenMode(this)) {
            topDp = 80;
        }
        int top = ScreenInfoUtil.dip2px(this, topDp);
        int width = ScreenInfoUtil.screenWidth(this);
        instaTextView.setTextSize(new RectF(0, top, width, (top + width)));

        //弹出键盘就不显示 - 广告处理功能
        instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
            @Override
            public void startEditing() {
                hideAD();
            }

            @Override
            public void findshEditing() {
                showAD();
            }

        });

    }

    @Override
    protected void changeSize() {

        // Runs after initView and overrides its size with a 210dp reserve, or 310dp on pads. The
        // side is min(screenWidth, containerHeight): for example, on a 700dp-tall phone at density
        // 2 the budget is 980 px, so a 720 px-wide screen yields 720 x 720.
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 210);
        if (SysConfig.isPadScreenMode(this)) {
            findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 70);
            findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 120);

            containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 310);

            //Toolbar
            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 170);

            findViewById(R.id.mirroramenu_content).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 410);
            findViewById(R.id.bar_amenu_mirror).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 410);

            // On pads wider than 410dp the menu stretches to the full screen width; on phones the
            // threshold is 350dp.
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 410) {
                findViewById(R.id.mirroramenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_mirror).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }

        } else {
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 350) {
                findViewById(R.id.mirroramenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_mirror).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }

        }

        int screenWidth = ScreenInfoUtil.screenWidth(this);
        if (containerHeight > screenWidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
        }

        boolean bShowAd = SysConfig.isShowAd(this);
        // Without ads the bars and image move down into the banner's space: the bottom bar margin
        // becomes 0, the toolbar margin 90dp (120dp on pads) and the image margin 160dp (190dp on
        // pads).
        if (!bShowAd) {
            //BottomMenu -  如果是没有广告的处理
            RelativeLayout.LayoutParams lf_bottombar = (RelativeLayout.LayoutParams) findViewById(R.id.bar_amenu_content).getLayoutParams();
            lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);

            //Template
            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 90);
            if (SysConfig.isPadScreenMode(this)) {
                lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 120);
            }

            //Image
            View image = findViewById(R.id.image);
            RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) image.getLayoutParams();
            lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 160);
            if (SysConfig.isPadScreenMode(this)) {
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 190);
            }

        }
    }

    @Override
    protected void loadAdView() {
        // Any exception or error from the banner loader is caught here, so the editor keeps
        // running without a banner.
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
            AdWithClass.loadBannerAd(this, layout, "ca-app-pub-0000000000000000/0000000000");
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable e) {

        }
    }


    @Override
    protected void withoutAd() {
        // INVISIBLE rather than GONE, so the banner keeps its space and the margins set in
        // changeSize still line up.
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 重置路径
        effectManager = new FragmentPuzzleManager(this, WBMaterialFactory.CreateMaterialFromFilesDir(this));
        if (!isCropedImage) {
            showProcessDialog();

            // The decode is capped at 960 px and runs asynchronously while a progress dialog is
            // shown.
            int maxSize = 960;
            try {
                AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, maxSize, new OnBitmapCropListener() {

                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (oriBitmap != bitmap && oriBitmap != null && !oriBitmap.isRecycled()) {
                            oriBitmap.isRecycled();
                            oriBitmap = null;
                        }
                        oriBitmap = bitmap;

                        if (oriBitmap != null) {
                            // Scales the copy to 400 px wide and keeps the aspect ratio; for
                            // example, a 1280 x 960 photo becomes 400 x 300 before the blur.
                            Bitmap bmp = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 400, oriBitmap.getHeight() * 400 / oriBitmap.getWidth());
                            blurBitmap = FastBlurFilter.blur(bmp, 6, false);
                            // The intermediate copy is recycled only when it is neither the blur
                            // output nor the original, since either call may return the same
                            // instance.
                            if (blurBitmap != bmp && oriBitmap != bmp && bmp != null && !bmp.isRecycled()) {
                                bmp.recycle();
                            }
                        }
                        // The mirrorView null check covers a callback that arrives after
                        // onDestroy.
                        if (bitmap != null && mirrorView != null) {
                            mPhotoUris = new ArrayList<Uri>();
                            mPhotos = new ArrayList<Bitmap>();
                            MirrorTemplateManager manager = new MirrorTemplateManager(MirrorActivity.this);
                            mPuzzleRes = (PuzzleRes) manager.getRes(mPuzzleName);
                            // If a puzzle has already been parsed, its pieces are refilled
                            // directly. Otherwise the template is parsed through a posted
                            // setPuzzle call.
                            if (mPuzzle != null) {
                                for (int i = 0; i < mPuzzle.getPhotoPuzzlePieceArray().size(); i++) {
                                    PhotoPuzzlePiece photoPiece = (PhotoPuzzlePiece) mPuzzle.getPhotoPuzzlePieceArray().get(i);
                                    if (photoPiece.getIsBlur()) {
                                        mPhotos.add(blurBitmap);
                                    } else {
                                        mPhotos.add(oriBitmap);
                                    }
                                    mPhotoUris.add(imageUri);
                                }
                                mirrorView.setPhotos(mPhotos, mPhotoUris, true);
                                mirrorView.setPuzzle(mPuzzle);
                                // The 1.2 zoom is posted 10 ms later instead of running inline, so
                                // it runs on a later pass of the message loop, after setPhotos and
                                // setPuzzle return.
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        mirrorView.viewItemScale(1.2f);
                                    }
                                }, 10l);

                            } else if (mPuzzle == null) {
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        setPuzzle(mPuzzleRes);
                                    }
                                }, 10l);
                            }
                            // Set only when a bitmap arrived; a null result or an exception leaves
                            // it false, so the next onResume tries again.
                            isCropedImage = true;
                            dismissProcessDialog();
                        } else {
                            dismissProcessDialog();
                        }
                    }
                });
            } catch (Exception e) {
                dismissProcessDialog();
            }
        } else {
            // Looks the template up again by name, so effectManager's fresh copy is used.
            setMirrorTemplate(mPuzzleName);
        }

        //下载了新的样式
        if (downNewMaterialFlag) {
            // After new effect material is downloaded, the open effect bar switches to the new
            // manager and jumps to the end of its list.
            if (bar_bmenu_mirroreffect != null) {
                bar_bmenu_mirroreffect.setManager(effectManager);
                bar_bmenu_mirroreffect.toEndSelection();
            }
            downNewMaterialFlag = false;
        }

        //下载了新的贴纸
        if (updateStickerBarFlag) {
            // Rebuilds the sticker bar so the newly downloaded stickers appear.
            stickerClick();
            updateStickerBarFlag = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting mirrorView to null also stops pending crop and filter callbacks from drawing
        // into a destroyed view.
        if (mirrorView != null) {
            mirrorView.destroy();
        }
        mirrorView = null;
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        if (bar_bmenu_mirrortemplate != null) {
            bar_bmenu_mirrortemplate.dispose();
        }
        if (bar_bmenu_mirroreffect != null) {
            bar_bmenu_mirroreffect.dispose();
            bar_bmenu_mirroreffect = null;
        }
        bar_bmenu_mirrortemplate = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the open bar while a menu item is selected, and leaves the screen only
            // when none is.
            if (bar_amenu_mirror.getSelected()) {
                resetMenus();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The mirror store reports through the result code. data must be non-null and carry
        // ResultResName here.
        if (resultCode == STORE_RESULT) {
            String strName = data.getStringExtra(ResultResName);
            if (strName.contains("new")) {
                //下载了新样式
                downNewMaterialFlag = true;
            }
        }

        //选择了贴纸
        if (resultCode == StickerOnlineStoreActivity.RESULT_DOWNLOADED) {
            updateStickerBarFlag = true;
        }
    }

    private void resetMenus() {
        // Closing any bar brings the banner back, which textClick hid.
        showAD();
        toolbar.removeAllViews();
        bar_amenu_mirror.resetSelectorState();

        if (bar_bmenu_move != null) {
            bar_bmenu_move = null;
        }
        if (bar_bmenu_mirrortemplate != null) {
            bar_bmenu_mirrortemplate.dispose();
            bar_bmenu_mirrortemplate = null;
        }
        if (bar_bmenu_mirroreffect != null) {
            bar_bmenu_mirroreffect.dispose();
            bar_bmenu_mirroreffect = null;
        }
        if (bar_bmenu_filtereffect != null) {
            bar_bmenu_filtereffect.dispose();
            bar_bmenu_filtereffect = null;
        }

        // The sticker bar lives in rootLayout rather than in toolbar, so it has to be removed on
        // its own.
        if (bar_bmenu_sticker != null) {
            rootLayout.removeView(bar_bmenu_sticker);
            bar_bmenu_sticker.dispose();
            bar_bmenu_sticker = null;
        }
    }


    public void filterProcessing(final GPUFilterRes filterRes) {
        if (!filtering) {
            filtering = true;
            showProcessDialog();
            // Decodes at max(image quality setting, containerWidth); for example, a quality of
            // 1024 with a 720 px container gives 1024.
            int cropSize = SysConfig.getImageQuality() > containerWidth ? SysConfig.getImageQuality() : containerWidth;
            try {
                AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, cropSize, new OnBitmapCropListener() {

                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {

                        if (bitmap == null) {
                            // If the crop returns nothing, the bitmap is decoded from fileName
                            // instead.
                            bitmap = BitmapFactory.decodeFile(fileName);
                        }
                        if (oriBitmap != null && !oriBitmap.isRecycled()) {
                            oriBitmap.recycle();
                        }
                        oriBitmap = null;
                        oriBitmap = bitmap;
                        // The GPU filter runs on the new original. Its output replaces oriBitmap,
                        // and setPuzzle then rebuilds every piece from it.
                        GPUFilter.asyncFilterForType(MirrorActivity.this, oriBitmap,
                                filterRes.getFilterType(), new OnPostFilteredListener() {

                                    @Override
                                    public void postFiltered(final Bitmap item) {
                                        if (item != null && mirrorView != null) {
                                            synchronized (oriBitmap) {
                                                if (oriBitmap != item && oriBitmap != null && !oriBitmap.isRecycled()) {
                                                    oriBitmap.recycle();
                                                    oriBitmap = null;
                                                }
                                                oriBitmap = item;
                                                setPuzzle();
                                                mirrorView.invalidate();
                                            }
                                            dismissProcessDialog();
                                            // filtering is cleared on both branches, so a failed
                                            // filter does not block later requests.
                                            filtering = false;
                                        } else {
                                            dismissProcessDialog();
                                            filtering = false;
                                            Toast.makeText(MirrorActivity.this, "Filter failed!", Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                });
                    }
                });
            } catch (Exception e) {
                filtering = false;
                dismissProcessDialog();
            }
        }
    }

    public void setMirrorTemplate(String tempName) {
        mPuzzleName = tempName;
        // If neither manager knows the name, mPuzzleRes is null; the posted setPuzzle then throws
        // inside its try block, and the current puzzle stays.
        mPuzzleRes = (PuzzleRes) effectManager.getRes(mPuzzleName);
        if (mPuzzleRes == null) {
            mPuzzleRes = (PuzzleRes) mirrormanager.getRes(mPuzzleName);
        }
        // Posted instead of called directly, so parsing runs after the current callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPuzzle(mPuzzleRes);
            }
        });
    }

    private void setPuzzle(PuzzleRes puzzleRes)
    {
        try {
            mPuzzleRes = puzzleRes;
            Puzzle puzzle;
            InputStream puzzleStream;
            // Non-online templates read PuzzleInfo.xml from assets; online ones read it from the
            // file system under the same path prefix.
            if (puzzleRes.getImageType() != WBRes.LocationType.ONLINE) {
                puzzleStream = this.getResources().getAssets()
                        .open(puzzleRes.getPuzzlePath() + "PuzzleInfo.xml");
            } else {
                File puzzleFile = new File(
                        puzzleRes.getPuzzlePath() + "PuzzleInfo.xml");
                puzzleStream = new FileInputStream(puzzleFile);
            }

            puzzle = PuzzleParser.parse(puzzleStream);
            puzzleStream.close();
            // mPuzzle changes only when parsing succeeded. Root path and location are set so that
            // the puzzle resolves its own images from the place its XML came from.
            if (puzzle != null && !puzzle.getParseFailed()) {
                mPuzzle = puzzle;
                puzzle.setRootPath(puzzleRes.getPuzzlePath());
                if (puzzleRes.getImageType() != WBRes.LocationType.ONLINE) {
                    puzzle.setLocation(FileLocation.ASSERT);
                } else {
                    puzzle.setLocation(FileLocation.SDCARD);
                }
                // The fields get the new lists, so resourceShotChanged edits what the view received
                // here.
                mPhotoUris = new ArrayList<>();
                mPhotos = new ArrayList<>();
                // Blur pieces get blurBitmap; the others get dstBitmap while it is live, else
                // oriBitmap. For example, three pieces with only piece 0 blurred give [blur, dst,
                // dst].
                for (int i = 0; i < mPuzzle.getPhotoPuzzlePieceArray().size(); i++) {
                    PhotoPuzzlePiece photoPiece = (PhotoPuzzlePiece) puzzle.getPhotoPuzzlePieceArray().get(i);
                    if (photoPiece.getIsBlur()) {
                        mPhotos.add(blurBitmap);
                    } else {
                        if(dstBitmap != null && !dstBitmap.isRecycled()) {
                            mPhotos.add(dstBitmap);
                        }else {
                            mPhotos.add(oriBitmap);
                        }
                    }
                    mPhotoUris.add(imageUri);
                }
                mirrorView.setPhotos(mPhotos, mPhotoUris, false);
                mirrorView.setPuzzle(mPuzzle);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mirrorView.viewItemScale(1.2f);
                    }
                }, 10l);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Reapplies the current template resource, for example after oriBitmap has been replaced.
     */
    private void setPuzzle()
    {
        try {
            setPuzzle(mPuzzleRes);
        } catch (Exception e) {
        }
    }

    /**
     * 镜像
     */
    private void mirrorClick() {
        // Tapping Mirror while its bar is open just closes it, so the item works as a toggle.
        if (bar_bmenu_mirrortemplate != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Mirror, true);
            if (bar_bmenu_mirrortemplate == null) {
                bar_bmenu_mirrortemplate = new Bar_BMenu_MirrorTemplate(this, null);
                bar_bmenu_mirrortemplate.setManager(mirrormanager);
                bar_bmenu_mirrortemplate.mListener = new Bar_BMenu_MirrorTemplate.OnTemplateChangedListener() {

                    @Override
                    public void TemplateChanged(Bitmap bmp, WBRes res) {
                        // A template change is applied only when the bar passes a non-null preview
                        // bitmap.
                        if (bmp != null) {
                            setMirrorTemplate(res.getName());
                        }
                    }
                };
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_mirrortemplate
                    .getLayoutParams();
            if (lf == null) {
                // The bar is full width (-1 is MATCH_PARENT) and 70dp tall, or 100dp on pads,
                // pinned to the bottom of the toolbar frame.
                int height = 70;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 100;
                }
                lf = new FrameLayout.LayoutParams(-1, ScreenInfoUtil.dip2px(this, height));

            }
            lf.gravity = Gravity.BOTTOM;

            // indexOfChild keeps the bar from being added to the toolbar twice.
            int idx = toolbar.indexOfChild(bar_bmenu_mirrortemplate);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_mirrortemplate, lf);
            }

        }
    }

    /**
     * 画框
     */
    private void effectClick() {
        if (bar_bmenu_mirroreffect != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Effect, true);
            if (bar_bmenu_mirroreffect == null) {
                bar_bmenu_mirroreffect = new Bar_BMenu_MirrorEffect(this);
                bar_bmenu_mirroreffect.setManager(effectManager);

                bar_bmenu_mirroreffect.mListener = new Bar_BMenu_MirrorTemplate.OnTemplateChangedListener() {

                    @Override
                    public void TemplateChanged(Bitmap bmp, WBRes res) {
                        // Unlike the template bar, the effect bar applies every selection without
                        // checking the bitmap.
                        setMirrorTemplate(res.getName());
                    }
                };

                bar_bmenu_mirroreffect.setClickStore(new Bar_BMenu_MirrorEffect.ClickStore() {

                    @Override
                    public void clickStore() {
                        // Started with STORE_RESULT, so onActivityResult can flag new material for
                        // the next onResume.
                        Intent intent = new Intent(MirrorActivity.this, MirrorOnlineStoreActivity.class);
                        startActivityForResult(intent, STORE_RESULT);
                    }
                });
            }

            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_mirroreffect.getLayoutParams();
            if (lf == null) {
                int height = 70;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 100;
                }
                lf = new FrameLayout.LayoutParams(-1, ScreenInfoUtil.dip2px(this, height));
            }
            lf.gravity = Gravity.BOTTOM;

            int idx = toolbar.indexOfChild(bar_bmenu_mirroreffect);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_mirroreffect, lf);
            }
        }
    }

    /**
     * 滤镜
     */
    private void filterClick() {
        // Does nothing until a photo has been decoded, because the filter bar needs oriBitmap as
        // its source.
        if (oriBitmap != null) {
            if (bar_bmenu_filtereffect != null) {
                resetMenus();
            } else {
                resetMenus();
                bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Filter, true);
                if (bar_bmenu_filtereffect == null) {
                    bar_bmenu_filtereffect = new Bar_BMenu_FilterEffect(this);
                    bar_bmenu_filtereffect.setSrcBitmap(oriBitmap);
                    // The activity is passed as both listeners, so filter choices reach
                    // resourceFilterChanged and vignette choices reach resourceShotChanged.
                    bar_bmenu_filtereffect.setListener(this, this);
                }
                FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_filtereffect.getLayoutParams();
                if (lf == null) {
                    int height = 80;
                    if (SysConfig.isPadScreenMode(this)) {
                        height = 100;
                    }
                    lf = new FrameLayout.LayoutParams(-1, ScreenInfoUtil.dip2px(this, height));
                }
                lf.gravity = Gravity.BOTTOM;

                int idx = toolbar.indexOfChild(bar_bmenu_filtereffect);
                if (idx < 0) {
                    toolbar.addView(bar_bmenu_filtereffect, lf);
                }
            }
        }
    }

    /**
     * 移动裁剪
     */
    private void moveClick() {
        if (bar_bmenu_move != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Move, true);
            if (bar_bmenu_move == null) {
                bar_bmenu_move = new Bar_BMenu_Move(this, null);
                bar_bmenu_move.mEditClickedListener = new Bar_BMenu_Move.OnEditClickedListener() {

                    @Override
                    public void EditClicked(int mode) {
                        // Modes 1 to 4 shift the item by 10 in +x, -x, +y and -y; modes 5 and 6
                        // zoom by 1.1 and 0.9. Any other mode is ignored.
                        if (mode == 1) {
                            mirrorView.viewItemTranslate(10, 0);
                        } else if (mode == 2) {
                            mirrorView.viewItemTranslate(-10, 0);
                        } else if (mode == 3) {
                            mirrorView.viewItemTranslate(0, 10);
                        } else if (mode == 4) {
                            mirrorView.viewItemTranslate(0, -10);
                        } else if (mode == 5) {
                            mirrorView.viewItemScale(1.1f);
                        } else if (mode == 6) {
                            mirrorView.viewItemScale(0.9f);
                        }
                    }
                };
            }

            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_move.getLayoutParams();
            if (lf == null) {
                int height = 70;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 100;
                }
                lf = new FrameLayout.LayoutParams(-1, ScreenInfoUtil.dip2px(this, height));
            }
            lf.gravity = Gravity.BOTTOM;

            int idx = toolbar.indexOfChild(bar_bmenu_move);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_move, lf);
            }
        }
    }

    /**
     * 文本
     */
    private void textClick() {
        resetMenus();
        // The banner stays hidden until the text view's editing callback calls showAD.
        hideAD();
        instaTextView.addText();
    }

    /**
     * 贴纸
     */
    private void stickerClick() {
        resetMenus();
        // A new bar is built on every call, because resetMenus has already disposed the old one.
        bar_bmenu_sticker = new Bar_BMenu_Sticker(this);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) bar_bmenu_sticker.getLayoutParams();
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(-1, -2);
        }
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // When a banner is shown, the bar sits 50dp above the bottom so the banner does not cover
        // it.
        boolean bShowAd = SysConfig.isShowAd(this);
        if (bShowAd) {
            lf.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
        }
        bar_bmenu_sticker.setLayoutParams(lf);
        rootLayout.addView(bar_bmenu_sticker);

        bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {

            @Override
            public void resourceChanged(WBRes res) {
                WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(MirrorActivity.this, new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (instaTextView != null) {
                            ISShowTextStickerView showView = (ISShowTextStickerView) instaTextView.getShowTextView();
                            if (showView != null) {
                                // No more than 8 stickers are allowed; at 8 a toast is shown and
                                // the bitmap is not added.
                                if (showView.getStickerCount() >= 8) {
                                    Toast.makeText(MirrorActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    showView.addSticker(bitmap);
                                }
                            }
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(MirrorActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();

                    }
                });
            }

            @Override
            public void moreOnClick() {
                Intent intent = new Intent(MirrorActivity.this, StickerOnlineStoreActivity.class);
                // Request code 256; onActivityResult matches the sticker store only by its
                // RESULT_DOWNLOADED result code.
                startActivityForResult(intent, 256);
            }

            @Override
            public void backOnClick() {
                resetMenus();
                showAD();
            }
        });
    }

    @Override
    public void OnMirrorBottomBarItemClick(Bar_AMenu_Mirror.MirrorBottomItem itemId, boolean isSelect) {
        // Deselecting the current item closes its bar; selecting an item opens that item's bar.
        if (!isSelect) {
            resetMenus();
        } else {
            if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Mirror) {
                mirrorClick();
            } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Move) {
                moveClick();
            } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Effect) {
                effectClick();
            } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Filter) {
                filterClick();
            } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Text) {
                textClick();
            } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Sticker) {
                stickerClick();
            }
        }
    }


    @Override
    public void onFilterBarDisappear() {

    }

    WBRes filterRes;

    @Override
    public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
        filterRes = res;
        // Combines the chosen filter with the last vignette (vigRes may still be null) on
        // oriBitmap. The result replaces dstBitmap, and setPuzzle rebuilds the pieces.
        AsyncSizeProcess.executeAsyncFilter(this, oriBitmap, filterRes, vigRes, null, new OnPostFilteredListener() {

            @Override
            public void postFiltered(Bitmap result) {
                if (dstBitmap != null && !dstBitmap.isRecycled()) {
                    dstBitmap.recycle();
                }
                dstBitmap = result;
                setPuzzle(mPuzzleRes);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mirrorView.viewItemScale(1.2f);
                    }
                }, 10l);
            }
        });
    }

    @Override
    public void onShotBarDisappear() {

    }

    WBRes vigRes;

    @Override
    public void resourceShotChanged(WBRes res, String type, int count, int pos) {
        vigRes = res;
        // Same pipeline with the new vignette and the last filter. The lists are patched in place
        // instead of reparsing the template.
        AsyncSizeProcess.executeAsyncFilter(this, oriBitmap, filterRes, vigRes, null, new OnPostFilteredListener() {

            @Override
            public void postFiltered(Bitmap result) {
                // List.remove(Object) drops only the first matching entry before the new result is
                // appended. For example, [blur, dst] becomes [blur] and then [blur, newDst].
                if (mPhotos.contains(oriBitmap)) {
                    mPhotos.remove(oriBitmap);
                }
                if (mPhotos.contains(dstBitmap)) {
                    mPhotos.remove(dstBitmap);
                }
                if (dstBitmap != null && !dstBitmap.isRecycled()) {
                    dstBitmap.recycle();
                }
                dstBitmap = result;
                mPhotos.add(dstBitmap);
                mirrorView.setPhotos(mPhotos, mPhotoUris, false);
                mirrorView.invalidate();
            }
        });
    }

    /**
     * Blocks a second share tap until one of the save callbacks clears it.
     */
    boolean sharing = false;

    protected class shareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (sharing == false) {
                showProcessDialog();
                sharing = true;
                // Renders the collage at 960. shareBitmap and bmp are the same object, so the text
                // layer drawn next ends up in the saved file.
                Bitmap bmp = mirrorView.getCollageBitmap(960);
                shareBitmap = bmp;
                //获取字体
                Canvas fontCanvas = new Canvas(shareBitmap);
                fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//抗锯齿
                Bitmap fontBitmap = instaTextView.getResultBitmap();
                if (fontBitmap != null) {
                    // The text/sticker layer is stretched over the whole collage, then recycled
                    // because it is no longer needed.
                    fontCanvas.drawBitmap(fontBitmap,
                            new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
                            new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                    if (!fontBitmap.isRecycled()) {
                        fontBitmap.recycle();
                    }
                }
                // Saved as JPEG in the app's pictures folder; success opens ShareActivity with the
                // stored image's uri.
                SaveToSD.saveImage(MirrorActivity.this, bmp,
                        SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
                        new SaveDoneListener() {

                            @Override
                            public void onSavingException(Exception e) {
                                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                                    shareBitmap.recycle();
                                }
                                shareBitmap = null;
                                sharing = false;
                                dismissProcessDialog();
                            }

                            @Override
                            public void onSaveDone(String filepath, Uri phoneuri) {
                                if (phoneuri != null) {
                                    Intent intent = new Intent(MirrorActivity.this, ShareActivity.class);
                                    intent.putExtra("uri", phoneuri.toString());
                                    startActivity(intent);
                                }
                                // Both callbacks recycle the collage and clear sharing, so the
                                // button works again after success or failure.
                                shareBitmap.recycle();
                                shareBitmap = null;
                                sharing = false;
                                dismissProcessDialog();
                            }
                        });
            }
        }
    }

}
