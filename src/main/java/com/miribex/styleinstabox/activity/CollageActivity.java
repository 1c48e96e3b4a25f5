/*
 * Builds a photo collage from image URIs passed in the launching intent and lets the user edit and
 * share it. onCreate parses the URIs, wires the views in initView, sizes a square collage area in
 * changeSize, then starts AsyncBitmapCut. Its onBitmapCut callbacks fill mSrcBitmaps and apply the
 * first template. Every bottom-menu handler first calls resetMenus, so at most one sub-bar is open
 * at a time. A non-null bar field means that bar is showing. Filter and vignette choices are kept
 * in filterRes and vigRes and applied together to one selected item or to all items. Sharing
 * renders the collage, draws the text layer over it, saves a JPEG and opens ShareActivity.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.lib.bitmap.AsyncBitmapCut;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Collage;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Backgroud;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_CollageTemplate;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_FilterEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Padding;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.resource.collage.TemplateManager;
import com.miribex.styleinstabox.view.AsyncCollageProcess;
import com.miribex.styleinstabox.view.CollageView;
import com.miribex.styleinstabox.view.OnCollagePostFilteredListener;
import com.miribex.styleinstabox.widget.label.ISInstaTextView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.instatextview.textview.InstaTextView;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;
import org.aurona.lib.collagelib.LibMaskImageViewTouch;
import org.aurona.lib.collagelib.LibTemplateView;
import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

public class CollageActivity extends ActivityFather implements AsyncBitmapCut.OnBitmapCutListener, Bar_AMenu_Collage.OnCollageBottomBarItemClickListener
        , Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener, LibTemplateView.onFilterClickListener{

    /**
     * Cut source bitmaps from AsyncBitmapCut, in URI order. Null until onBitmapCutSuccess runs.
     * Every template change reloads these same bitmaps, and onDestroy recycles them.
     */
    private List<Bitmap> mSrcBitmaps;
    private CollageView collageView;
    private InstaTextView instaTextView;

    private TemplateManager templateManager;
    /**
     * Parsed from the "uris" extra in the same order. Its size sets the crop size and the
     * TemplateManager count, and uris.get(0) is the filter-bar icon source when no item is
     * selected.
     */
    private List<Uri> uris;

    /**
     * Index of the template applied once the cut finishes; reset to 0 there, so the first template
     * is always the initial layout.
     */
    private int intCollageIndex = 0;

    /**
     * Main bottom bar. Each Bar_BMenu field below is non-null only while that sub-bar is open. The
     * click handlers read non-null as "already open, so close it", and resetMenus nulls them all.
     */
    private Bar_AMenu_Collage bar_amenu_collage;
    private Bar_BMenu_CollageTemplate bar_bmenu_template;
    private Bar_BMenu_Padding bar_bmenu_padding;
    private Bar_BMenu_FilterEffect bar_bmenu_filtereffect;
    private Bar_BMenu_Backgroud bar_bmenu_background;
    private Bar_BMenu_Sticker bar_bmenu_sticker;


    private FrameLayout toolbar;
    private TextView txtmessage;

    /**
     * Default edge length, replaced in onCreate by getCollageCropSize before the cut starts. The
     * same value is later passed to setCollageImages and to the async filter so all bitmaps share
     * one scale.
     */
    private int cropSize = 960;

    /**
     * Set by onActivityResult when the sticker store reports a download; onResume consumes and
     * clears it.
     */
    private boolean updateStickerBarFlag;
    private RelativeLayout rootLayout;

    /**
     * Side in pixels of the square collage area, computed in changeSize. Used for the first
     * template layout, while later template changes read the view's own width and height.
     */
    private int containerWidth = 0;

    /**
     * Last chosen filter and vignette. Both are passed on every filter run, so changing one keeps
     * the other applied.
     */
    WBRes filterRes;
    WBRes vigRes;

    /**
     * Output bitmap held while it is being saved; both save callbacks recycle it and clear the
     * field.
     */
    Bitmap shareBitmap;

    /**
     * Item whose own filter button was tapped. Null means filters target every item. Cleared when
     * Filter is picked from the main bar.
     */
    LibMaskImageViewTouch selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // uris must be parsed before initView, because TemplateManager is built from uris.size().
        // initView must run before changeSize, which reads the toolbar and collageView fields that
        // initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);

        List<String> string_uris = getIntent().getStringArrayListExtra("uris");
        uris = new ArrayList<Uri>();
        // Each string is parsed in order so index i of uris matches index i of the cut bitmaps.
        for (int i = 0; i < string_uris.size(); i++) {
            uris.add(Uri.parse(string_uris.get(i)));
        }

        initView();

        changeSize();

        dealAD();

        // Example: four URIs on a device that is not low on memory give 700; on a low-memory
        // device, 500.
        cropSize = getCollageCropSize(960, uris.size());

        // Cutting runs asynchronously with the application context. Progress and results come back
        // through onBitmapCutStart, onBitmapCutSuccess or onBitmapCutFail on this activity.
        AsyncBitmapCut.AsyncBitmapCutExecute(InstaBoxApplication.getContext(), uris, cropSize, this);
    }

    /**
     * Picks the edge length from the photo count, smaller for more photos and smaller again on
     * low-memory devices. sys_img_quality does not affect the result. Counts outside 1 to 9 keep
     * the default 612. Example: three photos on a low-memory device give 600, ten photos give 612.
     */
    public int getCollageCropSize(int sys_img_quality, int imageNum) {
        int size = 612;
        boolean isNotLowMemory = !InstaBoxApplication.isLowMemoryDevice();
        switch (imageNum) {
            case 1:
                if (isNotLowMemory) {
                    size = 1200;
                } else {
                    size = 960;
                }
                break;
            case 2:
                if (isNotLowMemory) {
                    size = 960;
                } else {
                    size = 612;
                }
                break;
            case 3:
                if (isNotLowMemory) {
                    size = 800;
                } else {
                    size = 600;
                }
                break;
            case 4:
                if (isNotLowMemory) {
                    size = 700;
                } else {
                    size = 500;
                }
                break;
            case 5:
                if (isNotLowMemory) {
                    size = 640;
                } else {
                    size = 400;
                }
                break;
            case 6:
                if (isNotLowMemory) {
                    size = 600;
                } else {
                    size = 350;
                }
                break;
            case 7:
                if (isNotLowMemory) {
                    size = 550;
                } else {
                    size = 300;
                }
                break;
            case 8:
                if (isNotLowMemory) {
                    size = 500;
                } else {
                    size = 280;
                }
                break;
            case 9:
                if (isNotLowMemory) {
                    size = 400;
                } else {
                    size = 260;
                }
                break;
        }
        return size;
    }

    private void initView() {
        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        findViewById(R.id.vTopBack).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
        findViewById(R.id.vShare).setOnClickListener(new shareClickListener());

        collageView = (CollageView) findViewById(R.id.size);
        // A plain tap hides the swap hint that a long press shows.
        collageView.setItemClickListener(new LibTemplateView.OnItemClickListener() {

            @Override
            public void ItemClick(View vw, String strfilename) {
                txtmessage.setVisibility(View.INVISIBLE);
            }
        });
        // A long press shows the exchangeimage hint in txtmessage until the next plain tap.
        collageView.setItemLongClickListener(new LibTemplateView.OnItemLongClickListener() {

            @Override
            public void ItemLongClick(View vw, int tag, String strfilename) {
                String strmsg = getString(R.string.exchangeimage);
                txtmessage.setText(strmsg);
                txtmessage.setVisibility(View.VISIBLE);
            }
        });
        // Routes each item's filter button to onFilterClick, which records the item as
        // selectedItem.
        collageView.filterListener = this;
        bar_amenu_collage = (Bar_AMenu_Collage) findViewById(R.id.bar_amenu_collage);
        bar_amenu_collage.setOnCollageBottomBarItemClickListener(this);

        toolbar = (FrameLayout) findViewById(R.id.toolbar);

        // Built with the photo count; onBitmapCutSuccess later reads its entry 0.
        templateManager = new TemplateManager(this, uris.size());
        txtmessage = (TextView) findViewById(R.id.txtmessage);

        // bar_bmenu_template is still null here, so templateClick takes its opening branch and
        // shows the template bar at startup.
        templateClick();
        bar_amenu_collage.setSelectorState(Bar_AMenu_Collage.CollageBottomItem.Template, true);

        instaTextView = (ISInstaTextView)findViewById(R.id.instatextview);
        AndroidBug5497Workaround.assistActivity(CollageActivity.this);

        // The text area starts 60 dp down (80 dp on pads) and is a square one screen width wide.
        // Example: density 3 and width 1080 give RectF(0, 180, 1080, 1260).
        int top = 60;
        if (SysConfig.isPadScreenMode(CollageActivity.this)) {
            top = 80;
        }
        top = ScreenInfoUtil.dip2px(CollageActivity.this, top);
        int width = ScreenInfoUtil.screenWidth(CollageActivity.this);
        instaTextView.setTextSize(new RectF(0, top, width, top+width));
        // The ad banner is hidden while text is being edited and shown again when editing ends.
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
    protected void loadAdView() {
        // No banner is loaded when the WebView may not open. Any exception or error from loading
        // is caught and ignored, so the screen stays usable without a banner.
        boolean isWebViewMayNotOpen = SysInfoUtil.isWebViewMayNotOpen(this);
        if(isWebViewMayNotOpen){
            return;
        }

        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
            AdWithClass.loadBannerAd(this, layout, "ca-app-pub-0000000000000000/0000000000");
        }catch (Exception e){
        }catch (Throwable e){
        }
    }

    @Override
    protected void changeSize() {

        // The collage side is the smaller of the screen width and the screen height minus 210 dp
        // (310 dp on pads). Example: 640 dp tall at density 3 gives (640-210)*3 = 1290 px, more
        // than a 1080 px width, so the side is 1080.
        int maxSize = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 210);
        if(SysConfig.isPadScreenMode(this)){
            findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 70);
            findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 120);
            maxSize = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 310);

            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams)toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 170);
            findViewById(R.id.collageamenu_content).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
            findViewById(R.id.bar_amenu_collage).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
            // On pads wider than 480 dp, and on phones wider than 420 dp, both menu strips stretch
            // to the full screen width instead of a fixed width.
            if(ScreenInfoUtil.screenWidthDp(getApplication()) > 480){
                findViewById(R.id.collageamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_collage).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }
        }else{
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 420) {
                findViewById(R.id.collageamenu_content).getLayoutParams().width = ScreenInfoUtil
                        .screenWidth(getApplication());

                findViewById(R.id.bar_amenu_collage).getLayoutParams().width = ScreenInfoUtil
                        .screenWidth(getApplication());
            }
        }

        int limit = ScreenInfoUtil.screenWidth(this);
        if(maxSize > limit){
            // Width and height are set equal, so the collage view is always square and
            // containerWidth holds that side.
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)  collageView.getLayoutParams();
            ly.width = limit;
            ly.height = limit;

            containerWidth = limit;
        }else{
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)  collageView.getLayoutParams();
            ly.width = maxSize;
            ly.height = maxSize;

            containerWidth = maxSize;
        }

        // With no ads, the bottom bar drops its margin. The toolbar and image margins are set to
        // 90 dp and 160 dp, or 120 dp and 190 dp on pads.
        if(!SysConfig.isShowAd(this)){
            RelativeLayout.LayoutParams lf_bottombar = (RelativeLayout.LayoutParams)findViewById(R.id.bar_amenu_content).getLayoutParams();
            lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);

            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams)toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 50+40);

            if(SysConfig.isPadScreenMode(this)){
                lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 50+70);
            }

            View image = findViewById(R.id.image);
            RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams)image.getLayoutParams();
            lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 100+60);

            if(SysConfig.isPadScreenMode(this)){
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 100+90);
            }
        }

    }

    @Override
    protected void withoutAd() {
        // INVISIBLE rather than GONE, so the banner slot keeps its space in the layout.
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The sticker bar is rebuilt only after the sticker store reported a download, so new
        // stickers show up. The flag is cleared to avoid rebuilding again on later resumes.
        if(updateStickerBarFlag){
            stickerClick();
            updateStickerBarFlag = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the menus first, then resets the collage view, then recycles the source bitmaps
        // (skipping null and already recycled ones) before clearing the list.
        resetMenus();
        collageView.restCollageView();
        if (mSrcBitmaps != null) {
            for (Bitmap bmp : mSrcBitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            mSrcBitmaps.clear();
        }else{
            System.out.print("error");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the open menu when a main-bar item is selected, and only otherwise ends the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bar_amenu_collage.getSelected()) {
                resetMenus();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sticker store answers RESULT_DOWNLOADED after a download. The sticker bar is rebuilt in
        // onResume, once the activity is in the foreground again, so newly added stickers appear.
        if(resultCode == StickerOnlineStoreActivity.RESULT_DOWNLOADED){
            updateStickerBarFlag = true;
        }
    }

    /**
     * Shows the ad again and empties the toolbar, which holds the template, padding and filter
     * bars. The background bar is removed from bg_container and the sticker bar from rootLayout.
     * Each field is nulled, so the next click builds a fresh bar.
     */
    private void resetMenus() {
        showAD();
        toolbar.removeAllViews();
        collageView.resetPopupWindow();
        bar_amenu_collage.resetSelectorState();
        if (bar_bmenu_template != null) {
            bar_bmenu_template.dispose();
            bar_bmenu_template = null;
        }
        if (bar_bmenu_padding != null) {
            bar_bmenu_padding = null;
        }
        if (bar_bmenu_filtereffect != null) {
            bar_bmenu_filtereffect.dispose();
            bar_bmenu_filtereffect = null;
        }
        if (bar_bmenu_background != null) {
            FrameLayout bg_container = (FrameLayout) findViewById(R.id.bg_container);
            bg_container.removeView(bar_bmenu_background);
            bar_bmenu_background.dispose();
            bar_bmenu_background = null;
        }
        if (bar_bmenu_sticker != null) {
            rootLayout.removeView(bar_bmenu_sticker);
            bar_bmenu_sticker.dispose();
            bar_bmenu_sticker = null;
        }
    }

    /**
     * Toggles the template bar: if it is open, it only closes; otherwise all menus are closed, the
     * Template item is marked and a new bar is built.
     */
    private void templateClick() {

        if (bar_bmenu_template != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_collage.setSelectorState(Bar_AMenu_Collage.CollageBottomItem.Template, true);

            if (bar_bmenu_template == null) {
                bar_bmenu_template = new Bar_BMenu_CollageTemplate(this, null);

                bar_bmenu_template.setManager(templateManager);

                bar_bmenu_template.mListener = new Bar_BMenu_CollageTemplate.OnTemplateChangedListener() {

                    @Override
                    public void TemplateChanged(Bitmap bmp, WBRes res) {
                        // Applies the new template at the view's current size, then reloads the
                        // same source bitmaps into its slots with cropSize. Nothing happens unless
                        // a bitmap arrived and the resource is a LibTemplateRes.
                        if (bmp != null && res instanceof LibTemplateRes) {
                            int width = CollageActivity.this.collageView.getWidth();
                            int height = CollageActivity.this.collageView.getHeight();
                            LibTemplateRes sgRes = (LibTemplateRes) res;
                            collageView.setCollageStyle(sgRes, height, width);

                            collageView.setCollageImages(mSrcBitmaps, uris, true, cropSize);

                        }

                    }
                };
            }
            // The bar gets a 50 dp height (80 dp on pads), is pinned to the bottom, and is added
            // only if the toolbar does not already hold it.
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_template.getLayoutParams();
            if (lf == null) {
                int height = 50;
                if (SysConfig.isPadScreenMode(CollageActivity.this)) {
                    height = 80;
                }
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        ScreenInfoUtil.dip2px(this, height));
            }
            lf.gravity = Gravity.BOTTOM;

            int idx = toolbar.indexOfChild(bar_bmenu_template);
            if (idx < 0)
                toolbar.addView(bar_bmenu_template, lf);
        }
    }

    /**
     * Toggles the background bar, which lives in bg_container rather than the toolbar. The ad is
     * hidden while it is open, and its back button closes all menus.
     */
    private void backgroundClick() {
        if (bar_bmenu_background != null) {
            resetMenus();
        } else {
            resetMenus();
            hideAD();
            bar_bmenu_background = new Bar_BMenu_Backgroud(this, null);
            bar_bmenu_background.setOnBackgroundChangedListener(new Bar_BMenu_Backgroud.OnBackgroundChangedListener() {
                @Override
                public void resourceChanged(WBRes res, String type) {
                    collageView.setBackground(res, type);
                }

                @Override
                public void backOnClick() {
                    resetMenus();
                }

            });
            FrameLayout bg_container = (FrameLayout) findViewById(R.id.bg_container);
            // Bar and container share one height: 300 dp on pads, 200 dp otherwise.
            if (SysConfig.isPadScreenMode(CollageActivity.this)) {
                FrameLayout.LayoutParams lf_background = (FrameLayout.LayoutParams) bar_bmenu_background.getLayoutParams();
                if (lf_background == null) {
                    lf_background = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            ScreenInfoUtil.dip2px(CollageActivity.this, 300));
                }
                lf_background.height = ScreenInfoUtil.dip2px(CollageActivity.this, 300);
                bg_container.addView(bar_bmenu_background,lf_background);

                RelativeLayout.LayoutParams lf_container =  (RelativeLayout.LayoutParams)bg_container.getLayoutParams();
                lf_container.height =  ScreenInfoUtil.dip2px(CollageActivity.this, 300);
            } else {

                FrameLayout.LayoutParams lf_background = (FrameLayout.LayoutParams) bar_bmenu_background.getLayoutParams();
                if (lf_background == null) {
                    lf_background = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            ScreenInfoUtil.dip2px(CollageActivity.this, 200));
                }
                lf_background.height = ScreenInfoUtil.dip2px(CollageActivity.this, 200);
                RelativeLayout.LayoutParams lf_container =  (RelativeLayout.LayoutParams)bg_container.getLayoutParams();
                lf_container.height =  ScreenInfoUtil.dip2px(CollageActivity.this, 200);
                bg_container.addView(bar_bmenu_background);
            }
        }
    }

    /**
     * Toggles the padding bar. Its seek bars start from the collage's current outer width, inner
     * width and corner radius, converted from pixels to dp.
     */
    private void paddingClick() {
        if (bar_bmenu_padding != null) {
            resetMenus();
        } else {
            resetMenus();

            bar_amenu_collage.setSelectorState(Bar_AMenu_Collage.CollageBottomItem.Padding, true);
            if (bar_bmenu_padding == null) {
                bar_bmenu_padding = new Bar_BMenu_Padding(this, null);
                int outerWidth = ScreenInfoUtil.px2dip(this, collageView.getOuterWidth());
                int innerWidth = ScreenInfoUtil.px2dip(this, collageView.getInnerWidth());
                int cornerSeekBarProgress = ScreenInfoUtil.px2dip(this, collageView.getRadius());

                if (bar_bmenu_padding != null) {
                    bar_bmenu_padding.setProgressValue(outerWidth, innerWidth, cornerSeekBarProgress);
                }

                bar_bmenu_padding.mListener = new Bar_BMenu_Padding.OnPaddingSeekBarChangeListener() {

                            @Override
                            public void outerChanged(int progress) {
                                // Outer and inner changes each pass the progress first, then the
                                // progress doubled in their own position, with -1 in the other
                                // position.
                                collageView.Changelayout(progress, -1, progress * 2);
                            }

                            @Override
                            public void innerPaddingChanged(int progress) {
                                collageView.Changelayout(progress, progress * 2, -1);
                            }

                            @Override
                            public void cornerChanged(int progress) {
                                // Corner progress is in dp and is converted back to pixels,
                                // matching the px2dip used when the bar opened. Example: density 2
                                // and progress 10 give a radius of 20 px.
                                progress = ScreenInfoUtil.dip2px(CollageActivity.this, progress);
                                collageView.changeCornerRadius(progress);
                            }
                        };
            }

            // Default height is 100 dp (130 dp on pads), bottom gravity, and the bar is added to
            // the toolbar at most once.
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_padding.getLayoutParams();
            if (lf == null) {
                int height = 100;
                if (SysConfig.isPadScreenMode(CollageActivity.this)) {
                    height = 130;
                }
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        ScreenInfoUtil.dip2px(this,  height));
            }
            lf.gravity = Gravity.BOTTOM;

            int idx = toolbar.indexOfChild(bar_bmenu_padding);
            if (idx < 0)
                toolbar.addView(bar_bmenu_padding, lf);
        }
    }

    /**
     * Toggles the filter effect bar. Its icon is built from the selected item's URI, or from the
     * first URI when no item is selected.
     */
    private void filterClick() {
        if (bar_bmenu_filtereffect != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_collage.setSelectorState(Bar_AMenu_Collage.CollageBottomItem.Filter, true);
            if (bar_bmenu_filtereffect == null) {
                bar_bmenu_filtereffect = new Bar_BMenu_FilterEffect(this);
                Uri iconSrcUri = selectedItem==null?uris.get(0):selectedItem.getUri();
                if (iconSrcUri != null) {
                    bar_bmenu_filtereffect.setSrcUri(iconSrcUri);
                    // Both filter and vignette callbacks come back to this activity, into
                    // resourceFilterChanged and resourceShotChanged.
                    bar_bmenu_filtereffect.setListener(this,this);
                }
            }

            // Default height is 80 dp (100 dp on pads), bottom gravity, and the bar is added only
            // if it is not already in the toolbar.
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_filtereffect.getLayoutParams();
            if (lf == null) {
                int height = 80;
                if (SysConfig.isPadScreenMode(CollageActivity.this)) {
                    height = 100;
                }
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        ScreenInfoUtil.dip2px(CollageActivity.this,  height));
            }
            lf.gravity = Gravity.BOTTOM;

            int idx = toolbar.indexOfChild(bar_bmenu_filtereffect);
            if (idx < 0)
                toolbar.addView(bar_bmenu_filtereffect, lf);
        }

    }

    /**
     * Closes the menus, hides the ad and adds a text entry to the overlay text view.
     */
    private void textClick() {
        resetMenus();
        hideAD();
        instaTextView.addText();
    }

    /**
     * Unlike the other bars, this always builds a new sticker bar in rootLayout at the bottom, 50
     * dp up when ads are shown. onResume also calls it to refresh.
     */
    private void stickerClick() {
        resetMenus();

        bar_bmenu_sticker = new Bar_BMenu_Sticker(this);

        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) bar_bmenu_sticker.getLayoutParams();
        if (lf == null)
            lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if(SysConfig.isShowAd(this)){
            lf.bottomMargin = ScreenInfoUtil.dip2px(this, 50 );

        }
        bar_bmenu_sticker.setLayoutParams(lf);
        rootLayout.addView(bar_bmenu_sticker);
        bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {
            @Override
            public void resourceChanged(WBRes res) {
                // The sticker resource is loaded asynchronously and added to the text overlay's
                // sticker view, which is capped at 8 stickers.
                WBImageRes imgRes = (WBImageRes)res;
                imgRes.getImageBitmap(CollageActivity.this, new WBImageRes.OnResImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (instaTextView != null) {
                            ISShowTextStickerView showView = (ISShowTextStickerView)instaTextView.getShowTextView();
                            if(showView != null){

                                // With 8 or more stickers already present, a toast is shown
                                // instead and the bitmap is not added.
                                if(showView.getStickerCount() >= 8){
                                    Toast.makeText(CollageActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
                                }else{
                                    showView.addSticker(bitmap);
                                }
                            }
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(CollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void moreOnClick() {
                Intent intent = new Intent(CollageActivity.this, StickerOnlineStoreActivity.class);
                // onActivityResult checks only the result code, not this request code 256.
                startActivityForResult(intent, 256);
            }

            @Override
            public void backOnClick() {
                resetMenus();
            }
        });
    }

    /**
     * Deselecting any item closes every menu. Otherwise the handler dispatches by item.
     */
    @Override
    public void OnCollageBottomBarItemClick(Bar_AMenu_Collage.CollageBottomItem itemId, boolean isSelect) {
        if (!isSelect) {
            resetMenus();
            return;
        }

        if (itemId == Bar_AMenu_Collage.CollageBottomItem.Template) {
            templateClick();
        } else if (itemId == Bar_AMenu_Collage.CollageBottomItem.Background) {
            backgroundClick();
        } else if (itemId == Bar_AMenu_Collage.CollageBottomItem.Padding) {
            paddingClick();
        } else if (itemId == Bar_AMenu_Collage.CollageBottomItem.Filter) {
            // Filter chosen from the main bar targets all items, so any earlier per-item selection
            // is dropped first.
            selectedItem = null;
            filterClick();
        } else if (itemId == Bar_AMenu_Collage.CollageBottomItem.Text) {
            textClick();
        } else if (itemId == Bar_AMenu_Collage.CollageBottomItem.Sticker) {
            stickerClick();
        }
    }

    // =========== bitmap process ==============

    @Override
    public void onBitmapCutStart() {
        // The process dialog covers the screen while the cut runs; success and failure both
        // dismiss it.
        showProcessDialog();
    }

    @Override
    public void onBitmapCutSuccess(List<Bitmap> bmps) {
        // Keeps the bitmaps, applies template 0 on a containerWidth square, loads the images, then
        // closes the dialog.
        mSrcBitmaps = bmps;
        intCollageIndex = 0;
        LibTemplateRes sgRes = templateManager.getRes(intCollageIndex);
        collageView.setCollageStyle(sgRes, containerWidth, containerWidth);
        collageView.setCollageImages(mSrcBitmaps, uris, true, cropSize);

        dismissProcessDialog();
    }

    @Override
    public void onBitmapCutFail() {
        // Without source bitmaps the collage cannot be built, so the activity ends.
        dismissProcessDialog();
        finish();
    }

    // ========== Filter ==================

    @Override
    public void onShotBarDisappear() {

    }

    @Override
    public void resourceShotChanged(WBRes res, String type, int count, int pos) {

        // Only the vignette changes; the stored filterRes is reapplied alongside it.
        vigRes = res;

        filterViewTouch();
    }

    @Override
    public void onFilterBarDisappear() {

    }

    @Override
    public void resourceFilterChanged(WBRes res, String type, int count, int pos) {

        // Only the filter changes; the stored vigRes is reapplied alongside it.
        filterRes = res;

        filterViewTouch();
    }

    /**
     * Runs the stored filter and vignette on either the selected item alone or every item,
     * starting from cropSize bitmaps, behind the process dialog.
     */
    private void filterViewTouch(){
        showProcessDialog();

        LibMaskImageViewTouch[] items;
        if(selectedItem != null){
            items = new LibMaskImageViewTouch[]{selectedItem};
        }else{
            items = collageView.getViewTouchs();
        }

        AsyncCollageProcess.executeAsyncFilter(CollageActivity.this, items, cropSize, filterRes, vigRes, null, new OnCollagePostFilteredListener() {
            @Override
            public void postFiltered(LibMaskImageViewTouch viewTouch, Bitmap filtered) {
                // Results arrive off the UI thread. Each item's bitmap is posted to mHandler, and
                // a call with both arguments null marks the end and dismisses the dialog.
                if(viewTouch != null && filtered != null){
                    // Results arrive off the UI thread; each item goes to the main thread with its
                    // own bitmap.
                    mHandler.post(new Runnable() {
                        public void run() {
                            collageView.setFilterBitmap(viewTouch, filtered);
                        }
                    });
                }
                if(viewTouch == null && filtered == null){
                    dismissProcessDialog();
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity and runs
     * posted updates there.
     */
    final Handler mHandler = new Handler();


    @Override
    public void addFilterBar(RelativeLayout layout) {

    }

    /**
     * Closing the filter bar from its own control closes all menus.
     */
    @Override
    public void removeFilterBar(RelativeLayout layout) {
        resetMenus();
    }

    /**
     * Because filterClick toggles, tapping an item's filter button while the filter bar is open
     * closes the bar instead of switching items.
     */
    @Override
    public void onFilterClick(LibMaskImageViewTouch mvi) {
        selectedItem = mvi;
        filterClick();
    }

    /**
     * Stops a second tap from starting another save while one runs; both save callbacks clear it.
     */
    boolean sharing = false;

    protected class shareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!sharing) {
                showProcessDialog();
                sharing = true;
                // Renders the collage at 960 px and draws the text layer scaled over the whole
                // image with anti-alias and bitmap filtering. The text bitmap is recycled once
                // drawn.
                Bitmap bmp = collageView.getOutputImage(960);
                CollageActivity.this.shareBitmap = bmp;

                Canvas fontCanvas = new Canvas(shareBitmap);
                fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                Bitmap fontBitmap = instaTextView.getResultBitmap();
                if(fontBitmap != null){
                    fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(),
                            fontBitmap.getHeight()), new RectF(0, 0, CollageActivity.this.shareBitmap.getWidth(),
                            CollageActivity.this.shareBitmap.getHeight()), null);

                    if(!fontBitmap.isRecycled()){
                        fontBitmap.recycle();
                    }
                }

                // Saved as a JPEG in the app's pictures folder. On success with a URI,
                // ShareActivity opens with it as the "uri" extra. Either way the bitmap is
                // recycled, the flag cleared and the dialog dismissed.
                SaveToSD.saveImage(CollageActivity.this, bmp, SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
                    @Override
                    public void onSaveDone(String path, Uri uri) {
                        if (uri != null) {
                            Intent intent = new Intent(CollageActivity.this, ShareActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        }
                        shareBitmap.recycle();
                        shareBitmap = null;
                        sharing = false;
                        dismissProcessDialog();
                    }

                    @Override
                    public void onSavingException(Exception excp) {
                        // The bitmap is recycled only if present and not already recycled, then
                        // cleared, so a later share starts fresh.
                        if (shareBitmap != null && !shareBitmap.isRecycled()) {
                            shareBitmap.recycle();
                        }
                        shareBitmap = null;
                        sharing = false;
                        dismissProcessDialog();
                    }
                });

            }
        }
    }
}
