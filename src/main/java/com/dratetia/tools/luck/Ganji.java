/*
 * Converts a solar date and a two-hour slot index into the four pillars of stems and branches, as
 * indexes into the 10 stems and 12 branches, along with their Korean or hanja text and
 * five-element codes. Year and month pillars rest on the solar-term year and month from Jeolgi,
 * and day pillars on the day count from getTotalDay. The hour stem is derived from the day stem.
 * Every method is static and reads the shared tables without writing to them.
 */
package com.dratetia.tools.luck;

public class Ganji
{
	// 천간
	private static String[] CHUNGAN = { "갑", "을", "병", "정", "무", "기", "경", "신", "임", "계" };
	private static String[] CHUNGAN_HANJA = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	public static String[] CHUNGAN_COLOR = { "푸른", "푸른", "붉은", "붉은", "황금", "황금", "하얀", "하얀", "검은", "검은" };
	
	// 지지
	private static String[] JIJI = { "자", "축", "인", "묘", "진", "사", "오", "미", "신", "유", "술", "해" };
	/**
	 * The two branch tables and ZODIAC share one index, 0 to 11.
	 */
	private static String[] JIJI_HANJA = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	public static String[] ZODIAC = {"쥐", "소", "범", "토끼", "용", "뱀", "말", "양", "원숭이", "닭", "개", "돼지"};
	
	// 연간에 따른 월간 시작 인덱스
	private static int[] MONTH_GAN_INDEX = { 2, 4, 6, 8, 0, 2, 4, 6, 8, 0 };
	// 일간에 따른 시간 시작 인덱스
	private static int[] HOUR_GAN_INDEX = { 0, 2, 4, 6, 8, 0, 2, 4, 6, 8 };

	// 만세력 기준 연도 (갑자년)
	private static int BASE_YEAR = 1924;
	// 만세력 기준 일자
	private static int BASE_DAY = 702406;
	
	/**
	 * ELEMENT_GAN_ARRAY and ELEMENT_JI_ARRAY hold indexes into this array, so 0 means 수 and 4
	 * means 토.
	 */
	public static final String[] ELEMENT_ARRAY = 
	{ "수", "화", "목", "금", "토" };
	
	public static final int[] ELEMENT_JI_ARRAY = 
		// (0:수), (1:토), (2~3:목), (4:토), (5~6:화), (7:토), (8~9:금), (10:토), (11:수)
		{ 0, 4, 2, 2, 4, 1, 1, 4, 3, 3, 4, 0 };
	
	public static final int[] ELEMENT_GAN_ARRAY =
		// (0~1:목), (2~3:화), (4:토), (5:토), (6~7:금), (8~9:수)
		{ 2, 2, 1, 1, 4, 4, 3, 3, 0, 0 };

	/**
	 * Counts years from BASE_YEAR, so a Jeolgi year of 1924 gives stem 0, and 1923 gives (1923 -
	 * 1924) % 10 = -1, which mod lifts to 9.
	 */
	public static int getYearGAN(int nYear, int nMonth, int nDay, int nTime)
	{
		return mod(Jeolgi.getJulgiYear(nYear, nMonth, nDay, nTime), BASE_YEAR, CHUNGAN.length);
	}

	public static int getYearJI(int nYear, int nMonth, int nDay, int nTime)
	{
		// Same count modulo 12, e.g. a Jeolgi year of 1936 gives 12 % 12 = 0.
		return mod(Jeolgi.getJulgiYear(nYear, nMonth, nDay, nTime), BASE_YEAR, JIJI.length);
	}

	public static int getMonthGAN(int nYear, int nMonth, int nDay, int nTime)
	{
		// Out-of-range months return 0 before Jeolgi is consulted.
		if(nMonth < 1 || nMonth > 12) 
			return 0;
		
		int nGetJulgiMonth = 0;
		int nGANIndex = 0, nStartIndex = 0;
		
		nGANIndex = getYearGAN(nYear, nMonth, nDay, nTime);
		// The year stem picks the starting month stem, e.g. year stem 0 starts at 2.
		nStartIndex = MONTH_GAN_INDEX[nGANIndex];
		nGetJulgiMonth = Jeolgi.getJulgiMonth(nYear, nMonth, nDay, nTime);            
		// Jeolgi months of 2 or more are shifted down by two before the start stem is added, while
		// 0 and 1 stay as they are; e.g. month 5 with start 2 gives (3 + 2) % 10 = 5.
		if(nGetJulgiMonth >= 2)
			nGetJulgiMonth -= 2;
		
		return (nGetJulgiMonth + nStartIndex) % CHUNGAN.length;
	}

	public static int getMonthJI(int nYear, int nMonth, int nDay, int nTime)
	{
		if(nMonth < 1 || nMonth > 12) 
			return 0;
		
		int nJIIndex = 0;
		nJIIndex = Jeolgi.getJulgiMonth(nYear, nMonth, nDay, nTime);
		// The Jeolgi month is used directly as the branch index, wrapped to 0–11.
		return nJIIndex % JIJI.length;
	}

	public static int getDayGAN(int nYear, int nMonth, int nDay, int nTime)
	{
		int nTotalDays = getTotalDay(nYear, nMonth, nDay, nTime);
		// Counts days from BASE_DAY: a total equal to it gives stem 0, and each later day advances
		// the stem by one, wrapping after 10.
		return mod(nTotalDays, BASE_DAY, CHUNGAN.length);
	}

	public static int getDayJI(int nYear, int nMonth, int nDay, int nTime)
	{
		int nTotalDays = getTotalDay(nYear, nMonth, nDay, nTime);
		return mod(nTotalDays, BASE_DAY, JIJI.length);
	}

	public static int getHourGAN(int nYear, int nMonth, int nDay, int nTime)
	{
		// Slot indexes outside 0–11 are treated as 0 for the stem only; getHourJI uses the raw
		// value.
		if (nTime < 0 || nTime >= 12) nTime = 0;
		int nGANIndex = 0, nGABJI_Index = 0;
		nGANIndex = getDayGAN(nYear, nMonth, nDay, nTime);
		// E.g. day stem 3 starts at 6, so slot 5 gives (6 + 5) % 10 = 1.
		nGABJI_Index = HOUR_GAN_INDEX[nGANIndex];
		return (nGABJI_Index + nTime) % CHUNGAN.length;
	}

	public static int getHourJI(int nYear, int nMonth, int nDay, int nTime)
	{
		// The slot index is the branch itself, e.g. slot 0 gives 자.
		return nTime % JIJI.length;
	}

	public static String getGANJIStr(int nGAN, int nJI)
	{
		// Indexes wrap with %, so stem 12 reads as 2 and branch 13 as 1; a negative index throws
		// ArrayIndexOutOfBoundsException.
		return CHUNGAN[nGAN % CHUNGAN.length] + JIJI[nJI % JIJI.length];
	}

	public static String getGANJIHanja(int nGAN, int nJI)
	{
		return CHUNGAN_HANJA[nGAN % CHUNGAN_HANJA.length] + JIJI_HANJA[nJI % JIJI_HANJA.length];
	}

	public static String getYearGANJIStr(int nYear, int nMonth, int nDay, int nTime)
	{
		int nGAN = getYearGAN(nYear, nMonth, nDay, nTime);
		int nJI = getYearJI(nYear, nMonth, nDay, nTime);
		return getGANJIStr(nGAN, nJI);
	}

	public static String getYearGANJIHanja(int nYear, int nMonth, int nDay, int nTime)
	{
		int nGAN = getYearGAN(nYear, nMonth, nDay, nTime);
		int nJI = getYearJI(nYear, nMonth, nDay, nTime);
		return getGANJIHanja(nGAN, nJI);
	}

	public static String getMonthGANJIStr(int nYear, int nMonth, int nDay, int nTime)
	{
		int nGAN = getMonthGAN(nYear, nMonth, nDay, nTime);
		int nJI = getMonthJI(nYear, nMonth, nDay, nTime);
		return getGANJIStr(nGAN, nJI);
	}

	public static String getMonthGANJIHanja(int nYear, int nMonth, int nDay, int nTime)
	{
		int nGAN = getMonthGAN(nYear, nMonth, nDay, nTime);
		int nJI = getMonthJI(nYear, nMonth, nDay, nTime);
		return getGANJIHanja(nGAN, nJI);
	}

	public static String getDayGANJIStr(int nYear, int nMonth, int nDay, int nTime)
	{
		int nGAN = getDayGAN(nYear, nMonth, nDay, nTime);
		int nJI = getDayJI(nYear, nMonth, nDay, nTime);
		return getGANJIStr(nGAN, nJI);
	}

	public static String getDayGANJIHanja(int nYear, int nMonth, int nDay, int nTime)
	{
		int nGAN = getDayGAN(nYear, nMonth, nDay, nTime);
		int nJI = getDayJI(nYear, nMonth, nDay, nTime);
		return getGANJIHanja(nGAN, nJI);
	}

	public static String getHourGANJIStr(int nYear, int nMonth, int nDay, int nTime)
	{
		int nGAN = getHourGAN(nYear, nMonth, nDay, nTime);
		int nJI = getHourJI(nYear, nMonth, nDay, nTime);
		return getGANJIStr(nGAN, nJI);
	}

	public static String getHourGANJIHanja(int nYear, int nMonth, int nDay, int nTime)
	{
		int nGAN = getHourGAN(nYear, nMonth, nDay, nTime);
		int nJI = getHourJI(nYear, nMonth, nDay, nTime);
		return getGANJIHanja(nGAN, nJI);
	}

	public static int[][] getGANJI(int nYear, int nMonth, int nDay, int nTime)
	{
		// Rows are year, month, day and hour; column 0 holds the stem index and column 1 the
		// branch index.
		int[][] pGanji = new int[4][2];                        

		pGanji[0][0] = getYearGAN(nYear, nMonth, nDay, nTime);
		pGanji[0][1] = getYearJI(nYear, nMonth, nDay, nTime);                
		pGanji[1][0] = getMonthGAN(nYear, nMonth, nDay, nTime);
		pGanji[1][1] = getMonthJI(nYear, nMonth, nDay, nTime);                
		pGanji[2][0] = getDayGAN(nYear, nMonth, nDay, nTime);
		pGanji[2][1] = getDayJI(nYear, nMonth, nDay, nTime);                
		pGanji[3][0] = getHourGAN(nYear, nMonth, nDay, nTime);
		pGanji[3][1] = getHourJI(nYear, nMonth, nDay, nTime);
		
		return pGanji;
	}

	public static String getGANJIStr(int nYear, int nMonth, int nDay, int nTime)
	{
		// Each pillar is computed from scratch, so Jeolgi and getTotalDay run several times for
		// one call.
		String strGanji = getYearGANJIStr(nYear, nMonth, nDay, nTime) + "년 ";
		strGanji += getMonthGANJIStr(nYear, nMonth, nDay, nTime) + "월 ";
		strGanji += getDayGANJIStr(nYear, nMonth, nDay, nTime) + "일 ";
		strGanji += getHourGANJIStr(nYear, nMonth, nDay, nTime) + "시";
		return strGanji;
	}

	public static String getGANJIHanja(int nYear, int nMonth, int nDay, int nTime)
	{
		String strGanji = getYearGANJIHanja(nYear, nMonth, nDay, nTime) + "년 ";
		strGanji += getMonthGANJIHanja(nYear, nMonth, nDay, nTime) + "월 ";
		strGanji += getDayGANJIHanja(nYear, nMonth, nDay, nTime) + "일 ";
		strGanji += getHourGANJIHanja(nYear, nMonth, nDay, nTime) + "시";
		return strGanji;
	}

	public static String getGANJIStr(int[][] pGanji)
	{
		// Formats an array from getGANJI without recomputing it; the array needs at least four
		// rows of two entries.
		String strGanji = getGANJIStr(pGanji[0][0], pGanji[0][1]) + "년 ";
		strGanji += getGANJIStr(pGanji[1][0], pGanji[1][1]) + "월 ";
		strGanji += getGANJIStr(pGanji[2][0], pGanji[2][1]) + "일 ";
		strGanji += getGANJIStr(pGanji[3][0], pGanji[3][1]) + "시";
		return strGanji;
	}

	public static int getElementFromGAN(int nIndex)
	{
		// An invalid stem index falls back to stem 0, whose element is 2 (목).
		if(nIndex < 0 || nIndex >= ELEMENT_GAN_ARRAY.length) 
			nIndex = 0;
		return ELEMENT_GAN_ARRAY[nIndex];
	}

	public static int getElementFromJI(int nIndex)
	{
		// An invalid branch index falls back to branch 0, whose element is 0 (수).
		if(nIndex < 0 || nIndex >= ELEMENT_JI_ARRAY.length) 
			nIndex = 0;
		return ELEMENT_JI_ARRAY[nIndex];
	}

	public static String getElementStr(int nIndex)
	{
		// An invalid element index falls back to 수.
		if(nIndex < 0 || nIndex >= ELEMENT_ARRAY.length) 
			nIndex = 0;
		return ELEMENT_ARRAY[nIndex];
	}

	/**
	 * Counts days in the proleptic Gregorian calendar, with 1 January of year 1 as day 1: whole
	 * years before nYear with leap days under the 4/100/400 rules, then the months before nMonth,
	 * then nDay, while nTime is ignored. E.g. 1 January 2000 gives 729635 + 499 - 19 + 4 + 1 =
	 * 730120.
	 */
	public static int getTotalDay(int nYear, int nMonth, int nDay, int nTime)
	{
	    int nTotalDay = 0;
	    nTotalDay = 365 * (nYear - 1) + (nYear - 1) / 4 - (nYear - 1) / 100 + (nYear - 1) / 400;
	
	    // A new local array on each call, so setting February to 29 cannot carry over into later
	    // calls.
	    int[] DAY_OF_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	    if(nYear % 400 == 0)
			DAY_OF_MONTH[1] = 29;
	    else if(nYear % 100 == 0)
	    	DAY_OF_MONTH[1] = 28;
	    else if (nYear % 4 == 0)
	    	DAY_OF_MONTH[1] = 29;
	
	    // Adds the full months before nMonth; nMonth 1 adds nothing.
	    for(int i = 0 ;i < (nMonth - 1); i++)
	    	nTotalDay += DAY_OF_MONTH[i];
	
	    nTotalDay += nDay;
	
	    return nTotalDay;
	}

	/**
	 * Subtracts the base and returns a remainder in 0 to nDivisor - 1, because Java's % keeps the
	 * sign of the dividend; e.g. -3 with divisor 12 gives -3, lifted to 9.
	 */
	private static int mod(int nNumber, int nBase, int nDivisor)
	{
		nNumber -= nBase;
	    int nModular = nNumber % nDivisor;
	    if(nModular < 0) nModular = nModular + nDivisor;
	    return nModular;
	}

	/**
	 * Clock ranges for the twelve slot indexes passed as nTime, with index 0 first.
	 */
	public static String[] TIME_INDEX = { "AM 11:30~1:30", "AM 1:30~3:30", "AM 3:30~5:30", "AM 5:30~7:30", "AM 7:30~9:30", "AM 9:30~11:30", 
			"PM 11:30~1:30", "PM 1:30~3:30", "PM 3:30~5:30", "PM 5:30~7:30", "PM 7:30~9:30", "PM 9:30~11:30" };
}
