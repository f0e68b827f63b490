/*
 * Plain holder for one monthly-luck row, with numeric category codes and a toString that joins the
 * fields with tabs in declaration order.
 */
package com.dratetia.tools.luck.monthly;

public class MonthlyLuckDBItem {
    public static class CATEGORY {
		public static int TOTAL = 0;
		public static int LOVE = 1;
		public static int MONEY = 2;
		public static int HEALTH = 3;
	}
    public int category;
    public int num;
    public String point;
    public String contents;
    public String guide;
    public String guidePoint;
    
    
    public String toString(){
    	return category
    			+"\t"+num
    			+"\t"+point
    			+"\t"+contents
    			+"\t"+guide
    			+"\t"+guidePoint
    			;
    }
}
