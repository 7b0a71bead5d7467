/*
 * Serves as both the launched activity and the ad helper's listener. onCreate starts AppsFlyer,
 * builds AppsFlyerManager and calls its onFirstOpen, then starts the ads with the configs in Var,
 * passing itself as the host. onStop schedules reminders through MyReceiver and onStart cancels
 * them, so they stand only while the activity is stopped. Shown interstitials and started videos
 * are reported to appsFlyerManager.
 */
package com.galvotor.sudoku;

import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;

import java.util.Calendar;

/**
 * The app's start: AppsFlyer, the ad helper and the daily reminders. The game engine, not part of
 * this project, calls DoodleAds and appsFlyerManager; callbacks only it acts on are logged.
 */
public class MainActivity extends Activity implements DoodleAdsListener {
    AppsFlyerManager appsFlyerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsFlyerLib.getInstance().init(Var.AF_DEV_KEY, null, this);
        AppsFlyerLib.getInstance().start(this);
        appsFlyerManager = new AppsFlyerManager(getApplication());
        appsFlyerManager.onFirstOpen();
        DoodleAds.onCreate(this, Var.bannerConfigs, Var.interstitialConfigs, Var.interstitialConfigsLow,
                Var.videoConfigs, Var.videoConfigsLow);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyReceiver.cancelAll(this);
    }

    /**
     * A reminder whose hour has passed today starts tomorrow, as a past time would fire at once.
     */
    @Override
    protected void onStop() {
        super.onStop();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hour 14 passes (true, false): noon has passed, so its reminder starts tomorrow, while
        // six o'clock still starts today; from hour 18 on, both start tomorrow.
        MyReceiver.add(this, hour >= 12, hour >= 18);
    }

    @Override
    protected void onDestroy() {
        // DoodleAds.onDestroy reads the banner manager set in onCreate, so it relies on onCreate
        // having run.
        DoodleAds.onDestroy();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onAdaptiveBannerHeight(int heightPx) {
        LogUtils.out("onAdaptiveBannerHeight " + heightPx);
    }

    @Override
    public void onInterstitialAdShowed(AdsType type) {
        // DoodleAdsTest expects one shown interstitial to raise interstitialCount in the afData
        // preferences to 1.
        appsFlyerManager.onInterstitialAd();
    }

    @Override
    public void onInterstitialAdClosed() {
        LogUtils.out("onInterstitialAdClosed");
    }

    @Override
    public void onVideoAdsReady(AdsType type) {
        LogUtils.out("onVideoAdsReady " + type);
    }

    @Override
    public void onVideoShowStart(AdsType type) {
        // The video counterpart, read back as videoCount.
        appsFlyerManager.onVideoAd();
    }

    @Override
    public void onVideoAdsClosed(AdsType type) {
        LogUtils.out("onVideoAdsClosed " + type);
    }

    @Override
    public void onVideoAdsSkipped(AdsType type) {
        LogUtils.out("onVideoAdsSkipped " + type);
    }

    @Override
    public void onVideoAdsShowedFailed(AdsType type) {
        LogUtils.out("onVideoAdsShowedFailed " + type);
    }
}
