/*
 * Maps a birth date, birth hour and viewing month to one of 120 content indexes by rotating a
 * per-birth sequence from LuckUtility one step per calendar month.
 */
package com.dratetia.tools.luck.monthly;

import com.dratetia.tools.luck.LuckUtility;

public class MonthlyLuck {
	private static final int CONTENTS_COUNT = 120;

	public static int getLuckIndex(int birthYear, int birthMonth, int birthDay, int birthTime, int viewYear, int viewMonth){
		int absoluteMonth = getAbsoluteMonth(viewYear, viewMonth);
		int index = getSequenceIndex(viewYear, viewMonth);
		// Example: March 2006 gives absoluteMonth 24074 and sequence index 0, so index is 24074 %
		// 120 = 74.
		index = (absoluteMonth + index) % CONTENTS_COUNT;
		
		return LuckUtility.getAbsoluteSequence(LuckUtility.birthToString(birthYear, birthMonth, birthDay, null)+birthTime, CONTENTS_COUNT)[index];
	}
	
	public static int getAbsoluteMonth(int year, int month){
		return (year*12)+month-1;
	}
	
	protected static int getSequenceIndex(int year, int month){
		int yearGap = year - 2006;
		int monthGap = month - 3;
		int absMonth = (yearGap * 12) + monthGap;
		
		// Months before March 2006 come out negative and are lifted by 120; December 2005 gives
		// -3, then 117.
		while (absMonth < 0) {
			absMonth += CONTENTS_COUNT;
		}
		
		return absMonth;
	}
	
}
