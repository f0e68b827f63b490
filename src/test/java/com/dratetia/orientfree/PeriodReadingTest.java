/*
 * Opens weekly and monthly readings for one solar-born person, from menu entries and from the
 * links on a reading. Each shown placeholder is compared with the index that WeeklyLuck or
 * MonthlyLuck computes for the same birth and period. The chosen week's date is read back through
 * shownDate, and the 15 starting points must all be spent by the end.
 */
package com.dratetia.orientfree;

import static com.dratetia.orientfree.DailyReadingTest.addPerson;
import static com.dratetia.orientfree.DailyReadingTest.home;
import static com.dratetia.orientfree.DailyReadingTest.pointsOnTheServer;
import static com.dratetia.orientfree.DailyReadingTest.shownDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.monthly.MonthlyLuck;
import com.dratetia.tools.luck.weekly.WeeklyLuck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * This, next and a chosen week and month for a solar-born person, reached from
 * the menu and from the links on a reading, each charged once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodReadingTest {
	@Test
	public void weeksAndMonthsFromTheMenuAndTheLinks() throws Exception {
		// The balance starts at 15 and must read 0 at the end, although the menu's next month,
		// which shares the link's key, is opened twice.
		App app = App.menu(15);
		app.tap("#1010");
		addPerson(app, "홍길동", "남자", false, 1990, 5, 20, 3);
		int[] t = LuckUtility.getDate(0, 0, 0);
		app.tap("(free)").tap("#117");
		assertTrue(app.text(), app.text().contains(weekly(t) + " category=3 contents"));
		app.tap("#115");
		assertTrue(app.text(), app.text().contains(weekly(LuckUtility.getDate(0, 0, 7)) + " category=0 contents"));
		home(app);
		// wheel:0:-1 moves the week picker back one step; shownDate then reads the date actually
		// shown, so the expected week follows the picker rather than a fixed offset.
		app.tap("#1022").tap("wheel:0:-1").tap("확인");
		int[] d = shownDate(app);
		app.tap("#103");
		assertTrue(app.text(), app.text().contains(weekly(d) + " category=0 contents"));
		app.tap("back").tap("#1030").tap("#103");
		assertTrue(app.text(), app.text().contains(monthly(t[0], t[1]) + " ctg=3 contents"));
		app.tap("#115");
		// getDate(0, 1, 0) is one month from today; both the link and the menu's next-month entry
		// must show that month.
		int[] next = LuckUtility.getDate(0, 1, 0);
		assertTrue(app.text(), app.text().contains(monthly(next[0], next[1]) + " ctg=0 contents"));
		// the menu's next month has the link's key: not charged again
		app.tap("back").tap("#1031").tap("#103");
		assertTrue(app.text(), app.text().contains(monthly(next[0], next[1]) + " ctg=0 contents"));
		// Moving the month picker one step forward at #1032 must give the same month of the
		// following year, with t[0] + 1 as the year.
		app.tap("back").tap("#1032").tap("wheel:0:1").tap("확인").tap("#103");
		assertTrue(app.text(), app.text().contains(monthly(t[0] + 1, t[1]) + " ctg=0 contents"));
		assertEquals(0, pointsOnTheServer(app));
		app.stop();
	}

	private static String weekly(int[] d) {
		// A week is keyed by a single day: getWeekOfMonth finds d's week, getWeekDate lists that
		// week's days, and element 0 is the day passed to getLuckIndex.
		int[] monday = LuckUtility.getWeekDate(d[0], d[1], LuckUtility.getWeekOfMonth(d[0], d[1], d[2]))[0];
		return "WEEKLY_LUCK num=" + WeeklyLuck.getLuckIndex(1990, 5, 20, 2, monday[0], monday[1], monday[2]);
	}

	private static String monthly(int y, int m) {
		return "MONTHLY_LUCK num=" + MonthlyLuck.getLuckIndex(1990, 5, 20, 2, y, m);
	}
}
