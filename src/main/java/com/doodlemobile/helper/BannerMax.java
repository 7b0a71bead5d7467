/*
 * Puts an AppLovin MAX banner on the activity screen and tracks its state: 1 while loading, 2 when
 * loaded, 3 after a failed load, and 4 once shown. create builds and sizes the view, turns off
 * auto refresh, attaches it inside an inflated container and hides it. load requests an ad only
 * after IsInit is true, and onAdLoaded reports success to the banner manager. show then places the
 * view at the bottom right of the container using myWidthPx and myHeightPx. A failed load is
 * either handed to the manager or retried after a delay, depending on two static BannerManager
 * flags.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.galvotor.sudoku.R;

public class BannerMax extends BannerBase implements MaxAdViewAdListener {
    private static final String TAG = "BannerMax";
    /**
     * load returns without doing anything while this is false; nothing in this class sets it to
     * true.
     */
    public static boolean IsInit = false;
    /**
     * Width used by show(); MATCH_PARENT until set.
     */
    public static int myWidthPx = ViewGroup.LayoutParams.MATCH_PARENT;
    private MaxAdView adView;
    /**
     * Banner height in pixels that show() applies. It holds the adaptive height unless
     * setNormalBanner replaces it with the fixed dimension.
     */
    int myHeightPx;
    private ConstraintLayout adContainer;
    /**
     * Tracks whether show() last made the view visible; it is cleared on every hide path.
     */
    private boolean isShowing;

    /**
     * Leaves every field unset, so create must run before the other methods can do anything.
     */
    public BannerMax() {

    }

    public BannerMax(BannerConfig config, int index, DoodleAdsListener listener, BannerManager helper) {
        create(config, index, listener, helper);
    }

    /**
     * Any exception during setup is logged and swallowed. If it happens before the view is built,
     * adView stays null, and load, show, isShowing, isLoaded and destroy all check for that.
     */
    @Override
    public void create(BannerConfig config, int index, final DoodleAdsListener listener, BannerManager bannerHelper) {
        try {
            // Returning here leaves adView null, so this instance never loads or shows.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "sdk version is < 16, create max banner failed");
                return;
            }

            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "max banner" + index + " create ");
            this.index = index;
            this.bannerHelper = bannerHelper;
            final Activity activity = listener.getActivity();
            adView = new MaxAdView(config.id, activity);
            adView.setListener(this);
            // Computed before the size branch because setAdaptiveBanner and show() both read it;
            // setNormalBanner replaces it with the fixed height.
            myHeightPx = getAdaptiveBannerHeight(listener);
            // width 2: adaptive banner, width 3: adaptive banner limited by the configured height
            if (config.adSize.width == 2) {
                setAdaptiveBanner(listener);
            } else if (config.adSize.width == 3) {
                setAdaptiveBannerWithLimit(listener, config.adSize.height);
            } else {
                setNormalBanner(listener);
            }

            // With auto refresh stopped, a new ad only arrives through load() or the delayed retry
            // in onAdLoadFailed.
            adView.setExtraParameter("allow_pause_auto_refresh_immediately","true");
            adView.stopAutoRefresh();
            // Both branches inflate and attach the container the same way. Only the second also
            // hands the view to the registered bannerViewLoadedListener.
            if (this.bannerHelper.bannerViewLoadedListener == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View bannerContainer = inflater.inflate(R.layout.doodleads_max, null);
                adContainer = bannerContainer.findViewById(R.id.adContainerBottom);
                adContainer.addView(adView);
                // The container fills the whole content area, and the banner sits inside its
                // adContainerBottom child.
                activity.addContentView(bannerContainer,
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View bannerContainer = inflater.inflate(R.layout.doodleads_max, null);
                adContainer = bannerContainer.findViewById(R.id.adContainerBottom);
                adContainer.addView(adView);
                activity.addContentView(bannerContainer,
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
                this.bannerHelper.bannerViewLoadedListener.onBannerViewLoaded(config.id, adView);
            }
            // The view stays hidden until show(true) finds a loaded ad.
            adView.setVisibility(View.GONE);
            isShowing = false;
        } catch (Exception e) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, e.toString());
        }
    }

    /**
     * Overwrites myHeightPx with the fixed banner dimension and returns it, so
     * setAdaptiveBannerWithLimit can report the height it actually chose.
     */
    private int setNormalBanner(DoodleAdsListener listener) {
        int heightPx = listener.getActivity().getResources().getDimensionPixelSize(R.dimen.banner_height);
        myHeightPx = heightPx;
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        return heightPx;
    }

    /**
     * Returns the shorter side of the display in pixels. A 1080x2340 portrait screen and a
     * 2340x1080 landscape one both give 1080, so the width does not depend on orientation.
     */
    private int getMinSize(DoodleAdsListener listener) {
        Display display = listener.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width > height ? height : width;
    }

    /**
     * Relies on myHeightPx having already been set by create.
     */
    private void setAdaptiveBanner(DoodleAdsListener listener) {
        int minSize = getMinSize(listener);
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                minSize, myHeightPx));
    }

    /**
     * Converts the SDK's adaptive height from dp to pixels. For example, 50 dp at a density of 3
     * gives 150 px.
     */
    private int getAdaptiveBannerHeight(DoodleAdsListener listener) {
        int height = MaxAdFormat.BANNER.getAdaptiveSize(listener.getActivity()).getHeight();
        return AppLovinSdkUtils.dpToPx( listener.getActivity(), height);
    }

    /**
     * The limit is compared directly against the pixel height. An adaptive height of 150 px with a
     * limit of 120 falls back to the fixed height, while a limit of 200 keeps the adaptive size.
     * Either way, the listener is told the height that was used.
     */
    private void setAdaptiveBannerWithLimit(DoodleAdsListener listener, int limit) {
        int heightInPixels = getAdaptiveBannerHeight(listener);
        if (heightInPixels > limit) {
            int heightPx = setNormalBanner(listener);
            listener.onAdaptiveBannerHeight(heightPx);
        } else {
            setAdaptiveBanner(listener);
            listener.onAdaptiveBannerHeight(heightInPixels);
        }
    }

    /**
     * Sends at most one request at a time: it does nothing while a load is in progress or while an
     * unshown ad is already loaded.
     */
    @Override
    public void load() {
        if(!IsInit) return;

        // state 1: loading
        if (state != 1 && ! isLoaded()) {
            state = 1;
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "max banner" + index + "  " + bufferIndex + " load request");
            if(adView != null) {
                adView.loadAd();
            }
        }
    }

    /**
     * Calling with false just hides the view and still returns true. Calling with true shows only
     * a loaded ad; any other state hides the view and returns false.
     */
    @Override
    public boolean show(boolean showable) {
        if(adView == null) return false;
        if (!showable) {
            adView.setVisibility(View.GONE);
            isShowing = false;
            return true;
        }

        // state 2: loaded
        if (state == 2) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "max banner" + index + "  " + bufferIndex + " show " + myWidthPx + " " + myHeightPx);
            // myWidthPx is static, so every banner instance shows at the same width.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(myWidthPx, myHeightPx);
            params.rightToRight = R.id.adContainerBottom;
            params.bottomToBottom = R.id.adContainerBottom;
            params.rightMargin = 0;
            adView.setLayoutParams(params);
            adView.setVisibility(View.VISIBLE);
            adView.setFocusable(true);
            adView.invalidate();
            isShowing = true;
            // Moving to state 4 makes isLoaded false, which lets the next load() request a fresh
            // ad.
            state = 4;
            return true;
        } else {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "max banner" + index + "  " + bufferIndex + " hide");
            adView.setVisibility(View.GONE);
            isShowing = false;
            return false;
        }
    }

    @Override
    public boolean isShowing() {
        return adView != null && isShowing;
    }

    @Override
    public boolean isLoaded() {
        return adView != null && state == 2;
    }

    /**
     * adView is not cleared here, so later calls still see a non-null view.
     */
    @Override
    public void destroy() {
        if(adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The state is set before the helper is notified, so isLoaded already returns true during
        // that callback.
        state = 2;
        bannerHelper.onAdLoadSuccess(index);
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "max banner index " + index + " onAdLoaded " + ad.getNetworkName());
    }

    /**
     * Notifies the listener that an ad has been displayed.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "max banner onAdDisplayed " + ad.getNetworkName());
    }

    /**
     * Notifies the listener that an ad has been clicked.
     */
    @Override
    public void onAdClicked(MaxAd ad) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "max banner onAdClicked " + ad.getNetworkName());
    }

    /**
     * Called when the ad is no longer in a full-screen state.
     */
    @Override
    public void onAdHidden(MaxAd ad) {

    }

    /**
     * Called when the ad failed to load.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        state = 3;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "max banner" + index + "  " + bufferIndex + " onAdFailedToLoad code="+error.getCode());

        // EnableAutoPriority takes precedence, and the manager then decides what to load next.
        // Otherwise, with EnableAutoReload on, the same view retries after TIME_FailedReload
        // milliseconds.
        if(BannerManager.EnableAutoPriority)
            bannerHelper.onAdLoadFailed(index);
        else if (BannerManager.EnableAutoReload) {
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This calls loadAd directly instead of load(), so the state stays 3 during
                    // the retry and IsInit is not checked.
                    adView.loadAd();
                }
            }, BannerManager.TIME_FailedReload);
        }
    }

    /**
     * Notifies that an ad cannot be displayed.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    /**
     * Notifies the listener that an ad has been expanded to a full screen.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    /**
     * Notifies the listener that an ad has been collapsed from a full screen.
     */
    @Override
    public void onAdCollapsed(MaxAd ad) {

    }
}
