/*
 * Abstract banner source that BannerManager keeps in priority order and drives through load, show
 * and destroy; subclasses keep their position, state code and owning manager in these shared
 * fields.
 */
package com.doodlemobile.helper;

/**
 * One banner source. State codes: 0 idle, 1 loading, 2 loaded, 3 load failed, 4 shown.
 */
public abstract class BannerBase {
    protected int index;
    protected int bufferIndex;
    protected int state;
    protected BannerManager bannerHelper;

    public abstract void create(BannerConfig config, int index, DoodleAdsListener listener, BannerManager bannerHelper);

    public abstract void load();

    public abstract boolean show(boolean showable);

    public abstract boolean isShowing();

    public abstract boolean isLoaded();

    public abstract void destroy();
}
