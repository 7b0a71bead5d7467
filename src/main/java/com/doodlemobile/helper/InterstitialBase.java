/*
 * Base for one interstitial source: subclasses supply create, show and isLoaded, while the
 * load-result hooks here record loaded or failed in state, and load itself only logs depth and
 * state.
 */
package com.doodlemobile.helper;

/**
 * One interstitial source. State codes: 0 idle, 1 loading, 2 loaded, 3 load failed, 4 expired.
 */
public abstract class InterstitialBase {
    private static final String TAG = "InterstitialBase";
    protected DAdsConfig config;
    protected int depth;
    protected DoodleAdsListener listener;
    protected InterstitialManager manager;
    protected int state;

    public abstract void create(DAdsConfig config, int index, DoodleAdsListener listener, InterstitialManager interstitialManager);

    public abstract boolean show();

    public abstract boolean isLoaded();

    public void load() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "load " + depth + " state " + state);
    }

    public boolean isAdsNeedReload() {
        // True for idle, failed or expired sources; one that is mid-load (state 1) or already
        // loaded is left alone.
        return state != 1 && !isLoaded();
    }

    public void onInterstitialLoaded() {
        state = 2;
    }

    public void onInterstitialLoadFailed(AdsType type, int code) {
        state = 3;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, type + " " + depth + " load failed code=" + code);
    }
}
