/*
 * Checks CalendarConverter's solar–lunar conversion on fixed dates. Lunar results are {year,
 * month, day, leap flag} and solar results are {year, month, day}. The cases cover leap months, a
 * year boundary, month lengths through isPossibleDate, and a lunar leap-month birth that LuckUser
 * converts to solar and back.
 */
package com.dratetia.tools.luck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// android.icu comes from the android-all jar on the class path; no Robolectric sandbox is needed
public class CalendarConverterTest
{
	@Test
	public void knownDates()
	{
		// Solar 2017-06-24 is the first day of a leap 5th month, so the flag is 1.
		assertArrayEquals(new int[] { 2017, 5, 1, 1 }, CalendarConverter.solarToLunarByLeapMonth(2017, 6, 24));
		assertArrayEquals(new int[] { 2023, 2, 1, 1 }, CalendarConverter.solarToLunarByLeapMonth(2023, 3, 22));
		// The leap 2nd month of 2023 has 29 days; month 3 of 2023 has no leap version at all.
		assertTrue(CalendarConverter.isPossibleDate(2023, 2, 29, 1));
		assertFalse(CalendarConverter.isPossibleDate(2023, 2, 30, 1));
		assertFalse(CalendarConverter.isPossibleDate(2023, 3, 1, 1));
		assertArrayEquals(new int[] { 2024, 1, 1, 0 }, CalendarConverter.solarToLunarByLeapMonth(2024, 2, 10));
		// Solar 1900-01-01 still falls in lunar month 12 of 1899.
		assertArrayEquals(new int[] { 1899, 12, 1, 0 }, CalendarConverter.solarToLunarByLeapMonth(1900, 1, 1));
		assertArrayEquals(new int[] { 2051, 2, 10 }, CalendarConverter.lunarToSolarByLeapMonth(2050, 12, 29, 0));
		// the month the platform's dangi calendar starts a day late
		assertArrayEquals(new int[] { 2017, 2, 1, 0 }, CalendarConverter.solarToLunarByLeapMonth(2017, 2, 26));
		assertFalse(CalendarConverter.isPossibleDate(2017, 1, 30, 0));
		// In 2017, lunar month 1 has no 30th day but month 2 does, and that day is solar 03-27.
		assertArrayEquals(new int[] { 2017, 3, 27 }, CalendarConverter.lunarToSolarByLeapMonth(2017, 2, 30, false));
	}

	@Test
	public void leapMonthBirthRoundTrips()
	{
		LuckUser user = new LuckUser(1, "윤달", LuckUser.SEX.MALE, 2023, 2, 15, 4, LuckUser.BIRTH_TYPE.LUNAR_LEAP_MONTH, 0, 0);
		int[] solar = user.getSolarBirth();
		assertArrayEquals(new int[] { 2023, 4, 5 }, solar);
		// Converting the solar date back restores the leap flag 1.
		assertArrayEquals(new int[] { 2023, 2, 15, 1 }, CalendarConverter.solarToLunarByLeapMonth(solar[0], solar[1], solar[2]));
	}
}
