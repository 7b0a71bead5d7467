/*
 * Base for one rewarded video source that VideoAdsManager builds and drives; subclasses supply
 * init, load, show and isLoaded, and onLoadFailed records a failed load in state and logs it with
 * the depth.
 */
package com.doodlemobile.helper;

/**
 * One rewarded video source. State codes: 0 idle, 1 loading, 2 loaded, 3 load failed, 4 expired.
 */
public abstract class VideoAdsBase {
    private static final String TAG = "VideoAdsBase";
    protected DAdsConfig config;
    protected int depth;
    protected DoodleAdsListener listener;
    protected VideoAdsManager manager;
    protected int state;

    public abstract void init(DAdsConfig config, int depth, VideoAdsManager manager, DoodleAdsListener listener);

    public abstract boolean show();

    public abstract boolean isLoaded();

    public abstract void load();

    public boolean isAdsNeedReload() {
        // Loading sources (state 1) and loaded ones need no new load.
        return state != 1 && !isLoaded();
    }

    public void onLoadFailed(AdsType type, int code) {
        state = 3;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, type + " " + depth + " load failed code=" + code);
    }
}
