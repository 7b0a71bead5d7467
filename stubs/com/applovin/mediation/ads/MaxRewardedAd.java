/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: only what this project calls. */
package com.applovin.mediation.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A rewarded ad: one instance per ad unit id, which runs as the interstitial does and rewards the
 * user before it is hidden.
 */
public class MaxRewardedAd extends MaxInterstitialAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }
}
