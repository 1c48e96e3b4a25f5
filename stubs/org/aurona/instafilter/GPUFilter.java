/*
 * Stand-in for the maker's filter library (org.aurona.instafilter): the named filters, built from
 * the base filters, and filtering on the CPU, at once or off the main thread.
 */
package org.aurona.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageHardLightBlendFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageMultiplyBlendFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageNormalBlendFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageOverlayBlendFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilterGroup;
import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.aurona.lib.filter.gpu.normal.GPUImageNoFilter;
import org.aurona.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;

import java.util.ArrayList;
import java.util.Arrays;

public class GPUFilter {

    /** A new filter of the given type; each named look is its own mix of the base filters. */
    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        switch (type) {
            case SCENE_F_DARKEN: return group(bright(-0.15f), contrast(1.1f));
            case SCENE_F_CLOUDY: return group(new GPUImageWhiteBalanceFilter(6000), sat(1.2f));
            case SCENE_F_BACKLIT: return group(new GPUImageHighlightShadowFilter(0.6f, 1f), bright(0.05f));
            case SCENE_F_FLASH: return group(new GPUImageHighlightShadowFilter(0f, 0.5f), contrast(0.9f));
            case SCENE_F_LANDSCAPE: return group(sat(1.4f), contrast(1.15f));
            case SCENE_F_NIGHT: return group(bright(0.2f), new GPUImageHighlightShadowFilter(0.8f, 1f));
            case SCENE_F_SUNSET: return group(new GPUImageWhiteBalanceFilter(7500), rgb(1.1f, 1f, 0.85f));
            case SCENE_F_FOOD: return group(sat(1.3f), new GPUImageWhiteBalanceFilter(5800), bright(0.05f));
            case SCENE_F_SANDSNOW: return group(bright(0.1f), new GPUImageWhiteBalanceFilter(4500), contrast(1.1f));
            case SCENE_F_FLUORESCENT: return group(rgb(1.08f, 0.92f, 1.05f));
            case VSCO1: return group(sat(0.8f), contrast(1.1f), rgb(1.05f, 1f, 0.95f));
            case VSCO2: return group(sat(0.7f), new GPUImageWhiteBalanceFilter(5600), bright(0.05f));
            case VSCO3: return group(contrast(0.85f), bright(0.08f), rgb(1f, 1.02f, 1.08f));
            case VSCO4: return group(sat(1.2f), new GPUImageHueFilter(10));
            case VSCO5: return group(contrast(1.2f), sat(0.9f), rgb(0.95f, 1f, 1.05f));
            case VSCO6: return group(bright(-0.05f), sat(0.6f), new GPUImageWhiteBalanceFilter(6500));
            case VSCO7: return group(rgb(1.1f, 1.05f, 0.9f), contrast(0.9f));
            case VSCO8: return group(new GPUImageHueFilter(-12), sat(1.1f));
            case VSCO9: return group(new GPUImageHighlightShadowFilter(0.4f, 0.8f), sat(0.85f));
            case VSCO10: return group(contrast(1.3f), bright(-0.08f));
            case VSCO11: return group(rgb(0.9f, 1.05f, 1f), sat(0.9f));
            case VSCO12: return group(new GPUImageWhiteBalanceFilter(4200), contrast(1.05f));
            case VSCO13: return group(sat(0.5f), bright(0.1f));
            case VSCO14: return group(rgb(1f, 0.95f, 1.1f), contrast(1.1f));
            case VSCO15: return group(new GPUImageSharpenFilter(0.5f), sat(1.15f));
            case VSCO16: return group(new GPUImageWhiteBalanceFilter(7000), sat(0.8f), contrast(0.95f));
            case VSCO17: return group(new GPUImageHueFilter(20), contrast(1.05f));
            case VSCO18: return group(rgb(1.05f, 1.1f, 0.95f), bright(0.04f));
            case DAT_LANDIAO: return group(rgb(0.9f, 1f, 1.2f), sat(0.9f));
            case DAT_XIAOZHEN: return group(bright(0.08f), sat(0.85f), rgb(0.95f, 1.05f, 1.05f));
            case DAT_WEIMEI: return group(bright(0.06f), rgb(1.08f, 1f, 1.02f), contrast(0.95f));
            case DAT_LOMO: return group(contrast(1.3f), sat(1.2f), new GPUImageVignetteFilter());
            case DAT_HEIBAI: return group(sat(0f), contrast(1.1f));
            case DAT_QINGXIN: return group(new GPUImageWhiteBalanceFilter(4600), bright(0.05f), sat(0.9f));
            case DAT_FENNEN: return group(rgb(1.12f, 0.95f, 1.05f), bright(0.05f));
            case ABAO: return group(new GPUImageHighlightShadowFilter(0.3f, 0.9f), new GPUImageWhiteBalanceFilter(5800), sat(1.1f));
            case RIXI: return group(bright(0.1f), contrast(0.85f), sat(0.8f), rgb(0.98f, 1.02f, 1.04f));
            case AMARO: return group(bright(0.05f), contrast(1.1f), sat(1.15f), new GPUImageVignetteFilter());
            case HUDSON: return group(rgb(0.9f, 1f, 1.15f), contrast(1.2f), new GPUImageVignetteFilter());
            case BRANNAN: return group(sat(0.7f), contrast(1.35f), rgb(1.1f, 1.05f, 0.9f));
            case KELVIN: return group(new GPUImageWhiteBalanceFilter(8000), sat(1.2f));
            case LOFI: return group(contrast(1.5f), sat(1.3f));
            case Y1970: return group(sat(0.5f), new GPUImageWhiteBalanceFilter(6800), contrast(0.9f), rgb(1.05f, 1f, 0.85f));
            default: return new GPUImageNoFilter();
        }
    }

    /** A new blend of the given BLEND_ type with bitmap as its second picture. */
    public static GPUImageFilter createFilterForBlendType(Context context, GPUFilterType type, Bitmap bitmap) {
        GPUImageTwoInputFilter filter;
        switch (type) {
            case BLEND_OVERLAY: filter = new GPUImageOverlayBlendFilter(); break;
            case BLEND_MULTIPLY: filter = new GPUImageMultiplyBlendFilter(); break;
            case BLEND_SOFT_LIGHT: filter = new GPUImageSoftLightBlendFilter(); break;
            case BLEND_HARD_LIGHT: filter = new GPUImageHardLightBlendFilter(); break;
            default: filter = new GPUImageNormalBlendFilter(); break;
        }
        filter.setBitmap(bitmap);
        return filter;
    }

    /** A new bitmap: src with the filter of the given type. */
    public static Bitmap filterForType(Context context, Bitmap src, GPUFilterType type) {
        return createFilterForType(context, type).filter(src);
    }

    public static void asyncFilterForType(Context context, Bitmap src, GPUFilterType type,
                                          OnPostFilteredListener listener) {
        asyncFilterForFilter(src, createFilterForType(context, type), listener);
    }

    /** Filters off the main thread and hands the new bitmap to the listener on it. */
    public static void asyncFilterForFilter(final Bitmap src, final GPUImageFilter filter,
                                            final OnPostFilteredListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = filter.filter(src);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(result);
                    }
                });
            }
        }).start();
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        return new GPUImageFilterGroup(new ArrayList<GPUImageFilter>(Arrays.asList(filters)));
    }

    private static GPUImageFilter bright(float v) {
        return new GPUImageBrightnessFilter(v);
    }

    private static GPUImageFilter contrast(float v) {
        return new GPUImageContrastFilter(v);
    }

    private static GPUImageFilter sat(float v) {
        return new GPUImageSaturationFilter(v);
    }

    private static GPUImageFilter rgb(float r, float g, float b) {
        return new GPUImageRGBFilter(r, g, b);
    }
}
