/*
 * Runs the ad helper inside a Robolectric MainActivity, with AppsFlyerLib's static getInstance
 * returning a Mockito mock. It checks banners, interstitials and videos through what the app can
 * see: the view in adContainerBottom, log entries tagged doodle and the counters in the afData
 * preferences. Work the helper posts to the main looper runs only when a test idles it, so tests
 * idle before showing and again before checking results.
 */
package com.doodlemobile.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.appsflyer.AppsFlyerLib;
import com.galvotor.sudoku.MainActivity;
import com.galvotor.sudoku.R;
import com.galvotor.sudoku.Var;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The ad helper as MainActivity starts it, on the AppLovin MAX stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleAdsTest {
    private MockedStatic<AppsFlyerLib> appsFlyer;
    private MainActivity activity;
    private SharedPreferences counts;

    @Before
    public void start() {
        appsFlyer = mockStatic(AppsFlyerLib.class);
        appsFlyer.when(AppsFlyerLib::getInstance).thenReturn(mock(AppsFlyerLib.class));
        // setup() runs onCreate, which starts DoodleAds and asks for the first banner load.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        counts = activity.getSharedPreferences("afData", Context.MODE_PRIVATE);
    }

    @After
    public void end() {
        // The flag is static and would otherwise carry into the next test's BannerManager.
        BannerManager.EnableAutoPriority = false;
        appsFlyer.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether MainActivity wrote this callback to the log. */
    private static boolean heard(String callback) {
        return ShadowLog.getLogsForTag("doodle").stream().anyMatch(item -> item.msg.equals(callback));
    }

    private View banner() {
        return ((ViewGroup) activity.findViewById(R.id.adContainerBottom)).getChildAt(0);
    }

    @Test
    public void bannerShowsOnceLoadedAndHidesAgain() {
        idle();
        DoodleAds.showBanner(true);
        assertEquals(View.VISIBLE, banner().getVisibility());
        DoodleAds.showBanner(false);
        assertEquals(View.GONE, banner().getVisibility());
        // Idling before the check lets work that the show posted finish, as when it had to request
        // a load.
        DoodleAds.showBanner(true);
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        idle();
        assertTrue(DoodleAds.showInterstitial());
        idle();
        // One shown interstitial raises interstitialCount to 1 through MainActivity's
        // onInterstitialAdShowed.
        assertEquals(1, counts.getInt("interstitialCount", 0));
        assertTrue(heard("onInterstitialAdClosed"));
        assertTrue(DoodleAds.getInterstitialManager().ads[0].isLoaded());
    }

    @Test
    public void videoWatchedToTheEndIsRewarded() {
        idle();
        assertTrue(DoodleAds.showVideoAds());
        idle();
        assertEquals(1, counts.getInt("videoCount", 0));
        assertTrue(heard("onVideoAdsClosed MAX"));
    }

    /** Managers made here, as DoodleAds makes them: the start has already let their ads load. */
    @Test
    public void showAskedBeforeLoadHappensOnceLoaded() {
        BannerManager banners = new BannerManager(Var.bannerConfigs, activity);
        InterstitialManager interstitials = new InterstitialManager(Var.interstitialConfigs, Var.interstitialConfigsLow, activity);
        // No source is loaded yet, so BannerManager.show sets showOnLoaded and loads banners[0];
        // the interstitial show returns false and sets its own flag.
        banners.show(true);
        assertFalse(interstitials.show());
        assertFalse(banners.banners[0].isShowing());
        // Idling delivers the load results: onAdLoadSuccess sees showOnLoaded and calls show(true)
        // again, and the interstitial that loads is shown and counted.
        idle();
        assertTrue(banners.banners[0].isShowing());
        assertEquals(1, counts.getInt("interstitialCount", 0));
    }

    @Test
    public void failedBannerLoadRetriesOrMovesToTheNextSource() {
        BannerConfig config = new BannerConfig(AdsType.MAX, "banner", true, BannerSize.ADAPTIVE_BANNER_FULL, 15);
        // Two sources with the same config let the test tell a retry of the first from a move to
        // the second.
        BannerManager manager = new BannerManager(new BannerConfig[]{config, config}, activity);
        BannerMax first = (BannerMax) manager.banners[0];
        MaxError noFill = new MaxError(204, "no fill");

        // With EnableAutoPriority false, the failure should load the same source again after
        // TIME_FailedReload (30000 ms) and leave banners[1] at state 0.
        first.onAdLoadFailed("banner", noFill);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerManager.TIME_FailedReload));
        assertTrue(first.isLoaded());
        assertEquals(0, manager.banners[1].state);

        // Now the failure should load banners[1] instead, as BannerManager.onAdLoadFailed does for
        // index 0 since 0 + 1 < 2.
        BannerManager.EnableAutoPriority = true;
        first.onAdLoadFailed("banner", noFill);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerManager.TIME_FailedReload));
        assertFalse(first.isLoaded());
        assertTrue(manager.banners[1].isLoaded());
    }

    /** On a tablet the adaptive banner is 90 dp high, the fixed one 50 dp. */
    @Test
    @Config(qualifiers = "sw600dp-mdpi")
    public void limitedAdaptiveBannerFallsBackAboveItsLimit() {
        // With no configs the manager owns no banners, so only the BannerMax objects made below
        // report through it.
        BannerManager manager = new BannerManager(new BannerConfig[0], activity);
        View[] shown = new View[1];
        manager.bannerViewLoadedListener = (id, view) -> shown[0] = view;
        // At mdpi one dp is one pixel. Limit 100 is above the adaptive height of 90, so 90 is
        // reported; limit 60 is below it, so the fixed 50 is reported and the shown view is 50
        // high.
        new BannerMax(new BannerConfig(AdsType.MAX, "banner", true, new BannerSize(3, 100), 15), 0, activity, manager);
        assertTrue(heard("onAdaptiveBannerHeight 90"));
        BannerMax limited = new BannerMax(new BannerConfig(AdsType.MAX, "banner", true, new BannerSize(3, 60), 15), 0, activity, manager);
        assertTrue(heard("onAdaptiveBannerHeight 50"));
        limited.load();
        idle();
        assertTrue(limited.show(true));
        assertEquals(50, shown[0].getLayoutParams().height);
    }

    @Test
    public void configWithoutIdNeverShows() {
        InterstitialManager manager = new InterstitialManager(
                new DAdsConfig[]{new DAdsConfig(AdsType.MAX, null)}, new DAdsConfig[0], activity);
        // The failed show sets showOnLoaded, so idling afterwards also checks that no later load
        // result shows the ad.
        assertFalse(manager.show());
        idle();
        assertEquals(0, counts.getInt("interstitialCount", 0));
    }

    @Test
    public void videoClosedWithoutRewardIsSkipped() {
        idle();
        VideoMax video = (VideoMax) DoodleAds.getVideoAdsManager().ads[0];
        assertTrue(video.show());
        // Hidden with no reward in between: reported as skipped, not closed.
        video.onAdHidden(new MaxAd("video", "network", 0));
        assertTrue(heard("onVideoAdsSkipped MAX"));
        assertFalse(heard("onVideoAdsClosed MAX"));
    }

    @Test
    public void failedVideoShowIsReportedAndReloads() {
        idle();
        VideoMax video = (VideoMax) DoodleAds.getVideoAdsManager().ads[0];
        assertTrue(video.show());
        video.onAdDisplayFailed(new MaxAd("video", "network", 0), new MaxError(-1, "failed"));
        assertTrue(heard("onVideoAdsShowedFailed MAX"));
        // State 1 is loading: a failed display starts a new load at once.
        assertEquals(1, video.state);
    }

    @Test
    public void unknownRevenueOrMissingAdStillCountsAsLoaded() {
        InterstitialMax interstitial = (InterstitialMax) DoodleAds.getInterstitialManager().ads[0];
        VideoMax video = (VideoMax) DoodleAds.getVideoAdsManager().ads[0];
        MaxAd unknownRevenue = new MaxAd("ad", "network", -1);
        // Revenue -1 times one million would give -1000000; ecpm must stay 0 instead.
        interstitial.onAdLoaded(unknownRevenue);
        video.onAdLoaded(unknownRevenue);
        assertEquals(0, interstitial.config.ecpm, 0);
        assertEquals(0, video.config.ecpm, 0);

        // Clears earlier entries so only the null-ad load can make heard true.
        ShadowLog.clear();
        video.onAdLoaded(null);
        assertTrue(heard("onVideoAdsReady MAX"));
    }
}
