/*
 * Wraps one MAX interstitial ad unit at a given depth for the interstitial manager. create stores
 * the config, listener and manager, builds the ad with this object as both load and revenue
 * listener, and starts the first load. A load is requested on the UI thread only when the base
 * class says a reload is needed. A successful load records the eCPM in the shared config and asks
 * the manager whether the ad should be shown right away. Closing the ad or failing to display it
 * makes every interstitial reload through the manager.
 */
package com.doodlemobile.helper;

import android.os.Build;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialMax extends InterstitialBase implements MaxAdListener, MaxAdRevenueListener {
    private static final String TAG = "InterstitialMax";
    private MaxInterstitialAd interstitialAd;

    @Override
    public void create(DAdsConfig config, int index, DoodleAdsListener listener, InterstitialManager interstitialManager) {
        // These fields are stored before the version and id checks. An early return therefore
        // leaves interstitialAd null, and show and isLoaded then return false.
        this.config = config;
        this.depth = index;
        this.listener = listener;
        this.manager = interstitialManager;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "sdk version is < 16, create max ads failed");
            return;
        }

        if(config.id ==null) return;

        interstitialAd = new MaxInterstitialAd(config.id, listener.getActivity());
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        load();
    }

    @Override
    public void load() {
        // The base load runs first, and only then does isAdsNeedReload decide whether to request
        // another ad.
        super.load();
        if (isAdsNeedReload()) {
            // The state changes only when the UI thread runs this block. If loadAd throws, the
            // trace is printed and the state stays 1.
            listener.getActivity().runOnUiThread(() -> {
                // state 1: loading
                state = 1;
                try {
                    interstitialAd.loadAd();
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "loadAdRequest " + depth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }


    /**
     * Called when the ad is displayed.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "The ad was shown. " + ad.getNetworkName());
    }

    /**
     * Called when the ad has finished loading.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        // A revenue of -1 (printed as "-1.0") is treated as unknown, giving an eCPM of 0.
        // Otherwise the revenue is scaled by one million; for example, 0.002 becomes 2000.
        if (ad != null && !(String.valueOf(ad.getRevenue())).equals("-1.0")) {
            config.ecpm = (float) ad.getRevenue() * 1000000f;
        } else {
            config.ecpm = 0;
        }

        // The base class records the load before the manager checks whether a show is waiting on
        // this depth.
        onInterstitialLoaded();
        if(manager != null) {
            manager.checkShowOnLoaded(depth);
        }
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialLoaded max" + depth);
    }

    /**
     * Called when the ad has failed to load.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "failedToLoad max" + depth + " error=" + error.getCode());
        onInterstitialLoadFailed(AdsType.MAX, error.getCode());
    }

    /**
     * Called when the ad is no longer displayed.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        // Interstitial ad is hidden. Pre-load the next ad.
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "The ad was dismissed. " + ad.getNetworkName());
        // Closing resets the state to 0, whereas a display failure sets it to 3.
        state = 0;
        if (manager != null) {
            manager.onInterstitialAdClosed();
        }
        DoodleAds. getInterstitialManager().loadAllAdsCount(10);
    }

    /**
     * Called when an ad has failed to display.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        state = 3;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "The ad failed to show. " + ad.getNetworkName()+" "+ error.getCode());
        DoodleAds. getInterstitialManager().loadAllAdsCount(10);
    }

    /**
     * Called when an ad is clicked.
     */
    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (manager != null) {
            // The raw revenue is passed in USD, not scaled like the eCPM in onAdLoaded.
            manager.onMaxInterstitialAdsEcpm(AdsType.MAX, (float) ad.getRevenue(), "USD", ad.getAdUnitId(), ad.getNetworkName());
        }
    }

    @Override
    public boolean show() {
        // Readiness comes from the SDK, not from the state field. After showAd, the pending
        // show-on-loaded request is cleared before the show is reported to the manager.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            if(manager != null) {
                manager.clearShowOnLoaded();
            }
            if (manager != null) {
                manager.onInterstitialAdShowed(AdsType.MAX);
            }

            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show success" + depth);
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Only state 2 is changed here. Loading or failed states are left untouched even when the
        // SDK reports the ad is not ready.
        boolean adsLoaded = interstitialAd != null && interstitialAd.isReady();
        // loaded ad that is no longer ready is marked as expired
        if (state == 2 && ! adsLoaded) {
            state = 4;
        }

        return adsLoaded;
    }

}
