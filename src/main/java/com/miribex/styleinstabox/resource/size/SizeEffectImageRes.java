package com.miribex.styleinstabox.resource.size;

import org.aurona.lib.resource.WBImageRes;

/**
 * An item of the Size screen's effect bar: how the square shows the photo.
 */
public class SizeEffectImageRes extends WBImageRes {

    public enum EffectType {
        Normal, Black, Shadow, Blur, ShadowBlur, Degree10Shdow, Degree10ShadowBlur
    }

    /**
     * A new item shows the photo as Normal until set.
     */
    private EffectType effectType = EffectType.Normal;

    public EffectType getEffectType() {
        return effectType;
    }

    public void setEffectType(EffectType effectType) {
        this.effectType = effectType;
    }
}
