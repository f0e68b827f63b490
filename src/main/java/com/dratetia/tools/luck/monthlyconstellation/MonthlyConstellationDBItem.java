/*
 * Plain holder for one monthly constellation row keyed by category, sex, month and constellation;
 * toString joins these and contents with tabs.
 */
package com.dratetia.tools.luck.monthlyconstellation;

public class MonthlyConstellationDBItem {
    public static class CATEGORY {
		public static int RELATION = 0;
		public static int LOVE = 1;
		public static int WORK = 2;
		public static int LUCK_TIP = 3;
	}
	public int category;
	public int sex;
	public int month;
	public int constellation;
	public String contents;

    public String toString(){
    	return category
    			+"\t"+sex
    			+"\t"+month
    			+"\t"+constellation
    			+"\t"+contents
    			;
    }
}
