/*
 * Loads the picture named by the "uri" intent extra, shows it in a square editing view, and lets
 * the user switch between bottom panels for effect, edit, background, filter, text and sticker.
 * Each panel method follows one pattern: a click on the panel that is already open closes it
 * through resetMenus; otherwise resetMenus clears every panel and the new panel is built and added
 * to toolbar, bg_container or rootLayout. The cropped source bitmap arrives asynchronously after
 * onResume, and the filter panel and blur backgrounds depend on it. Sharing renders the square
 * view at 960 px, draws the text layer over it, saves a JPEG and opens ShareActivity with the
 * saved file's uri.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Size;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Backgroud;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Edit;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_FilterEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_SizeEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.resource.size.SizeEffectImageRes;
import com.miribex.styleinstabox.view.SizeViewRename;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background.PattenRes;
import com.miribex.styleinstabox.widget.background.VeinsRes;
import com.miribex.styleinstabox.widget.label.ISInstaTextView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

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
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

/**
 * The activity is registered as the listener for the bottom item bar, the filter bar and the shot
 * (vignette) bar. The filter bar receives the activity twice through setListener.
 */
public class SizeActivity extends ActivityFather implements Bar_AMenu_Size.OnSizeBottomBarItemClickListener, Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener {
    private RelativeLayout rootLayout;
    private Uri imageUri;
    private InstaTextView instaTextView;
    private SizeViewRename sizeView;
    private Bar_AMenu_Size bar_amenu_size;
    private Bar_BMenu_SizeEffect bar_bmenu_sizeeffect;
    private Bar_BMenu_Backgroud bar_bmenu_background;
    private Bar_BMenu_FilterEffect bar_bmenu_filtereffect;
    private Bar_BMenu_Edit bar_bmenu_edit;
    private Bar_BMenu_Sticker bar_bmenu_sticker;
    private FrameLayout toolbar;
    /**
     * Cropped source image. It stays null until the asynchronous crop started in onResume
     * finishes, so filterClick ignores clicks until then.
     */
    private Bitmap oriBitmap;
    /**
     * Source for blurred backgrounds. setBlurBackground sets it to oriBitmap when it is null or
     * recycled, so the two fields can hold the same object.
     */
    private Bitmap bgBitmap;
    /**
     * mVeinsRes and mColorRes hold the last texture and colour chosen in the background panel. A
     * texture is tinted with the current colour, and a colour is drawn under the current texture,
     * so each choice reads the other.
     */
    private VeinsRes mVeinsRes;
    private WBColorRes mColorRes;
    /**
     * Set before the crop starts so that later resumes, for example returning from the sticker
     * store or share screen, never crop and reset the image again.
     */
    private boolean isCropedImage = false;
    /**
     * Zoom factor applied through the edit panel's zoom buttons, with 1 as the starting size. It
     * decides whether a step multiplies the scale or undoes an earlier step.
     */
    private float currentScale = 1;
    /**
     * Set in onActivityResult and consumed in onResume, so the sticker panel is rebuilt once the
     * activity is in front again.
     */
    private boolean updateStickerBarFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);
        String uri = getIntent().getStringExtra("uri");
        if (uri != null) {
            // imageUri is parsed only for a non-null extra. An empty string still parses, but the
            // check below finishes the activity in that case.
            imageUri = Uri.parse(uri);
        }
        // An empty or missing uri ends the activity before any view setup; onDestroy still runs
        // without the views.
        if (uri == null || uri.equals("")) {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // initView must run before changeSize, because changeSize reads sizeView and toolbar,
            // which initView assigns.
            initView();
            changeSize();
            dealAD();
        }
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        findViewById(R.id.vTopBack).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
        findViewById(R.id.vShare).setOnClickListener(new shareClickListener());
        sizeView = (SizeViewRename) findViewById(R.id.size);
        bar_amenu_size = (Bar_AMenu_Size) findViewById(R.id.bar_amenu_size);
        bar_amenu_size.setOnSizeBottomBarItemClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        // Opens the effect panel as the default panel. toolbar and bar_amenu_size must already be
        // assigned, since effectClick and resetMenus use both.
        effectClick();
        bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.EFECT, true);
        instaTextView = (ISInstaTextView) findViewById(R.id.instatextview);
        AndroidBug5497Workaround.assistActivity(SizeActivity.this);
        // The text layer covers a screen-wide square starting below the top bar: 60 dp down, or 80
        // dp on pad screens. For example, a 1080 px wide screen at density 3 gives the rect (0,
        // 180, 1080, 1260).
        int topDp = 60;
        if (SysConfig.isPadScreenMode(this)) {
            topDp = 80;
        }
        int top = ScreenInfoUtil.dip2px(this, topDp);
        int width = ScreenInfoUtil.screenWidth(SizeActivity.this);
        instaTextView.setTextSize(new RectF(0, top, width, top + width));
        // The ad banner is hidden while text is being typed and shown again when editing ends.
        // textClick relies on this to restore the banner.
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
        // Height left for the picture: screen height in dp minus 210 dp for the top and bottom
        // bars (310 dp on pad screens), converted to pixels.
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 210);
        if (SysConfig.isPadScreenMode(this)) {
            findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(SizeActivity.this,
                    70);
            findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil.dip2px(SizeActivity.this,
                    120);
            containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 310);
            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 170);
            findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.dip2px(SizeActivity.this,
                    480);
            findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.dip2px(SizeActivity.this,
                    480);
            // The bottom item bar is 480 dp wide on pads, but on any screen wider than 480 dp
            // (pads) or 420 dp (phones) both bars stretch to the full screen width.
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 480) {
                findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }
        } else {
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 420) {
                findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }
        }
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        // The square view's side is the smaller of the free height and the screen width. For
        // example, on a 360x640 dp phone at density 3 the free height is (640-210)*3 = 1290 px and
        // the width is 1080 px, so the side is 1080 px.
        if (containerHeight > screenWidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
        }
        // Without ads the bottom bar drops to the screen edge, so the toolbar and the image are
        // moved down to 90/160 dp (120/190 dp on pads) above the bottom.
        if (!SysConfig.isShowAd(this)) {
            RelativeLayout.LayoutParams lf_bottombar = (RelativeLayout.LayoutParams) findViewById(R.id.bar_amenu_content).getLayoutParams();
            lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);

            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 90);
            if (SysConfig.isPadScreenMode(this)) {
                lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 120);
            }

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
        // Banner loading is skipped on devices flagged as possibly unable to open a WebView. Every
        // Exception or Throwable from loading is caught, so a banner failure never escapes this
        // method.
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
                AdWithClass.loadBannerAd(this, layout, "ca-app-pub-0000000000000000/0000000000");
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable E) {
            }
        }

    }

    @Override
    protected void withoutAd() {
        try {
            View adbanner = findViewById(R.id.ad_banner);
            // INVISIBLE rather than GONE, so the banner keeps its place in the layout. Any
            // exception from a missing view is ignored.
            adbanner.setVisibility(LinearLayout.INVISIBLE);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCropedImage) {
            // The flag is set before the imageUri check. A null uri therefore returns here with
            // the progress dialog still shown, and the sticker refresh below is skipped.
            isCropedImage = true;
            showProcessDialog();
            int maxSize = 960;
            if (imageUri == null) {
                return;
            }
            // 960 is passed as the size limit for the decoded bitmap. The callback stores the
            // result, hands it to the square view, enables rotate and scale gestures, and closes
            // the dialog.
            AsyncBitmapCropExecute.asyncBitmapCrop(InstaBoxApplication.getContext(), imageUri, maxSize, new OnBitmapCropListener() {

                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    oriBitmap = bmp;
                    sizeView.setPictureImageBitmap(bmp);
                    sizeView.setSizeRotationEnable(true);
                    sizeView.setSizeScaleEnable(true);
                    dismissProcessDialog();
                }
            });
        }
        // Rebuilds the sticker panel after a download in the store, so the new stickers appear in
        // the list.
        if (updateStickerBarFlag) {
            stickerClick();
            updateStickerBarFlag = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The isRecycled checks matter because bgBitmap may be the same object as oriBitmap.
        // Without them the second recycle call would hit an already recycled bitmap.
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
        }
        oriBitmap = null;
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        bgBitmap = null;
        // sizeView is null when onCreate finished early because there was no uri.
        if (sizeView != null) {
            sizeView.resetClear();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open panel; with no item selected it finishes the activity. Every
        // key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bar_amenu_size.getSelected())
                resetMenus();
            else
                finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sticker store's RESULT_DOWNLOADED, the same 256 that moreOnClick passes as its
        // request code, triggers a refresh.
        if (resultCode == StickerOnlineStoreActivity.RESULT_DOWNLOADED) {
            updateStickerBarFlag = true;
        }
    }


    @Override
    public void OnSizeBottomBarItemClick(Bar_AMenu_Size.SizeBottomItem itemId, boolean isSelect) {
        // A deselect from the item bar closes every panel. A select dispatches to the matching
        // panel method, which itself closes the panel if it is already open.
        if (!isSelect) {
            resetMenus();
        } else if (itemId == Bar_AMenu_Size.SizeBottomItem.Edit) {
            editClick();
        } else if (itemId == Bar_AMenu_Size.SizeBottomItem.Background) {
            backgroundClick();
        } else if (itemId == Bar_AMenu_Size.SizeBottomItem.Filter) {
            filterClick();
        } else if (itemId == Bar_AMenu_Size.SizeBottomItem.EFECT) {
            effectClick();
        } else if (itemId == Bar_AMenu_Size.SizeBottomItem.Text) {
            textClick();
        } else if (itemId == Bar_AMenu_Size.SizeBottomItem.Sticker) {
            stickerClick();
        }

    }

    /**
     * Shows the ad, empties toolbar (which holds the effect, edit and filter bars), then releases
     * each panel. The background bar lives in bg_container and the sticker bar in rootLayout, so
     * those two are removed separately. Every panel field ends up null, which the toggle checks in
     * the click methods rely on.
     */
    private void resetMenus() {
        showAD();
        toolbar.removeAllViews();
        bar_amenu_size.resetSelectorState();
        if (bar_bmenu_sizeeffect != null) {
            bar_bmenu_sizeeffect.dispose();
            bar_bmenu_sizeeffect = null;
        }
        if (bar_bmenu_edit != null) {
            // The edit bar has no dispose call; its view was already removed by
            // toolbar.removeAllViews, so only the reference is dropped.
            bar_bmenu_edit = null;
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

    private void effectClick() {
        // Second click on an open effect panel closes it; otherwise the panels are cleared and a
        // new effect bar is built.
        if (bar_bmenu_sizeeffect != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.EFECT, true);
            bar_bmenu_sizeeffect = new Bar_BMenu_SizeEffect(this, null);
            bar_bmenu_sizeeffect.setOnSizeEffectChangedListener(new Bar_BMenu_SizeEffect.OnSizeEffectChangedListener() {

                @Override
                public void onSizeEffectChanged(SizeEffectImageRes effectRes) {

                    // Every effect first restores the unmodified picture. The shadow, blur,
                    // rotation and zoom are applied in postFinished, after the reset has
                    // completed. Rotated variants shrink to 0.85 and the plain shadow variants to
                    // 0.98.
                    if (effectRes.getEffectType() == SizeEffectImageRes.EffectType.Normal) {
                        sizeView.resetToOriEffect(null);

                    } else if (effectRes.getEffectType() == SizeEffectImageRes.EffectType.Black) {
                        sizeView.resetToOriEffect(new OnFilterFinishedListener() {
                            @Override
                            public void postFinished() {
                                ColorDrawable drawable = new ColorDrawable(Color.BLACK);
                                sizeView.setSquareBackground(drawable);
                            }
                        });
                    } else if (effectRes.getEffectType() == SizeEffectImageRes.EffectType.Blur) {
                        sizeView.resetToOriEffect(new OnFilterFinishedListener() {
                            @Override
                            public void postFinished() {
                                setBlurBackground(1.0f);
                            }
                        });

                    } else if (effectRes.getEffectType() == SizeEffectImageRes.EffectType.Shadow) {
                        sizeView.resetToOriEffect(new OnFilterFinishedListener() {
                            @Override
                            public void postFinished() {
                                sizeView.setShadow(15);
                                sizeView.zoom(0.98f);
                            }
                        });
                    } else if (effectRes.getEffectType() == SizeEffectImageRes.EffectType.ShadowBlur) {
                        sizeView.resetToOriEffect(new OnFilterFinishedListener() {
                            @Override
                            public void postFinished() {
                                sizeView.setShadow(15);
                                setBlurBackground(1.0f);
                                sizeView.zoom(0.98f);
                            }
                        });

                    } else if (effectRes.getEffectType() == SizeEffectImageRes.EffectType.Degree10Shdow) {
                        sizeView.resetToOriEffect(new OnFilterFinishedListener() {
                            @Override
                            public void postFinished() {
                                sizeView.setShadow(15);
                                sizeView.setRotateDegree(10.0f);
                                sizeView.zoom(0.85f);
                            }
                        });
                    } else if (effectRes.getEffectType() == SizeEffectImageRes.EffectType.Degree10ShadowBlur) {
                        sizeView.resetToOriEffect(new OnFilterFinishedListener() {
                            @Override
                            public void postFinished() {
                                sizeView.setShadow(15);
                                setBlurBackground(1.0f);
                                sizeView.setRotateDegree(10.0f);
                                sizeView.zoom(0.85f);
                            }
                        });
                    }

                }
            });
            // resetMenus has just emptied toolbar, so idx is -1 here and the bar is added at 70 dp
            // high (100 dp on pads).
            int idx = toolbar.indexOfChild(bar_bmenu_sizeeffect);

            if (idx < 0) {
                int height = 70;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 100;
                }
                FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(SizeActivity.this, height));
                toolbar.addView(bar_bmenu_sizeeffect, lf);
            }
        }
    }

    public void editClick() {

        if (bar_bmenu_edit != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.Edit, true);
            bar_bmenu_edit = new Bar_BMenu_Edit(SizeActivity.this);
            bar_bmenu_edit.setOnEditBarViewListener(new Bar_BMenu_Edit.OnEditBarViewListener() {

                @Override
                public void progressChanged(int mode, int progress) {
                    // Slider progress is treated as dp and converted to pixels for both corner
                    // radii. For example, progress 10 at density 3 gives a 30 px radius.
                    int progressDp = ScreenInfoUtil.dip2px(SizeActivity.this, progress);
                    sizeView.setRoundCorner(progressDp, progressDp);
                }

                @Override
                public void onEditItemClick(int itemId) {
                    // Item ids map as follows: 5 reverses at 180, 6 reverses at 0, 3 rotates by
                    // 90, 4 resets the image, 1 zooms in and 2 zooms out.
                    switch (itemId) {
                        case 5:
                            sizeView.setSizeReversal(180);
                            break;
                        case 3:
                            sizeView.setSizeRotation(90);
                            break;
                        case 6:
                            sizeView.setSizeReversal(0);
                            break;
                        case 4:
                            sizeView.resetImage();
                            break;
                        case 1:
                            // Zooming in at or above 1 multiplies by 1.1. Below 1 it divides by
                            // 0.9, undoing one zoom-out step exactly. For example, 1 → 0.9 → 0.81
                            // zooms back to 0.9 and then 1.
                            if (currentScale >= 1) {
                                sizeView.zoom(1.1f);
                                currentScale *= 1.1f;
                            } else if (currentScale < 1) {
                                sizeView.zoom(1.1111112f);
                                currentScale = currentScale * 1.0f / 0.9f;
                            }
                            break;
                        case 2:
                            // Zooming out at or below 1 multiplies by 0.9. Above 1.05 it divides
                            // by 1.1, undoing a zoom-in step, so 1.21 → 1.1 → 1. A value in (1,
                            // 1.05], such as one left slightly above 1 by rounding, is left
                            // unchanged.
                            if (currentScale <= 1) {
                                sizeView.zoom(0.9f);
                                currentScale *= 0.9f;
                            } else if (currentScale > 1.05f) {
                                sizeView.zoom(0.9090909f);
                                currentScale = currentScale * 1.0f / 1.1f;
                            }
                            break;
                    }

                }

                @Override
                public void onEditBarDisappear() {
                    resetMenus();
                }

            });
            int idx = toolbar.indexOfChild(bar_bmenu_edit);
            if (idx < 0) {
                // Edit bar height is 50 dp, or 80 dp on pads.
                int height = 50;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 80;
                }
                FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(SizeActivity.this, height));
                toolbar.addView(bar_bmenu_edit, lf);
            }
        }
    }

    private void filterClick() {
        // The filter bar needs the cropped source bitmap, so clicks are ignored until the crop has
        // finished or after it has been recycled.
        if (oriBitmap == null || oriBitmap.isRecycled())
            return;
        if (bar_bmenu_filtereffect != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.Filter, true);
            // resetMenus has just cleared the field, so a new bar is always built here and given
            // oriBitmap as its source.
            if (bar_bmenu_filtereffect == null) {
                bar_bmenu_filtereffect = new Bar_BMenu_FilterEffect(this);
                bar_bmenu_filtereffect.setSrcBitmap(oriBitmap);
                bar_bmenu_filtereffect.setListener(this, this);
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_filtereffect.getLayoutParams();
            // A freshly built bar has no layout params yet, so they are created at 80 dp (100 dp
            // on pads) and pinned to the bottom of the toolbar.
            if (lf == null) {
                int height = 80;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 100;
                }
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(SizeActivity.this, height));
            }

            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(bar_bmenu_filtereffect);

            if (idx < 0) {
                toolbar.addView(bar_bmenu_filtereffect, lf);
            }
        }
    }

    private void backgroundClick() {
        if (bar_bmenu_background != null) {
            resetMenus();
        } else {
            resetMenus();
            // Called after resetMenus, which has just shown the ad, so the banner stays hidden
            // while the background panel is open.
            hideAD();
            bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.Background, true);
            bar_bmenu_background = new Bar_BMenu_Backgroud(SizeActivity.this, null);
            bar_bmenu_background.setOnBackgroundChangedListener(new Bar_BMenu_Backgroud.OnBackgroundChangedListener() {

                @Override
                public void resourceChanged(WBRes res, String resType) {
                    // resType selects how res is drawn. A colour alone fills the square. With a
                    // texture chosen, the texture is redrawn over the new colour and tinted with
                    // it.
                    if (resType.equals("ColorRes")) {
                        mColorRes = (WBColorRes) res;
                        int color = mColorRes.getColorValue();
                        if (mVeinsRes == null) {
                            ColorDrawable drawable = new ColorDrawable(color);
                            sizeView.setSquareBackground(drawable);
                        } else {
                            // mColorRes was assigned just above, so color1 always becomes the
                            // chosen colour here. -1 is opaque white, which leaves the texture
                            // unchanged under MULTIPLY.
                            int color1 = -1;
                            if (mColorRes != null)
                                color1 = mColorRes.getColorValue();
                            Bitmap bmp = ((VeinsRes) mVeinsRes).getLocalImageBitmap();

                            Bitmap vBmp = getColorVeinsBitmap(bmp, mColorRes);

                            // getColorVeinsBitmap returns a new bitmap for any non-null input, so
                            // the loaded texture is recycled once it has been copied. For a null
                            // texture both are null and nothing is recycled.
                            if (bmp != vBmp) {
                                if (bmp != null && !bmp.isRecycled())
                                    bmp.recycle();
                            }
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), vBmp);
                            drawable.setTileModeXY(Shader.TileMode.REPEAT,
                                    Shader.TileMode.REPEAT);
                            drawable.setDither(true);
                            drawable.setColorFilter(color1,
                                    PorterDuff.Mode.MULTIPLY);
                            sizeView.setSquareBackgroundWithBound(drawable);
                        }
                    } else if (resType.equals("GradientRes")) {
                        // Clearing the colour makes a texture chosen later fall back to white. The
                        // texture itself is kept.
                        mColorRes = null;
                        GradientRes gRes = (GradientRes) res;
                        sizeView.setSquareBackground(gRes.getGradientDrawable());
                    } else if (resType.equals("PattenRes")) {
                        // Patterns are tiled without a colour tint and leave the stored colour and
                        // texture untouched.
                        Bitmap bmp = ((PattenRes) res).getLocalImageBitmap();
                        BitmapDrawable drawable = new BitmapDrawable(
                                getResources(), bmp);
                        drawable.setTileModeXY(Shader.TileMode.REPEAT,
                                Shader.TileMode.REPEAT);
                        drawable.setDither(true);
                        sizeView.setSquareBackgroundWithBound(drawable);
                    } else if (resType.equals("VeinsRes")) {
                        mVeinsRes = (VeinsRes) res;
                        // A texture with an empty name means no texture. The square goes back to
                        // the stored colour, or white when no colour was chosen.
                        if (mVeinsRes.getName().equals("")) {
                            mVeinsRes = null;
                            int color = -1;
                            if (mColorRes != null)
                                color = mColorRes.getColorValue();
                            ColorDrawable drawable = new ColorDrawable(color);
                            sizeView.setSquareBackground(drawable);
                        } else {
                            Bitmap bmp = ((VeinsRes) mVeinsRes).getLocalImageBitmap();

                            Bitmap vBmp = getColorVeinsBitmap(bmp, mColorRes);

                            int color = -1;
                            if (mColorRes != null)
                                color = mColorRes.getColorValue();

                            if (bmp != vBmp) {
                                if (bmp != null && !bmp.isRecycled())
                                    bmp.recycle();
                            }
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), vBmp);
                            drawable.setTileModeXY(Shader.TileMode.REPEAT,
                                    Shader.TileMode.REPEAT);
                            drawable.setDither(true);
                            drawable.setColorFilter(color,
                                    PorterDuff.Mode.MULTIPLY);
                            sizeView.setSquareBackgroundWithBound(drawable);
                        }
                    }
                }

                @Override
                public void backOnClick() {
                    resetMenus();
                }
            });
            FrameLayout bg_container = (FrameLayout) findViewById(R.id.bg_container);

            // The background panel and its container are 300 dp high on pads and 200 dp high
            // otherwise. Existing layout params are reused but their height is always overwritten.
            if (SysConfig.isPadScreenMode(this)) {
                FrameLayout.LayoutParams lf_background = (FrameLayout.LayoutParams) bar_bmenu_background.getLayoutParams();
                if (lf_background == null) {
                    lf_background = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(SizeActivity.this, 300));
                }
                lf_background.height = ScreenInfoUtil.dip2px(SizeActivity.this, 300);
                bg_container.addView(bar_bmenu_background, lf_background);

                RelativeLayout.LayoutParams lf_container = (RelativeLayout.LayoutParams) bg_container.getLayoutParams();
                lf_container.height = ScreenInfoUtil.dip2px(SizeActivity.this, 300);
            } else {
                FrameLayout.LayoutParams lf_background = (FrameLayout.LayoutParams) bar_bmenu_background.getLayoutParams();
                if (lf_background == null) {
                    lf_background = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(SizeActivity.this, 200));
                }
                lf_background.height = ScreenInfoUtil.dip2px(SizeActivity.this, 200);

                RelativeLayout.LayoutParams lf_container = (RelativeLayout.LayoutParams) bg_container.getLayoutParams();
                lf_container.height = ScreenInfoUtil.dip2px(SizeActivity.this, 200);
                bg_container.addView(bar_bmenu_background);

            }
        }
    }

    private void textClick() {
        // The banner hidden here is shown again by the text view's findshEditing callback.
        resetMenus();
        hideAD();
        instaTextView.addText();
    }

    private void stickerClick() {
        // Unlike the other panels there is no toggle: the sticker bar is always rebuilt, which
        // onResume uses to refresh it after a download.
        resetMenus();
        bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.Sticker, true);
        bar_bmenu_sticker = new Bar_BMenu_Sticker(this);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) bar_bmenu_sticker.getLayoutParams();
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The bar is pinned to the bottom of the root layout, 50 dp up when ads are shown so it
        // sits above the banner.
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if(SysConfig.isShowAd(SizeActivity.this)) {
            lf.bottomMargin = ScreenInfoUtil.dip2px(SizeActivity.this, 50);
        }
        bar_bmenu_sticker.setLayoutParams(lf);
        rootLayout.addView(bar_bmenu_sticker);
        bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {

            @Override
            public void moreOnClick() {
                Intent intent = new Intent(SizeActivity.this, StickerOnlineStoreActivity.class);
                // Request code 256. onActivityResult checks only the result code.
                startActivityForResult(intent, 256);
            }

            @Override
            public void backOnClick() {
                resetMenus();
            }

            @Override
            public void resourceChanged(WBRes res) {
                final WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(SizeActivity.this, new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (instaTextView != null) {
                            ISShowTextStickerView showView = (ISShowTextStickerView) instaTextView.getShowTextView();
                            if (showView != null) {
                                // At most 8 stickers. The count is checked before adding, so a
                                // ninth load only shows a toast.
                                if (showView.getStickerCount() >= 8) {
                                    Toast.makeText(SizeActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
                                } else {
                                    showView.addSticker(bitmap);
                                }
                            }
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(SizeActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void setBlurBackground(float ratio) {
        // bgBitmap falls back to oriBitmap, so the blur is taken from the cropped source when no
        // separate background exists.
        sizeView.setStrawable(false);
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            bgBitmap = oriBitmap;
        }
        // The source is centre-cropped and scaled to 400x400 px. If that yields nothing, a 200x200
        // px copy is tried and any exception from it is ignored.
        Bitmap blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 400, 400);
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            try {
                blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 200, 200);

                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                }
            } catch (Exception e) {
            }
        }
        if (ratio != 0f
                && blurBitmap != null && !blurBitmap.isRecycled()) {
            // Blur radius is ratio times 55, so the effect panel's ratio of 1.0 gives 55. A ratio
            // of 0 skips blurring.
            blurBitmap = FastBlurFilter.blur(blurBitmap, (int) (ratio * 55), true);
        }
        Log.i("blur", "BlurEnd");
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), blurBitmap);
            drawable.setDither(true);
            sizeView.setSquareBackground(drawable);
        }
    }

    @Override
    public void onShotBarDisappear() {

    }

    @Override
    public void resourceShotChanged(WBRes res, String type, int count, int pos) {
        // Applies the chosen vignette to the square view; nothing needs to happen once it has
        // finished.
        sizeView.setVignette(res, new OnFilterFinishedListener() {
            @Override
            public void postFinished() {

            }
        });
    }

    @Override
    public void onFilterBarDisappear() {

    }

    @Override
    public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
        // Applies the chosen filter to the square view; the finish callback has nothing to do.
        sizeView.setFilter(res, new OnFilterFinishedListener() {
            @Override
            public void postFinished() {

            }
        });
    }


    /**
     * sharing blocks further taps while a save is running. shareBitmap keeps the rendered image
     * until one of the save callbacks recycles it.
     */
    boolean sharing = false;
    Bitmap shareBitmap;

    protected class shareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!sharing) {
                showProcessDialog();
                sharing = true;

                // The square view is rendered at 960 px and the text layer is drawn on top, both
                // in the same bitmap that is then saved.
                Bitmap bmp = sizeView.getSizeBitmap(960);
                shareBitmap = bmp;
                Canvas fontCanvas = new Canvas(shareBitmap);
                fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Bitmap fontBitmap = instaTextView.getResultBitmap();
                if (fontBitmap != null) {
                    // The whole text bitmap is stretched onto the whole share bitmap, so both are
                    // mapped corner to corner even if their sizes differ. The text bitmap is
                    // recycled right after drawing.
                    fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()), new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                    if (!fontBitmap.isRecycled()) {
                        fontBitmap.recycle();
                    }
                }

                // Saved as JPEG in the app's pictures folder. Both callbacks recycle the bitmap,
                // clear the sharing flag and close the dialog.
                SaveToSD.saveImage(SizeActivity.this, bmp, SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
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
                    public void onSaveDone(String filePath, Uri fileUri) {
                        // ShareActivity opens only when the save returned a uri. The bitmap is
                        // released either way.
                        if (fileUri != null) {

                            Intent intent = new Intent(SizeActivity.this,
                                    ShareActivity.class);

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
     * Builds an opaque ARGB_8888 bitmap the size of the texture, filled with the colour (white
     * when colorRes is null), and draws the texture at the origin on top of it. Transparent parts
     * of the texture therefore show the colour. A null texture gives null, and the caller recycles
     * the source when a copy was returned.
     */
    private Bitmap getColorVeinsBitmap(Bitmap veinsBmp, WBColorRes colorRes) {
        Bitmap output;
        if (veinsBmp == null) {
            output = null;
        } else {
            int color = -1;
            if (colorRes != null)
                color = colorRes.getColorValue();


            output = Bitmap.createBitmap(veinsBmp.getWidth(),
                    veinsBmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            canvas.drawColor(color);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);


            canvas.drawBitmap(veinsBmp, 0, 0, paint);

        }

        return output;
    }

}
