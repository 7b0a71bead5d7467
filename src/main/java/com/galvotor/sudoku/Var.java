/*
 * Holds the static configuration constants for the app: the billing public key, the analytics and
 * attribution keys, and the ad unit lists. bannerConfigs holds one MAX adaptive banner entry. The
 * interstitial and video arrays each list three MAX ad unit ids. The interstitialConfigsLow and
 * videoConfigsLow arrays each hold one MAX ad unit id.
 */
package com.galvotor.sudoku;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;

public class Var {
    /**
     * Unlike the other values here, this one is not final, so other code can reassign it at run
     * time.
     */
    public static String base64EncodedPublicKey = "XXXXXXXXXXXXXX";

    public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
    public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static final BannerConfig[] bannerConfigs = new BannerConfig[]{
            new BannerConfig(AdsType.MAX, "YOUR_MAX_BANNER_AD_UNIT_ID", true, BannerSize.ADAPTIVE_BANNER_FULL, 15)
    };

    public static final DAdsConfig[] interstitialConfigs = new DAdsConfig[]{
            new DAdsConfig(AdsType.MAX, "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_1"),
            new DAdsConfig(AdsType.MAX, "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_2"),
            new DAdsConfig(AdsType.MAX, "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_3")
    };

    public static final DAdsConfig[] videoConfigs = new DAdsConfig[]{
            new DAdsConfig(AdsType.MAX, "YOUR_MAX_VIDEO_AD_UNIT_ID_1"),
            new DAdsConfig(AdsType.MAX, "YOUR_MAX_VIDEO_AD_UNIT_ID_2"),
            new DAdsConfig(AdsType.MAX, "YOUR_MAX_VIDEO_AD_UNIT_ID_3")
    };

    public static final DAdsConfig[] interstitialConfigsLow = new DAdsConfig[]{
            new DAdsConfig(AdsType.MAX, "YOUR_MAX_INTERSTITIAL_LOW_AD_UNIT_ID")
    };

    public static final DAdsConfig[] videoConfigsLow = new DAdsConfig[]{
            new DAdsConfig(AdsType.MAX, "YOUR_MAX_VIDEO_LOW_AD_UNIT_ID")
    };

}
