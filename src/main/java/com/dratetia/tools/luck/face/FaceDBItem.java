/*
 * Holds one face-reading record and a category-name table with nine entries, looked up by index
 * through getCategoryName.
 */
package com.dratetia.tools.luck.face;

public class FaceDBItem {

    public static final String[] CATEGORY_NAME = new String[] {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    };

    public int sex;                                 // 성별
    public int ctg;                                 // 카테고리
    public int shapeIndex;                          // 얼굴형
    public String shapeName;                        // 명칭
    public String contents;                         // 내용

    /**
     * Returns the table entry for an index from 0 to CATEGORY_NAME.length - 1 and null for any
     * negative or larger index.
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
        return (sex + "\t" + ctg + "\t" + shapeIndex + "\t" + shapeName + "\t" + contents);
    }
}
