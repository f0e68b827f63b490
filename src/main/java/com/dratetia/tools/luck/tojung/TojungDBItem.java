/*
 * Holds one result record with text per topic and twelve monthly texts. getFortunateMonth reads
 * month numbers that follow the markers "달은 " and "월과 " in the fortunate and unfortunate texts,
 * and marks them +1 or -1 in a 12-slot array.
 */
package com.dratetia.tools.luck.tojung;

import com.dratetia.tools.common.Utility;

public class TojungDBItem {
	
	public int code;
	
	public String summary;
	
	public String total;
	public String totalGuide;
	public String totalGuidePoint;
	
	public String love;
	public String loveGuide;
	public String loveGuidePoint;
	
	public String money;
	public String moneyGuide;
	public String moneyGuidePoint;
	
	public String health;
	public String healthGuide;
	public String healthGuidePoint;
	
	public String job;
	public String fortunate;
	public String unfortunate;
	
	public String han;
	public String chn;
	
	public String [] month = new String [12];

	// 길운달 정보를 배열로 만들어 반환
	public int[] getFortunateMonth() {
		int [] result = new int [12];

		// A missing or unreadable marker marks the default month instead: 1 or 2 as fortunate, 3
		// or 4 as unfortunate. The unfortunate writes come last, so they override a fortunate mark
		// on the same month. Each parsed month must lie in 1–12 for these writes.
		result [fortunateMonthUtil(fortunate,   "달은 ",  1) - 1] = 1; // 길달
		result [fortunateMonthUtil(fortunate,   "월과 ",  2) - 1] = 1; // 길달
		
		result [fortunateMonthUtil(unfortunate, "달은 ", 3) - 1] = -1; // 흉달
		result [fortunateMonthUtil(unfortunate, "월과 ", 4) - 1] = -1; // 흉달
		
		return result;
	}

	/**
	 * Reads the two characters after target1, drops "월" and trims, so "5월" gives 5 and "11" gives
	 * 11. If target1 is absent, indexOf gives -1 and reading starts at target1.length() - 1. A
	 * null or too-short text throws, which is caught and returns defaultValue, also the fallback
	 * passed to Utility.parseInt.
	 */
	private static int fortunateMonthUtil(String luckList, String target1, int defaultValue) {
		int result = defaultValue;
		try {
			int index = luckList.indexOf(target1);
			
			index += target1.length();
			
			String strResult = luckList.substring(index, index + 2);
			
			strResult = strResult.replace("월", "").trim();
			
			result = Utility.parseInt(strResult, defaultValue);
		} catch (Exception e) { }
		return result;
	}

	@Override
	public String toString() {
		return code + "\t"
				+ summary + "\t"
				+ total + "\t"
				+ totalGuide + "\t"
				+ totalGuidePoint + "\t"
				+ love + "\t"
				+ loveGuide + "\t"
				+ loveGuidePoint + "\t"
				+ money + "\t"
				+ moneyGuide + "\t"
				+ moneyGuidePoint + "\t"
				+ health + "\t"
				+ healthGuide + "\t"
				+ healthGuidePoint + "\t"
				+ job + "\t"
				+ fortunate + "\t"
				+ unfortunate + "\t"
				+ han + "\t"
				+ chn + "\t"
				+ month [0] + "\t"
				+ month [1] + "\t"
				+ month [2] + "\t"
				+ month [3] + "\t"
				+ month [4] + "\t"
				+ month [5] + "\t"
				+ month [6] + "\t"
				+ month [7] + "\t"
				+ month [8] + "\t"
				+ month [9] + "\t" 
				+ month [10] + "\t" 
				+ month [11];
	}


}
