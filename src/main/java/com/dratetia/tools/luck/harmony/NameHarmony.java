/*
 * Scores two names by stroke counts: getCharStrokes totals one syllable's strokes from the three
 * tables, and getNameHarmony interleaves both names' syllable totals in row 0 of a square matrix,
 * then sums neighbours modulo 10 row by row until two digits form the score.
 */
package com.dratetia.tools.luck.harmony;

import com.dratetia.tools.common.Korean;

import java.lang.reflect.Array;

public class NameHarmony {

    // 초성 획수 (ㄱ,ㄲ,ㄴ,ㄷ,ㄸ,ㄹ,ㅁ,ㅂ,ㅃ,ㅅ,ㅆ,ㅇ,ㅈ,ㅉ,ㅊ,ㅋ,ㅌ,ㅍ,ㅎ), counted as in LAST_CHAR_STROKE
    public static final int[] FIRST_CHAR_STROKE = new int[] { 2, 4, 2, 3, 6, 5, 4, 4, 8, 2, 4, 1, 3, 6, 4, 3, 4, 4, 3 };
    // 중성 획수 (ㅏ,ㅐ,ㅑ,ㅒ,ㅓ,ㅔ,ㅕ,ㅖ,ㅗ,ㅘ,ㅙ,ㅚ,ㅛ,ㅜ,ㅝ,ㅞ,ㅟ,ㅠ,ㅡ,ㅢ,ㅣ)
    public static final char[] MIDDLE_CHAR_STROKE = new char[] { 2, 3, 3, 4, 2, 3, 3, 4, 2, 4, 5, 3, 3, 2, 4, 5, 3, 3, 1, 2, 1 };
    // 종성 획수 (없음, ㄱ,ㄲ,ㄳ,ㄴ,ㄵ,ㄶ,ㄷ,ㄹ,ㄺ,ㄻ,ㄼ,ㄽ,ㄾ,ㄿ,ㅀ,ㅁ,ㅂ,ㅄ,ㅅ,ㅆ,ㅇ,ㅈ,ㅊ,ㅋ,ㅌ,ㅍ,ㅎ)
    public static final int[] LAST_CHAR_STROKE = new int[] { 0, 2, 4, 4, 2, 5, 5, 3, 5, 7, 9, 9, 7, 9, 9, 8, 4, 4, 6, 2, 4, 1, 3, 4, 3, 4, 4, 3 };

    /**
     * 성명궁합
     * @param myName 내 이름
     * @param yourName 상대 이름
     */
    public static int[][] getNameHarmony(String myName, String yourName)
    {
        // Returns null on a null name, on a name under two or over four characters once spaces are
        // removed, and on any character with negative strokes.
        if(myName == null || yourName == null)  return null;

        // check name length
        myName = myName.trim();
        yourName = yourName.trim();

        if(myName.replace(" ", "").length() < 2 || myName.replace(" ", "").length() > 4) return null;
        if(yourName.replace(" ", "").length() < 2 || yourName.replace(" ", "").length() > 4) return null;

        // The side is twice the longer name's length, so a shorter name leaves trailing zeros in
        // row 0.
        int[] count = new int[]{Math.max(myName.replace(" ", "").length(), yourName.replace(" ", "").length()) * 2, Math.max(myName.replace(" ", "").length(), yourName.replace(" ", "").length()) * 2};
        int[][] strokes = (int[][])Array.newInstance(int.class, count);

        // 획수 체크
        for(int i=0; i<myName.replace(" ", "").length(); i++) {
            strokes[0][i*2] = getCharStrokes(myName.replace(" ", "").charAt(i));
            if(strokes[0][i*2] < 0)   return null;
        }

        for(int i=0; i<yourName.replace(" ", "").length(); i++) {
            strokes[0][i*2 + 1] = getCharStrokes(yourName.replace(" ", "").charAt(i));
            if(strokes[0][i*2 + 1] < 0)   return null;
        }

        // Row i holds length-i neighbour sums mod 10, leaving two digits in the second-to-last
        // row.
        for(int i=1; i<strokes.length-1; i++) {
            for(int j=0; j< strokes[0].length- i; j++) {
                strokes[i][j] = (strokes[i-1][j] + strokes[i-1][j+1]) % 10;
            }
        }

        // Strokes 5,4,3,2 give rows 9,7,5 and 6,2, so 62; a zero becomes 100, keeping scores in 1
        // to 100.
        strokes[strokes.length-1][0] = (strokes[strokes.length-2][0] * 10) + strokes[strokes.length-2][1];
        if(strokes[strokes.length-1][0] == 0)
            strokes[strokes.length-1][0] = 100;

        return strokes;
    }

    /**
     * Returns -1 unless all three index lookups are non-negative; MIDDLE_CHAR_STROKE values add as
     * numbers despite being chars.
     */
    public static int getCharStrokes(char ch) {
        int strokes = 0;
        int index;
        if((index = Korean.getFirstCharIndex(ch)) >= 0) {
            strokes += FIRST_CHAR_STROKE[index];
            if((index = Korean.getMiddleCharIndex(ch)) >= 0) {
                strokes += MIDDLE_CHAR_STROKE[index];

                if((index = Korean.getLastCharIndex(ch)) >= 0) {
                    strokes += LAST_CHAR_STROKE[index];

                    return strokes;
                }
            }
        }

        return -1;
    }
}
