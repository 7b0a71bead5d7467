package com.doodlemobile.helper;

public class BannerConfig {
    public final String id;
    public final BannerSize adSize;

    /**
     * The type is always MAX here; the flag and the number are the caller's settings, which the
     * helper does not read.
     */
    public BannerConfig(AdsType type, String id, boolean flag, BannerSize adSize, int number) {
        this.id = id;
        this.adSize = adSize;
    }
}
