/*
 * Static date helpers built around a single day count from 1900-01-01. getTimestamp validates the
 * fields and parses them, getTimeMillis unwraps the result, and the weekday, week-number,
 * week-range, date-addition and absolute-day methods all divide millisecond differences by
 * ONE_DAY. Those methods take the target date at noon so that floor division lands on the intended
 * day. Day 0, 1900-01-01, is a Monday, so weekday index 0 means Monday throughout and matches
 * WEEK_NAME. The file also holds string/date conversions, a seeded shuffle and a random card draw.
 */
package com.dratetia.tools.luck;

import com.dratetia.tools.common.Utility;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class LuckUtility {
	private static String[] WEEK_NAME = {"월","화","수","목","금","토","일"};
	
	/**
	 * 86,400,000 ms, which still fits in int arithmetic before widening.
	 */
	public static final long ONE_DAY = 1000*60*60*24;
	
	/**
	 * Produces a permutation of 0..count-1 seeded by key.hashCode(), so equal keys always yield
	 * the same order. Each draw removes its value from the pool, so no value repeats. A null key
	 * or a count of 0 or less returns null.
	 */
	public static int[] getAbsoluteSequence(Object key,int count) {
		if( key == null || count<= 0) return null;
		Random random = new Random(key.hashCode());
		Vector<Integer> vector = new Vector<Integer>();
		int i=0;
		for( ;i<count;i++ ) vector.addElement(i);
		int[] result = new int[count];
		for( i=0;i<count;i++ ) {
			int index = random.nextInt(vector.size());
			result[i] = vector.remove(index);
		}
		return result;
	}

	/**
	 * Offsets the current time by years, then months, then days. The order matters near month
	 * ends, because adding a month first can clamp the day before the days are added.
	 */
	public static Calendar getCalendar(int y,int m,int d) {
		Calendar cal = Calendar.getInstance();
		if( y != 0 ) cal.add(Calendar.YEAR, y);
		if( m != 0 ) cal.add(Calendar.MONTH,m);
		if( d != 0 ) cal.add(Calendar.DATE, d);
		return cal;
	}
	
	public static int[] getDate(int y,int m,int d) {
		Calendar cal = getCalendar(y,m,d);
		// Calendar months are zero-based, hence the +1.
		return new int[]{cal.get(Calendar.YEAR),cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DATE)};
	}
	
	public static int getYear(int y,int m,int d) {
		Calendar cal = getCalendar(y,m,d);
		return cal.get(Calendar.YEAR);
	}
	
	public static int getMonth(int y,int m,int d) {
		Calendar cal = getCalendar(y,m,d);
		return cal.get(Calendar.MONTH)+1;
	}
	
	public static int getDay(int y,int m,int d) {
		Calendar cal = getCalendar(y,m,d);
		return cal.get(Calendar.DATE);
	}
	
	public static String getDayStr(int y,int m,int d,boolean includeWeek) {
		String date = new StringBuilder().append(y).append("년 ").append(m).append("월 ").append(d).append("일").toString();
		if( includeWeek ) date = new StringBuilder().append(date).append("(").append(getWeekName(y,m,d)).append(")").toString();
		return date;
	}
	
	public static String getWeekName(int year,int month,int day) {
		return WEEK_NAME[getWeekIndex(year,month,day)];
	}
	
	/**
	 * Whole days since Monday 1900-01-01, mod 7. Noon against midnight gives a half-day margin, so
	 * an hour of DST shift cannot change the floor. Dates outside 1900-2050 fall back to the
	 * current time in getTimestamp.
	 */
	public static int getWeekIndex(int year,int month,int day) {
		long startTimeMillis = getTimeMillis(1900, 1, 1, 0,0,0,0);
		long nowMillis = getTimeMillis(year, month, day, 12,0,0,0);
		return (int)((nowMillis - startTimeMillis) /ONE_DAY)%7;
	}
	
	public static int getWeekCountOfYear(int year)
	{
		// The week number of December 31 is zero-based, so one is added to get a count.
		return getWeekOfYear(year,12,31)+1;
	}
	
	/**
	 * Steps back from day 1 to the Monday on or before it, then moves ahead weekOfMonth weeks. The
	 * result is {{start y,m,d},{end y,m,d}}, with the end six days after the start. If the 1st is
	 * a Wednesday (index 2), week 0 starts two days earlier.
	 */
	public static int[][] getWeekDate(int year,int month,int weekOfMonth) 
	{
		int[][] result = new int[2][3];
		long beginTimeMillis = getTimeMillis(year, month, 1, 12,0,0,0);
		beginTimeMillis-= (getWeekIndex(year, month, 1) *ONE_DAY);
		Timestamp beginTimeStamp = new Timestamp(beginTimeMillis+7*ONE_DAY*(weekOfMonth));
		Timestamp endTimeStamp = new Timestamp(beginTimeMillis+7*ONE_DAY*(weekOfMonth+1)-ONE_DAY);
		
		
		result[0][0] =	beginTimeStamp.getYear()+1900;
		result[0][1] =	beginTimeStamp.getMonth()+1;
		result[0][2] =	beginTimeStamp.getDate();
		result[1][0] =	endTimeStamp.getYear()+1900;
		result[1][1] =	endTimeStamp.getMonth()+1;
		result[1][2] =	endTimeStamp.getDate();
		return result;
	}
	
	/**
	 * Builds the same Monday-to-Sunday ranges for every week of the year, starting from the Monday
	 * on or before January 1.
	 */
	public static int[][][] getWeekArray(int year) 
	{
		int countWeek = getWeekCountOfYear(year);
		int[][][] result = new int[countWeek][2][3];
		long beginTimeMillis = getTimeMillis(year, 1, 1, 12,0,0,0);
		beginTimeMillis-= (getWeekIndex(year, 1, 1) *ONE_DAY);
		for(int i=0;i<countWeek;i++) {
			Timestamp beginTimeStamp = new Timestamp(beginTimeMillis+7*ONE_DAY*(i));
			Timestamp endTimeStamp = new Timestamp(beginTimeMillis+7*ONE_DAY*(i+1)-ONE_DAY);
			result[i][0][0] =	beginTimeStamp.getYear()+1900;
			result[i][0][1] =	beginTimeStamp.getMonth()+1;
			result[i][0][2] =	beginTimeStamp.getDate();
			result[i][1][0] =	endTimeStamp.getYear()+1900;
			result[i][1][1] =	endTimeStamp.getMonth()+1;
			result[i][1][2] =	endTimeStamp.getDate();
		}	
		return result;
	}
	
	/**
	 * Counts Monday-based weeks from the week containing January 1. If January 1 is a Wednesday
	 * (index 2), then January 5 gives (4+2)/7=0 and Monday January 6 gives (5+2)/7=1.
	 */
	public static int getWeekOfYear(int year,int month,int day) 
	{
		int beforeWeekIndex = getWeekIndex(year,1,1);
		
		long startTimeMillis = getTimeMillis(year, 1, 1, 0,0,0,0);
		long nowMillis = getTimeMillis(year, month, day, 12,0,0,0);
		int  betweenDays = (int)((nowMillis-startTimeMillis) /ONE_DAY);
		
		return (betweenDays+beforeWeekIndex)/7;
	}
	
	public static int getWeekOfMonth(int year,int month,int day) 
	{
		int beforeWeekIndex = getWeekIndex(year,month,1);
		
		long startTimeMillis = getTimeMillis(year, month, 1, 0,0,0,0);
		long nowMillis = getTimeMillis(year, month, day, 12,0,0,0);
		int  betweenDays = (int)((nowMillis-startTimeMillis) /ONE_DAY);
		
		return (betweenDays+beforeWeekIndex)/7;
	}
	
	public static long getTimeMillis(int year,int month,int day,int hour,int min,int sec,int ms) {
		return getTimestamp(year,month,day,hour,min,sec,ms).getTime();
	}

	/**
	 * Any field out of range, including a year outside 1900-2050, or any parse failure gives the
	 * current time instead of an error. The day is checked only against 31.
	 */
	public static Timestamp getTimestamp(int year,int month,int day,int hour,int min,int sec,int ms) {
		if ( year <1900 || year>2050
				|| month <1 || month>12
				|| day <1 || day>31
				|| hour <0 || hour>23
				|| min <0 || min>59
				|| sec <0 || sec>59
				|| ms <0 || ms>999) {
			return new Timestamp(System.currentTimeMillis());
		}
		try {
			return Utility.parseTimestamp(new StringBuilder().append(fillString(year,4)).append("-").append(fillString(month,2)).append("-").append(fillString(day,2)).append(" ").append(fillString(hour,2)).append(":").append(fillString(min,2)).append(":").append(fillString(sec,2)).append(".").append(fillString(ms,3)).toString(), System.currentTimeMillis());			
		} catch (Exception e) {
			return new Timestamp(System.currentTimeMillis());
		}
	}

		
	/**
	 * Left-pads with zeros, so (7,2) gives "07". Longer values are returned unchanged, so
	 * (12345,4) gives "12345".
	 */
	public static String fillString(int value,int size) {
		String result = String.valueOf(value);
		while( result.length() < size){
			result = new StringBuilder().append("0").append(result).toString();
		}
		return result;
	}

	public static String birthToString(int year,int month,int day,String splitter) {
		// A null splitter joins the parts with no separator: (1990,3,5,null) gives "19900305".
		if ( splitter == null ) splitter = "";
		return new StringBuilder().append(fillString(year,4)).append(splitter).append(fillString(month,2)).append(splitter).append(fillString(day,2)).toString();
	}
	
	/**
	 * Reads fixed positions 0-4, 5-7 and 8-10, so it expects one-character separators as in
	 * "1990-03-05". A null or too-short string returns null.
	 */
	public static int[] birthToInt(String birth) {
		int[] result = null;
		try {
			result = new int[]{Utility.parseInt(birth.substring(0,4)),Utility.parseInt(birth.substring(5,7)),Utility.parseInt(birth.substring(8,10))};
		} catch (Exception e) {}
    	
    	return result;
	}

	
    /**
     * Needs at least three "-" parts that all parse to positive values; otherwise it returns null.
     */
    public static int[] getDateFromString(String datePart) {
    	int[] dateInt = null;
    	String[] dateParts = Utility.strSplit(datePart, "-");
    	if ( dateParts != null && dateParts.length >= 3) {
    		int y = Utility.parseInt(dateParts[0]);
    		int m = Utility.parseInt(dateParts[1]);
    		int d = Utility.parseInt(dateParts[2]);
    		if ( y > 0 && m > 0 && d > 0) {
    			dateInt = new int[]{y,m,d};
    		}
    	}
    	return dateInt;
    }
    
    
    /**
     * Subtracts the weekday index, so a Thursday (index 3) moves back three days to Monday.
     */
    public static int[] getMonday(String datePart) {
    	int[] dateInt = getDateFromString(datePart);
    	if ( dateInt == null) return null;
    	int y = dateInt[0];
    	int m = dateInt[1];
    	int d = dateInt[2];
    	return dateAdd(y,m,d,-getWeekIndex(y,m,d));
    }
    
    public static int[] dateAdd(int y,int m,int d,int dayAdd) {
    	// Starts at noon so that whole-day steps stay on the intended date.
    	long nowMillis = getTimeMillis(y,m,d,12,0,0,0);
    	nowMillis+= (dayAdd *ONE_DAY);
    	int[] result = new int[3];
    	Timestamp stamp = new Timestamp(nowMillis);
    	result[0] =stamp.getYear()+1900;
    	result[1] =stamp.getMonth()+1;
    	result[2] =stamp.getDate();    	
    	return result;
    }

    public static int getZodiacalIndex(int year,int month,int day,int birthTime) {
   		return Ganji.getYearJI(year, month, day, birthTime);
    }

    public static int getAbsoluteDate() {
   	 int[] date = getDate(0, 0, 0);
   	 return getAbsoluteDate(date[0],date[1],date[2]);
   }
   
   /**
    * Day number counted from 1900-01-01, using the same noon-against-midnight flooring as
    * getWeekIndex.
    */
   public static int getAbsoluteDate(int y,int m,int d) {
   	long baseMillis = Utility.parseTimestamp("1900-01-01 00:00:00.0", 0L).getTime();
   	long nowMillis = getTimeMillis(y,m,d,12,0,0,0);
   	return (int)((nowMillis - baseMillis)/ONE_DAY);
   }

   /**
    * Returns {card, position}, both drawn from Utility.getRandomInt.
    */
   public static int[] getRandomMajorTarot() {
   	int name = Utility.getRandomInt(22);
   	int position = Utility.getRandomInt(2);
   	return new int[]{name,position};
   }

  
}
