/*
 * Holds one light harmony record: a category code from the nested CATEGORY class, the numbers mNum
 * and fNum, and the contents text.
 */
package com.dratetia.tools.luck.harmony;

public class HarmonyLightDBItem {

    /**
     * These are mutable static ints, not final constants.
     */
    public static class CATEGORY {
        public static int BLOOD = 0;
        public static int CONSTELLATION = 1;
        public static int ZODIACAL = 2;
    }

    public int ctg;                                 // 분류
    public int mNum;                                // 남번호
    public int fNum;                                // 녀번호
    public String contents;                         // 내용


    /**
     * Tab-separated, in field declaration order.
     */
    public String toString() {
        return (ctg + "\t" + mNum + "\t" + fNum + "\t" + contents);
    }
}
