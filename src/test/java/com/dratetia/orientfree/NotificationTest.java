/*
 * Fires the daily notice alarm by hand and follows it to the reading it opens. Once a person is
 * added, firing the next scheduled alarm must leave two alarms pending and post a notification
 * asking the user to check today's fortune. Sending its content intent then opens today's daily
 * reading for that person, after the store's offer is declined.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dratetia.tools.luck.LuckUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationTest {
	@Test
	public void theDailyAlarmPostsTheNoticeThatOpensTodaysFortune() throws Exception {
		App app = PeopleTest.userList();
		PeopleTest.add(app, "홍길동");
		app.tap("#105").tap("back");
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
		// peekNextScheduledAlarm returns the earliest pending alarm; firing it delivers its
		// intent, and settle gives the app time to post the notification.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		app.settle(500);
		assertEquals(2, alarms.getScheduledAlarms().size());
		Notification notice = shadowOf((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("오늘의 운세를 확인하세요", notice.extras.getString(Notification.EXTRA_TEXT));
		// the user's tap; the driver follows the activity it starts
		notice.contentIntent.send();
		app.settle(3000);
		// today's daily fortune opens under the store's offer
		app.tap("아니오");
		// getDate(0, 0, 0) is today, so the heading must carry today's year, month and day along
		// with the spaced-out name.
		int[] today = LuckUtility.getDate(0, 0, 0);
		assertTrue(app.text(), app.text().startsWith("오늘운세") && app.text().contains(today[0] + "년 " + today[1] + "월 " + today[2] + "일 (")
				&& app.text().contains("홍 길 동 님") && app.text().contains("DAILY_LUCK num="));
		app.stop();
	}
}
