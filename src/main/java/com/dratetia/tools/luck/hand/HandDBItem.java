/*
 * Holds one palm-reading record and a category-name table with eight entries, looked up by index
 * through getCategoryName.
 */
package com.dratetia.tools.luck.hand;

public class HandDBItem {

    public static final String[] CATEGORY_NAME = new String[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    public int ctg;                                 // 카테고리
    public int shapeIndex;                          // 손금수
    public String shapeName;                        // 명칭
    public String contents;                         // 내용

    /**
     * Returns the entry for indices 0 to 7 and null otherwise, so callers must handle null.
     */
    public static String getCategoryName(int ctg) {
        if(ctg >= 0 && ctg < CATEGORY_NAME.length)
            return CATEGORY_NAME[ctg];
        return null;
    }

    /**
     * Tab-separated, in field declaration order.
     */
    public String toString() {
        return (ctg +  "\t" + shapeIndex + "\t" + shapeName + "\t" + contents);
    }
}
