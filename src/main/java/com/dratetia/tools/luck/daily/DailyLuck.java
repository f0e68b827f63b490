package com.dratetia.tools.luck.daily;

import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUtility;

public class DailyLuck {

    private static final int LUCK_CONTENTS_COUNT = 300;
    private static final int ZODIACAL_LUCK_CONTENTS_COUNT = 120;

    /**
     * get luck index from date
     * @param bYear year of lunar birthday
     * @param bMonth month of lunar birthday
     * @param bDay day of lunar birthday
     * @param bTime birth time index
     * @param dYear year of checking luck date
     * @param dMonth month of checking luck date
     * @param dDay day of checking luck date
     */
    public static int getLuckIndex(int bYear, int bMonth, int bDay, int bTime, int dYear, int dMonth, int dDay) {

        // calc index
        int index = getDateIndex(dYear, dMonth, dDay, LUCK_CONTENTS_COUNT);

        // get user data seq
        String s = LuckUtility.birthToString(bYear, bMonth, bDay, null) + bTime;
        int[] seq = LuckUtility.getAbsoluteSequence(s, LUCK_CONTENTS_COUNT);

        // return data
        return seq[index];
    }

    /**
     * get zodiacal luck index from date
     * @param bYear year of lunar birthday
     * @param bMonth month of lunar birthday
     * @param bDay day of lunar birthday
     * @param bTime birth time index
     * @param dYear year of checking luck date
     * @param dMonth month of checking luck date
     * @param dDay day of checking luck date
     */
    public static int getZodiacalLuckIndex(int bYear, int bMonth, int bDay, int bTime, int dYear, int dMonth, int dDay) {

        // calc index
        int zodiacal = Ganji.getYearJI(bYear, bMonth, bDay, (bTime < 0 || bTime >= 12) ? 0 : bTime);

        return getZodiacalLuckIndex (zodiacal, dYear, dMonth, dDay);
    }

    /**
     * get zodiacal luck index from date
     * @param zodiacal zodiacal index
     * @param dYear year of checking luck date
     * @param dMonth month of checking luck date
     * @param dDay day of checking luck date
     */
    public static int getZodiacalLuckIndex(int zodiacal, int dYear, int dMonth, int dDay) {
        // calc index
        int index = getDateIndex(dYear, dMonth, dDay, ZODIACAL_LUCK_CONTENTS_COUNT);
        int prefix = (index % 10) * 12;

        // get user data seq
        String s = LuckUtility.birthToString(dYear, dMonth, dDay, null);
        int[] seq = LuckUtility.getAbsoluteSequence(s, 12);

        return prefix + seq[zodiacal];
    }

    /**
     * get non-negative date index modulo divval
     * @param dYear year of checking luck date
     * @param dMonth month of checking luck date
     * @param dDay day of checking luck date
     * @param divval divisor
     */
    private static int getDateIndex(int dYear, int dMonth, int dDay, int divval) {
        int d = LuckUtility.getAbsoluteDate(dYear, dMonth, dDay) % divval;
        return (d<0) ? (d + divval) : d;
    }
}
