/*
 * Hosts the photo editor screen: it loads the image named by the "uri" extra, trims it to even
 * dimensions and shows it in two views, a GPU preview that renders the current filter and a plain
 * image view of the committed bitmap. Tapping a tool in the main bottom menu sets editing, swaps
 * the top bars and slides in a tool-specific bottom bar whose callbacks replace or tune the
 * preview's filter, or add text and stickers to an overlay. OK bakes the filter into oriBitmap
 * asynchronously or draws the stickers onto it, then canceling restores the main menus; Cancel and
 * Back during editing instead drop the work and restore the default filter. Share saves oriBitmap
 * as a JPEG and opens the share screen with the saved Uri.
 */
package com.miribex.styleinstabox.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Editor;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Bright;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Color;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Leak;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Retro;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Rotate;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Scene;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Text;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Vignette;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Com;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Editor;
import com.miribex.styleinstabox.resource.editor.LeakRes;
import com.miribex.styleinstabox.resource.editor.RetroRes;
import com.miribex.styleinstabox.widget.label.ISInstaTextView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

import java.util.LinkedList;
import java.util.List;

import org.aurona.instafilter.GPUAdjustRange;
import org.aurona.instafilter.GPUFilter;
import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.instatextview.textview.InstaTextView;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageMultiplyBlendFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilterGroup;
import org.aurona.lib.filter.gpu.normal.GPUImageNoFilter;
import org.aurona.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class EditorActivity extends ActivityFather {
    /**
     * Set in onCreate from the "uri" extra and stays null only when that extra is missing, in
     * which case the activity has already been told to finish.
     */
    private Uri imageUri;
    private FrameLayout bar_amenu_content;
    /**
     * Main tool menu shown outside editing; its item taps go to EditorAMenuItemClick.
     */
    private Bar_AMenu_Editor bar_amenu_editor;
    /**
     * Container for the one tool bar that is open; resetMenus empties it and it slides in and out
     * opposite the main menu.
     */
    private FrameLayout bar_bmenu_content;
    /**
     * Committed image: created once in onResume as a fresh even-sized ARGB_8888 copy, replaced by
     * the filtered result on OK, drawn onto in place when stickers are committed, and saved by
     * share. It is null until the crop callback runs, which is why the tool menu checks it before
     * opening any tool.
     */
    private Bitmap oriBitmap;
    /**
     * Makes the load in onResume run once per activity instance; it is set before the asynchronous
     * crop starts, so a resume while the image is still loading does not start a second crop.
     */
    private boolean isCropedImage = false;
    /**
     * GPU preview that renders the current image through whatever filter is set on it; every tool
     * bar writes its filter here and reads it back for mix sliders.
     */
    private GPUImageView mEditorView;
    /**
     * One pass-through instance kept for the whole activity: Cancel, failed resource loads and
     * cleared choices reset to it, and the OK handler compares the preview filter to it by
     * reference to decide whether there is anything to bake.
     */
    private GPUImageFilter mDefaultFilter;
    /**
     * Shows the committed bitmap; hidden while most tools are open so the GPU preview underneath
     * is what the user sees, and made visible again by canceling and by OK.
     */
    private ImageView mDisplayView;
    private Bar_TMenu_Com bar_tmenu_com;
    /**
     * Confirm bar holding Cancel and OK; kept 120 pixels above its laid-out position outside
     * editing and slid to 0 when a tool opens.
     */
    private Bar_TMenu_Editor bar_tmenu_editor;

    /**
     * Set while a save for sharing is running so a second tap does nothing; cleared in both the
     * done and the exception callback.
     */
    boolean sharing = false;
    /**
     * Set while OK is committing; it blocks a second OK, blocks share, and makes Back do nothing
     * until the commit finishes.
     */
    boolean oking = false;
    /**
     * True from the moment a tool opens until canceling runs; the tool menu ignores taps while it
     * is set, and Back cancels the tool or finishes the activity depending on it.
     */
    boolean editing = false;
    boolean rotating = false;

    /**
     * Tool bars created on demand by the matching click method; the scene, filter, leak, retro,
     * bright, color, vignette, rotate and sticker bars are each non-null only while open, and
     * resetMenus disposes and nulls all of them.
     */
    private Bar_BMenu_Editor_Scene bar_bmenu_scene;
    private Bar_BMenu_Editor_Filter bar_bmenu_filter;
    private Bar_BMenu_Editor_Leak bar_bmenu_leak;
    private Bar_BMenu_Editor_Retro bar_bmenu_retro;
    private Bar_BMenu_Editor_Bright bar_bmenu_bright;
    private Bar_BMenu_Editor_Color bar_bmenu_color;
    private Bar_BMenu_Editor_Vignette bar_bmenu_vignette;
    private Bar_BMenu_Editor_Rotate bar_bmenu_rotate;
    private Bar_BMenu_Editor_Sticker bar_bmenu_sticker;
    /**
     * Overlay for text and stickers; its show-text view is cast to ISShowTextStickerView, which
     * holds the stickers, counts them, clears them and renders them into one bitmap for OK.
     */
    private InstaTextView instaTextView;
    private Bar_BMenu_Editor_Text bar_bmenu_text;
    /**
     * Set by onActivityResult after the sticker store reports a download; onResume consumes it
     * once by rebuilding the sticker bar and then clears it.
     */
    private boolean updateStickerBarFlag;
    /**
     * Only a non-null, non-empty extra leads to the editor; an empty string still sets imageUri
     * but then takes the toast-and-finish path like a missing one. initView must run before
     * changeSize, because changeSize reads bar_amenu_content and bar_bmenu_content that initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        String uri = getIntent().getStringExtra("uri");
        if (uri != null)
            imageUri = Uri.parse(uri);
        if (uri != null && !uri.equals("")) {
            initView();
            changeSize();
            dealAD();
        }else {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Looks up every view later methods rely on and wires the top-bar buttons, so it must complete
     * before changeSize, onResume or any click handler touches these fields.
     */
    private void initView() {
        View btn_topback = findViewById(R.id.vTopBack);
        btn_topback.setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
        // 分享
        View btn_share = findViewById(R.id.vShare);//分享按钮
        btn_share.setOnClickListener(new ShareClickListener());
        findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(new CancelClickListener());
        findViewById(R.id.editortmenu_layout_ok).setOnClickListener(new OkClickListener());
        bar_tmenu_com = (Bar_TMenu_Com) findViewById(R.id.top_Bar);
        bar_tmenu_editor = (Bar_TMenu_Editor) findViewById(R.id.confirm_Bar);
        // ObjectAnimator exists from API 11 on; with a zero duration the confirm bar jumps
        // straight to -120 pixels, so it starts out of sight. Below API 11 the bar keeps the
        // position the layout gives it.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bar_tmenu_editor, "translationY", 0f, -120f);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.setDuration(0);
            animator.start();
        }
        mEditorView = (GPUImageView) findViewById(R.id.editor);//处理图片显示view
        mEditorView.setBackgroundColor(getResources().getColor(R.color.dark_color));
        // The pass-through filter is installed before any image arrives, so the first render after
        // the crop shows the picture unchanged.
        mDefaultFilter = new GPUImageNoFilter();
        mEditorView.setFilter(mDefaultFilter); //设置默认滤镜
        mDisplayView = (ImageView) findViewById(R.id.display);//底片刷新，显示

        bar_amenu_content = (FrameLayout) findViewById(R.id.bar_amenu_content);
        bar_amenu_editor = (Bar_AMenu_Editor) findViewById(R.id.bar_amenu_editor);
        bar_amenu_editor.setOnAMenuClickListener(new EditorAMenuItemClick());
        bar_bmenu_content = (FrameLayout) findViewById(R.id.bar_bmenu_content);

        // The layout's view is the ISInstaTextView subclass, whose show-text view supports
        // stickers as well as text.
        instaTextView = (ISInstaTextView) findViewById(R.id.instatextview);
        AndroidBug5497Workaround.assistActivity(this);
        // Hides the ad while text is being typed in the overlay and shows it again when typing
        // ends.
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

    /**
     * Adjusts layout params in place before the first layout pass: pad mode gets a 70dp top bar
     * and a 120dp main menu, and screens wider than 560dp stretch both main-menu containers to the
     * full screen width in pixels.
     */
    @Override
    protected void changeSize() {
        if (SysConfig.isPadScreenMode(this)) {
            View topbar = findViewById(R.id.topbar);
            topbar.getLayoutParams().height = ScreenInfoUtil.dip2px(this, 70);
            bar_amenu_content.getLayoutParams().height = ScreenInfoUtil.dip2px(this, 120);
        }
        if (ScreenInfoUtil.screenWidthDp(getApplication())>560){
            findViewById(R.id.editoramenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            findViewById(R.id.bar_amenu_editor).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
        }
        // Without an ad both bottom containers sit on the screen edge and the image area's bottom
        // margin becomes 100dp, or 130dp on pads; with an ad only pads change, to 180dp, and
        // phones keep the margin from the layout.
        if (!SysConfig.isShowAd(this) ) {
            RelativeLayout.LayoutParams lf_bottombar = (RelativeLayout.LayoutParams) bar_amenu_content.getLayoutParams();
            lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);

            RelativeLayout.LayoutParams lf_bottombar2 = (RelativeLayout.LayoutParams) bar_bmenu_content.getLayoutParams();
            lf_bottombar2.bottomMargin = ScreenInfoUtil.dip2px(this, 0);

            View image = findViewById(R.id.image);
            RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) image.getLayoutParams();
            lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 100);
            if (SysConfig.isPadScreenMode(this))
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 130);

        }else {
            View image = findViewById(R.id.image);
            RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) image.getLayoutParams();
            if (SysConfig.isPadScreenMode(this))
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 180);
        }
    }


    @Override
    protected void loadAdView(){

    }
    @Override
    protected void withoutAd(){
        // INVISIBLE keeps the banner's space in the layout, which is why changeSize zeroes the
        // bottom margins itself when no ad is shown.
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }
    /**
     * Runs the one-time image load, then handles two tasks on every resume: rebuilding the sticker
     * bar after a store download, and keeping the ad hidden while the sticker bar is open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isCropedImage) {
            isCropedImage = true; //已经执行过裁剪
            showProcessDialog();
            // Size limit passed to the cropper; the integer arithmetic gives 960.
            int maxSize = 1280 * 3 / 4;
            // imageUri is null only in the case where onCreate has already called finish.
            if (imageUri == null) {
                return;
            }
            // 处理图片
            AsyncBitmapCropExecute.asyncBitmapCrop(InstaBoxApplication.getContext(), imageUri, maxSize,
                    new OnBitmapCropListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap bmp) {
                            // A null or recycled result leaves the editor without a picture; the
                            // progress dialog is closed either way.
                            if (bmp != null && !bmp.isRecycled()) {
                                // 宽高调整为偶数
                                int w = bmp.getWidth();
                                int h = bmp.getHeight();
                                // Drops a trailing odd column or row by drawing the bitmap at the
                                // origin onto a canvas one pixel smaller, so the last column or
                                // row falls outside it; for example 1001 x 751 becomes 1000 x 750
                                // and 1001 x 750 becomes 1000 x 750. Each branch recycles the
                                // decoded bitmap once it has been copied.
                                if (w % 2 == 1 && h % 2 == 1) {
                                    Bitmap bmp0 = Bitmap.createBitmap(w - 1, h - 1, Bitmap.Config.ARGB_8888);
                                    Canvas cv0 = new Canvas(bmp0);
                                    cv0.drawBitmap(bmp, 0, 0, new Paint());
                                    bmp.recycle();
                                    bmp = bmp0;
                                } else if (w % 2 == 1) {
                                    Bitmap bmp0 = Bitmap.createBitmap(w - 1, h, Bitmap.Config.ARGB_8888);
                                    Canvas cv0 = new Canvas(bmp0);
                                    cv0.drawBitmap(bmp, 0, 0, new Paint());
                                    bmp.recycle();
                                    bmp = bmp0;
                                } else if (h % 2 == 1) {
                                    Bitmap bmp0 = Bitmap.createBitmap(w, h - 1, Bitmap.Config.ARGB_8888);
                                    Canvas cv0 = new Canvas(bmp0);
                                    cv0.drawBitmap(bmp, 0, 0, new Paint());
                                    bmp.recycle();
                                    bmp = bmp0;
                                }
                                // Tests the original w and h, so it fires only when both were
                                // already even and none of the branches above ran; it makes a
                                // same-size copy. Across the four branches exactly one copy is
                                // made, so bmp always ends up as a freshly created ARGB_8888
                                // bitmap, which is mutable, and the OK handler can draw stickers
                                // onto oriBitmap through a Canvas.
                                if (w % 2 != 1 && h % 2 != 1) {
                                    Bitmap bmp0 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                    Canvas cv0 = new Canvas(bmp0);
                                    cv0.drawBitmap(bmp, 0, 0, new Paint());
                                    bmp.recycle();
                                    bmp = bmp0;
                                }
                                // 显示
                                oriBitmap = bmp;
                                // Both views get the same bitmap: the GPU view renders it through
                                // the current filter, the plain view shows it as it is.
                                mEditorView.setImage(oriBitmap);
                                mDisplayView.setImageBitmap(oriBitmap);

                                // The remaining steps work out where the fitted picture lands on
                                // screen, so the text and sticker overlay can be limited to that
                                // rectangle.
                                int contentWidth = ScreenInfoUtil.screenWidth(EditorActivity.this);
                                int contentHeight = ScreenInfoUtil.screenHeight(EditorActivity.this);

                                // Vertical room for the picture is the screen height minus two
                                // 10dp margins, minus the top bar and main menu (50dp and 90dp on
                                // phones, 70dp and 120dp on pads), minus 50dp more when an ad is
                                // shown.
                                contentHeight -= ScreenInfoUtil.dip2px(EditorActivity.this, 10);
                                contentHeight -= ScreenInfoUtil.dip2px(EditorActivity.this, 10);

                                if (!SysConfig.isPadScreenMode(getApplication())) {
                                    contentHeight -= ScreenInfoUtil.dip2px(EditorActivity.this, 50);
                                    contentHeight -= ScreenInfoUtil.dip2px(EditorActivity.this, 90);
                                } else {
                                    contentHeight -= ScreenInfoUtil.dip2px(EditorActivity.this, 70);
                                    contentHeight -= ScreenInfoUtil.dip2px(EditorActivity.this, 120);
                                }
                                if (SysConfig.isShowAd(getApplication()))
                                    contentHeight -= ScreenInfoUtil.dip2px(EditorActivity.this, 50);

                                // Comparing aspect ratios picks the fitting axis: a picture
                                // relatively wider than the area is scaled to fill the width, any
                                // other is scaled to fill the height.
                                float ratio1 = (float)contentWidth/(float)contentHeight;

                                float x1 = 0f;
                                float y1 = 0f;
                                float x2 = 0f;
                                float y2 = 0f;

                                int picWidth = oriBitmap.getWidth();
                                int picHeight = oriBitmap.getHeight();

                                float ratio2 = (float)picWidth/(float)picHeight;

                                float scale = 1f;
                                // Example, a phone at 3 px per dp with a 1080 x 1920 screen and no
                                // ad: contentHeight = 1920 - 30 - 30 - 150 - 270 = 1440 and ratio1
                                // = 0.75; a 960 x 640 picture has ratio2 = 1.5, so scale = 1080 /
                                // 960 = 1.125 and the picture is shown at 1080 x 720.
                                if (ratio2 > ratio1) {
                                    scale = contentWidth/(float)picWidth;
                                } else {
                                    scale = contentHeight/(float)picHeight;
                                }

                                // x1 centres the picture horizontally; the cast truncates the
                                // float before the integer division by 2. y1 starts at a fixed
                                // 60dp offset (80dp on pads), and only width-fitted pictures are
                                // also centred vertically; in the example x1 = 0 and y1 = 180 +
                                // (1440 - 720) / 2 = 540.
                                x1 = (int) (contentWidth - picWidth * scale)/2;
                                y1 = ScreenInfoUtil.dip2px(EditorActivity.this, 60f);
                                if (SysConfig.isPadScreenMode(getApplication()))
                                    y1 = ScreenInfoUtil.dip2px(EditorActivity.this, 80f);
                                if (ratio2 > ratio1) {
                                    y1 += (int) (contentHeight-picHeight * scale)/2;
                                }

                                // Right and bottom edges of the shown picture; in the example x2 =
                                // 1080 and y2 = 1260, and both are rounded by adding 0.5 and
                                // truncating when the rectangle is built.
                                x2 = x1 + picWidth*scale;
                                y2 = y1 + picHeight*scale;

                                // Passes the picture's on-screen rectangle, 0, 540, 1080, 1260 in
                                // the example, to the overlay view.
                                instaTextView.setTextSize(new RectF(x1,y1, (int) (x2+0.5),(int) (y2+0.5)));
                            }
                            dismissProcessDialog();
                        }
                    });
        }
        // stickerClick rebuilds the bar so it lists newly downloaded stickers; it runs resetMenus,
        // which shows the ad, so the check just below hides the ad again.
        if (updateStickerBarFlag) {
            stickerClick();
            updateStickerBarFlag = false;
        }
        // Any resume while the sticker bar exists hides the ad, including the return from the
        // sticker store.
        if (bar_bmenu_sticker!= null){
            hideAD();
        }

    }


    /**
     * Back while a tool is open and not committing cancels the tool with a render, Back outside
     * editing finishes the activity, and Back during an OK commit does nothing. Every key returns
     * false, so none is reported as consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if (editing&&!oking) { //正在编辑且没有确认
                canceling(true);
            } else if (!editing) {
                finish();
            }
        }
        return false;
    }

    /**
     * The request code is not checked, so any child result equal to RESULT_DOWNLOADED sets the
     * flag; Android delivers this before onResume, which then acts on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sticker store's RESULT_DOWNLOADED sets the refresh flag.
        if ( resultCode == StickerOnlineStoreActivity.RESULT_DOWNLOADED ) {
            updateStickerBarFlag = true;
        }
    }

    //取消样式后切换画板到默认视图
    private void canceling(boolean renderDefalut) {
        // 显示原始视图
        mEditorView.setVisibility(View.VISIBLE);
        // Returns the screen from tool mode to the main menus: both views shown, stickers removed,
        // the preview back on mDefaultFilter, bars animated home. With renderDefalut false the
        // default filter is set without a render, which the OK handler uses because the preview
        // already holds the committed bitmap.
        mDisplayView.setVisibility(View.VISIBLE);
        //清除ImageSticker显示
        ISShowTextStickerView stview = (ISShowTextStickerView) instaTextView.getShowTextView();
        // Stickers are cleared for Cancel and OK alike; in OK's sticker path they have already
        // been drawn into oriBitmap before this runs.
        stview.clearStickers();
        //设置样式滤镜
        if (renderDefalut)
            mEditorView.setFilter(mDefaultFilter);
        else
            mEditorView.setFilterWithOutRender(mDefaultFilter);

        // 回复界面
        bar_amenu_content.setVisibility(View.VISIBLE);//编辑工具栏显示
        bar_tmenu_com.setVisibility(View.VISIBLE);//顶部栏显示
        // The top bar slides from -120 back to 0 while the confirm bar slides up to -120, both
        // over 500 ms; below API 11 the confirm bar is simply hidden.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(bar_tmenu_com, "translationY", -120f, 0f);
            animator1.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator1.setDuration(500);
            animator1.start();
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(bar_tmenu_editor, "translationY", 0f, -120f);
            animator3.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator3.setDuration(500);
            animator3.start();
        } else {
            bar_tmenu_editor.setVisibility(View.INVISIBLE);
        }
        // The main menu rises from 200 pixels below to 0 while the tool container drops by its own
        // measured height; resetMenus waits for the end of that slide, so the tool bar stays on
        // screen while it moves out. Below API 11 the reset happens at once.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(bar_amenu_content, "translationY", 200f, 0f);
            animator1.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator1.setDuration(500);
            animator1.start();
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(bar_bmenu_content, "translationY", 0f, bar_bmenu_content.getHeight());
            animator3.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetMenus();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator3.setDuration(500);
            animator3.start();
        } else {
            resetMenus();
        }
        // Cleared immediately, not when the 500 ms animations finish.
        editing = false;
    }

    /**
     * Shows the ad again, empties the tool container and disposes every tool bar that exists,
     * nulling each field so later checks such as onResume's sticker test see the tool as closed.
     * With no tool open it only shows the ad and empties the container.
     */
    private void resetMenus() {
        showAD();
        bar_bmenu_content.removeAllViews();
        if (bar_bmenu_scene != null) {
            bar_bmenu_scene.dispose();
        }
        bar_bmenu_scene = null;
        if (bar_bmenu_filter != null) {
            bar_bmenu_filter.dispose();
        }
        bar_bmenu_filter = null;
        if (bar_bmenu_leak != null) {
            bar_bmenu_leak.dispose();
        }
        bar_bmenu_leak = null;
        if (bar_bmenu_retro != null) {
            bar_bmenu_retro.dispose();
        }
        bar_bmenu_retro = null;
        if (bar_bmenu_bright != null) {
            bar_bmenu_bright.dispose();
        }
        bar_bmenu_bright = null;
        if (bar_bmenu_color != null) {
            bar_bmenu_color.dispose();
        }
        bar_bmenu_color = null;
        if (bar_bmenu_vignette != null) {
            bar_bmenu_vignette.dispose();
        }
        bar_bmenu_vignette = null;
        if (bar_bmenu_rotate != null) {
            bar_bmenu_rotate.dispose();
        }
        bar_bmenu_rotate = null;
        if (bar_bmenu_sticker!= null){
            bar_bmenu_sticker.dispose();
        }
        bar_bmenu_sticker = null;
    }


    /**
     * A null scene means no effect, so the preview falls back to the default filter. The bar is
     * wrapped in a horizontal scroll view with its scrollbar hidden so its items scroll sideways.
     */
    private void sceneClick() {
        bar_bmenu_scene = new Bar_BMenu_Editor_Scene(this);
        bar_bmenu_scene.setOnMenuClickListener(new Bar_BMenu_Editor_Scene.OnSceneBMenuItemClickListener() {

            @Override
            public void onSceneChanged(GPUImageFilter filter) {//设置滤镜，得到filter
                if (filter != null) {
                    mEditorView.setFilter(filter);
                } else {
                    mEditorView.setFilter(mDefaultFilter);
                }
            }

        });
        HorizontalScrollView barScrollView = new HorizontalScrollView(this);
        barScrollView.addView(bar_bmenu_scene);
        barScrollView.setBackgroundColor(getResources().getColor(R.color.menu_color));
        barScrollView.setHorizontalScrollBarEnabled(false);
        bar_bmenu_content.addView(barScrollView);
    }

    /**
     * Uses the same null fallback as the scene bar. The mix value is passed to the current preview
     * filter as given, unlike the leak and retro bars, which divide a percentage by 100.
     */
    private void filterClick() {
        bar_bmenu_filter = new Bar_BMenu_Editor_Filter(this);
        bar_bmenu_filter.setOnMenuClickListener(new Bar_BMenu_Editor_Filter.OnFilterBMenuItemClickListener() {

            @Override
            public void onFilterChanged(GPUImageFilter filter) {
                if (filter != null) {
                    mEditorView.setFilter(filter);
                } else {
                    mEditorView.setFilter(mDefaultFilter);
                }
            }

            @Override
            public void onFilterMixChanged(float mix) {
                GPUImageFilter filter = mEditorView.getFilter();
                filter.setMix(mix);
                mEditorView.requestRender();
            }

        });
        bar_bmenu_content.addView(bar_bmenu_filter);
    }

    /**
     * Each choice loads the resource image asynchronously and screen-blends it over the picture;
     * the resource's mix is a percentage, so 60 becomes 0.6. A failed load resets the preview to
     * the default filter.
     */
    private void leakClick() {
        bar_bmenu_leak = new Bar_BMenu_Editor_Leak(this);
        bar_bmenu_leak.setOnMenuClickListener(new Bar_BMenu_Editor_Leak.OnLeakBMenuItemClickListener() {

            @Override
            public void onLeakChanged(final LeakRes res) {
                res.getImageBitmap(getApplication(), new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bmp) {
                        GPUImageScreenBlendFilter leak = new GPUImageScreenBlendFilter();
                        leak.setBitmap(bmp);
                        leak.setMix(res.getMix() / 100f);
                        mEditorView.setFilter(leak);
                        mEditorView.requestRender();
                    }

                    @Override
                    public void onImageLoadFaile() {
                        mEditorView.setFilter(mDefaultFilter);
                    }
                });
            }

            @Override
            public void onLeakMixChanged(int value) {
                GPUImageFilter filter = mEditorView.getFilter();
                filter.setMix(value / 100f);
                mEditorView.requestRender();
            }

        });
        bar_bmenu_content.addView(bar_bmenu_leak);
    }

    /**
     * Works like the leak bar, except the blend filter comes from GPUFilter based on the
     * resource's blend type rather than always being a screen blend.
     */
    private void retroClick() {
        bar_bmenu_retro = new Bar_BMenu_Editor_Retro(this);
        bar_bmenu_retro.setOnMenuClickListener(new Bar_BMenu_Editor_Retro.OnRetroBMenuItemClickListener() {

            @Override
            public void onRetroChanged(final RetroRes res) {
                res.getImageBitmap(getApplication(), new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bmp) {
                        GPUImageFilter renci = GPUFilter.createFilterForBlendType(getApplication(), res.getBlendType(),
                                bmp);
                        renci.setMix(res.getMix() / 100f);
                        mEditorView.setFilter(renci);
                        mEditorView.requestRender();
                    }

                    @Override
                    public void onImageLoadFaile() {
                        mEditorView.setFilter(mDefaultFilter);
                    }
                });
            }

            @Override
            public void onRetroMixChanged(int value) {
                GPUImageFilter filter = mEditorView.getFilter();
                filter.setMix(value / 100f);
                mEditorView.requestRender();
            }

        });
        bar_bmenu_content.addView(bar_bmenu_retro);
    }

    /**
     * All five sliders share one filter group, created empty each time this bar opens. A slider
     * first looks for its own filter type in the preview's current group and updates it; only when
     * none is found does it append a new filter to the shared group and set the group on the
     * preview. Example: moving Brightness first finds the pass-through filter, so the group
     * becomes brightness only; moving Contrast next appends a contrast filter, and later
     * Brightness moves update the existing one.
     */
    private void brightClick() {
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        final GPUImageFilterGroup lightfilter = new GPUImageFilterGroup(filters);
        bar_bmenu_bright = new Bar_BMenu_Editor_Bright(this);
        bar_bmenu_bright.setOnMenuClickListener(new Bar_BMenu_Editor_Bright.OnBrightBMenuItemClickListener() {

            @Override
            public void onProgressChanged(Bar_BMenu_Editor_Bright.BrightBMenuItem itemId, int progress) {
                switch (itemId) {
                    case Brightness:
                        float bright = GPUAdjustRange.getBrightnessRange(progress);
                        Boolean hasBright = false;
                        // While this bar is open the preview holds either mDefaultFilter, set by
                        // canceling before any tool opens, or lightfilter, so anything that is not
                        // the pass-through filter is this group.
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView.getFilter();
                            List<GPUImageFilter> f = group.getFilters();
                            for (GPUImageFilter gpuImageFilter : f) {
                                if (gpuImageFilter instanceof GPUImageBrightnessFilter) {
                                    ((GPUImageBrightnessFilter) gpuImageFilter).setBrightness(bright);
                                    hasBright = true;
                                }
                            }
                        }
                        if (!hasBright) {
                            lightfilter.addFilter(new GPUImageBrightnessFilter(bright));
                            mEditorView.setFilter(lightfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    case Contrast:
                        float contrast = GPUAdjustRange.getContrastRange(progress);
                        Boolean hasContrast = false; //先默认没有对比度滤镜
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageContrastFilter) {
                                    ((GPUImageContrastFilter) gpuImageFilter).setContrast(contrast);
                                    hasContrast = true; //已经存在对比度滤镜
                                }
                            }
                        }
                        if (!hasContrast) {
                            lightfilter.addFilter(new GPUImageContrastFilter(contrast));
                            mEditorView.setFilter(lightfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    // Highlights and shadows share one GPUImageHighlightShadowFilter: a new one
                    // made for highlights is built with (0, highlights) and one made for shadows
                    // with (shadows, 1), and whichever slider moves second finds that filter and
                    // updates it instead of adding another.
                    case Highlight:
                        float highlights = GPUAdjustRange.getHighlightRange(progress);
                        Boolean hasHighlight = false; //先默认没有亮斑滤镜
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageHighlightShadowFilter) {
                                    final GPUImageHighlightShadowFilter filter = (GPUImageHighlightShadowFilter) gpuImageFilter;
                                    filter.setHighlights(highlights);
                                    hasHighlight = true; //已经存在亮斑滤镜
                                }
                            }
                        }
                        if (!hasHighlight) {
                            lightfilter.addFilter(new GPUImageHighlightShadowFilter(0f, highlights));
                            mEditorView.setFilter(lightfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    case Shadow:
                        float shadows = GPUAdjustRange.getShadowRange(progress);
                        Boolean hasShadow = false; //先默认没有暗影滤镜
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageHighlightShadowFilter) {
                                    final GPUImageHighlightShadowFilter filter = (GPUImageHighlightShadowFilter) gpuImageFilter;
                                    filter.setShadows(shadows);
                                    hasShadow = true; //已存在暗影滤镜
                                }
                            }
                        }
                        if (!hasShadow) {
                            lightfilter.addFilter(new GPUImageHighlightShadowFilter(shadows, 1f));
                            mEditorView.setFilter(lightfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    case Sharpen:
                        float sharpen = GPUAdjustRange.getSharpenRange(progress);
                        Boolean hasSharpen = false; //先默认没有锐化滤镜
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageSharpenFilter) {
                                    final GPUImageSharpenFilter filter = (GPUImageSharpenFilter) gpuImageFilter;
                                    filter.setSharpness(sharpen);
                                    hasSharpen = true; //已存在锐化滤镜
                                }
                            }
                        }
                        if (!hasSharpen) {
                            lightfilter.addFilter(new GPUImageSharpenFilter(sharpen));
                            mEditorView.setFilter(lightfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    default:
                        break;
                }
            }

        });
        bar_bmenu_content.addView(bar_bmenu_bright);
    }

    /**
     * Works like the light bar with its own shared group. Red, green and blue are three sliders
     * over a single GPUImageRGBFilter: the first channel moved creates it with the other two at 1,
     * so moving G first yields (1, green, 1), and later R or B moves set their channel on that
     * same filter.
     */
    private void colorClick() {
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        final GPUImageFilterGroup colorfilter = new GPUImageFilterGroup(filters);
        bar_bmenu_color = new Bar_BMenu_Editor_Color(this);
        bar_bmenu_color.setOnMenuClickListener(new Bar_BMenu_Editor_Color.OnColorBMenuItemClickListener() {
            @Override
            public void onProgressChanged(Bar_BMenu_Editor_Color.ColorBMenuItem itemId, int progress) {
                switch (itemId) {
                    case Saturation:
                        float saturation = GPUAdjustRange.getSaturationRange(progress);
                        Boolean hasSaturation = false;
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView.getFilter();
                            List<GPUImageFilter> f = group.getFilters();
                            for (GPUImageFilter gpuImageFilter : f) {
                                if (gpuImageFilter instanceof GPUImageSaturationFilter) {
                                    final GPUImageSaturationFilter filter = (GPUImageSaturationFilter) gpuImageFilter;
                                    filter.setSaturation(saturation);
                                    hasSaturation = true;
                                }
                            }
                        }
                        if (!hasSaturation) {
                            colorfilter.addFilter(new GPUImageSaturationFilter(saturation));
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    case RChannel:
                        float red = GPUAdjustRange.getRRange(progress);
                        Boolean hasR = false; //先默认无R通道
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageRGBFilter) {
                                    final GPUImageRGBFilter filter = (GPUImageRGBFilter) gpuImageFilter;
                                    filter.setRed(red);
                                    hasR = true;
                                }
                            }
                        }
                        if (!hasR) {
                            colorfilter.addFilter(new GPUImageRGBFilter(red, 1f, 1f));
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    case GChannel:
                        float green = GPUAdjustRange.getGRange(progress);
                        Boolean hasG = false; //先默认无G通道
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) gpuImageFilter).setGreen(green);
                                    hasG = true;
                                }
                            }
                        }
                        if (!hasG) {
                            colorfilter.addFilter(new GPUImageRGBFilter(1f, green, 1f));
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    case BChannel:
                        float blue = GPUAdjustRange.getBRange(progress);
                        Boolean hasB = false; //先默认无B通道
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) gpuImageFilter).setBlue(blue);
                                    hasB = true;
                                }
                            }
                        }
                        if (!hasB) {
                            colorfilter.addFilter(new GPUImageRGBFilter(1f, 1f, blue));
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    case Hue:
                        float hue = GPUAdjustRange.getHueRange(progress);
                        Boolean hasHue = false;
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageHueFilter) {
                                    final GPUImageHueFilter filter = (GPUImageHueFilter) gpuImageFilter;
                                    filter.setHue(hue);
                                    hasHue = true;
                                }
                            }
                        }
                        if (!hasHue) {
                            colorfilter.addFilter(new GPUImageHueFilter(hue));
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    case Temperature:
                        float temp = GPUAdjustRange.getTemperatureRange(progress);
                        Boolean hasTemp = false; //先默认无色温滤镜
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) mEditorView.getFilter())
                                    .getFilters()) {
                                if (gpuImageFilter instanceof GPUImageWhiteBalanceFilter) {
                                    final GPUImageWhiteBalanceFilter filter = (GPUImageWhiteBalanceFilter) gpuImageFilter;
                                    filter.setTemperature(temp);
                                    hasTemp = true;
                                }
                            }
                        }
                        if (!hasTemp) {
                            colorfilter.addFilter(new GPUImageWhiteBalanceFilter(temp));
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    default:
                        break;
                }
            }

        });
        bar_bmenu_content.addView(bar_bmenu_color);
    }

    /**
     * The color vignette is set on the preview as soon as the bar opens, and the same instance is
     * kept for every color change.
     */
    private void vignetteClick() {
        final GPUImageVignetteFilter colorVignetteFilter = new GPUImageVignetteFilter();
        mEditorView.setFilter(colorVignetteFilter);
        bar_bmenu_vignette = new Bar_BMenu_Editor_Vignette(this);
        bar_bmenu_vignette.setOnMenuClickListener(new Bar_BMenu_Editor_Vignette.OnVignetteBMenuItemClickListener() {

            @Override
            public void onColorChanged(int color) {
                // Each 0-255 channel is scaled to 0-1; Color.rgb(128, 64, 0) gives about 0.502,
                // 0.251 and 0.
                float[] colors = {
                        Color.red(color) / 255f,
                        Color.green(color) / 255f,
                        Color.blue(color) / 255f
                };
                // If a classic vignette replaced the filter, the color vignette is put back first,
                // still holding its earlier settings.
                if (!(mEditorView.getFilter() instanceof GPUImageVignetteFilter)) {
                    mEditorView.setFilter(colorVignetteFilter);
                }
                colorVignetteFilter.setVignetteColor(colors);
                mEditorView.requestRender();
            }

            @Override
            public void onClassicChanged(WBRes res) {
                final WBImageRes imageRes = (WBImageRes) res;
                imageRes.getImageBitmap(getApplication(), new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bmp) {
                        GPUImageMultiplyBlendFilter classicVignetteFilter = new GPUImageMultiplyBlendFilter();
                        classicVignetteFilter.setBitmap(bmp);
                        mEditorView.setFilter(classicVignetteFilter);
                        mEditorView.requestRender();
                    }

                    @Override
                    public void onImageLoadFaile() {
                        mEditorView.setFilter(mDefaultFilter);
                    }
                });
            }

        });
        bar_bmenu_content.addView(bar_bmenu_vignette);
    }

    private void cropClick() {
    }

    /**
     * While this bar is open the plain image view is shown in place of the GPU preview.
     */
    private void rotateClick() {
        mDisplayView.setVisibility(View.VISIBLE);
        mEditorView.setVisibility(View.INVISIBLE);
        bar_bmenu_rotate = new Bar_BMenu_Editor_Rotate(this);
        bar_bmenu_rotate.setOnMenuClickListener(new Bar_BMenu_Editor_Rotate.OnRotateBMenuItemClickListener() {

            @Override
            public void onRotateR() {
                if (!rotating) {
                    rotating = true; //进入旋转
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setFillAfter(true);
                    rotating = false;
                }
            }

            @Override
            public void onRotateL() {
            }

            @Override
            public void onFlipH() {

            }

            @Override
            public void onFlipV() {

            }
        });
        bar_bmenu_content.addView(bar_bmenu_rotate);
    }

    private void frameClick() {
    }

    /**
     * Clears any other tool bar first and only then hides the ad, because resetMenus shows it. The
     * overlay is made visible and one text is added at once; the bar's Add item adds more.
     */
    private void textClick() {
        resetMenus();
        hideAD();
        bar_bmenu_text = new Bar_BMenu_Editor_Text(this);
        bar_bmenu_text.setOnMenuClickListener(new Bar_BMenu_Editor_Text.OnTextBMenuItemClickListener() {
            @Override
            public void onControlClick(Bar_BMenu_Editor_Text.TextBMenuItem itemId) {
                if (itemId == Bar_BMenu_Editor_Text.TextBMenuItem.Add) {
                    instaTextView.addText();
                }
            }
        });
        instaTextView.setVisibility(View.VISIBLE);
        bar_bmenu_content.addView(bar_bmenu_text);
        instaTextView.addText(); //默认开始时添加一行文字
    }

    /**
     * Also called from onResume to rebuild the bar after a store download, where resetMenus first
     * disposes the previous sticker bar. Stickers load asynchronously and are added to the overlay
     * until it holds 8; any further one only shows a toast.
     */
    private void stickerClick() {
        resetMenus(); //先把该设置的菜单置空
        bar_bmenu_sticker = new Bar_BMenu_Editor_Sticker(this);
        bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Editor_Sticker.OnStickerChangedListener() {

            @Override
            public void addSticker(WBRes res) { //点击了sticker
                final WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(EditorActivity.this,new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bmp) {
                        if (instaTextView != null) {
                            ISShowTextStickerView stview = (ISShowTextStickerView) instaTextView.getShowTextView();
                            if (stview!=null) {
                                if(stview.getStickerCount()>=8){
                                    Toast.makeText(EditorActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
                                } else {
                                    stview.addSticker(bmp);
                                }
                            }
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(EditorActivity.this, "Resource Load faile !",Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Opens the store for a result with request code 256; onActivityResult reacts only to
            // the result code.
            @Override
            public void moreOnClick() {
                Intent intent = new Intent(EditorActivity.this,StickerOnlineStoreActivity.class);
                startActivityForResult(intent,256);
            }

        });
        instaTextView.setVisibility(View.VISIBLE); //显示InstaTextView，用于文字和sticker贴图
        bar_bmenu_content.addView(bar_bmenu_sticker); //将Menu显示于底层
    }

    /**
     * Throws away the preview filter and stickers and renders the default filter at once.
     */
    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            canceling(true);
        }
    }

    /**
     * Commits the open tool's work into oriBitmap. oking is set before the work and cleared at the
     * end of each branch, which blocks a second OK, share and Back in between.
     */
    private class OkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!oking) {
                oking = true;
                GPUImageFilter filter = mEditorView.getFilter(); //从mEditorView中获取设置的滤镜，准备合并
                // Reference comparison with mDefaultFilter detects any filter a tool bar
                // installed, even one whose sliders were left where they started.
                if (filter!=null && filter!=mDefaultFilter) { //调整了滤镜
                    // Renders oriBitmap through the filter off screen; in the callback the result
                    // becomes both views' image and the new oriBitmap, and the old bitmap is
                    // recycled only after the preview holds the new one. canceling(false) then
                    // installs the default filter without a render, since the image itself now
                    // carries the effect. This branch draws no stickers, and canceling clears any
                    // that were placed.
                    GPUFilter.asyncFilterForFilter(oriBitmap, filter, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bmp) {
                            mDisplayView.setImageBitmap(bmp);
                            mDisplayView.setVisibility(View.VISIBLE);
                            mEditorView.setImageWithOutRender(bmp);
                            oriBitmap.recycle();
                            oriBitmap = null;
                            oriBitmap = bmp;
                            canceling(false);
                            oking = false;
                        }
                    });
                } else { //没有调整滤镜，直接穿透，进行textview和sticker的合成
                    // With no filter to bake, stickers are composited: the overlay renders them
                    // into one bitmap, which is stretched over the whole of oriBitmap, drawn into
                    // it in place and then recycled. The Canvas needs oriBitmap to be mutable,
                    // which the copy made in onResume is.
                    ISShowTextStickerView stview = (ISShowTextStickerView) instaTextView.getShowTextView();
                    if (stview.getStickerCount()>0) { //有贴图
                        Bitmap stickerBitmap = stview.getResultBitmap(); //直接在原图上生成合并后的图片
                        if (stickerBitmap!=null && !stickerBitmap.isRecycled()) {
                            Canvas oriCanvas = new Canvas(oriBitmap);
                            oriCanvas.drawBitmap(stickerBitmap,
                                    null,
                                    new RectF(0f,0f,oriBitmap.getWidth(),oriBitmap.getHeight()),
                                    new Paint());
                            stickerBitmap.recycle();
                        }
                        // The preview receives the changed bitmap without a render, and both views
                        // are invalidated so they redraw it.
                        mEditorView.setImageWithOutRender(oriBitmap);
                        mEditorView.invalidate();
                        mDisplayView.invalidate();
                    }
                    mDisplayView.setVisibility(View.VISIBLE);
                    canceling(false);
                    oking = false;
                }
            }
        }
    }

    /**
     * Opens a tool only when the image has loaded and no tool is open; editing is set first so
     * further taps are ignored until canceling. The plain view is hidden to reveal the GPU
     * preview, the top bars swap over 500 ms, the matching method builds the tool's bar into
     * bar_bmenu_content, and then the main menu slides down by 200 pixels while the tool container
     * slides up from 200.
     */
    private class EditorAMenuItemClick implements Bar_AMenu_Editor.OnEditorAMenuItemClickListener {
        @Override
        public void OnEditorAMenuItemClick(Bar_AMenu_Editor.EditorAMenuItem itemId) {
            if (oriBitmap != null && !oriBitmap.isRecycled() && !editing) {
                editing = true;
                mDisplayView.setVisibility(View.INVISIBLE);
                bar_tmenu_editor.setVisibility(View.VISIBLE);

                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(bar_tmenu_com, "translationY", 0f, -120f);
                    animator1.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    animator1.setDuration(500);
                    animator1.start();
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(bar_tmenu_editor, "translationY", -120f, 0f);
                    animator2.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    animator2.setDuration(500);
                    animator2.start();
                } else {
                    // Below API 11 the swap is done with visibility alone, without animation.
                    bar_tmenu_com.setVisibility(View.INVISIBLE);
                    bar_tmenu_editor.setVisibility(View.VISIBLE);
                }

                // Each case builds its tool bar; some also change the preview at once, such as
                // Vignette setting its filter and Rotate switching which view is visible.
                switch (itemId) {
                    case Scene:
                        sceneClick();
                        break;
                    case Filter:
                        filterClick();
                        break;
                    case Leak:
                        leakClick();
                        break;
                    case Retro:
                        retroClick();
                        break;
                    case Light:
                        brightClick();
                        break;
                    case Color:
                        colorClick();
                        break;
                    case Vignette:
                        vignetteClick();
                        break;
                    case Crop:
                        cropClick();
                        break;
                    case Rotate:
                        rotateClick();
                        break;
                    case Frame:
                        frameClick();
                        break;
                    case Text:
                        textClick();
                        break;
                    case Sticker:
                        stickerClick();
                        break;
                    default:
                        break;
                }
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(bar_amenu_content, "translationY", 0f, 200f);
                    animator1.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    animator1.setDuration(500);
                    animator1.start();
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(bar_bmenu_content, "translationY", 200f, 0f);
                    animator2.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    animator2.setDuration(500);
                    animator2.start();
                } else {
                    bar_amenu_content.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Ignored while a share save is running or OK is committing, so oriBitmap is not saved while
     * OK may replace it. Only committed changes are saved: a filter still open in the preview is
     * not part of oriBitmap.
     */
    private class ShareClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (!sharing && !oking) {
                showProcessDialog();
                sharing = true;
                // Writes oriBitmap as a JPEG into the PICTURESAPPDIR location and reports back
                // through the listener, which resets the flag and the dialog in both of its
                // callbacks.
                SaveToSD.saveImage(
                        EditorActivity.this,
                        oriBitmap,
                        SaveDIR.PICTURESAPPDIR,
                        Bitmap.CompressFormat.JPEG, new SaveDoneListener() {

                            @Override
                            public void onSavingException(Exception e) {
                                sharing = false;
                                dismissProcessDialog();
                            }

                            @Override
                            public void onSaveDone(String pathString, Uri uri) {
                                // The share screen opens only when the save returned a Uri, passed
                                // on as the same "uri" extra this activity reads.
                                if(uri!=null) {
                                    Intent intent = new Intent(EditorActivity.this, ShareActivity.class);
                                    intent.putExtra("uri", uri.toString());
                                    startActivity(intent);
                                }
                                sharing = false;
                                dismissProcessDialog();
                            }
                        }
                );
            }
        }
    }
}
