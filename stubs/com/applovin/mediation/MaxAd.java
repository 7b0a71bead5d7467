/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: only what this project calls. */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String networkName;
    private final double revenue;

    public MaxAd(String adUnitId, String networkName, double revenue) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * Revenue of one impression in USD; -1 when unknown.
     */
    public double getRevenue() {
        return revenue;
    }
}
