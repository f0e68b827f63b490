/*
 * Holds one sub-category text keyed by category code and result key, printed tab-separated.
 */
package com.dratetia.tools.luck.saju;

public class SajuSubDBItem {
    public int ctg;
    public int rstKey;
    public String title;
    public String contents;

    public String toString() {
        return ctg
                + "\t" + rstKey
                + "\t" + title
                + "\t" + contents;
    }
}
