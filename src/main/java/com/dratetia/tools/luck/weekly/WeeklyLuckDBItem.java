/*
 * Holds one weekly content record identified by category and num, with a grade and text fields.
 * toString joins them with tabs, and CATEGORY lists the category codes.
 */
package com.dratetia.tools.luck.weekly;

public class WeeklyLuckDBItem {
	public static class CATEGORY {
		public static int TOTAL = 0;
		public static int LOVE = 1;
		public static int MONEY = 2;
		public static int HEALTH = 3;
	};
	
	public int category;
	public int num;
	public int grade;
	
	public String point;
	public String contents;
	public String guide;
	public String guidePoint;
	
	@Override
	public String toString() {
		return category + "\t"
				+ num + "\t"
				+ grade + "\t"
				+ point + "\t"
				+ contents + "\t"
				+ guide + "\t"
				+ guidePoint;
	}
}
