package com.doodlemobile.helper;

import android.app.Activity;

/**
 * What the ad helper tells the app; the activity it returns hosts every ad.
 */
public interface DoodleAdsListener {
    Activity getActivity();

    void onAdaptiveBannerHeight(int heightPx);

    void onInterstitialAdShowed(AdsType type);

    void onInterstitialAdClosed();

    void onVideoAdsReady(AdsType type);

    void onVideoShowStart(AdsType type);

    void onVideoAdsClosed(AdsType type);

    void onVideoAdsSkipped(AdsType type);

    void onVideoAdsShowedFailed(AdsType type);
}
