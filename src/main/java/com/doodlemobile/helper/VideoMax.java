/*
 * Wraps one MAX rewarded ad unit at a given depth for the video ads manager. init stores its
 * collaborators, gets the rewarded ad from the SDK, registers this object for ad and revenue
 * callbacks, and starts a load. The isSkipped flag is set to true by each show and cleared only by
 * onUserRewarded. When the ad is hidden, that flag decides whether the listener hears "skipped" or
 * "closed". A load failure goes to the base onLoadFailed, while closing or a display failure makes
 * the manager reload every video ad.
 */
package com.doodlemobile.helper;

import android.os.Build;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class VideoMax extends VideoAdsBase implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static String TAG = "VideoMax";
    private MaxRewardedAd rewardedAd;
    /**
     * Starts as true, so an ad hidden without a reward callback is reported as skipped.
     */
    private boolean isSkipped = true;

    @Override
    public void init(DAdsConfig config, int depth, VideoAdsManager manager, DoodleAdsListener listener) {
        this.listener = listener;
        this.config = config;
        this.depth = depth;
        this.manager = manager;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "sdk version is < 16, create max ads failed");
            return;
        }
        // With no id, rewardedAd stays null, and show and isLoaded then return false.
        if(config.id ==null) return;

        rewardedAd = MaxRewardedAd.getInstance( config.id, listener.getActivity() );
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        load();
    }

    @Override
    public boolean show() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowRewardVideoAds called");
        if (rewardedAd != null && rewardedAd.isReady()) {
            // Resetting before showAd stops a reward from a previous show from counting for this
            // one.
            isSkipped = true;
            rewardedAd.showAd();
            if (manager != null) {
                manager.onVideoAdsShowed(AdsType.MAX);
            }
            return true;
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return false;
        }
    }

    @Override
    public boolean isLoaded() {
        boolean adsLoaded = rewardedAd != null && rewardedAd.isReady();
        // loaded ad that is no longer ready is marked as expired
        if (state == 2 && !adsLoaded) {
            state = 4;
        }

        return adsLoaded;
    }

    @Override
    public void load() {
        // Unlike InterstitialMax.load, this does not call the base load first. It requests an ad
        // on the UI thread only when isAdsNeedReload agrees.
        if (isAdsNeedReload()) {
            listener.getActivity().runOnUiThread(() -> {
                // state 1: loading
                state = 1;
                try {
                    rewardedAd.loadAd();
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " load ads " + config.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onUserRewarded ");
        isSkipped = false;
    }

    /**
     * Called when the ad is loaded and ready to be displayed.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        // The eCPM rule matches the interstitial: revenue -1 gives 0, and otherwise the revenue is
        // multiplied by one million, so 0.005 becomes 5000.
        state = 2;

        if (ad != null && !(String.valueOf(ad.getRevenue())).equals("-1.0")) {
            config.ecpm = (float) ad.getRevenue() * 1000000f;
        } else {
            config.ecpm = 0;
        }
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onRewardedAdLoaded ");
        if (listener != null) {
            listener.onVideoAdsReady(AdsType.MAX);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onRewardedAdOpened " + ad.getNetworkName());
        if (listener != null) {
            listener.onVideoShowStart(AdsType.MAX);
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    /**
     * Called when an ad has been displayed and closed by the user.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onAdHidden ");
        // The state returns to 0 before the listener is told, and the ad is then reloaded along
        // with all the other video ads.
        state = 0;

        if (listener != null) {
            if (isSkipped) {
                listener.onVideoAdsSkipped(AdsType.MAX);
            } else {
                listener.onVideoAdsClosed(AdsType.MAX);
            }
        }

        DoodleAds.getVideoAdsManager().reloadAllVideoAds();
    }

    /**
     * Called when the ad failed to load.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, error.getMessage());
        state = 3;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onRewardedAdFailedToLoad :" + error.getCode());
        onLoadFailed(AdsType.MAX, error.getCode());
    }

    /**
     * Called when an ad has failed to display.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onRewardedAdFailedToShow :" + error.getCode());
        // A failed display resets the state to 0, whereas InterstitialMax uses 3 in the same case.
        state = 0;
        if (listener != null) {
            listener.onVideoAdsShowedFailed(AdsType.MAX);
        }
        DoodleAds.getVideoAdsManager().reloadAllVideoAds();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (manager != null) {
            // The raw revenue is reported in USD, without the scaling used for the eCPM.
            manager.onMaxVideoAdsEcpm(AdsType.MAX, (float) ad.getRevenue(), "USD", ad.getAdUnitId(), ad.getNetworkName());
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

}
