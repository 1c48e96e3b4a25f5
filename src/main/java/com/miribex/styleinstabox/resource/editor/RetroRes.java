/*
 * Image resource that adds a mix value and a GPU blend type for combining the overlay with a
 * photo.
 */
package com.miribex.styleinstabox.resource.editor;

import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBImageRes;

public class RetroRes extends WBImageRes {

    private int mMix = 100;    //effection mix value

    /**
     * Stays BLEND_NORMAL unless setBlendType is called; RetroManager sets it on each entry it
     * builds.
     */
    private GPUFilterType mBlendType = GPUFilterType.BLEND_NORMAL;

    public RetroRes() {
        super();

    }

    public void setMix(int mix) {
        this.mMix = mix;
    }

    public int getMix() {
        return this.mMix;
    }

    public void setBlendType(GPUFilterType blendType) {
        this.mBlendType = blendType;
    }

    public GPUFilterType getBlendType() {
        return this.mBlendType;
    }

}
