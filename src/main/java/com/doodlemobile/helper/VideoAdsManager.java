/*
 * Owns the rewarded video sources and answers the app's show call by trying them in depth order,
 * returning true at the first that shows and false when none does. reloadAllVideoAds calls load on
 * each source whatever its state, and the two callbacks at the end only log.
 */
package com.doodlemobile.helper;

/**
 * One rewarded video per config, the main list first, then the Low list; depth is the place in
 * that order.
 */
public class VideoAdsManager {
    private static final String TAG = "VideoAdsManager";
    final VideoAdsBase[] ads;

    public VideoAdsManager(DAdsConfig[] configs, DAdsConfig[] configsLow, DoodleAdsListener listener) {
        ads = new VideoAdsBase[configs.length + configsLow.length];
        for (int i = 0; i < ads.length; i++) {
            ads[i] = new VideoMax();
            // Index i past the main list reads configsLow[i - configs.length], as in
            // InterstitialManager.
            ads[i].init(i < configs.length ? configs[i] : configsLow[i - configs.length], i, this, listener);
        }
    }

    public boolean show() {
        for (VideoAdsBase ad : ads) {
            if (ad.show()) {
                return true;
            }
        }
        return false;
    }

    public void reloadAllVideoAds() {
        for (VideoAdsBase ad : ads) {
            ad.load();
        }
    }

    public void onVideoAdsShowed(AdsType type) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, type + " video shown");
    }

    public void onMaxVideoAdsEcpm(AdsType type, float revenue, String currency, String adUnitId, String networkName) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, type + " revenue " + revenue + " " + currency + " " + adUnitId + " " + networkName);
    }
}
