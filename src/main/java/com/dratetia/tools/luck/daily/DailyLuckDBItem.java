/*
 * Holds one daily-luck record as plain public fields, with category codes in the nested CATEGORY
 * class and a tab-separated dump of every field in toString.
 */
package com.dratetia.tools.luck.daily;

public class DailyLuckDBItem {

    /**
     * These codes are non-final static ints, so they can be reassigned at run time, unlike true
     * constants.
     */
    public static class CATEGORY {
        public static int TOTAL = 0;
        public static int LOVE = 1;
        public static int MONEY = 2;
        public static int HEALTH = 3;
        public static int SEX = 4;
    }

    public int category;                            // 분류
    public int num;                                 // 운세번호
    public int grade;                               // 등급
    public String point;                            // 기운(명당, 양지, 낙지 등)
    public String contents;                         // 내용
    public String guide;                            // 주의요령
    public String guidePoint;                       // 요령사항

    /**
     * Prints fields in declaration order; a null string field prints as "null".
     */
    public String toString() {
        return (category + "\t" + num + "\t" + grade + "\t" +
                point + "\t" + contents + "\t" + guide + "\t" +
                guidePoint);
    }
}
