/*
 * Wraps Android calls whose availability depends on the platform API level, reported by
 * Utility.getApiLevel(), behind static helpers that pick a newer or older call for the running
 * device. The helpers cover view alpha, status bar color, full-screen layout, the clipboard,
 * account picking, alarms and notifications. Each helper catches every Throwable, so a failing
 * platform call never reaches the caller. Callers learn of a failure only through a false or null
 * return, and only where a method has one.
 */
package com.dratetia.tools.view;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;

// OS 버전에 따라 처리를 위한 클래스 
public class ApiLevelControl {
	
	// 버전별로 값을 바꿔 주면 된다. 		
	public static void setAlpha(View v, float alpha) {
		// On API 11 and above the view's own alpha is set. Older devices fall back to
		// AnimateTool.alphaAnimate with the same alpha as both its start and end values.
		try {
			if(Utility.getApiLevel()>=11)			
				v.setAlpha(alpha);
			else
				AnimateTool.alphaAnimate(alpha, alpha, 0, true, v, null);
		}
		catch(Throwable t) {}
	}

	/**
	 * Only API 21 and above are changed. Adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing
	 * FLAG_TRANSLUCENT_STATUS is what lets setStatusBarColor show the color. On older devices the
	 * call does nothing.
	 */
	public static void setStatusBarColor(Window window, int color) {
		try {
			if(Utility.getApiLevel()>=21) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(color);
			}
		}
		catch(Throwable t) {}
	}

	/**
	 * Returns true only when the layout flags were applied on API 16 or above. LAYOUT_FULLSCREEN
	 * with LAYOUT_STABLE lets content draw under the status bar. It returns false on older devices
	 * or when the call throws.
	 */
	public static boolean setFullScreenMode(Window window) {
		try {
			if(Utility.getApiLevel()>=16) {
				window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				return true;
			}
		}
		catch(Throwable t) {}
		return false;
	}

	/**
	 * API 11 and above use the content ClipboardManager with the label "text". Older devices use
	 * the legacy text ClipboardManager, which takes plain text only.
	 */
	public static void setClipboard(String str, Context context) {
		try {
			if(Utility.getApiLevel()>=11) {
				android.content.ClipboardManager clipboard;
				clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text", str);
				clipboard.setPrimaryClip(clip);
			}
			else {
				android.text.ClipboardManager clipboard;
				clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(str);
			}
		}
		catch(Throwable t) {}
	}

	/**
	 * The chooser lists only accounts of type "com.google". The result is null below API 14 or on
	 * failure, so callers must check it.
	 */
	public static Intent getChooseAccountIntent(String desc) {
		try {
			if(Utility.getApiLevel()>=14) {
				return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, desc, null, null, null);
			}
		}
		catch(Throwable t) {}
		return null;
	}

	/**
	 * alarmTime is wall-clock milliseconds, because RTC_WAKEUP is used, and the alarm wakes the
	 * device. API 23 and above allow firing during Doze. API 19 to 22 use setExact, because set is
	 * inexact from 19 on. Older devices use set.
	 */
	public static void setAlarm(AlarmManager am, long alarmTime, PendingIntent pintent) {
		try {
			if(Utility.getApiLevel()>=23)
				am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pintent);
			else if(Utility.getApiLevel()>=19)
				am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pintent);
			else
				am.set(AlarmManager.RTC_WAKEUP, alarmTime, pintent);
		}
		catch(Throwable t) {}
	}

	/**
	 * Returns true once the notification is posted and false if any step throws. On API 26 and
	 * above the channel is created on every call and noticeTitle is the title. Below 26 appName
	 * becomes the title, noticeTitle is unused, and sound, vibration and a blue light blinking 500
	 * ms on and 500 ms off are set on the builder.
	 */
	public static boolean notify(String channelID, String channelName, String appName, String noticeTitle, String noticeMessage,
			String ticker, int smallIconRes, int largeIconRes, PendingIntent contentIntent, NotificationManager manager, Context context) {
		final int NOTIFY_ID = 1;
		try {
			Notification notification;
			if(Utility.getApiLevel()>=26) {
				NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
				channel.enableLights(true);
				channel.setLightColor(Color.BLUE);
				channel.enableVibration(true);
				channel.setShowBadge(false);
				manager.createNotificationChannel(channel);

				Notification.Builder builder = new Notification.Builder(context, channelID);
				builder.setWhen(System.currentTimeMillis());
				builder.setContentTitle(noticeTitle);
				builder.setContentText(noticeMessage);
				builder.setTicker(ticker);
				builder.setContentIntent(contentIntent);
				builder.setAutoCancel(true);
				builder.setSmallIcon(smallIconRes);
				builder.setLargeIcon(Utility.loadImage(context, largeIconRes));
				notification = builder.build();
			}
			else {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setWhen(System.currentTimeMillis());
				builder.setContentTitle(appName);
				builder.setContentText(noticeMessage);
				builder.setTicker(ticker);
				builder.setContentIntent(contentIntent);
				builder.setAutoCancel(true);
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				builder.setLights(Color.BLUE, 500, 500);
				// On API 19 and below, largeIconRes is used as the small icon and no large icon is
				// set.
				if(Utility.getApiLevel()>19) {
					builder.setSmallIcon(smallIconRes);
					builder.setLargeIcon(Utility.loadImage(context, largeIconRes));
				}
				else
					builder.setSmallIcon(largeIconRes);
				notification = builder.build();
			}
			// Because the id is always 1, each call replaces the notification this manager posted
			// before.
			manager.notify(NOTIFY_ID, notification);
			return true;
		}
		catch(Throwable t) {
			return false;
		}
	}

}
