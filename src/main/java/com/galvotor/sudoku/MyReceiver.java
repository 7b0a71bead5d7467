/*
 * Posts a reminder notification whenever one of its alarm broadcasts arrives, and schedules or
 * cancels the sixty alarms that send them. add sets one alarm per request code 0 to 59, with times
 * built by todayZero and dayAt. cancelAll rebuilds matching PendingIntents through
 * makePendingIntent, with the same component, action and request code, so AlarmManager can find
 * and drop them. onReceive picks a random index into the titleArry and textArry resources and
 * always posts under notification id 1, so a newer reminder replaces the one shown.
 */
package com.galvotor.sudoku;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver {
    public static String[] text=new String[] {
            "Tap here to start a new Sudoku challenge.",
            "New daily challenge will be refreshed, challenge yourself!",
            "Collect monthly trophies!",
            "Start a Sudoku game and train your brain!",
            "Play Sudoku and have a good time!",
            "It's been a long time. How about coming back and trying new Sudoku puzzle?",
            "Sudoku game is always here waiting for you."
    };
    /**
     * The same id is passed to createNotificationChannel and to the Builder; on API 26+ a
     * notification posted to a channel that does not exist is not shown.
     */
    String channelID = "my_channel_01";
    String channelName="SudokuChannelName";
    /**
     * Accent colour, parsed by Color.parseColor each time a notification is built.
     */
    String ColorStr="#317ae8";

    /**
     * The intent's extras are not read, so every alarm produces the same kind of reminder.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationManager.createNotificationChannel(new NotificationChannel(
                    channelID, channelName,
                    //设置通知重要性
                    NotificationManager.IMPORTANCE_DEFAULT));
            Notification.Builder notificationBuilder
                    //提供channelId
                    = new Notification.Builder(context,channelID);

            Intent intentmain = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent=null;
            // FLAG_IMMUTABLE exists only from API 23, so older systems fall back to
            // FLAG_UPDATE_CURRENT alone.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                pendingIntent = PendingIntent.getActivity(context, 0,
                        intentmain,PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else{
                pendingIntent = PendingIntent.getActivity(context, 0,
                        intentmain,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // A single index selects both title and text, so they stay paired. An empty titleArry
            // makes nextInt throw, and a textArry shorter than titleArry can throw
            // ArrayIndexOutOfBoundsException on the next line.
            int num = new Random().nextInt(context.getResources().getStringArray(R.array.titleArry).length);
            String title = context.getResources().getStringArray(R.array.titleArry)[num];
            String text = context.getResources().getStringArray(R.array.textArry)[num];
            // The large icon is rendered from the app_icon drawable by getBitmapFromDrawable. The
            // small icon comes from a separate mipmap.
            notificationBuilder.setSmallIcon(R.mipmap.app_icon_mipmap)
                    .setLargeIcon(getBitmapFromDrawable(context.getResources().getDrawable(R.mipmap.app_icon)) )
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setColor(Color.parseColor(ColorStr));
            // The fixed id 1 means each reminder replaces the previous one instead of stacking.
            notificationManager.notify(1,notificationBuilder.build());
            Log.i("Notification","onReceive"+text);
        }
        else {
            // The NotificationCompat builder is created without a channel, since channels exist
            // only from API 26.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent intentmain = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent=null;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                pendingIntent = PendingIntent.getActivity(context, 0,
                        intentmain,PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else{
                pendingIntent = PendingIntent.getActivity(context, 0,
                        intentmain,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int num = new Random().nextInt(context.getResources().getStringArray(R.array.titleArry).length);
            String title = context.getResources().getStringArray(R.array.titleArry)[num];
            String text = context.getResources().getStringArray(R.array.textArry)[num];
            // Colour and large icon are set only on API 21+. Older systems get just app_icon as
            // the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.app_icon_mipmap).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon)).setContentIntent(pendingIntent)
                        .setContentTitle(title).setContentText(text).setColor(Color.parseColor(ColorStr));
                notificationManager.notify(1, builder.build());
            }
            else{
                builder.setSmallIcon(R.mipmap.app_icon).setContentIntent(pendingIntent).setContentTitle(title).setContentText(text);
                notificationManager.notify(1,builder.build());
            }
        Log.i("Notification","onReceive"+text);
        }
    }

    /**
     * Schedules 60 alarms: 30 daily at 12:00 (i 0 to 29) and 30 daily at 18:00 (i 30 to 59),
     * starting today or tomorrow per flag. For example, i = 30 with notTodayEvening set fires
     * tomorrow at 18:00 local time. A past trigger time is delivered at once.
     */
    public static void add(Context context, boolean notTodayNoon, boolean notTodayEvening) {
        // Any exception is caught and printed, so a failure partway through leaves the alarms
        // already set in place.
        try {
            long todayzero = todayZero();

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            for (int i = 0; i < 60; ++i) {
                long triggerTime;
                int dayOffset;
                // first 30 alarms fire at 12:00, the other 30 at 18:00
                if(i<30){
                    dayOffset = notTodayNoon ? 1 : 0;
                    // Calendar days are added to local midnight, so the local hour holds across a
                    // daylight-saving change.
                    triggerTime = dayAt(todayzero, i + dayOffset, 12);
                }
                else{
                    dayOffset = notTodayEvening ? 1 : 0;
                    // Maps i from 30 to 59 onto days 0 to 29, so the evening series runs in
                    // parallel with the noon series.
                    triggerTime = dayAt(todayzero, i - 30 + dayOffset, 18);
                }

                // The request code i keeps the 60 PendingIntents distinct. Calling add again
                // reuses the same codes, and FLAG_UPDATE_CURRENT updates the existing intents, so
                // alarms are replaced rather than doubled.
                Intent intent = new Intent(context, MyReceiver.class).setAction(MainActivity.class.getName()).putExtra("id", i + 1);
                PendingIntent pi;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pi = PendingIntent.getBroadcast(context, i, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pi = PendingIntent.getBroadcast(context, i, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }

                Log.i("Notification", "send notify id=" + i + "  Notification Time : " + new Date(triggerTime)+":dayoffset:"+dayOffset);
                // On API 19+ set() is inexact, so the system may deliver the broadcast later than
                // triggerTime.
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Local midnight of the current day in the default time zone. This is the base every dayAt
     * call in add counts from.
     */
    static long todayZero() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }
    /**
     * The given hour, local time, on the calendar day that many days after the midnight given.
     */
    static long dayAt(long zero, int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(zero);
        c.add(Calendar.DAY_OF_MONTH, days);
        // Minutes, seconds and milliseconds keep the zero values from the midnight base. For
        // example, dayAt(todayZero(), 1, 18) gives tomorrow at 18:00.
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }
    /**
     * Removes every notification this app is showing, not only id 1, and then cancels the alarms.
     */
    public static void cancelAll(Context m_context) {
        try {
            NotificationManager nm = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            /* 注销全部 60 个定时广播 */
            AlarmManager alarmManager = (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);

            // Covers request codes 0 to 59, the same range add uses.
            for (int i = 0; i < 60; ++i) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.cancel(makePendingIntent(m_context, i, PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    alarmManager.cancel(makePendingIntent(m_context, i, PendingIntent.FLAG_UPDATE_CURRENT));
                }

                Log.i("Notification", "cancel notify id=" + i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same component, action and request code that add uses. PendingIntent matching
     * ignores extras, so this finds the alarm even though add stores i + 1 as "id".
     */
    public static PendingIntent makePendingIntent(Context m_context, int iReq, int iFlag) {
        return PendingIntent.getBroadcast(m_context, iReq,new Intent(m_context, MyReceiver.class).setAction(MainActivity.class.getName()).putExtra("id", iReq), iFlag);
    }
    /**
     * Draws the drawable at its intrinsic size. A drawable with no intrinsic size reports -1, and
     * createBitmap then throws.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable){
        // 创建空的位图对象，指定bitmap图片的宽度和高度及颜色
        Bitmap bmp = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        // 创建一个新的画布
        Canvas canvas = new Canvas(bmp);
        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

}
