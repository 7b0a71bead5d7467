/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: only what this project calls. */
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    /**
     * Height in dp follows the screen: 50 on a phone, 90 where the shorter side is 600 dp or more.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        return new AppLovinSdkUtils.Size(smallestWidthDp >= 600 ? 90 : 50);
    }
}
