/*
 * Models one person's birth profile (birth date, birth time, calendar type, sex and blood type)
 * and derives values from it. getSolarBirth is the shared entry point: the sign, zodiac, colour
 * and date-comparison methods all first turn the stored date into a solar year, month and day, so
 * a lunar birthday is converted before any rule is applied. The stored fields are always the date
 * as entered, in the calendar named by birthType. The class also serves as a list item through
 * ExtListItem.
 */
package com.dratetia.tools.luck;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtListItem;

public class LuckUser implements ExtListItem{
	

	public static class SEX {
    	public static int MALE = 0;
    	public static int FEMALE =1;
    }
	public static class USER_TYPE {
    	public static int NORMAL = 0;
    	public static int PARTNER_ONLY = 1;
    }
    public static class BLOOD {
    	public static int A = 0;
    	public static int B = 1;
    	public static int O = 2;
    	public static int AB = 3;
    }
    
    
    /**
     * Index 0 to 11 follow the birthTime field; the array holds 14 entries, so index 12 and 13
     * also resolve.
     */
    public static final String[] BIRTH_TIME_ARRAY = {"자시","축시","인시","묘시","진시","사시","오시","미시","신시","유시","술시","해시","자시",""};
    public static final String[] BLOOD_ARRAY = {"A","B","O","AB"};
    public static final String[] BIRTH_TYPE_ARRAY = {"양력","음력","윤달"};
    
    /**
     * Entry i is the sign that begins in month i+1 on day CONSTELLATION_DAY[i];
     * getConstellationIndex relies on this pairing.
     */
    public static String[] CONSTELLATION_ARRAY ={"물병","물고기","양","황소","쌍둥이","게","사자","처녀","천칭","전갈","사수","염소"};
    public static int[] CONSTELLATION_DAY = 	{20,19,21,20,21,22,23,23,24,23,23,25};
    public static class BIRTH_TYPE {
    	public static int SOLAR = 0;
    	public static int LUNAR = 1;
    	public static int LUNAR_LEAP_MONTH =2;
    }
	private int id;
    private int type;
	private String  name;
	private int  sex;
	private int  birthYear = 2000;
	private int  birthMonth = 1;
	private int  birthDay = 1;
	/** 태어난 시간 (자시=0,축시=1,.,.,.,해시=11) **/
	private int  birthTime;
	private int  birthType;
	private int blood;

    /**
     * All state is set through reset, so the constructor and later edits share one assignment
     * path.
     */
    public LuckUser(int  _id,String _name,int _sex,int _birthYear,int _birthMonth,int _birthDay,int _birthTime,int _birthType,int _blood,int _type) {
    	reset(_id,_name, _sex, _birthYear, _birthMonth, _birthDay, _birthTime, _birthType,_blood,_type);
    }
    
    public void reset(int  _id,String _name,int _sex,int _birthYear,int _birthMonth,int _birthDay,int _birthTime,int _birthType,int _blood,int _type) {
    	this.id =_id;
    	this.name =_name;
    	this.sex =_sex;
    	this.birthYear = _birthYear;
    	this.birthMonth = _birthMonth;
    	this.birthDay = _birthDay;
    	this.birthTime = _birthTime;
    	this.birthType =_birthType;
    	this.blood =_blood;
    	this.type =_type;
    }
    
    /**
     * Returns {year, month, day}. Only LUNAR and LUNAR_LEAP_MONTH are converted, and the flag
     * tells the converter whether the month is the leap one. Any other birthType value is returned
     * unchanged as solar.
     */
    public int[] getSolarBirth() {
    	if (birthType == BIRTH_TYPE.LUNAR) {
    		return CalendarConverter.lunarToSolarByLeapMonth(birthYear, birthMonth, birthDay, false);
    	} else if (birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH) {
    		return CalendarConverter.lunarToSolarByLeapMonth(birthYear, birthMonth, birthDay, true);
    	} else {
    		return new int[]{birthYear,birthMonth,birthDay};
    	}
    }
    
    /**
     * The fourth element is the leap flag. For a stored lunar date it is 1 only for
     * LUNAR_LEAP_MONTH. Any birthType other than SOLAR is treated as already lunar.
     */
    public int[] getLunarBirth() {
    	if (birthType == BIRTH_TYPE.SOLAR) {
    		return CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
    	} else {
    		return new int[]{birthYear,birthMonth,birthDay,(birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH?1:0)};
    	}
    }
    
    /**
     * Formats the solar date and the birth time as "year-month-day time", padded by
     * Utility.fillString to widths 4, 2, 2 and 2.
     */
    public String getSolarBirthParamString() {
    	int[] solarDate = getSolarBirth(); 
    	return new StringBuilder().append(Utility.fillString(solarDate[0], 4)).append("-").append(Utility.fillString(solarDate[1], 2)).append("-").append(Utility.fillString(solarDate[2], 2)).append(" ").append(Utility.fillString(birthTime, 2)).toString();
    }

    public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public int getBirthType() {
		return birthType;
	}

	public String getBirthTypeString() {
		return BIRTH_TYPE_ARRAY[birthType];
	}
	
	public String getBirthdayString() {
		return getBirthdayString(birthYear,birthMonth,birthDay,birthType);
	}
	
	/**
	 * Only SOLAR and LUNAR_LEAP_MONTH get their own prefix; every other value falls to the lunar
	 * label. For example, (1990, 3, 5, LUNAR) gives "음력 1990년 3월 5일".
	 */
	public static String getBirthdayString(int birthYear,int birthMonth,int birthDay,int birthType) {
		String birthStr = (birthType == BIRTH_TYPE.SOLAR?"양력 ":(birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH?"윤달 ":"음력 "));
		birthStr+=birthYear+"년 ";
		birthStr+=birthMonth+"월 ";
		birthStr+=birthDay+"일";
		return birthStr;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public int getBirthMonth() {
		return birthMonth;
	}

	public int getBirthDay() {
		return birthDay;
	}

	public int getBirthTime() {
		return birthTime;
	}
	
	public String getBirthTimeString() {
		return BIRTH_TIME_ARRAY[birthTime];
	}
	public int getBlood() {
		return blood;
	}
	
	public boolean isNormalUser() {
		return type == USER_TYPE.NORMAL;
	}

	public String getConstellationStr(){
		return CONSTELLATION_ARRAY[getConstellationIndex()];
	}
	
	/**
	 * Starts from the sign of the birth month and steps back one sign if the day is before that
	 * month's cutoff, wrapping below zero to 11. For example, January 10 gives m=0, and 10<20
	 * makes it -1, so the result is 11. January 25 stays 0.
	 */
	public int getConstellationIndex() {
		int[] solarDate= getSolarBirth(); 
		int m = solarDate[1]-1;
		int d = solarDate[2];
		
		if(d < CONSTELLATION_DAY[m])
			m--;
		if(m < 0)
			m+=12;
		
		return m;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String getLabel() {
		return null;
	}

	public int getID() {
		return id;
	}
	
	/**
	 * -1 acts as a wildcard for any part. A later year is true and an earlier year is false. In
	 * the birth year, a target in the same month needs a day on or after the birth day, an earlier
	 * month is false, and a later or unspecified month is true. For a birth on 2000-05-10:
	 * (2000,5,9) is false, (2000,5,-1) is true, (2000,4,30) is false and (2000,-1,1) is true.
	 */
	public boolean isAfterBirth(int targetYear,int targetMonth,int targetDay) {
		if(targetYear==-1) 
			return true;
		
		int[] solarDate = getSolarBirth(); 
		if(targetYear!=solarDate[0]) {
			if(targetYear>solarDate[0])
				return true;
			return false;
		}
		if(targetMonth!=-1 && targetMonth==solarDate[1]) {
			if(targetDay==-1 || targetDay>=solarDate[2])
				return true;
			return false;
		}
		if(targetMonth!=-1 && targetMonth<=solarDate[1])
			return false;
		return true;
	}

	@Override
	public long getItemId() {
		return id;
	}
	
	/**
	 * Pipe-joined in field order. It uses the stored date, not the solar one, and omits id, blood
	 * and type.
	 */
	public String getUserString() {
		return new StringBuilder().append(name).append("|").append(sex).append("|").append(birthYear).append("|").append(birthMonth).append("|").append(birthDay).append("|").append(birthTime).append("|").append(birthType).toString();
	}
	
	public int getZodiacal() {
		int[] solarDate= getSolarBirth(); 
		return Ganji.getYearJI(solarDate[0], solarDate[1], solarDate[2], birthTime);
	}
	
	public int getColor() {
		int[] solarDate= getSolarBirth(); 
		int[][] GANJI = Ganji.getGANJI(solarDate[0], solarDate[1], solarDate[2], birthTime);
		// Integer division halves the first value of the first pair, so 7 and 6 both give 3.
		return (GANJI[0][0]/2);
	}
	public String getColorZodiacalString() {
		int[] solarDate= getSolarBirth(); 
		int[][] GANJI = Ganji.getGANJI(solarDate[0], solarDate[1], solarDate[2], birthTime);
		return new StringBuilder().append(Ganji.CHUNGAN_COLOR[GANJI[0][0]]).append(Ganji.ZODIAC[GANJI[0][1]]).toString();
	}
	

}
