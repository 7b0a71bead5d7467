package com.doodlemobile.helper;

/**
 * Width 2 is the adaptive banner and width 3 the adaptive banner limited to height pixels; other
 * widths use the fixed banner_height.
 */
public class BannerSize {
    public static final BannerSize ADAPTIVE_BANNER_FULL = new BannerSize(2, 0);

    public final int width;
    public final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
