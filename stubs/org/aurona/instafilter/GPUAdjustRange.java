/*
 * Stand-in for the maker's filter library (org.aurona.instafilter): maps an adjustment slider's
 * progress (0..100) to its filter's parameter. The progress each editor panel starts at (50, or 0
 * for highlight, shadow and hue) maps to no change.
 */
package org.aurona.instafilter;

public class GPUAdjustRange {

    /** -0.5..0.5, 0 at 50. */
    public static float getBrightnessRange(int progress) {
        return (progress - 50) / 100f;
    }

    /** 0.5..1.5, 1 at 50. */
    public static float getContrastRange(int progress) {
        return 1f + (progress - 50) / 100f;
    }

    /** 1 (no change) at 0 down to 0 at 100. */
    public static float getHighlightRange(int progress) {
        return 1f - progress / 100f;
    }

    /** 0 (no change) at 0 up to 1 at 100. */
    public static float getShadowRange(int progress) {
        return progress / 100f;
    }

    /** -2..2, 0 at 50. */
    public static float getSharpenRange(int progress) {
        return (progress - 50) / 25f;
    }

    /** 0..2, 1 at 50. */
    public static float getSaturationRange(int progress) {
        return progress / 50f;
    }

    public static float getRRange(int progress) {
        return progress / 50f;
    }

    public static float getGRange(int progress) {
        return progress / 50f;
    }

    public static float getBRange(int progress) {
        return progress / 50f;
    }

    /** 0..360 degrees. */
    public static float getHueRange(int progress) {
        return progress * 3.6f;
    }

    /** 3000..7000 K, 5000 (no change) at 50. */
    public static float getTemperatureRange(int progress) {
        return 5000f + (progress - 50) * 40f;
    }
}
