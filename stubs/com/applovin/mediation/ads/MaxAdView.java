/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: only what this project calls. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * A banner view that shows nothing of its own; a load answers later on the main looper.
 */
public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoaded(new MaxAd(adUnitId, MaxInterstitialAd.NETWORK, 0));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
