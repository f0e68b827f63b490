/*
 * Schedules, cancels and handles the daily notification alarm. repeat finds the next occurrence of
 * the chosen time and sets two alarms a day apart on consecutive request codes, and cancel clears
 * both. When an alarm fires, onReceive re-arms through SubscribeActivity.resetSubscribe and then
 * posts a notification that opens MainActivity.
 */
package com.dratetia.orientfree;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ApiLevelControl;

import java.sql.Timestamp;

public class SubscribeReceiver extends BroadcastReceiver {

    /**
     * 86,400,000 ms; the product fits in an int before it is widened to long.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Request code base: the first alarm uses ORIENT and the second ORIENT + 1.
     */
    public static final int ORIENT = 235234134;

    private static PendingIntent getPendingIntent(int service, Context context) {
        Intent intent = new Intent(context, SubscribeReceiver.class);
        // The Intent is the same on every call, so only the request code tells the PendingIntents
        // apart, and cancel passes the same code to match the alarm set earlier.
        return PendingIntent.getBroadcast(context, service, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void cancel(int service, Context context) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(SubscribeReceiver.getPendingIntent(service, context));
        am.cancel(SubscribeReceiver.getPendingIntent(service + 1, context));
    }

    public static void repeat(int service, int hour, int minute, Context context) {
        SubscribeReceiver.cancel(service, context);

        long nowTime = System.currentTimeMillis();
        // Takes today's date from the first 10 characters of Timestamp.toString, in the default
        // time zone, and joins it with the chosen hour and minute.
        String timeStr = (new Timestamp(nowTime)).toString().substring(0, 10) + " " + Utility.fillString(hour, 2) + ":" + Utility.fillString(minute, 2) + ":00.000";
        long alarmTime = Utility.parseTimestamp(timeStr, nowTime).getTime();

        // For example, at 08:00:05 with 08:00 chosen, that time has already passed and moves to
        // tomorrow. The 10-second margin also pushes the time ahead when an alarm firing at the
        // chosen minute calls back here.
        if (alarmTime < nowTime + 10000) {
            alarmTime += SubscribeReceiver.ONE_DAY;
        }

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        ApiLevelControl.setAlarm(am, alarmTime, getPendingIntent(service, context));
        // The second alarm is one day after the first, on ORIENT + 1; because onReceive calls
        // resetSubscribe, each firing cancels both and sets them again from the current time.
        ApiLevelControl.setAlarm(am, alarmTime + SubscribeReceiver.ONE_DAY, getPendingIntent(service + 1, context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SubscribeActivity.resetSubscribe(context);

        String appName = Utility.getStringRes(context, R.string.app_name);
        String contents = "오늘의 운세를 확인하세요";
        String ticker = "[" + appName + "] " + contents;

        int[] date = LuckUtility.getDate(0, 0, 0);
        String weekName = LuckUtility.getWeekName(date[0], date[1], date[2]);
        String title = date[1] + "월 " + date[2] + "일 (" + weekName + "요일)";

        Intent fIntent = new Intent(context, MainActivity.class);
        fIntent.putExtra("PARAM_NAME_SUBSCRIBE_CALLBACK", 1);
        // FLAG_CANCEL_CURRENT replaces any earlier activity PendingIntent for ORIENT, so each
        // notification carries a fresh one with PARAM_NAME_SUBSCRIBE_CALLBACK set to 1.
        PendingIntent pIntent = PendingIntent.getActivity(context, ORIENT, fIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager noti = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        ApiLevelControl.notify("오늘의운세", "오늘의운세", appName, title, contents, ticker, R.drawable.ic_notification, R.drawable.ic_launcher, pIntent, noti, context);
    }
}
