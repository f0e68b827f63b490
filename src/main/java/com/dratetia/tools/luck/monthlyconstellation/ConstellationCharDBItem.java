/*
 * Holds one constellation character row keyed by category, sex and constellation, and maps
 * category codes to display titles.
 */
package com.dratetia.tools.luck.monthlyconstellation;

public class ConstellationCharDBItem {
    public static class CATEGORY {
        public static int CHARACTER = 0;
        public static int APTITUDE = 1;
        public static int HEALTH = 2;
        public static int LOVE = 3;
        public static int PARTNER = 4;
        public static int FASHION = 5;
        public static int DIET = 6;
        public static int FRIENDSHIP = 7;
    }
    /**
     * Titles are indexed by category code, so the eight entries line up with the eight CATEGORY
     * values 0 to 7.
     */
    public static final String[] TITLE = {"성격", "적성", "건강", "사랑&성", "애인길들이기", "패션센스", "다이어트", "우정"};
	public int category;
	public int sex;
	public int constellation;
	public String contents;

    /**
     * Returns null for any code outside the title array instead of throwing.
     */
    static public String getCategoryTitle(int ctg) {
		if (ctg >=0 && ctg < TITLE.length) {
			return TITLE[ctg];
		}
		return (null);
	}

    public String toString(){
    	return category
    			+"\t"+sex
    			+"\t"+constellation
    			+"\t"+contents
    			;
    }
}
