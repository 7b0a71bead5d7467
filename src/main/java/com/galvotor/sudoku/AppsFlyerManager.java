/*
 * Counts player and ad actions in a private SharedPreferences file and reports chosen counts as
 * AppsFlyer events. Each counting method reads its counter, adds one, writes it back, and logs an
 * event named after the action and the new count when that count is in the action's milestone
 * array. Level start, level completion, interstitial and video counters also log "_in48h",
 * "_in72h" and "_in168h" variants for small counts. Those variants are measured from the install
 * time that saveFirstInstallTime stores once. onRetention counts the later calendar days on which
 * it runs.
 */
package com.galvotor.sudoku;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerLib;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppsFlyerManager {
    /**
     * Application context, passed to every AppsFlyer logEvent call.
     */
    private final Context mContext;
    /**
     * Backing store for every counter, the install time and the last retention day. A reader sees
     * an apply() write in memory at once, so back-to-back calls never read a stale count.
     */
    private final SharedPreferences mPreference;

    // data
    private static final String AF_DATA = "afData";

    // install time
    private static final String AF_INSTALL_TIME_KEY = "installTime";

    // start complete level
    private static final String AF_Start_COUNT_KEY = "startLevelCount";

    /**
     * Each action has its own key, so counters never interfere even where two actions share a
     * milestone array.
     */
    private static final String AF_Complete_COUNT_KEY = "completeLevelCount";
    private static final String AF_Start_Daily_COUNT_KEY = "startDailyCount";
    private static final String AF_Complete_Daily_COUNT_KEY = "completeDailyCount";

    // get use item
    private static final String AF_GET_HINT_COUNT_KEY = "getHintCount";
    /**
     * Hint and fast-item counters are kept apart, so getting a hint does not advance the fast-item
     * count.
     */
    private static final String AF_USE_HINT_COUNT_KEY = "useHintCount";
    private static final String AF_GET_Fast_COUNT_KEY = "getFastCount";
    private static final String AF_USE_Fast_COUNT_KEY = "useFastCount";

    // retention
    private static final String AF_TODAY_CALENDAR_KEY = "todayCalendar";
    /**
     * Holds the number of later calendar days seen by onRetention, not days since install.
     */
    private static final String AF_RETENTION_COUNT_KEY = "retentionCount";

    // ad
    private static final String AF_INTERSTITIAL_COUNT_KEY = "interstitialCount";
    /**
     * Interstitial and video counters are kept apart, so each ad type reaches its milestones
     * independently.
     */
    private static final String AF_VIDEO_COUNT_KEY = "videoCount";

    // count
    private static final Integer[] startLevelArray = new Integer[]{10, 50, 100, 150, 250, 300, 350, 400, 450, 500};
    /**
     * Lifetime milestones; counts between entries, such as 11 to 49, log nothing.
     */
    private static final Integer[] completeLevelArray = new Integer[]{10, 50, 100, 150, 250, 300, 350, 400, 450, 500};

    /**
     * Daily milestones start at 3, so the first and second daily starts or completions never log
     * an event.
     */
    private static final Integer[] startDailyArray = new Integer[]{3, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50};
    private static final Integer[] completeDailyArray = new Integer[]{3, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50};

    /**
     * getItemArray is shared by onGetHint and onGetFast, and useItemArray by onUseHint and
     * onUseFast, so hint and fast-item events fire at the same counts.
     */
    private static final Integer[] getItemArray = new Integer[]{3, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50};
    private static final Integer[] useItemArray = new Integer[]{3, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50};

    private static final Integer[] interstitialArray = new Integer[]{10, 50, 100, 150, 250, 300, 350, 400, 450, 500};
    private static final Integer[] videoArray = new Integer[]{10, 50, 100, 150, 250, 300, 350, 400, 450, 500};
    /**
     * Retention milestones. For example, the fifth later day on which onRetention runs logs
     * "sudoku_retention_5", while the second and fourth log nothing.
     */
    private static final Integer[] retentionArray = new Integer[]{1, 3, 5, 7, 10, 15};

    /**
     * These counts gate all three windows (48h, 72h and 168h).
     */
    private static final Integer[] normalCountArrayInWindows = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Used only by onInterstitialCount. Start, completion and video counts use
     * normalCountArrayInWindows instead, so their window events stop after the eighth action.
     */
    private static final Integer[] interstitialAdCountArrayInWindows = new Integer[]{10, 20, 30, 40, 50, 60, 70, 80};


    /**
     * Package-private, so only classes in this package can construct it. Every instance built from
     * the same Application shares the one "afData" file, and with it the same counters.
     */
    AppsFlyerManager(Application application) {
        mContext = application.getApplicationContext();
        mPreference = application.getSharedPreferences(AF_DATA, Context.MODE_PRIVATE);
    }

    /**
     * The counter is saved before any event is logged, so the count advances even when no event
     * fires.
     */
    public void onStartLevel() {
        int count = mPreference.getInt(AF_Start_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_Start_COUNT_KEY, count).apply();

        // The int count is boxed to Integer, and contains compares by equals, so this matches by
        // value.
        if (Arrays.asList(startLevelArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_start_level_" + count, eventValue);
        }

        // The window checks are separate from the milestone check above. For example, the 10th
        // start logs "sudoku_start_level_10" but no window event, because 10 is not in
        // normalCountArrayInWindows.
        if (Arrays.asList(normalCountArrayInWindows).contains(count)) {
            // If saveFirstInstallTime has never run, this reads 0. The elapsed time is then the
            // whole epoch time, so no window event fires.
            long installTime = mPreference.getLong(AF_INSTALL_TIME_KEY, 0);
            // 172800000 ms is 48 h. The three checks are not chained with else, so a count inside
            // 48 h also logs the 72 h and 168 h events. For example, the 5th start at 60 h after
            // install logs only "_in72h" and "_in168h".
            if (System.currentTimeMillis() - installTime <= 172800000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_start_level_" + count + "_in48h", eventValue);
            }
            // 259200000 ms is 72 h.
            if (System.currentTimeMillis() - installTime <= 259200000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_start_level_" + count + "_in72h", eventValue);
            }
            // 604800000 ms is 168 h, seven days.
            if (System.currentTimeMillis() - installTime <= 604800000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_start_level_" + count + "_in168h", eventValue);
            }
        }
    }

    /**
     * Follows the same steps as onStartLevel, using the completion counter and the
     * "sudoku_complete_level_" event names.
     */
    public void onCompleteLevel() {
        int count = mPreference.getInt(AF_Complete_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_Complete_COUNT_KEY, count).apply();

        if (Arrays.asList(completeLevelArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_complete_level_" + count, eventValue);
        }
        if (Arrays.asList(normalCountArrayInWindows).contains(count)) {
            long installTime = mPreference.getLong(AF_INSTALL_TIME_KEY, 0);
            // Same 48 h, 72 h and 168 h windows as onStartLevel, each tested on its own.
            if (System.currentTimeMillis() - installTime <= 172800000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_complete_level_" + count + "_in48h", eventValue);
            }
            if (System.currentTimeMillis() - installTime <= 259200000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_complete_level_" + count + "_in72h", eventValue);
            }
            if (System.currentTimeMillis() - installTime <= 604800000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_complete_level_" + count + "_in168h", eventValue);
            }
        }
    }

    /**
     * Daily starts have no install-time windows, only lifetime milestones from startDailyArray.
     */
    public void onStartDaily() {
        int count = mPreference.getInt(AF_Start_Daily_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_Start_Daily_COUNT_KEY, count).apply();

        if (Arrays.asList(startDailyArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_start_daily_" + count, eventValue);
        }
    }

    /**
     * Daily completions use their own counter, so a start without a completion advances only
     * onStartDaily's count.
     */
    public void onCompleteDaily() {
        int count = mPreference.getInt(AF_Complete_Daily_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_Complete_Daily_COUNT_KEY, count).apply();

        if (Arrays.asList(completeDailyArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_complete_daily_" + count, eventValue);
        }
    }


    /**
     * The third hint received logs "sudoku_get_hint_3" and the fourth logs nothing.
     */
    public void onGetHint() {
        int count = mPreference.getInt(AF_GET_HINT_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_GET_HINT_COUNT_KEY, count).apply();

        if (Arrays.asList(getItemArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_get_hint_" + count, eventValue);
        }
    }

    public void onUseHint() {
        int count = mPreference.getInt(AF_USE_HINT_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_USE_HINT_COUNT_KEY, count).apply();

        if (Arrays.asList(useItemArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_use_hint_" + count, eventValue);
        }
    }

    /**
     * Same milestones as onGetHint through getItemArray, but on a separate counter.
     */
    public void onGetFast() {
        int count = mPreference.getInt(AF_GET_Fast_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_GET_Fast_COUNT_KEY, count).apply();

        if (Arrays.asList(getItemArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_get_fast_" + count, eventValue);
        }
    }

    /**
     * Same milestones as onUseHint through useItemArray, but on a separate counter.
     */
    public void onUseFast() {
        int count = mPreference.getInt(AF_USE_Fast_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_USE_Fast_COUNT_KEY, count).apply();

        if (Arrays.asList(useItemArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_use_fast_" + count, eventValue);
        }
    }

    /**
     * Repeated calls leave the install time alone, because it is written only while the stored
     * value is 0. onRetention adds at most one step per calendar day.
     */
    public void onFirstOpen() {
        saveFirstInstallTime();

        onRetention();
    }

    /**
     * Nothing is stored and no milestone is checked. Every call logs an event whose name and
     * "count" value carry the given type.
     */
    public void onFirstOpenType(int type) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("count", type);
        AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_first_open_" + type, eventValue);
    }

    /**
     * Compares today's local date with the date saved by the last call. The first call only saves
     * the date. Later calls add one retention step when the date has moved forward, however many
     * days were skipped.
     */
    public void onRetention() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // yyyyMMdd read as an integer grows with each later day, even across month and year ends,
        // because the year digits lead. That lets a plain greater-than test detect a new day.
        int today = Integer.parseInt(format.format(calendar.getTime()));
        // A stored 0 means onRetention has never run, so the first call counts nothing.
        int todayCalendar = mPreference.getInt(AF_TODAY_CALENDAR_KEY, 0);

        // retention
        if (todayCalendar > 0) {
            // A second call on the same day, or a clock moved backwards, counts nothing. The date
            // saved below still overwrites the stored one, even with an earlier date.
            if (today > todayCalendar) {
                int count = mPreference.getInt(AF_RETENTION_COUNT_KEY, 0);
                count++;
                mPreference.edit().putInt(AF_RETENTION_COUNT_KEY, count).apply();

                if (Arrays.asList(retentionArray).contains(count)) {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("count", count);
                    AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_retention_" + count, eventValue);
                }
            }
        }

        // save retention
        mPreference.edit().putInt(AF_TODAY_CALENDAR_KEY, today).apply();
    }

    /**
     * Public entry point; the counting and event logging happen in onInterstitialCount.
     */
    public void onInterstitialAd() {
        onInterstitialCount();
    }

    public void onVideoAd() {
        onVideoCount();
    }

    /**
     * Interstitial milestones and window counts overlap. For example, the 10th interstitial within
     * 48 h of install logs "sudoku_interstitialAd_10" plus all three window events. The 20th logs
     * only window events, because 20 is not in interstitialArray.
     */
    private void onInterstitialCount() {
        int count = mPreference.getInt(AF_INTERSTITIAL_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_INTERSTITIAL_COUNT_KEY, count).apply();

        if (Arrays.asList(interstitialArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_interstitialAd_" + count, eventValue);
        }


        if (Arrays.asList(interstitialAdCountArrayInWindows).contains(count)) {
            long installTime = mPreference.getLong(AF_INSTALL_TIME_KEY, 0);
            if (System.currentTimeMillis() - installTime <= 172800000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_interstitialAd_" + count + "_in48h", eventValue);
            }
            if (System.currentTimeMillis() - installTime <= 259200000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_interstitialAd_" + count + "_in72h", eventValue);
            }
            if (System.currentTimeMillis() - installTime <= 604800000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_interstitialAd_" + count + "_in168h", eventValue);
            }
        }
    }

    /**
     * Video ads use the lifetime videoArray milestones and the 1 to 8 window counts shared with
     * level events.
     */
    private void onVideoCount() {
        int count = mPreference.getInt(AF_VIDEO_COUNT_KEY, 0);
        count++;
        mPreference.edit().putInt(AF_VIDEO_COUNT_KEY, count).apply();

        if (Arrays.asList(videoArray).contains(count)) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", count);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_videoAd_" + count, eventValue);
        }

        // The 1st to 8th video ads can log window events. For example, the 3rd one at 100 h after
        // install logs only "sudoku_videoAd_3_in168h".
        if (Arrays.asList(normalCountArrayInWindows).contains(count)) {
            long installTime = mPreference.getLong(AF_INSTALL_TIME_KEY, 0);
            if (System.currentTimeMillis() - installTime <= 172800000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_videoAd_" + count + "_in48h", eventValue);
            }
            if (System.currentTimeMillis() - installTime <= 259200000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_videoAd_" + count + "_in72h", eventValue);
            }
            if (System.currentTimeMillis() - installTime <= 604800000L) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", count);
                AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_videoAd_" + count + "_in168h", eventValue);
            }
        }
    }

    /**
     * Uses 0 as "not yet stored", so the time is written and "sudoku_first_open" is logged only
     * once, unless the preference file is cleared.
     */
    public void saveFirstInstallTime() {
        long installTime = mPreference.getLong(AF_INSTALL_TIME_KEY, 0);

        if (installTime == 0) {
            mPreference.edit().putLong(AF_INSTALL_TIME_KEY, System.currentTimeMillis()).apply();

            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("count", 0);
            AppsFlyerLib.getInstance().logEvent(mContext, "sudoku_first_open", eventValue);
        }
    }
}
