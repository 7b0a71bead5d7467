/*
 * Holds every interstitial source and answers show by trying them in depth order. When none shows,
 * showOnLoaded is set, so a later checkShowOnLoaded call with the depth of a source that has
 * loaded shows that source. The flag lasts until clearShowOnLoaded.
 */
package com.doodlemobile.helper;

/**
 * One interstitial per config, the main list first, then the Low list; depth is the place in that
 * order.
 */
public class InterstitialManager {
    private static final String TAG = "InterstitialManager";
    final InterstitialBase[] ads;
    private final DoodleAdsListener listener;
    private boolean showOnLoaded;

    public InterstitialManager(DAdsConfig[] configs, DAdsConfig[] configsLow, DoodleAdsListener listener) {
        this.listener = listener;
        ads = new InterstitialBase[configs.length + configsLow.length];
        for (int i = 0; i < ads.length; i++) {
            ads[i] = new InterstitialMax();
            // Index i past the main list reads configsLow[i - configs.length]: with two main
            // configs and one Low, i = 2 takes configsLow[0].
            ads[i].create(i < configs.length ? configs[i] : configsLow[i - configs.length], i, listener, this);
        }
    }

    /**
     * Shows the first ready ad; with none ready, the next one to load is shown.
     */
    public boolean show() {
        for (InterstitialBase ad : ads) {
            if (ad.show()) {
                return true;
            }
        }
        showOnLoaded = true;
        return false;
    }

    public void checkShowOnLoaded(int depth) {
        if (showOnLoaded) {
            ads[depth].show();
        }
    }

    public void clearShowOnLoaded() {
        showOnLoaded = false;
    }

    public void loadAllAdsCount(int count) {
        for (InterstitialBase ad : ads) {
            // Only sources with depth below count that need a reload are loaded: count 1 touches
            // depth 0 alone, and count 0 touches none.
            if (ad.depth < count && ad.isAdsNeedReload()) {
                ad.load();
            }
        }
    }

    public void onInterstitialAdShowed(AdsType type) {
        listener.onInterstitialAdShowed(type);
    }

    public void onInterstitialAdClosed() {
        listener.onInterstitialAdClosed();
    }

    public void onMaxInterstitialAdsEcpm(AdsType type, float revenue, String currency, String adUnitId, String networkName) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, type + " revenue " + revenue + " " + currency + " " + adUnitId + " " + networkName);
    }
}
