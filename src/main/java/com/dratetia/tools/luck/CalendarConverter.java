package com.dratetia.tools.luck;

import java.util.Arrays;

import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

/**
 * Korean lunisolar calendar (음력), from the platform's Korean "dangi" calendar in Korean time.
 * Lunar dates are {year, month 1-12, day 1-30, leap}: leap 1 is the 윤달 that follows month m.
 */
public class CalendarConverter
{
	private static final TimeZone KOREA = TimeZone.getTimeZone("Asia/Seoul");
	private static final ULocale DANGI = new ULocale("ko_KR@calendar=dangi");
	// 단기 연도 = 서기 연도 + 2333
	private static final int DANGI_YEAR = 2333;
	// the only month from 1900 to 2050 where dangi differs: its new moon came at 23:58 on 2017-02-26,
	// which dangi puts past midnight. Lunar 2017-1 has 29 days and 2017-2 has 30, from 2017-02-26.
	private static final int FIX_DAY = Ganji.getTotalDay(2017, 2, 26, 0);

	public static int[] solarToLunarByLeapMonth(int nYear, int nMonth, int nDay)
	{
		int nFix = Ganji.getTotalDay(nYear, nMonth, nDay, 0) - FIX_DAY;
		if(nFix >= 0 && nFix < 30)
			return new int[] { 2017, 2, nFix + 1, 0 };

		Calendar solar = new GregorianCalendar(KOREA);
		solar.clear();
		solar.set(nYear, nMonth - 1, nDay, 12, 0);
		Calendar lunar = Calendar.getInstance(KOREA, DANGI);
		lunar.setTimeInMillis(solar.getTimeInMillis());
		return new int[] { lunar.get(Calendar.EXTENDED_YEAR) - DANGI_YEAR, lunar.get(Calendar.MONTH) + 1,
				lunar.get(Calendar.DAY_OF_MONTH), lunar.get(Calendar.IS_LEAP_MONTH) };
	}

	public static int[] lunarToSolarByLeapMonth(int nYear, int nMonth, int nDay, boolean isLeap)
	{
		Calendar solar = new GregorianCalendar(KOREA);
		solar.clear();
		if(nYear == 2017 && nMonth == 2 && !isLeap)
		{
			solar.set(2017, 1, 25 + nDay, 12, 0);
		}
		else
		{
			Calendar lunar = Calendar.getInstance(KOREA, DANGI);
			lunar.clear();
			lunar.set(Calendar.EXTENDED_YEAR, nYear + DANGI_YEAR);
			lunar.set(Calendar.MONTH, nMonth - 1);
			lunar.set(Calendar.IS_LEAP_MONTH, isLeap ? 1 : 0);
			lunar.set(Calendar.DAY_OF_MONTH, nDay);
			lunar.set(Calendar.HOUR_OF_DAY, 12);
			solar.setTimeInMillis(lunar.getTimeInMillis());
		}
		return new int[] { solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH) };
	}

	public static int[] lunarToSolarByLeapMonth(int nYear, int nMonth, int nDay, int nLeap)
	{
		return lunarToSolarByLeapMonth(nYear, nMonth, nDay, nLeap == 1);
	}

	/**
	 * True iff the lunar date exists: it must come back unchanged from a round trip through the
	 * solar calendar.
	 */
	public static boolean isPossibleDate(int nYear, int nMonth, int nDay, int nLeap)
	{
		int[] solar = lunarToSolarByLeapMonth(nYear, nMonth, nDay, nLeap);
		return Arrays.equals(solarToLunarByLeapMonth(solar[0], solar[1], solar[2]), new int[] { nYear, nMonth, nDay, nLeap });
	}
}
