/*
 * Computes a three-digit index from a solar birth date, a two-hour slot and a target year. Each
 * digit is a sum of table values picked by ganji, reduced modulo 8, 6 and 3 in turn. The first
 * digit adds the age counted from the lunar birth year to the target year's ganji values. The
 * second and third convert the birth date to lunar, place that lunar month and day in the target
 * year, convert back to solar and use that date's month or day ganji. A zero remainder becomes the
 * modulus, so the digits run 1–8, 1–6 and 1–3.
 */
package com.dratetia.tools.luck.tojung;

import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.Ganji;

public class Tojung {
	/**
	 * Indexed by the stem (0–9) or branch (0–11) numbers returned by Ganji.
	 */
	final static int[] CHUN_GAN  = { 9, 8, 7, 6, 5, 9, 8, 7, 6, 5 };
	final static int[] FIRST_JI_JI  = { 11, 13, 10, 10, 13, 9, 9, 13, 12, 12, 13, 11 };
	final static int[] SECOND_JI_JI = {  9,  8,  7,  6,  5, 4, 9,  8,  7,  6,  5,  4 };
	final static int[] THIRD_JI_JI  = {  9, 11,  8,  8, 11, 7, 7, 11, 10, 10, 11,  9 };	
	
	public static int getLuckIndex(int year, int month, int day, int timeIndex,
			int destYear) {
		// An out-of-range slot falls back to 0 instead of failing.
		if (timeIndex < 0 || timeIndex >= 12)
			timeIndex = 0;

		int nFirstNum = getFirstNum(year, month, day, destYear);
		int nSecondNum = getSecondNum(year, month, day, timeIndex, destYear);
		int nThirdNum = getThirdNum(year, month, day, timeIndex, destYear);

		// For example, digits 3, 5 and 2 give 352, so results lie between 111 and 863.
		return nFirstNum * 100 +
			   nSecondNum * 10 + nThirdNum;
	}

	private static int getFirstNum(int year, int month, int day, int destYear) {
		// 나이 세기
		int[] arrLunar = CalendarConverter.solarToLunarByLeapMonth(year, month,
				day);
		int nAge = getAge(arrLunar[0], destYear);
		// The target year's ganji is read at a fixed 1 May, slot 4, so it depends only on
		// destYear.
		int nJiGan = CHUN_GAN[Ganji.getYearGAN(destYear, 5, 1, 4)];
		int nJiJi = FIRST_JI_JI[Ganji.getYearJI(destYear, 5, 1, 4)];

		// For example, age 40, stem value 9 and branch value 11 give 60 % 8 = 4.
		int nFirstNum = (nAge + nJiGan + nJiJi) % 8;
		if (nFirstNum == 0)
			nFirstNum = 8;

		return nFirstNum;
	}

	private static int getSecondNum(int year, int month, int day, int timeIndex,
			int destYear) {
		// 달수세기
		int[] arrLunar = CalendarConverter.solarToLunarByLeapMonth(year, month,
				day);

		int[] arrSolar;
		int nLast = 0;
		// arrLunar[3] == 1 marks a leap-month birth. The leap path is taken only if destYear has
		// day 1 of that month under the leap flag; otherwise the plain month is used.
		if (arrLunar[3] == 1 && CalendarConverter.isPossibleDate(destYear, arrLunar[1], 1, 1)) {
			// 음력이고 윤달일때 윤달에 날자가 있으면...
			nLast = 30;
			if (!CalendarConverter.isPossibleDate(destYear, arrLunar[1], 30, 1))
				nLast = 29;
			int nDay = arrLunar[2];
			if (arrLunar[2] == 30 && nLast == 29)
				nDay = 29;
			
			arrSolar = CalendarConverter.lunarToSolarByLeapMonth(destYear,
				arrLunar[1], nDay, 1);
		} else {
			nLast = 30;
			if (!CalendarConverter.isPossibleDate(destYear, arrLunar[1], 30, 0))
				nLast = 29;
			int nDay = arrLunar[2];
			if (arrLunar[2] == 30 && nLast == 29)
				nDay = 29;
			
			arrSolar = CalendarConverter.lunarToSolarByLeapMonth(destYear,
					arrLunar[1], nDay, 0);
		}

		int nJiGan = CHUN_GAN[Ganji.getMonthGAN(arrSolar[0], arrSolar[1], arrSolar[2], timeIndex)];
		int nJiJi = SECOND_JI_JI[Ganji.getMonthJI(arrSolar[0], arrSolar[1], arrSolar[2], timeIndex)];

		// The month length enters the sum, for example 30 + 5 + 4 = 39, and 39 % 6 = 3.
		int nSecondNum = (nLast + nJiGan + nJiJi) % 6;
		if (nSecondNum == 0)
			nSecondNum = 6;

		return nSecondNum;
	}
	
	private static int getThirdNum(int year, int month, int day, int timeIndex,
			int destYear) {
		// 날수 세기
		int[] arrLunar = CalendarConverter.solarToLunarByLeapMonth(year, month,
				day);

		int[] arrSolar;
		if (arrLunar[3] == 1 && CalendarConverter.isPossibleDate(destYear, arrLunar[1], 1, 1)) {
			// 음력이고 윤달일때 윤달에 날자가 있으면...
			int nLast = 30;
			if (!CalendarConverter.isPossibleDate(destYear, arrLunar[1], 30, 1))
				nLast = 29;
			int nDay = arrLunar[2];
			if (arrLunar[2] == 30 && nLast == 29)
				nDay = 29;

			arrSolar = CalendarConverter.lunarToSolarByLeapMonth(destYear,
					arrLunar[1], nDay, 1);
		} else {
			int nLast = 30;
			if (!CalendarConverter.isPossibleDate(destYear, arrLunar[1], 30, 0))
				nLast = 29;
			int nDay = arrLunar[2];
			if (arrLunar[2] == 30 && nLast == 29)
				nDay = 29;

			arrSolar = CalendarConverter.lunarToSolarByLeapMonth(destYear,
					arrLunar[1], nDay, 0);
		}

		int nJiGan = CHUN_GAN[Ganji.getDayGAN(arrSolar[0], arrSolar[1], arrSolar[2], timeIndex)];
		int nJiJi = THIRD_JI_JI[Ganji.getDayJI(arrSolar[0], arrSolar[1], arrSolar[2], timeIndex)];

		// The sum uses the original lunar birth day, not the clamped nDay.
		int nThirdNum = (arrLunar[2] + nJiGan + nJiJi) % 3;
		if (nThirdNum == 0)
			nThirdNum = 3;

		return nThirdNum;
	}	

	private static int getAge(int nBirthYear, int nDestYear) {
		// Counts inclusively, with the birth year as 1: born 1980, target 2024 gives 45.
		return nDestYear - nBirthYear + 1;
	}
}
