/*
 * Checks MainActivity and the classes it starts under Robolectric, with AppsFlyerLib's static
 * getInstance returning one Mockito mock so each logEvent can be verified. The tests cover
 * start-up, the reminder alarms set on stop and cleared on start, the notification a fired
 * reminder posts, and AppsFlyerManager's events and counters, read back from the afData
 * preferences. Counters are cleared or written directly where a test needs a known starting point.
 */
package com.galvotor.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final AppsFlyerLib appsFlyer = mock(AppsFlyerLib.class);
    private MockedStatic<AppsFlyerLib> appsFlyerStatic;
    private Application app;
    private SharedPreferences counts;

    @Before
    public void setUp() {
        appsFlyerStatic = mockStatic(AppsFlyerLib.class);
        appsFlyerStatic.when(AppsFlyerLib::getInstance).thenReturn(appsFlyer);
        app = RuntimeEnvironment.getApplication();
        counts = app.getSharedPreferences("afData", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        appsFlyerStatic.close();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void startInitialisesAnalyticsAndAdsAndLogsFirstOpenOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        verify(appsFlyer).init(eq(Var.AF_DEV_KEY), any(), any());
        verify(appsFlyer).start(activity);
        assertNotNull(activity.findViewById(R.id.adContainerBottom));
        // A second launch must not log first open again; verify without times means exactly one
        // call in all.
        Robolectric.buildActivity(MainActivity.class).setup();
        verify(appsFlyer).logEvent(any(), eq("sudoku_first_open"), any());
    }

    /** In a zone whose summer time starts in five days, inside the 30 days of reminders. */
    @Test
    public void stoppingSchedulesRemindersAtNoonAndSixAndStartingCancelsThem() {
        TimeZone zone = TimeZone.getDefault();
        Calendar change = Calendar.getInstance();
        change.add(Calendar.DAY_OF_MONTH, 5);
        // Offset 0, with summer time from 02:00 (7200000 ms) on the date five days ahead until
        // 02:00 on the 1st six months later. The month wraps modulo 12, so a start in October ends
        // in April, and a day-of-week of 0 makes each day an exact date.
        TimeZone.setDefault(new SimpleTimeZone(0, "Summer", change.get(Calendar.MONTH), change.get(Calendar.DAY_OF_MONTH), 0,
                7200000, (change.get(Calendar.MONTH) + 6) % 12, 1, 0, 7200000));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause().stop();
            TreeSet<Long> expected = new TreeSet<>();
            for (int hour : new int[]{12, 18}) {
                Calendar day = Calendar.getInstance();
                // Mirrors MainActivity.onStop: an hour already reached today moves that series to
                // tomorrow.
                boolean passed = day.get(Calendar.HOUR_OF_DAY) >= hour;
                day.set(Calendar.HOUR_OF_DAY, hour);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                day.add(Calendar.DAY_OF_MONTH, passed ? 1 : 0);
                // Adding days on a Calendar keeps 12:00 and 18:00 local time across the
                // summer-time change, so the expected alarms are wall-clock times, not steps of 24
                // hours.
                for (int i = 0; i < 30; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                    expected.add(day.getTimeInMillis());
                }
            }
            assertEquals(expected, alarms().stream().map(alarm -> alarm.triggerAtTime).collect(Collectors.toCollection(TreeSet::new)));
            // Two series of 30 make 60; the set comparison above would hide duplicate alarms,
            // which this count catches.
            assertEquals(60, alarms().size());

            controller.start();
            assertEquals(0, alarms().size());
        } finally {
            // Restores the default zone so later tests run in the usual one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reminderPostsNotificationThatOpensMainActivity() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Fires the first alarm's PendingIntent; idling lets the broadcast reach its receiver.
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Resources resources = app.getResources();
        assertArrayEquals(MyReceiver.text, resources.getStringArray(R.array.textArry));
        // Titles and texts pair by index: the posted title's place in titleArry picks the
        // MyReceiver.text entry that the body must equal.
        int index = Arrays.asList(resources.getStringArray(R.array.titleArry)).indexOf(notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MyReceiver.text[index], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void levelMilestoneOnTheTenthStartNotTheNinth() {
        AppsFlyerManager manager = new AppsFlyerManager(app);
        for (int i = 0; i < 9; i++) {
            manager.onStartLevel();
        }
        // After nine starts, startsWith rules out every event name beginning with
        // sudoku_start_level_9; the tenth start must log sudoku_start_level_10 exactly once.
        verify(appsFlyer, never()).logEvent(any(), startsWith("sudoku_start_level_9"), any());
        manager.onStartLevel();
        verify(appsFlyer).logEvent(any(), eq("sudoku_start_level_10"), any());
    }

    @Test
    public void windowedEventsFollowTheInstallTime() {
        String[] windows = {"_in48h", "_in72h", "_in168h"};
        long[] hoursSinceInstall = {47, 71, 167, 169};
        for (int age = 0; age < hoursSinceInstall.length; age++) {
            clearInvocations(appsFlyer);
            // Clearing every counter and setting installTime that many hours back (3600000 ms per
            // hour) makes each pass a fresh install of known age.
            counts.edit().clear().putLong("installTime", System.currentTimeMillis() - hoursSinceInstall[age] * 3600000L).commit();
            new AppsFlyerManager(app).onStartLevel();
            for (int window = 0; window < windows.length; window++) {
                // Each window longer than the age is logged: 47 h logs all three, 71 h only _in72h
                // and _in168h, 167 h only _in168h, and 169 h none.
                verify(appsFlyer, times(window >= age ? 1 : 0)).logEvent(any(), eq("sudoku_start_level_1" + windows[window]), any());
            }
        }
    }

    @Test
    public void retentionCountsANewDayOnce() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Stores yesterday as an eight-digit year-month-day number, so the first call sees a new
        // day.
        counts.edit().putInt("todayCalendar", Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday.getTime()))).commit();
        AppsFlyerManager manager = new AppsFlyerManager(app);
        manager.onRetention();
        // The second call on the same day must not count again.
        manager.onRetention();
        assertEquals(1, counts.getInt("retentionCount", 0));
        verify(appsFlyer).logEvent(any(), eq("sudoku_retention_1"), any());
    }
}
