/*
 * Turns a solar birth date and a birth hour from 0 to 11 into small table indexes for a set of
 * fortune categories. Most results start from the zodiacal index given by LuckUtility and, where
 * needed, the lunar month or day from CalendarConverter or the year stem from Ganji, then add an
 * offset and subtract 12 when the sum passes 11. getSajuTotal returns the pair of the zodiacal
 * index and the whole-life index, while getSajuSub computes one category chosen by code. The
 * whole-life index is built in a chain: mid-life from zodiac plus month, last-life from that plus
 * day, whole-life from that plus hour.
 */
package com.dratetia.tools.luck.saju;

import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUtility;

public class Saju {
    /**
     * Twelve names parallel to SAJU_HANJA, one per index 0 to 11.
     */
    public static String[] SAJU_KOREAN = {
            "천귀", "천액", "천권", "천파", "천간", "천문", "천복", "천역", "천고", "천인", "천예", "천수"
    };
    public static String[] SAJU_HANJA = {
            "天貴", "天厄", "天權", "天破", "天奸", "天文", "天福", "天驛", "天孤", "天刃", "天藝", "天壽"
    };

    /**
     * Subtitles indexed by the getSajuSub category code; the null slots at 5, 9 and 13 match the
     * codes whose branches compute nothing and return -1.
     */
    public static String[] SAJU_SUB_TITLE = {
            "초년운", "중년운", "말년운", "평생운", "전생운", null,
            "성품운", "자손운", "감정운", null, "부부금슬운", "직업운", "행복운", null,
            "길한방향", "수명궁", "신체8궁"
    };
    /**
     * Four-entry label array parallel to SAJU_SUB_HANJA.
     */
    public static String[] SAJU_SUB_KOREAN = {"년", "월", "일", "시"};
    public static String[] SAJU_SUB_HANJA = {"年", "月", "日", "時"};

    /**
     * Ten category codes; each one has a non-null subtitle and a getSajuSub branch that computes a
     * value.
     */
    public static int[] SAJU_SUB_CATEGORY = {
            0,
            1,
            2,
            3,
            12,
            11,
            10,
            7,
            6,
            16
    };


    public static int[] getSajuTotal(int birthYear, int birthMonth, int birthDay, int birthTime) {
        // Hours outside 0 to 11 fall back to 0 so the hour can be added as an index offset.
        if (birthTime < 0 || birthTime >= 12) {
            birthTime = 0;
        }

        // The result is read as lunar year, month and day at indexes 0, 1 and 2.
        int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);

        int onelife = LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime);
        int longlife = getLifeIndex(lunarBirth[0], lunarBirth[1], lunarBirth[2], birthTime, onelife);
        return new int[]{
                onelife, longlife
        };
    }

    public static String getSajuSubtitle(int ctg) {
        if (ctg >= 0 && ctg < SAJU_SUB_TITLE.length) {
            return SAJU_SUB_TITLE[ctg];
        }
        return (null);
    }

    /**
     * Returns -1 for codes 5, 9 and 13 and for any code outside 0 to 16. Several codes share a
     * formula: 0 and 6 both give the zodiacal index, 4 and 8 the former-life index, and 12, 14 and
     * 15 the same getTenIndex value.
     */
    public static int getSajuSub(int birthYear, int birthMonth, int birthDay, int birthTime, int ctg) {
        int ret = -1;
        if (birthTime < 0 || birthTime >= 12) {
            birthTime = 0;
        }
        if (ctg == 0) {
            int zodiacal = LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime);
            ret = zodiacal;
        }
        else if (ctg == 1) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            int midlife = getMidLifeIndex(LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime), lunarBirth[1]);
            ret = midlife;
        }
        else if (ctg == 2) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            int lastlife = getLastLifeIndex(lunarBirth[0], lunarBirth[1], lunarBirth[2], LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime));
            ret = lastlife;
        }
        else if (ctg == 3) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            int onelife = LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime);
            int longlife = getLifeIndex(lunarBirth[0], lunarBirth[1], lunarBirth[2], birthTime, onelife);
            ret = longlife;
        }


        else if (ctg == 4) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            int formerlife = getFormerLifeIndex(LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime), lunarBirth[1]);
            ret = formerlife;
        }
        else if (ctg == 5) {
        }
        else if (ctg == 6) {
            int zodiacal = LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime);
            ret = zodiacal;
        }
        else if (ctg == 7) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            int life = getFamilyIndex(LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime), lunarBirth[1]);
            ret = life;
        }
        else if (ctg == 8) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            int formerlife = getFormerLifeIndex(LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime), lunarBirth[1]);
            ret = formerlife;
        }
        else if (ctg == 9) {
        }
        else if (ctg == 10) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            ret = getConjugalIndex(LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime), lunarBirth[1]);
        }
        else if (ctg == 11) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            ret = getJobIndex(Ganji.getYearGAN(birthYear, birthMonth, birthDay, birthTime), lunarBirth[1]);
        }
        else if (ctg == 12) {
            ret = getTenIndex(LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime), birthTime);
        }
        else if (ctg == 13) {
        }
        else if (ctg == 14) {
            ret = getTenIndex(LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime), birthTime);
        }
        else if (ctg == 15) {
            ret = getTenIndex(LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay, birthTime), birthTime);
        }
        else if (ctg == 16) {
            int[] lunarBirth = CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
            ret = getBodyIndex(lunarBirth[1], birthTime);
        }
        return (ret);
    }

    /**
     * Twelve rows by lunar month and twelve columns by hour, values 0 to 7; rows repeat in blocks
     * of three, so months 1-3, 4-6, 7-9 and 10-12 each share one row.
     */
    private final static int[][] bodyIndex = {

            {5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6},
            {5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6},
            {5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6},
            {2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6},
            {2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6},
            {2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6},
            {1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0},
            {1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0},
            {1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0},
            {3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4},
            {3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4},
            {3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4}
    };

    /**
     * Example: lunar month 5 and hour 2 select row 4, column 2, giving 0.
     */
    private static int getBodyIndex(int birthMonth, int birthTime) {
        int selectMonth = selectMonth(birthMonth);
        int selectBirthtime = selectBirthtime(birthTime);

        return bodyIndex[selectMonth][selectBirthtime];
    }

    private static int selectBirthtime(int birthTime) {
        return (birthTime < 0 || birthTime > 11) ? 0 : birthTime;
    }

    private static int selectMonth(int birthMonth) {
        // A month outside 1 to 12 is treated as 1, then shifted to a 0-based row.
        birthMonth = (birthMonth < 1 || birthMonth > bodyIndex.length) ? 1 : birthMonth;
        birthMonth--;
        return birthMonth;
    }

    private static int getMidLifeIndex(int zodiacalIndex, int lunarMonth) {
        // With zodiac 0 to 11 and month 1 to 12 the sum is at most 22, so one subtraction of 12
        // brings it into 0 to 11; e.g. zodiac 5 and month 9 give 13, then 1.
        int getvalue = zodiacalIndex + lunarMonth - 1;
        if (getvalue > 11) {
            getvalue = getvalue - 12;
        }
        return getvalue;
    }

    private static int getLastLifeIndex(int lunarYear, int lunarMonth, int lunarDate, int zodiacalIndex) {
        int midLifeIndex = getMidLifeIndex(zodiacalIndex, lunarMonth);

        // Subtracting 36, 24 or 12 brings any sum from 0 to 47 into 0 to 11; e.g. mid-life 1 and
        // day 20 give 20, then 8.
        int getvalue = midLifeIndex + lunarDate - 1;

        if (getvalue > 35) {
            getvalue = getvalue - 36;
        } else if (getvalue > 23) {
            getvalue = getvalue - 24;
        } else if (getvalue > 11) {
            getvalue = getvalue - 12;
        }
        return getvalue;

    }

    private static int getLifeIndex(int lunarYear, int lunarMonth, int lunarDate, int timeIndex, int zodiacalIndex) {
        // The hour is the last step of the chain, added after last-life and mid-life; e.g.
        // last-life 8 and hour 7 give 15, then 3.
        int lastLifeIndex = getLastLifeIndex(lunarYear, lunarMonth, lunarDate, zodiacalIndex);
        int getvalue = timeIndex + lastLifeIndex;
        if (getvalue > 11) {
            getvalue = getvalue - 12;
        }
        return getvalue;

    }

    private static int getFormerLifeIndex(int zodiacalIndex, int lunarMonth) {
        // Counts back from the month by zodiac plus one, adding 12 if negative; e.g. month 3 and
        // zodiac 5 give -3, then 9.
        int getvalue = lunarMonth - (zodiacalIndex + 1);
        if (getvalue < 0) {
            getvalue = getvalue + 12;
        }
        return getvalue;
    }


    /**
     * Start offsets chosen by zodiac index modulo 4, shared by getFamilyIndex and getTenIndex.
     */
    private final static int FAMILY_FORTUNE_INDEX[] = {7, 10, 1, 4};

    private static int getFamilyIndex(int zodiacalIndex, int lunarMonth) {
        // Example: zodiac 5 picks offset 10, and month 4 gives 13, then 1.
        int getvalue = FAMILY_FORTUNE_INDEX[zodiacalIndex % 4] + lunarMonth - 1;
        if (getvalue > 11) {
            getvalue = getvalue - 12;
        }
        return getvalue;
    }

    private static final int[] CONJUGAL_FORTUNE_INDEX = {9, 0, 3, 6};

    private static int getConjugalIndex(int zodiacalIndex, int lunarMonth) {
        // Example: zodiac 2 picks offset 3, and month 12 gives 14, then 2.
        int getvalue = CONJUGAL_FORTUNE_INDEX[zodiacalIndex % 4] + lunarMonth - 1;
        if (getvalue > 11) {
            getvalue = getvalue - 12;
        }
        return getvalue;
    }

    private static int getJobIndex(int chunGanIndex, int lunarMonth) {
        // Counts back from 12 by the year stem index, then forward by the month; e.g. stem 3 and
        // month 5 give 13, then 1.
        int getvalue = 12 - chunGanIndex + lunarMonth - 1;
        if (getvalue > 11) {
            getvalue = getvalue - 12;
        }
        return getvalue;
    }

    private static int getTenIndex(int zodiacalIndex, int timeIndex) {
        // Same offsets as the family index but moved by hour instead of month, so hour 0 lands one
        // before the offset; e.g. zodiac 0 and hour 6 give 12, then 0.
        int getvalue = FAMILY_FORTUNE_INDEX[zodiacalIndex % 4] + timeIndex - 1;
        if (getvalue > 11) {
            getvalue = getvalue - 12;
        }
        return getvalue;
    }


}
