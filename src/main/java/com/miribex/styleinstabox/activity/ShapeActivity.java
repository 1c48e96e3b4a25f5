/*
 * Loads the image named by the "uri" intent extra and shows it in a ShapeView, where the user can
 * apply a shape mask, a background, filter and vignette effects, text and stickers. The image is
 * loaded once, on the first onResume, by an asynchronous crop capped at 960 pixels. The result
 * becomes mOriBitmap. Taps on the bottom menu arrive in OnShapeBottomBarItemClick, which
 * dispatches to one of the *Click methods. Each of these first calls resetMenus, which removes and
 * disposes whatever secondary bar is open. Filter and vignette changes both reprocess mOriBitmap
 * with the last chosen filterRes and vigRes, so the two effects combine instead of stacking on
 * earlier output. Sharing renders the view at 960, draws the text layer over it, saves a JPEG and
 * then opens ShareActivity.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Shape;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Shape.ShapeBottomItem;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Backgroud;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_EditShape;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_FilterEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Shape;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.resource.shape.ShapeManager;
import com.miribex.styleinstabox.view.AsyncSizeProcess;
import com.miribex.styleinstabox.view.ShapeView;
import com.miribex.styleinstabox.widget.OnLinearChangedListener;
import com.miribex.styleinstabox.widget.OnResourceChangedListener;
import com.miribex.styleinstabox.widget.label.ISInstaTextView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.instatextview.textview.InstaTextView;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

/**
 * Implements four bar callbacks: bottom menu item clicks, edit-bar buttons, the filter bar and the
 * vignette ("Shot") bar. The bars call back into these methods.
 */
public class ShapeActivity extends ActivityFather implements Bar_AMenu_Shape.OnShapeBottomBarItemClickListener, Bar_BMenu_EditShape.OnShapeEditBarViewListener, Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener {

    private Bar_BMenu_Shape bar_bmenu_shape;
    private ShapeView shapeView;
    private Bar_AMenu_Shape bar_amenu_shape;
    private FrameLayout toolbar;
    private Bar_BMenu_EditShape bar_bmenu_editshape;
    /**
     * Source bitmap delivered by the crop in onCropFinish. Every filter run starts from it, so
     * changing effects never reprocesses already filtered pixels.
     */
    private Bitmap mOriBitmap;
    /**
     * Latest filtered output shown in shapeView. It is recycled when a newer result replaces it,
     * and in onDestroy.
     */
    private Bitmap dstBitmap;
    private Bar_BMenu_Backgroud bar_bmenu_background;
    private ShapeManager shapeManager;
    /**
     * Guards onResume so the asynchronous image load starts once per activity instance. It is set
     * to true before the load begins, so a second onResume during loading starts no second load.
     */
    private boolean isCropedImage = false;
    private Bar_BMenu_FilterEffect bar_bmenu_filtereffect;
    /**
     * Running product of the zoom factors applied from the edit bar. It is tracked only here and
     * decides which factor the next zoom step uses.
     */
    private float currentScale = 1;
    /**
     * Set by onActivityResult after the sticker store reports downloads, and consumed in onResume
     * to rebuild the sticker bar.
     */
    private boolean updateStickerBarFlag;
    private Bar_BMenu_Sticker bar_bmenu_sticker;
    private InstaTextView instaTextView;
    private RelativeLayout rootLayout;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape);
        // imageUri stays null when the extra is missing. The check below then closes the activity
        // before anything tries to load it.
        String uriString = getIntent().getStringExtra("uri");
        if (uriString != null) {
            imageUri = Uri.parse(uriString);
        }
        // mOriBitmap is still null at this point, so this check comes down to the extra being null
        // or empty. In that case a warning is shown, no views are set up and the activity closes.
        if ((uriString == null || uriString.isEmpty()) && mOriBitmap == null) {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG)
                    .show();
            finish();

        } else {

            // initView must run first, because changeSize reads the toolbar and shapeView fields
            // that initView assigns.
            initView();
            changeSize();
            dealAD();
        }
    }

    private void initView() {
        /**
         * 初始化view的操作
         */
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        findViewById(R.id.vTopBack).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
        findViewById(R.id.vShare).setOnClickListener(new shareClickListener());
        shapeView = (ShapeView) findViewById(R.id.size);
        shapeView.setRotationEnable(true);
        shapeView.setScaleEnable(true);
        bar_amenu_shape = (Bar_AMenu_Shape) findViewById(R.id.bar_amenu_shape);
        bar_amenu_shape.setOnShapeBottomBarItemClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);

        shapeManager = new ShapeManager(this);
        // The first shape is applied only when the manager holds more than one entry. With zero or
        // one entry, shapeView keeps its default shape.
        if (shapeManager.getCount() > 1) {
            WBRes temp = shapeManager.getRes(0);
            shapeView.setShape(temp, "ShapeRes");
        }
        // The shape bar is open when the screen first appears. The following line marks its menu
        // item as selected.
        shapeClick();
        bar_amenu_shape.setSelectorState(ShapeBottomItem.Shape, true);
        instaTextView = (ISInstaTextView) findViewById(R.id.instatextview);
        AndroidBug5497Workaround.assistActivity(this);
        // Text area is a square as wide as the screen, starting below a 60dp top bar (80dp on
        // pads). For example, width 1080 px at density 3 gives top 180 and the rect (0, 180, 1080,
        // 1260).
        int topMargin = 60;
        if (SysConfig.isPadScreenMode(this)) {
            topMargin = 80;
        }
        int top = ScreenInfoUtil.dip2px(this, topMargin);
        int width = ScreenInfoUtil.screenWidth(this);

        instaTextView.setTextSize(new RectF(0, top, width, top + width));
        // The ad banner is hidden while text is edited and shown again when editing ends.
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
        // 根据具体情况改变每个控件的高度和宽度
        int heightDp = ScreenInfoUtil.screenHeightDp(this) - 210;
        int marginheight = ScreenInfoUtil.dip2px(this, heightDp);

        if (SysConfig.isPadScreenMode(this)) {
            findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil
                    .dip2px(this, 70);
            findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil
                    .dip2px(this, 120);
            heightDp = ScreenInfoUtil.screenHeightDp(this) - 310;
            marginheight = ScreenInfoUtil.dip2px(this, heightDp);

            LayoutParams lf_toolbar = (LayoutParams) toolbar
                    .getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 170);

            findViewById(R.id.shapeamenu_content).getLayoutParams().width = ScreenInfoUtil
                    .dip2px(
                            ShapeActivity.this, 480);
            findViewById(R.id.bar_amenu_shape).getLayoutParams().width = ScreenInfoUtil
                    .dip2px(
                            ShapeActivity.this, 480);
            // On pads the menu strips are 480dp wide and are stretched to the full screen width
            // when the screen is wider than 480dp. On phones the same stretch happens above 420dp.
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 480) {
                findViewById(R.id.shapeamenu_content).getLayoutParams().width = ScreenInfoUtil
                        .screenWidth(getApplication());
                findViewById(R.id.bar_amenu_shape).getLayoutParams().width = ScreenInfoUtil
                        .screenWidth(getApplication());
            }

        } else {
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 420) {
                findViewById(R.id.shapeamenu_content).getLayoutParams().width = ScreenInfoUtil
                        .screenWidth(getApplication());
                findViewById(R.id.bar_amenu_shape).getLayoutParams().width = ScreenInfoUtil
                        .screenWidth(getApplication());
            }

        }

        int w = ScreenInfoUtil.screenWidth(this);
        if (marginheight > w) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) shapeView
                    .getLayoutParams();
            ly.width = w;
            ly.height = w;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) shapeView
                    .getLayoutParams();
            ly.width = marginheight;
            ly.height = marginheight;
        }

        // Without ads the bottom bar drops its margin. The toolbar and the image view are then
        // placed by fixed margins: 90dp and 160dp, or 120dp and 190dp on pads.
        if (!SysConfig.isShowAd(this)) {
            LayoutParams lf_bottombar = (LayoutParams) findViewById(
                    R.id.bar_amenu_content).getLayoutParams();
            lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
            LayoutParams lf_toolbar = (LayoutParams) toolbar
                    .getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 90);

            if (SysConfig.isPadScreenMode(this)) {
                lf_toolbar.bottomMargin = ScreenInfoUtil
                        .dip2px(this, 120);
            }

            View image = findViewById(R.id.image);
            LayoutParams lf_image = (LayoutParams) image
                    .getLayoutParams();
            lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 160);
            if (SysConfig.isPadScreenMode(this)) {
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this,
                        190);
            }
        }
    }

    /**
     * 点击title的分享图标的处理类
     */
    protected class shareClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {

            // The sharing flag ignores repeated taps until a save callback clears it.
            if (!sharing) {
                showProcessDialog();
                sharing = true;
                // The 960 size is passed to getResultBitmap. bmp and shareBitmap are the same
                // object, so the text drawn next ends up in the saved image.
                Bitmap bmp = shapeView.getResultBitmap(960);
                shareBitmap = bmp;
                Canvas fontCanvas = new Canvas(shareBitmap);
                fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Bitmap fontBitmap = instaTextView.getResultBitmap();
                if (null != fontBitmap) {
                    Rect rect = new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight());
                    // The text layer is scaled from its own bounds onto the whole result bitmap.
                    fontCanvas.drawBitmap(fontBitmap, rect, new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                    // The text layer is needed only for this one draw, so it is released at once.
                    if (!fontBitmap.isRecycled()) {
                        fontBitmap.recycle();
                    }
                }
                SaveToSD.saveImage(ShapeActivity.this, bmp, SaveDIR.PICTURESAPPDIR, CompressFormat.JPEG, new SaveDoneListener() {
                    @Override
                    public void onSavingException(Exception e) {
                        // On failure the composite is released and the flag cleared, so the user
                        // can tap share again.
                        if (null != shareBitmap && !shareBitmap.isRecycled()) {
                            shareBitmap.recycle();
                        }
                        shareBitmap = null;
                        sharing = false;
                        dismissProcessDialog();
                    }


                    /**
                     * 重写sdk里面的onSaveDone方法
                     * @param filePath 文件名字
                     * @param fileUri 图片Uri地址
                     */
                    @Override
                    public void onSaveDone(String filePath, Uri fileUri) {
                        // ShareActivity opens only when a file Uri came back. The bitmap, the flag
                        // and the dialog are released in either case.
                        if (fileUri != null) {
                            Intent intent = new Intent(ShapeActivity.this, ShareActivity.class);
                            intent.putExtra("uri", fileUri.toString());
                            startActivity(intent);
                        }
                        shareBitmap.recycle();
                        shareBitmap = null;
                        sharing = false;
                        dismissProcessDialog();
                    }
                });
            }
        }
    }

    /**
     * Holds the composite image from the share tap until a save callback releases it.
     */
    Bitmap shareBitmap;
    boolean sharing = false;

    @Override
    protected void loadAdView() {
        // The banner loads only when the web view check passes. Any Exception or Throwable from
        // loading is caught and ignored, so a failed ad never ends the activity.
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
                AdWithClass.loadBannerAd(this, layout,
                        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            } catch (java.lang.Exception e) {
            } catch (java.lang.Throwable e) {
            }
        }
    }

    @Override
    protected void withoutAd() {
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCropedImage) {
            isCropedImage = true;
            showProcessDialog();
            // 异步加载图片资源（以Uri地址为导向，最大边的长度）
            int maxWidth = 960;
            // maxWidth is passed as the limit for the longest edge. The callback stores the bitmap
            // through onCropFinish and then closes the progress dialog.
            AsyncBitmapCropExecute.asyncBitmapCrop(
                    InstaBoxApplication.getContext(), imageUri, maxWidth,
                    new OnBitmapCropListener() {
                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap) {
                            onCropFinish(bitmap);
                            dismissProcessDialog();
                        }
                    });
        }
        // The sticker bar is rebuilt after returning from the store, so newly downloaded stickers
        // appear in it.
        if (updateStickerBarFlag) {
            stickerClick();
            updateStickerBarFlag = false;
        }
    }

    private void onCropFinish(Bitmap bitmap) {
        // The view drops its reference before the old bitmap is recycled, so it never draws a
        // recycled bitmap. The old bitmap is recycled only when it is a different object from the
        // new one.
        shapeView.setPictureImageBitmap(null);
        if (mOriBitmap != bitmap && mOriBitmap != null
                && !mOriBitmap.isRecycled()) {
            mOriBitmap.recycle();
            mOriBitmap = null;
        }
        // 异步加载图片资源完成后
        mOriBitmap = bitmap;
        shapeView.setPictureImageBitmap(bitmap);
        shapeView.setBackgroundColor(Color.WHITE);
        isCropedImage = true;
    }

    @Override
    protected void onDestroy() {
        // The bars, the view's resources, both bitmaps and the application's swap bitmap are
        // released before super.onDestroy.
        AdWithClass.clearBannerAd();
        if (null != bar_bmenu_shape) {
            bar_bmenu_shape.dispose();
        }
        bar_bmenu_shape = null;
        if (bar_bmenu_background != null) {
            bar_bmenu_background.dispose();
        }
        bar_bmenu_background = null;
        if (null != bar_bmenu_filtereffect) {
            bar_bmenu_filtereffect.dispose();
        }
        if (null != bar_bmenu_sticker) {
            bar_bmenu_sticker.dispose();
        }
        if (shapeView != null) {
            shapeView.clearResource();
        }
        if (mOriBitmap != null && !mOriBitmap.isRecycled()) {
            mOriBitmap.recycle();
        }
        mOriBitmap = null;
        if (dstBitmap != null && !dstBitmap.isRecycled()) {
            dstBitmap.recycle();
        }
        dstBitmap = null;
        InstaBoxApplication.setSwapBitmap(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a bottom item selected, back only closes the open bars; otherwise it finishes. The
        // method returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bar_amenu_shape.getSelected()) {
                resetMenus();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_DOWNLOADED from the sticker store means the sticker list changed. Other
        // request and result codes are ignored.
        if (resultCode == StickerOnlineStoreActivity.RESULT_DOWNLOADED) {
            updateStickerBarFlag = true;
        }
    }

    /**
     * 重置bottom bar
     */
    private void resetMenus() {
        // Safe to call repeatedly, because each bar is checked for null. It also shows the ad
        // again. The edit bar is only dropped, since removeAllViews has already taken it off the
        // toolbar. The background and sticker bars live in bg_container and rootLayout, so they
        // are removed there explicitly.
        showAD();
        toolbar.removeAllViews();
        bar_amenu_shape.resetSelectorState();
        if (null != bar_bmenu_shape) {
            bar_bmenu_shape.dispose();
            bar_bmenu_shape = null;
        }
        if (null != bar_bmenu_editshape) {
            bar_bmenu_editshape = null;
        }
        if (null != bar_bmenu_filtereffect) {
            bar_bmenu_filtereffect.dispose();
            bar_bmenu_filtereffect = null;
        }
        if (null != bar_bmenu_background) {
            FrameLayout bg_container = (FrameLayout) findViewById(R.id.bg_container);
            bg_container.removeView(bar_bmenu_background);
            bar_bmenu_background.dispose();
            bar_bmenu_background = null;
        }
        if (null != bar_bmenu_sticker) {
            rootLayout.removeView(bar_bmenu_sticker);
            bar_bmenu_sticker.dispose();
            bar_bmenu_sticker = null;
        }
    }

    /**
     * shapeClick的时候的处理类
     */
    private void shapeClick() {
        // Acts as a toggle: when the shape bar exists, the tap just closes it. Otherwise the inner
        // null check always passes after resetMenus, and a fresh bar is built.
        if (null != bar_bmenu_shape) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_shape.setSelectorState(ShapeBottomItem.Shape, true);

            if (null == bar_bmenu_shape) {
                bar_bmenu_shape = new Bar_BMenu_Shape(this, null);
                // Shape picks and transparency changes go straight to shapeView. The bar starts at
                // the view's current alpha.
                bar_bmenu_shape.mResListener = new OnResourceChangedListener() {

                    @Override
                    public void resourceChanged(WBRes activeRes,
                                                String effectType) {
                        shapeView.setShape(activeRes, effectType);
                    }
                };
                bar_bmenu_shape.mTransListener = new OnLinearChangedListener() {

                    @Override
                    public void linearChanged(int alpha) {
                        shapeView.setShapeAlpha(alpha);
                    }
                };
                int alpha = shapeView.getShapeAlpha();
                bar_bmenu_shape.setShapeAlpha(alpha);
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_shape
                    .getLayoutParams();
            // Without its own params the bar is 100dp tall (130dp on pads) and pinned to the
            // bottom of the toolbar.
            if (lf == null) {
                int height = 100;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 130;
                }
                lf = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        ScreenInfoUtil.dip2px(this, height));
            }
            lf.gravity = Gravity.BOTTOM;
            // The bar is added only when it is not already a child, which avoids adding the same
            // view twice.
            int i = toolbar.indexOfChild(bar_bmenu_shape);
            if (i < 0) {
                toolbar.addView(bar_bmenu_shape, lf);
            }
        }
    }

    /**
     * editClick的时候的处理类
     */
    private void editClick() {
        // Same toggle as shapeClick: a tap while the edit bar exists closes it. Button presses
        // arrive in onShapeEditItemClick.
        if (null != bar_bmenu_editshape) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_shape.setSelectorState(ShapeBottomItem.Edit, true);

            if (null == bar_bmenu_editshape) {
                bar_bmenu_editshape = new Bar_BMenu_EditShape(this);
                bar_bmenu_editshape
                        .setOnShapeEditBarViewListener(this);
            }
            int i = toolbar.indexOfChild(bar_bmenu_editshape);
            if (i < 0) {
                toolbar.addView(bar_bmenu_editshape);
            }
        }
    }

    /***
     * filterClick的时候的处理类
     */
    private void filterClick() {
        // Does nothing until the image has loaded, because the filter bar needs mOriBitmap as its
        // source.
        if (mOriBitmap != null) {
            if (null != bar_bmenu_filtereffect) {
                resetMenus();
            } else {
                resetMenus();
                bar_amenu_shape.setSelectorState(ShapeBottomItem.Filter,
                        true);

                if (null == bar_bmenu_filtereffect) {
                    bar_bmenu_filtereffect = new Bar_BMenu_FilterEffect(
                            this);
                    bar_bmenu_filtereffect.setSrcBitmap(mOriBitmap);
                    // This activity is passed for both listener parameters. Selections arrive in
                    // resourceFilterChanged and resourceShotChanged.
                    bar_bmenu_filtereffect.setListener(this, this);
                }
                FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_filtereffect
                        .getLayoutParams();
                if (lf == null) {
                    // The filter bar is 80dp tall (100dp on pads) when it has no params of its
                    // own.
                    int height = 80;
                    if (SysConfig.isPadScreenMode(this)) {
                        height = 100;
                    }
                    lf = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            ScreenInfoUtil.dip2px(this, height));
                }
                lf.gravity = Gravity.BOTTOM;
                int i = toolbar.indexOfChild(bar_bmenu_filtereffect);
                if (i < 0) {
                    toolbar.addView(bar_bmenu_filtereffect, lf);
                }
            }
        }
    }

    /**
     * backgroundClick的时候的处理类
     */
    private void backgroundClick() {
        if (null != bar_bmenu_background) {
            resetMenus();
        } else {
            resetMenus();
            // The ad is hidden while the background bar is open. Picks are applied to shapeView as
            // its foreground, and the bar's back button closes all bars.
            hideAD();
            bar_amenu_shape.setSelectorState(ShapeBottomItem.Background,
                    true);

            bar_bmenu_background = new Bar_BMenu_Backgroud(this, null);
            bar_bmenu_background
                    .setOnBackgroundChangedListener(new Bar_BMenu_Backgroud.OnBackgroundChangedListener() {
                        @Override
                        public void resourceChanged(WBRes activeRes,
                                                    String effectType) {
                            shapeView.setForeground(activeRes, effectType);
                        }

                        @Override
                        public void backOnClick() {
                            resetMenus();
                        }
                    });

            FrameLayout bg_container = (FrameLayout) findViewById(R.id.bg_container);

            // On pads both the bar and bg_container are set to 300dp; on phones both are set to
            // 200dp.
            if (SysConfig.isPadScreenMode(this)) {

                FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_background
                        .getLayoutParams();
                if (lf == null) {
                    lf = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            ScreenInfoUtil.dip2px(this, 300));
                }
                lf.height = ScreenInfoUtil.dip2px(this, 300);
                bg_container.addView(bar_bmenu_background, lf);

                LayoutParams lf_con = (LayoutParams) bg_container
                        .getLayoutParams();
                lf_con.height = ScreenInfoUtil.dip2px(this, 300);

            } else {

                FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_background
                        .getLayoutParams();
                if (lf == null) {
                    lf = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            ScreenInfoUtil.dip2px(this, 200));
                }
                lf.height = ScreenInfoUtil.dip2px(this, 200);
                LayoutParams lf_container = (LayoutParams) bg_container
                        .getLayoutParams();
                lf_container.height = ScreenInfoUtil.dip2px(this, 200);
                bg_container.addView(bar_bmenu_background);

            }
        }
    }


    /**
     * textClick的时候的处理类
     */
    private void textClick() {
        // Opens no bar. It closes the others, hides the ad and adds a new text item to
        // instaTextView.
        resetMenus();
        hideAD();
        instaTextView.addText();
    }

    /**
     * stickerClick的时候的处理类
     */
    private void stickerClick() {
        // A new sticker bar is built on every call. It is placed at the bottom of rootLayout, and
        // 50dp higher when ads are shown so the banner stays visible.
        resetMenus();
        bar_bmenu_sticker = new Bar_BMenu_Sticker(this);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) bar_bmenu_sticker
                .getLayoutParams();
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (SysConfig.isShowAd(this)) {
            lf.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
        }
        bar_bmenu_sticker.setLayoutParams(lf);
        rootLayout.addView(bar_bmenu_sticker);
        bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {
            @Override
            public void resourceChanged(WBRes activeRes) {
                // The picked resource is cast to WBImageRes, and its bitmap loads asynchronously
                // before it is added to the text and sticker layer.
                WBImageRes res = (WBImageRes) activeRes;
                res.getImageBitmap(ShapeActivity.this, new WBImageRes.OnResImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (instaTextView != null) {
                            ISShowTextStickerView stickerView = (ISShowTextStickerView) instaTextView
                                    .getShowTextView();
                            if (stickerView != null) {
                                // A limit of 8 stickers holds: at 8 or more, a toast is shown
                                // instead of adding one.
                                if (stickerView.getStickerCount() >= 8) {
                                    Toast.makeText(ShapeActivity.this, R.string.max_sticker_toast,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    stickerView.addSticker(bitmap);
                                }
                            }
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(ShapeActivity.this, "Resource Load faile !",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void moreOnClick() {
                Intent intent = new Intent(ShapeActivity.this, StickerOnlineStoreActivity.class);
                // onActivityResult checks only the result code, not this 256 request code.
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
    public void OnShapeBottomBarItemClick(ShapeBottomItem itemId, boolean isSelect) {
        // A deselect closes all bars. Text and Sticker run their handlers again on every selecting
        // tap.
        if (isSelect == false) {
            resetMenus();
        } else if (itemId == ShapeBottomItem.Edit) {
            editClick();
        } else if (itemId == ShapeBottomItem.Background) {
            backgroundClick();
        } else if (itemId == ShapeBottomItem.Filter) {
            filterClick();
        } else if (itemId == ShapeBottomItem.Shape) {
            shapeClick();
        } else if (itemId == ShapeBottomItem.Text) {
            textClick();
        } else if (itemId == ShapeBottomItem.Sticker) {
            stickerClick();
        }
    }

    @Override
    public void onShapeEditItemClick(int index) {
        // Index 0 resets the picture, 1 zooms in, 2 zooms out, 3 rotates by 90, and 5 and 6 call
        // setPicReversal with 180 and 0. Index 4 and any other value do nothing.
        switch (index) {
            case 0:
                shapeView.setPicReset();
                break;
            case 1:
                // Each step undoes the opposite one, so currentScale moves along 1.1^n or 0.9^n.
                // Example: 1 zoomed out gives 0.9; zooming in then multiplies by 1/0.9, giving 1.
                // From 1, zooming in gives 1.1, and zooming out divides by 1.1, giving 1 again.
                if (currentScale >= 1) {
                    shapeView.zoom(1.1f);
                    currentScale *= 1.1f;
                } else if (currentScale < 1) {
                    shapeView.zoom(1.0f / 0.9f);
                    currentScale = currentScale * 1.0f / 0.9f;
                }
                break;
            case 2:
                if (currentScale <= 1) {
                    shapeView.zoom(0.9f);
                    currentScale *= 0.9f;
                } else if (currentScale > 1) {
                    shapeView.zoom(1.0f / 1.1f);
                    currentScale = currentScale * 1.0f / 1.1f;
                }
                break;
            case 3:
                shapeView.setPicRotation(90);
                break;
            case 5:
                shapeView.setPicReversal(180);
                break;
            case 6:
                shapeView.setPicReversal(0);
                break;
        }
    }

    @Override
    public void onShapeEditBarDisappear() {
        // When the edit bar reports it has gone away, every bar is closed and the ad is shown
        // again.
        resetMenus();
    }

    /**
     * Last chosen filter and vignette. Each run passes both, so changing one keeps the other
     * applied.
     */
    WBRes filterRes;
    WBRes vigRes;

    @Override
    public void onShotBarDisappear() {

    }

    @Override
    public void resourceShotChanged(WBRes activeRes, String effectType,
                                    int progress1, int progress2) {
        vigRes = activeRes;
        // Always starts from mOriBitmap, not dstBitmap, so effects are recomputed rather than
        // layered on earlier output.
        AsyncSizeProcess.executeAsyncFilter(this, mOriBitmap,
                filterRes, vigRes, null, new OnPostFilteredListener() {

                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        // Clears the view, recycles the previous output and installs the new one
                        // with state kept, so pan and zoom survive. It then restores the shape and
                        // foreground.
                        shapeView.setPictureImageBitmapWithStatKeep(null);
                        if (dstBitmap != null && !dstBitmap.isRecycled()) {
                            dstBitmap.recycle();
                        }
                        dstBitmap = bitmap;
                        shapeView
                                .setPictureImageBitmapWithStatKeep(dstBitmap);
                        shapeView.restorShapeAndFroground();
                    }
                });
    }

    @Override
    public void onFilterBarDisappear() {

    }

    @Override
    public void resourceFilterChanged(WBRes activeRes, String effectType,
                                      int progress1, int progress2) {
        filterRes = activeRes;
        // Same pipeline as the vignette callback, with the new filter combined with the last
        // vignette.
        AsyncSizeProcess.executeAsyncFilter(this, mOriBitmap,
                filterRes, vigRes, null, new OnPostFilteredListener() {

                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        shapeView.setPictureImageBitmapWithStatKeep(null);
                        if (dstBitmap != null && !dstBitmap.isRecycled()) {
                            dstBitmap.recycle();
                        }
                        dstBitmap = bitmap;
                        shapeView
                                .setPictureImageBitmapWithStatKeep(dstBitmap);
                        shapeView.restorShapeAndFroground();
                    }
                });
    }
}
