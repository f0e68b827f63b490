package com.dratetia.tools.luck.harmony;

import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;

import java.lang.reflect.Array;

public class Harmony {

    // 궁합 Category
    public static final int CTG_TOTAL = 0;
    public static final int CTG_CHAR = 1;
    public static final int CTG_FIVE = 2;
    public static final int CTG_BODY = 3;
    public static final int CTG_LOVE = 4;
    public static final int CTG_PARTNER = 5;
    public static final int CTG_MARRY_GUIDE = 6;
    public static final int CTG_MARRY_AFTER = 7;
    public static final int CTG_GUIDE = 8;
    public static final int CTG_SEX = 9;
    public static final String[] TITLE_ARRAY = new String[]{
            "",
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

    public static String getHarmonyTitle(int ctg) {
        if(ctg >= 0 && ctg < TITLE_ARRAY.length)
            return TITLE_ARRAY[ctg];
        return null;
    }

    // 궁합 분석 설정
    public static int[] HARMONY_CATEGORY = new int[]{ CTG_TOTAL, CTG_SEX, CTG_GUIDE, CTG_MARRY_AFTER, CTG_MARRY_GUIDE };
    public static int[] ANALYZE_CATEGORY = new int[]{ };

    /**
     * get harmony index
     * @param ctg ctg index
     * @param myBirthYear my year of lunar birthday
     * @param myBirthMonth my month of lunar birthday
     * @param myBirthDay  my day of lunar birthday
     * @param myBirthTime  my birth time index
     * @param mySex get my sex(male, female)
     * @param urBirthYear your lunar birthday
     * @param urBirthMonth your month of lunar birthday
     * @param urBirthDay your day of lunar birthday
     * @param urBirthTime your birth time index
     */
    public static int[][] getHarmonyIndex(int ctg, int myBirthYear, int myBirthMonth, int myBirthDay, int myBirthTime, int mySex, int urBirthYear, int urBirthMonth, int urBirthDay, int urBirthTime) {

        myBirthTime = (myBirthTime < 0 || myBirthTime >= 12)  ? 0 : myBirthTime;
        urBirthTime = (urBirthTime < 0 || urBirthTime >= 12)  ? 0 : urBirthTime;

        if(ctg == CTG_TOTAL || ctg == CTG_MARRY_AFTER || ctg == CTG_GUIDE || ctg == CTG_SEX )   {
            int[][] indices;
            int myIndex = Ganji.getDayGAN(myBirthYear, myBirthMonth, myBirthDay, myBirthTime);
            int urIndex = Ganji.getDayGAN(urBirthYear, urBirthMonth, urBirthDay, urBirthTime);

            // male index first
            if(mySex == LuckUser.SEX.MALE) {
                indices = new int[][]{{myIndex, urIndex}};
            } else {
                indices = new int[][]{{urIndex, myIndex}};
            }
            return indices;
        }

        int[] count = new int[]{2,2};
        int[][] indices = (int[][])Array.newInstance(int.class, count);
        int[] values = new int[5];
        int low = 1;
        int middle = 3;

        for(int start = 0; start < 2; start++) {
            int ganElement, jiElement;
            int[][] gan_ji;

            if(start == 0) {
                gan_ji = Ganji.getGANJI(myBirthYear, myBirthMonth, myBirthDay, myBirthTime);
            } else {
                gan_ji = Ganji.getGANJI(urBirthYear, urBirthMonth, urBirthDay, urBirthTime);
            }

            for(int i=0; i<gan_ji.length; i++) {
                ganElement = Ganji.getElementFromGAN(gan_ji[i][0]);
                jiElement = Ganji.getElementFromJI(gan_ji[i][1]);

                values[ganElement]++;
                values[jiElement]++;
            }
        }

        for(int i=0;i<indices.length;i++) {
            indices[i][0] = i;
            indices[i][1] = (values[i] <= low) ? 0 : (values[i] <= middle) ? 1 : 2;
        }

        return indices;
    }

    /**
     * get analyze index
     * @param ctg ctg index
     * @param urBirthYear your lunar birthday
     * @param urBirthMonth your month of lunar birthday
     * @param urBirthDay your day of lunar birthday
     * @param urBirthTime your birth time index
     * @param urSex your sex
     */
    public static int[][] getAnalyzeIndex(int ctg, int urBirthYear, int urBirthMonth, int urBirthDay, int urBirthTime, int urSex) {

        urBirthTime = (urBirthTime < 0 || urBirthTime >= 12)  ? 0 : urBirthTime;

        if(ctg == CTG_CHAR || ctg == CTG_LOVE )   {
            int[] count = new int[]{1,2};
            int[][] indices = (int[][])Array.newInstance(int.class, count);
            indices[0][0] = urSex;
            indices[0][1] = Ganji.getDayGAN(urBirthYear, urBirthMonth, urBirthDay, urBirthTime);
            return indices;
        }

        if(ctg == CTG_PARTNER)   {
            int[] count = new int[]{1,2};
            int[][] indices = (int[][])Array.newInstance(int.class, count);
            indices[0][0] = urSex;
            indices[0][1] = LuckUtility.getZodiacalIndex(urBirthYear, urBirthMonth, urBirthDay, urBirthTime);
            return indices;
        }

        int[] count = new int[]{3,2};
        int[][] indices = (int[][])Array.newInstance(int.class, count);
        int[] values = new int[5];
        int low = 0;
        int middle = 1;

        int ganElement, jiElement;
        int[][] gan_ji;

        gan_ji = Ganji.getGANJI(urBirthYear, urBirthMonth, urBirthDay, urBirthTime);

        for(int i=0; i<gan_ji.length; i++) {
            ganElement = Ganji.getElementFromGAN(gan_ji[i][0]);
            jiElement = Ganji.getElementFromJI(gan_ji[i][1]);

            values[ganElement]++;
            values[jiElement]++;
        }

        for(int i=0;i<indices.length;i++) {
            indices[i][0] = i;
            indices[i][1] = (values[i] <= low) ? 0 : (values[i] <= middle) ? 1 : 2;
        }

        return indices;
    }
}
