package com.doodlemobile.helper;

import android.view.View;

/**
 * One banner per config, in priority order; the first one is loaded and shown.
 */
public class BannerManager {
    private static final String TAG = "BannerManager";
    /**
     * When a source fails to load, load the next one instead of retrying the same.
     */
    public static boolean EnableAutoPriority = false;
    public static boolean EnableAutoReload = true;
    public static long TIME_FailedReload = 30000;

    public interface BannerViewLoadedListener {
        void onBannerViewLoaded(String id, View view);
    }

    /**
     * Optional: told of each banner view once it is in the layout.
     */
    public BannerViewLoadedListener bannerViewLoadedListener;
    final BannerBase[] banners;
    private boolean showOnLoaded;

    public BannerManager(BannerConfig[] configs, DoodleAdsListener listener) {
        banners = new BannerBase[configs.length];
        for (int i = 0; i < configs.length; i++) {
            banners[i] = new BannerMax(configs[i], i, listener, this);
        }
    }

    public void load() {
        if (banners.length > 0) {
            banners[0].load();
        }
    }

    /**
     * Shows the first loaded banner, or hides them all; a show with none loaded asks for a load
     * and waits for it.
     */
    public void show(boolean showable) {
        showOnLoaded = false;
        for (BannerBase banner : banners) {
            if (!showable) {
                banner.show(false);
            } else if (banner.isShowing() || banner.show(true)) {
                return;
            }
        }
        showOnLoaded = showable;
        if (showable) {
            load();
        }
    }

    public void onAdLoadSuccess(int index) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "banner" + index + " loaded");
        if (showOnLoaded) {
            show(true);
        }
    }

    public void onAdLoadFailed(int index) {
        if (index + 1 < banners.length) {
            banners[index + 1].load();
        }
    }

    public void destroy() {
        for (BannerBase banner : banners) {
            banner.destroy();
        }
    }
}
