/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: only what this project calls. */
package com.applovin.mediation;

public class MaxReward {
}
