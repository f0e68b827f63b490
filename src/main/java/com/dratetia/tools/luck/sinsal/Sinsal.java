/*
 * Finds which named rules from a fixed static table hold for a four-pillar chart, given as an
 * int[4][2] of stem and branch numbers indexed first by pillar (year, month, day, hour) and then
 * by stem or branch. Each Sinsal entry takes one or more lookup keys from the chart according to
 * its type and encodes the target pillar according to its value type. An entry matches if any
 * key's table row contains any encoded value, and only when its apply bitmask includes the target
 * pillar. getSinsal runs every entry against one pillar, or against all four to give one list per
 * pillar, and getSinsalList first builds the chart from a birth date through Ganji.getGANJI. The
 * static list is filled once at class load and shared by all calls.
 */
package com.dratetia.tools.luck.sinsal;

import com.dratetia.tools.luck.Ganji;

import java.util.Vector;

public class Sinsal {
    /**
     * Second-index positions inside each pillar row of the chart: 0 holds the stem and 1 holds the
     * branch.
     */
    public static class GANJI {
        public static int GAN = 0;
        public static int JI = 1;
    }
    /**
     * Selects how getValue encodes the target pillar before it is compared with table entries;
     * getValue shows the three encodings.
     */
    public static class VALUE {
        public static int JI_VALUE = 0; // 지지값
        public static int GANJI_VALUE = 1; // 간지값
        public static int GANJI_SUM = 2; // 간지 합
    }
    /**
     * First-index positions in the chart; the same numbers serve as the joo argument and as the
     * bit positions used by APPLY.
     */
    public static class JOO {
        public static int YEAR = 0;
        public static int MONTH = 1;
        public static int DAY = 2;
        public static int HOUR = 3;
    }
    /**
     * Bitmasks built from JOO so that compare can test bit joo; ALL works out to 15, which admits
     * every pillar.
     */
    public static class APPLY {
        public static int YEAR = 1<<JOO.YEAR;
        public static int MONTH = 1<<JOO.MONTH;
        public static int DAY = 1<<JOO.DAY;
        public static int HOUR = 1<<JOO.HOUR;
        public static int ALL = YEAR|MONTH|DAY|HOUR;
    }
    /**
     * Selects which chart elements getBase uses as table row keys, so it also sets how many rows
     * an entry's table needs: 12 for branch keys and 10 for stem keys.
     */
    public static class SINSAL {
        public static int TWELVE_SINSAL = 0; // 십이신살
        public static int DAY_GAN_SINSAL = 1; // 일간신살
        public static int MONTH_JI_SINSAL = 2; // 월지신살
        public static int YEAR_JI_SINSAL = 3; // 연지신살
        public static int DAY_JI_SINSAL = 4; // 일지신살
        public static int ALL_GAN_SINSAL = 5; // 모든간신살
    }

    /**
     * Master list filled by the static block below in declaration order, and getSinsal returns
     * matches in that same order. The first constructor argument is an id grouped by type with
     * gaps, not the position in this list.
     */
    private static Vector<Sinsal> sinsals = new Vector<Sinsal>();
    static {
        // TWELVE_SINSAL(12신살)
        {
            // Rows are indexed by a branch 0–11 taken from both the year and the day pillar. With
            // year branch 0 the row is {2}, so a target pillar whose branch is 2 matches; a target
            // also matches if the day branch's row holds its branch.
            sinsals.add(new Sinsal(0, "역마살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL,
                new int[][] {{2},{11},{8},{5},{2},{11},{8},{5},{2},{11},{8},{5}}));   // 인신사해 2 5 8 11
            sinsals.add(new Sinsal(1, "육해살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{3},{0},{9},{6},{3},{0},{9},{6},{3},{0},{9},{6}})); // 묘오유자 3 6 9 0
            sinsals.add(new Sinsal(2, "화개살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{4},{1},{10},{7},{4},{1},{10},{7},{4},{1},{10},{7}})); // 진축술미 4 7 10 1
            sinsals.add(new Sinsal(3, "겁살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{5},{2},{11},{8},{5},{2},{11},{8},{5},{2},{11},{8}})); // 사신인해 5 8 11 2
            sinsals.add(new Sinsal(4, "재살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{6},{3},{0},{9},{6},{3},{0},{9},{6},{3},{0},{9}})); // 오유자묘 6 9 0 3
            sinsals.add(new Sinsal(5, "천살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{7},{4},{1},{10},{7},{4},{1},{10},{7},{4},{1},{10}})); // 미진축술 7 10 1 4
            sinsals.add(new Sinsal(6, "지살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{8},{5},{2},{11},{8},{5},{2},{11},{8},{5},{2},{11}})); // 신사해인 8 11 2 5
            sinsals.add(new Sinsal(7, "연살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{9},{6},{3},{0},{9},{6},{3},{0},{9},{6},{3},{0}})); // 유자묘오 9 0 3 6
            sinsals.add(new Sinsal(8, "월살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{10},{7},{4},{1},{10},{7},{4},{1},{10},{7},{4},{1}})); // 술미진축 10 1 4 7
            sinsals.add(new Sinsal(9, "망신살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{11},{8},{5},{2},{11},{8},{5},{2},{11},{8},{5},{2}})); // 해인사신 11 2 5 8
            sinsals.add(new Sinsal(10, "장성살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{0},{9},{6},{3},{0},{9},{6},{3},{0},{9},{6},{3}})); // 자오묘유 0 3 6 9
            sinsals.add(new Sinsal(11, "반안살", SINSAL.TWELVE_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{1},{10},{7},{4},{1},{10},{7},{4},{1},{10},{7},{4}})); // 축술미진
        }
        // DAY_GAN_SINSAL(일간신살)
        {
            // Rows are indexed by the day stem 0–9, so these tables have ten rows. APPLY.YEAR
            // means this entry is tested only when joo is the year pillar.
            sinsals.add(new Sinsal(20, "태극귀인", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.YEAR,
                new int[][] {{0,6},{0,6},{3,9},{3,9},{1,4,7,10},{1,4,7,10},{2,11},{2,11},{5,8},{5,8}}));
            sinsals.add(new Sinsal(21, "천을귀인", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL,
                new int[][] {{1,7},{0,8},{9,11},{9,11},{1,7},{0,8},{1,7},{2,6},{3,5},{3,5}}));
            sinsals.add(new Sinsal(22, "복성귀인", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{2},{1},{0},{9},{8},{7},{6},{5},{4},{3}}));
            sinsals.add(new Sinsal(23, "천주귀인", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.MONTH, 
                new int[][] {{5},{6},{5},{6},{8},{9},{11},{0},{2},{3}}));
            sinsals.add(new Sinsal(24, "문창귀인", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{5},{6},{8},{9},{8},{9},{11},{0},{2},{3}}));
            sinsals.add(new Sinsal(25, "정록", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{2},{3},{5},{6},{5},{6},{8},{9},{11},{0}}));
            sinsals.add(new Sinsal(26, "암록", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{11},{10},{8},{7},{8},{7},{5},{4},{2},{1}}));
            sinsals.add(new Sinsal(27, "금여록", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{4},{5},{7},{8},{7},{8},{10},{11},{1},{2}}));
            // Empty rows never match, so for day stems 1, 5 and 9 this entry is never reported.
            sinsals.add(new Sinsal(28, "홍염살", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{6},{},{2},{7},{4},{},{10},{9},{0},{}}));
            sinsals.add(new Sinsal(29, "관귀학관", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{5},{5},{8},{8},{11},{11},{2},{2},{8},{8}}));
            sinsals.add(new Sinsal(30, "문곡귀인", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{11},{0},{2},{3},{2},{3},{5},{6},{8},{9}}));
            sinsals.add(new Sinsal(31, "학당귀인", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{11},{6},{2},{9},{2},{9},{5},{0},{8},{3}}));
            sinsals.add(new Sinsal(32, "낙정관살", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{5},{0},{8},{10},{3},{5},{0},{8},{10},{3}}));
            sinsals.add(new Sinsal(33, "효신살", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.DAY, 
                new int[][] {{0},{11},{2},{3},{6},{5},{4,10},{1,7},{8},{9}}));
            sinsals.add(new Sinsal(34, "음양차착살", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{},{},{0,6},{1,7},{2,8},{},{},{3,9},{4,10},{5,11}}));
            sinsals.add(new Sinsal(35, "양인살", SINSAL.DAY_GAN_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{3},{4},{6},{7},{6},{7},{9},{10},{0},{1}}));
        }
        // MONTH_JI_SINSAL(월지신살)
        {
            // 천간 값은 (간+1)*100 으로 표현
            sinsals.add(new Sinsal(40, "천덕귀인", SINSAL.MONTH_JI_SINSAL, VALUE.GANJI_VALUE, APPLY.ALL,
                new int[][] {{5},{700},{400},{8},{900},{800},{11},{100},{1000},{2},{300},{200}}));
            // Under GANJI_VALUE a target pillar contributes both (stem+1)*100 and its plain
            // branch, and because branches stay below 12 the two ranges cannot collide. Every
            // entry here is a hundreds value, so only the target stem matters: month branch 0 with
            // target stem 8 gives 900 and matches.
            sinsals.add(new Sinsal(41, "월덕귀인", SINSAL.MONTH_JI_SINSAL, VALUE.GANJI_VALUE, APPLY.ALL, 
                new int[][] {{900},{700},{300},{100},{900},{700},{300},{100},{900},{700},{300},{100}}));
            // GANJI_SUM packs the target pillar as (stem+1)*100+branch, so 502 means stem 4 with
            // branch 2. Month branch 2 together with a day pillar of stem 4 and branch 2 therefore
            // matches.
            sinsals.add(new Sinsal(42, "천사성", SINSAL.MONTH_JI_SINSAL, VALUE.GANJI_SUM, APPLY.DAY, 
                new int[][] {{100},{100},{502},{502},{502},{106},{106},{106},{508},{508},{508},{100}}));
            sinsals.add(new Sinsal(43, "급각살", SINSAL.MONTH_JI_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{1,4},{1,4},{11,0},{11,0},{11,0},{3,7},{3,7},{3,7},{2,10},{2,10},{2,10},{1,4}}));
            sinsals.add(new Sinsal(44, "천전살", SINSAL.MONTH_JI_SINSAL, VALUE.GANJI_SUM, APPLY.DAY, 
                new int[][] {{900},{900},{203},{203},{203},{306},{306},{306},{809},{809},{809},{900}}));
            sinsals.add(new Sinsal(45, "지전살", SINSAL.MONTH_JI_SINSAL, VALUE.GANJI_SUM, APPLY.DAY, 
                new int[][] {{300},{300},{803},{803},{803},{506},{506},{506},{1009},{1009},{1009},{300}}));
            sinsals.add(new Sinsal(46, "부벽살", SINSAL.MONTH_JI_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{5},{1},{9},{5},{1},{9},{5},{1},{9},{5},{1},{9}}));
            sinsals.add(new Sinsal(47, "진신", SINSAL.MONTH_JI_SINSAL, VALUE.GANJI_SUM, APPLY.DAY, 
                new int[][] {{209},{209},{100},{100},{100},{106},{106},{106},{203},{203},{203},{209}}));
            sinsals.add(new Sinsal(48, "황은대사", SINSAL.MONTH_JI_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{8},{7},{10},{1},{2},{5},{9},{3},{0},{6},{11},{4}}));
            sinsals.add(new Sinsal(49, "홍란성", SINSAL.MONTH_JI_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                new int[][] {{3},{2},{1},{0},{11},{10},{9},{8},{7},{6},{5},{4}}));
        }
        // YEAR_JI_SINSAL(연지신살)
        {
            // Keyed by the year branch, row k holds branch (k+2) mod 12; for example, row 10 holds
            // 0 and row 11 holds 1.
            sinsals.add(new Sinsal(60, "상문살", SINSAL.YEAR_JI_SINSAL, VALUE.JI_VALUE, APPLY.ALL,
                    new int[][] {{2},{3},{4},{5},{6},{7},{8},{9},{10},{11},{0},{1}}));
            sinsals.add(new Sinsal(61, "오귀살", SINSAL.YEAR_JI_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{9,10},{6,7},{3,4},{0,1},{9,10},{6,7},{3,4},{0,1},{9,10},{6,7},{3,4},{0,1}}));
        }
        // DAY_JI_SINSAL(일지신살)
        {
            sinsals.add(new Sinsal(70, "귀문관살", SINSAL.DAY_JI_SINSAL, VALUE.JI_VALUE, APPLY.ALL, 
                    new int[][] {{9},{6},{7},{8},{11},{10},{1},{2},{3},{0},{5},{4}}));
        }
        // ALL_GAN_SINSAL(모든간신살)
        {
            // Keyed by the stem of every pillar, so a row is consulted if any of the four stems
            // selects it. For example, any stem 0 together with a target pillar of stem 0 and
            // branch 4 (packed as 104) matches.
            sinsals.add(new Sinsal(80, "백호대살", SINSAL.ALL_GAN_SINSAL, VALUE.GANJI_SUM, APPLY.ALL,
                new int[][] {{104},{207},{310},{401},{504},{},{},{},{910},{1001}}));
            sinsals.add(new Sinsal(81, "괴강살", SINSAL.ALL_GAN_SINSAL, VALUE.GANJI_SUM, APPLY.ALL,
                    new int[][] {{},{},{},{},{504,510},{},{704,710},{},{904,910},{}}));
        }
    }
    /**
     * Birth times outside 0–11 are replaced by 0 before conversion. joo is passed through
     * unchanged, so a joo outside 0–3 yields an empty list.
     */
    public static Vector<Sinsal> getSinsalList(int birthYear, int birthMonth, int birthDay, int birthTime, int joo) {
		if(birthTime < 0 || birthTime > 11) birthTime = 0;
        return Sinsal.getSinsal(Ganji.getGANJI(birthYear,birthMonth, birthDay, birthTime), joo);
    }
    /**
     * Slot i of the result holds the matches for pillar i. The array is raw-typed, so returning it
     * as the generic array type is unchecked.
     */
    public static Vector<Sinsal>[] getSinsal(int[][] ganji) {
        Vector[] sinsals = new Vector[4];
        for(int joo=0; joo<sinsals.length; joo++) {
            sinsals[joo] = getSinsal(ganji, joo);
        }
        return sinsals;
    }
    /**
     * Scans every entry in turn. A malformed chart or joo gives an empty vector rather than an
     * exception, because compare rejects it first.
     */
    public static Vector<Sinsal> getSinsal(int[][] ganji, int joo) {
        Vector<Sinsal> result = new Vector<Sinsal>();
        for(int i=0; i<sinsals.size(); i++) {
            Sinsal sinsal = sinsals.get(i);
            if(sinsal.compare(ganji, joo)) result.add(sinsal);
        }
        return result;
    }

    /**
     * The defaults describe an unset rule, and the constructor overwrites all of them. The table
     * array is stored by reference, not copied.
     */
    private int index = -1;
	private String name = null;
    private int type = -1; // 간지타입
    private int valueType = -1; // 값 타입
    private int apply = -1; // 적용주
    private int[][] table = null; //[값][그간지에 대한 값]

    public Sinsal(int _index, String _name, int _type, int _valueType, int _apply, int[][] _table) {
        index = _index;
		name = _name;
        type = _type;
        valueType = _valueType;
        apply = _apply;
        table = _table;
    }
	public int getIndex() {return index;}
    public String getName() {return name;}
    /**
     * Returns true as soon as any key row contains any encoded value. The bit test reads as
     * (apply>>joo)&1 because shift binds tighter than &: APPLY.MONTH is 2, so joo 1 passes and joo
     * 0 fails.
     */
    public boolean compare(int[][] ganji, int joo) {
        if(!isNormalParam(ganji, joo)) return false;
        if((apply>>joo&1) == 0) return false;
        int[] base = getBase(ganji);
        int[] value = getValue(ganji, joo);
        for(int i=0; i<base.length; i++) {
            // Each base value must be a valid row index of table, 0–9 for stem-keyed types and
            // 0–11 for branch-keyed ones; otherwise this line throws
            // ArrayIndexOutOfBoundsException.
            for(int j=0; j<table[base[i]].length; j++) {
                for(int k=0; k<value.length; k++) {
                    if(table[base[i]][j] == value[k]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Picks row keys from the chart. The twelve-rule type uses the year and day branches, and the
     * day-stem, month-branch, year-branch and day-branch types each use a single element. Any
     * other type falls through to the stems of all four pillars.
     */
    private int[] getBase(int[][] ganji) {
        return type == SINSAL.TWELVE_SINSAL ? new int[] {ganji[JOO.YEAR][GANJI.JI], ganji[JOO.DAY][GANJI.JI]} :
            type == SINSAL.DAY_GAN_SINSAL ? new int[] {ganji[JOO.DAY][GANJI.GAN]} :
            type == SINSAL.MONTH_JI_SINSAL ? new int[] {ganji[JOO.MONTH][GANJI.JI]} :
            type == SINSAL.YEAR_JI_SINSAL ? new int[] {ganji[JOO.YEAR][GANJI.JI]} :
            type == SINSAL.DAY_JI_SINSAL ? new int[] {ganji[JOO.DAY][GANJI.JI]} :
            new int[] {ganji[JOO.YEAR][GANJI.GAN], ganji[JOO.MONTH][GANJI.GAN], ganji[JOO.DAY][GANJI.GAN], ganji[JOO.HOUR][GANJI.GAN]};
    }
    /**
     * Any valueType other than JI_VALUE and GANJI_VALUE falls to the packed GANJI_SUM form. For
     * stem 4 and branch 4 this gives {4} for JI_VALUE, {500, 4} for GANJI_VALUE and {504}
     * otherwise.
     */
    private int[] getValue(int[][] ganji, int joo) {
        return valueType == VALUE.JI_VALUE ? new int[] {ganji[joo][GANJI.JI]} :
            valueType == VALUE.GANJI_VALUE ? new int[] {(ganji[joo][GANJI.GAN]+1)*100, ganji[joo][GANJI.JI]} :
            new int[] {(ganji[joo][GANJI.GAN]+1)*100+ganji[joo][GANJI.JI]};
    }
    /**
     * Requires exactly four pillars of two elements each and joo in 0–3. It checks shape only, not
     * whether stems and branches lie in range.
     */
    private boolean isNormalParam(int[][] ganji, int joo) {
        boolean isNormal = true;
        if(ganji == null || ganji.length != 4 ||
                ganji[0] == null || ganji[0].length != 2 || 
                ganji[1] == null || ganji[1].length != 2 || 
                ganji[2] == null || ganji[2].length != 2 || 
                ganji[3] == null || ganji[3].length != 2) isNormal = false;
        else if (joo < 0 || joo > 3) isNormal = false;
        return isNormal;
    }
}
