/*
 * Derives a luck index for a target date by comparing its year, month, day and hour ganji with
 * those of a birth date and two-hour slot. Each pillar pair goes through the five-element tables,
 * and the sum is taken mod 5 to give a digit 0–4. A leading digit from the target day's parity
 * completes a five-digit decimal number. getLuckIndex reduces that number modulo CONTENT_COUNT.
 * The target's year, month and day ganji use DEFAULT_TIME_INDEX, while its hour pillar reuses the
 * birth slot.
 */
package com.dratetia.tools.luck.weekly;

import com.dratetia.tools.luck.Ganji;

public class WeeklyLuck {
	/**
	 * Number of contents; the final index falls in 0–124.
	 */
	public static final int CONTENT_COUNT = 125;
	/**
	 * Element value per stem, two stems each: 0–1 map to 0, 2–3 to 1, and so on up to 8–9 mapping
	 * to 4.
	 */
	final static int[] GAN_FIVE_ELEMENT;
	static {
		GAN_FIVE_ELEMENT = new int[10];
		GAN_FIVE_ELEMENT[ 2] = 1;	GAN_FIVE_ELEMENT[ 3] = 1;
		GAN_FIVE_ELEMENT[ 4] = 2;	GAN_FIVE_ELEMENT[ 5] = 2;
		GAN_FIVE_ELEMENT[ 6] = 3;	GAN_FIVE_ELEMENT[ 7] = 3;
		GAN_FIVE_ELEMENT[ 8] = 4;	GAN_FIVE_ELEMENT[ 9] = 4;
	}
	
	/**
	 * Element value per branch; slots 2 and 3 are never assigned and stay 0.
	 */
	final static int[] JI_FIVE_ELEMENT;
	static {
		JI_FIVE_ELEMENT = new int[12];
		JI_FIVE_ELEMENT[ 0] = 4;	JI_FIVE_ELEMENT[ 1] = 2;
		JI_FIVE_ELEMENT[ 4] = 2;	JI_FIVE_ELEMENT[ 5] = 1;
		JI_FIVE_ELEMENT[ 6] = 1;	JI_FIVE_ELEMENT[ 7] = 2;
		JI_FIVE_ELEMENT[ 8] = 3;	JI_FIVE_ELEMENT[ 9] = 3;
		JI_FIVE_ELEMENT[10] = 2;	JI_FIVE_ELEMENT[11] = 4;
	}
	
	/**
	 * Slot used for the target date's year, month and day ganji.
	 */
	public static int DEFAULT_TIME_INDEX = 4;
	
	public static int getLuckIndex(int year, int month, int day, int timeIndex,
			int destYear, int destMonth, int destDay) {
		if (timeIndex < 0 || timeIndex >= 12)
			timeIndex = 0;
				
		int nLuckIndex = getLuckIndexUtil(year, month, day, timeIndex, destYear, destMonth, destDay, DEFAULT_TIME_INDEX);
		
		// For example, digits 1, 3, 0, 2 and 4 give 13024, and 13024 % 125 = 24.
		return nLuckIndex % CONTENT_COUNT;
	}
	
	private static int getLuckIndexUtil(int year, int month, int day, int timeIndex,
			int destYear, int destMonth, int destDay, int destTimeIndex) {
		int nFirstNum = getFirstNum(year, month, day, timeIndex, destYear, destMonth, destDay, destTimeIndex);
		int nSecondNum = getSecondNum(year, month, day, timeIndex, destYear, destMonth, destDay, destTimeIndex);
		int nThirdNum = getThirdNum(year, month, day, timeIndex, destYear, destMonth, destDay, destTimeIndex);
		int nFourthNum = getFourthNum(year, month, day, timeIndex, destYear, destMonth, destDay, destTimeIndex);
		int nFifthNum = getFifthNum(year, month, day, timeIndex, destYear, destMonth, destDay, destTimeIndex);

		return nFirstNum * 10000 +
			   nSecondNum * 1000 +
			   nThirdNum * 100 + nFourthNum * 10 + nFifthNum;
	}
	
	private static int getFirstNum(int year, int month, int day, int timeIndex,
			int destYear, int destMonth, int destDay, int destTimeIndex) {
		// Gives 0 for an even target day and 1 for an odd one.
		return destDay % 2;
	}
	
	private static int getSecondNum(int year, int month, int day, int timeIndex,
			int destYear, int destMonth, int destDay, int destTimeIndex) {
		int nBirthYearGan = Ganji.getYearGAN(year, month, day, timeIndex);
		int nBirthYearJi = Ganji.getYearJI(year, month, day, timeIndex);
		
		int nDestYearGan = Ganji.getYearGAN(destYear, destMonth, destDay, destTimeIndex);
		int nDestYearJi = Ganji.getYearJI(destYear, destMonth, destDay, destTimeIndex);
		
		return getFiveElementNumber(
				nBirthYearGan, nBirthYearJi, nDestYearGan, nDestYearJi);
	}

	private static int getThirdNum(int year, int month, int day, int timeIndex,
			int destYear, int destMonth, int destDay, int destTimeIndex) {
		int nBirthMonthGan = Ganji.getMonthGAN(year, month, day, timeIndex);
		int nBirthMonthJi = Ganji.getMonthJI(year, month, day, timeIndex);
		
		int nDestMonthGan = Ganji.getMonthGAN(destYear, destMonth, destDay, destTimeIndex);
		int nDestMonthJi = Ganji.getMonthJI(destYear, destMonth, destDay, destTimeIndex);
		
		return getFiveElementNumber(
				nBirthMonthGan, nBirthMonthJi, nDestMonthGan, nDestMonthJi);
	}

	private static int getFourthNum(int year, int month, int day, int timeIndex,
			int destYear, int destMonth, int destDay, int destTimeIndex) {
		int nBirthDayGan = Ganji.getDayGAN(year, month, day, timeIndex);
		int nBirthDayJi = Ganji.getDayJI(year, month, day, timeIndex);
		
		int nDestDayGan = Ganji.getDayGAN(destYear, destMonth, destDay, destTimeIndex);
		int nDestDayJi = Ganji.getDayJI(destYear, destMonth, destDay, destTimeIndex);
		
		return getFiveElementNumber(
				nBirthDayGan, nBirthDayJi, nDestDayGan, nDestDayJi);
	}

	private static int getFifthNum(int year, int month, int day, int timeIndex,
			int destYear, int destMonth, int destDay, int destTimeIndex) {
		int nBirthTimeGan = Ganji.getHourGAN(year, month, day, timeIndex);
		int nBirthTimeJi = Ganji.getHourJI(year, month, day, timeIndex);
		
		// The target hour uses timeIndex, the birth slot, not destTimeIndex.
		int nDestTimeGan = Ganji.getHourGAN(destYear, destMonth, destDay, timeIndex);
		int nDestTimeJi = Ganji.getHourJI(destYear, destMonth, destDay, timeIndex);
		
		return getFiveElementNumber(
				nBirthTimeGan, nBirthTimeJi, nDestTimeGan, nDestTimeJi);
	}

	private static int getFiveElementNumber(int nBirthGan, int nBirthJi, int nDestGan, int nDestJi) {
		// Stems must lie in 0–9 and branches in 0–11. For example, stems 2 and 8 give 1 and 4, and
		// branches 0 and 5 give 4 and 1, so 10 % 5 = 0.
		int nStatus = GAN_FIVE_ELEMENT[nBirthGan] + JI_FIVE_ELEMENT[nBirthJi] +
				  GAN_FIVE_ELEMENT[nDestGan] + JI_FIVE_ELEMENT[nDestJi];
		nStatus %= 5;
		return nStatus;
	}
}
