/*
 * Holds one analysis record keyed by category, number and sex, with four category codes 0 to 3 as
 * constants.
 */
package com.dratetia.tools.luck.harmony;

public class HarmonyAnalyzeDBItem {

    public static final int CTG_BLOOD = 0;
    public static final int CTG_CONSTELLATION = 1;
    public static final int CTG_ZODIACAL = 2;
    public static final int CTG_FIVE_ELEMENT = 3;
    public int ctg;                         // Category
    public int num;                         // 번호
    public int sex;                         // 성별
    public String contents;                 // 내용

    /**
     * Prints sex before num, which differs from the field declaration order.
     */
    public String toString() {
        return (ctg + "\t" + sex + "\t" + num + "\t" + contents);
    }
}
