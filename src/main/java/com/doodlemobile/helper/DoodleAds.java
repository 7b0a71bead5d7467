/*
 * Keeps the banner, interstitial and video managers in static fields and forwards the app's calls
 * to them. onCreate has to run first, since every other method reads a field it sets. It starts
 * the MAX SDK on the listener's activity, then builds the banner manager and asks for its first
 * load before the other two managers exist.
 */
package com.doodlemobile.helper;

import android.util.Log;

/**
 * Static entry of the ad helper: started once by the host activity, then called by the app and
 * the game engine.
 */
public class DoodleAds {
    public static final String LogMainTitle = "DoodleAds";
    private static BannerManager bannerManager;
    private static InterstitialManager interstitialManager;
    private static VideoAdsManager videoAdsManager;

    public static void onCreate(DoodleAdsListener listener, BannerConfig[] bannerConfigs,
                                DAdsConfig[] interstitialConfigs, DAdsConfig[] interstitialConfigsLow,
                                DAdsConfig[] videoConfigs, DAdsConfig[] videoConfigsLow) {
        MaxInitializer.initializeMax(listener.getActivity());
        // Set before BannerManager builds its BannerMax sources in the next line.
        BannerMax.IsInit = true;
        bannerManager = new BannerManager(bannerConfigs, listener);
        bannerManager.load();
        interstitialManager = new InterstitialManager(interstitialConfigs, interstitialConfigsLow, listener);
        videoAdsManager = new VideoAdsManager(videoConfigs, videoConfigsLow, listener);
    }

    public static void onDestroy() {
        bannerManager.destroy();
    }

    public static void showBanner(boolean show) {
        bannerManager.show(show);
    }

    public static boolean showInterstitial() {
        return interstitialManager.show();
    }

    public static boolean showVideoAds() {
        return videoAdsManager.show();
    }

    public static InterstitialManager getInterstitialManager() {
        return interstitialManager;
    }

    public static VideoAdsManager getVideoAdsManager() {
        return videoAdsManager;
    }

    /**
     * Every helper class logs here, with the tag put in front of the message.
     */
    public static void logInfo(String title, String tag, String info) {
        Log.i(title, tag + ": " + info);
    }
}
