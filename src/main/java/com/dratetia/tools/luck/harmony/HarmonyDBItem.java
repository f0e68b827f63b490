/*
 * Holds one harmony record keyed by a category and two numbers, mNum and fNum, printed
 * tab-separated in declaration order.
 */
package com.dratetia.tools.luck.harmony;

public class HarmonyDBItem {

    public int ctg;                                 // Category
    public int mNum;                                 // 번호
    public int fNum;                                // 번호
    public String point;                            // 기운(명당, 양지, 낙지 등)
    public String contents;                         // 내용

    public String toString() {
        return (ctg + "\t" + mNum + "\t" + fNum + "\t" + point + "\t" + contents);
    }
}
