/*
 * Keeps the user's point balance and purchased content records, and answers whether a piece of
 * content may be shown. Single purchases are stored twice: as an ordered list of {type, param,
 * price, writeTime} rows and as a map from a "type&param" key to the write time. Period passes are
 * stored as {start, end} string pairs. Lookups compare date parameters as strings, so they depend
 * on the year, year-month and year-month-day forms built by getDateParam. The static
 * purchaseContents first checks the shared instance from getObject, then asks the server through
 * RequestClient and tells the user the outcome with a toast or an alert.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.view.View;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

public class PurchaseStatus
{
	/**
	 * Set from outside; in this class it is only read back, to show the balance in the shortage
	 * alert.
	 */
	private int point;
	/**
	 * Rows in insertion order, with repeats kept; getPurchaseContents returns this vector itself,
	 * so callers see later additions.
	 */
	private Vector<String[]> purchaseContentsVector;
	private Hashtable<String, String> purchaseContentsHash; //Key(컨탠츠타입+구매파라메터), 구매시간
	/**
	 * Each entry holds the two halves of a "start~end" parameter, as built by getPeriodParam.
	 */
	private Vector<String[]> purchasePeriodVector;
	
	private static PurchaseStatus me = null;
	/**
	 * Creates the shared instance on first use; synchronized so that two threads calling at once
	 * cannot each create one.
	 */
	public static synchronized PurchaseStatus getObject()
	{
		if(me == null)
			me = new PurchaseStatus();
		return me;
	}
	public PurchaseStatus()
	{
		purchaseContentsVector = new Vector<String[]>();
		purchaseContentsHash = new Hashtable<String, String>();
		purchasePeriodVector = new Vector<String[]>();
	}
	public void setPoint(int point) { this.point = point; }
	public int getPoint() { return point; }
	/**
	 * LUCK_PERIOD goes only into the period list; every other type goes into both the list and the
	 * map, where buying the same type and param again adds another row but replaces the stored
	 * time.
	 */
	public void addPurchaseContents(int contentsType, String contentsParam, int price, String writeTime)
	{
		if(contentsType != LuckItem.LUCK_PERIOD)
		{
			purchaseContentsVector.add(new String[] { String.valueOf(contentsType), contentsParam, String.valueOf(price), writeTime });
			purchaseContentsHash.put(getContentsHashKey(contentsType, contentsParam), writeTime);
		}
		else
		{
			//구매 시작일 ~ 구매 종료일
			String[] values = Utility.strSplit(contentsParam, "~");
			// A parameter that does not yield both a start and an end is dropped without any
			// error.
			if(values == null || values.length < 2)			return;
			purchasePeriodVector.add(values);
		}
	}
	/**
	 * Latest end by string order, which matches date order for the fixed-width forms; null when no
	 * pass was added.
	 */
	public String getEndingPeriod()
	{
		String max = null;
		for(String[] period : purchasePeriodVector)
			if(max == null || period[1].compareTo(max) > 0)
				max = period[1];
		return max;
	}	
	/**
	 * True when some pass covers the date built from LuckUtility.getDate(0, 0, 0);
	 * isPremiumPurchase uses this as its first gate.
	 */
	public boolean isPeriodPurchase()
	{
		int[] date = LuckUtility.getDate(0, 0, 0);
		String todayParam = getDateParam(date[0], date[1], date[2]);
		return isPeriodPurchase(todayParam);
	}
	/**
	 * A pass matches when beginParam lies between its start and end by string comparison, ignoring
	 * passes that ended over a week ago.
	 */
	public boolean isPeriodPurchase(String beginParam)
	{
		int beginParamLength = beginParam.length();
		for(String[] period : purchasePeriodVector) {
			long time = parseTimeString(period[1]);
			//7일
			if(time < System.currentTimeMillis() - 604800000L)
				continue;
			// A shorter parameter, such as the 7-character year-month form, is compared against
			// the first 7 characters of each bound, so a month matches if the pass overlaps it;
			// each bound must be at least that long.
			if(beginParamLength < 10) {
				if(beginParam.compareTo(period[0].substring(0, beginParamLength)) >= 0
						&& beginParam.compareTo(period[1].substring(0, beginParamLength)) <= 0)
					return true;
			}
			else {
				if(beginParam.compareTo(period[0]) >= 0
						&& beginParam.compareTo(period[1]) <= 0)
					return true;
			}
		}
		return false;
	}
	public boolean isPurchaseContents(int contentsType, String contentsParam)
	{
		// Dream purchases count however old they are; every other type counts only for 7 days
		// after its write time.
		boolean isDream = (contentsType == LuckItem.DREAM); 
		return isPurchaseContents(contentsType, contentsParam, isDream);
	}
	public boolean isPurchaseContents(int contentsType, String contentsParam, boolean allowOverTimeFlag)
	{
		//기간 구매 체크
		String weekParam2=null ;
		if(contentsType == LuckItem.LUCK_WEEK) {
			// A week is checked by its Monday and Sunday parameters, so a pass covering either end
			// of the week counts; no Monday means not purchased.
			int[] mon = LuckUtility.getMonday(contentsParam);
			if(mon == null)									return false;
			int[] sun = LuckUtility.dateAdd(mon[0], mon[1], mon[2], 6);
			contentsParam = getDateParam(mon[0], mon[1], mon[2]);
			weekParam2 = getDateParam(sun[0], sun[1], sun[2]);
		}
		if(contentsType == LuckItem.LUCK_DAILY || contentsType == LuckItem.LUCK_DAILY_LOVE 
				|| contentsType == LuckItem.LUCK_DAILY_MONEY
				|| contentsType == LuckItem.LUCK_DAILY_HEALTH || contentsType == LuckItem.LUCK_DAILY_SEX)
		{
			if(isPeriodPurchase(contentsParam)) return true;
		}
		else if(contentsType == LuckItem.LUCK_WEEK)
		{
			if(isPeriodPurchase(contentsParam)) return true;
			if(isPeriodPurchase(weekParam2)) return true;
		}
		else if(contentsType == LuckItem.LUCK_MONTH)
		{
			if(isPeriodPurchase(contentsParam)) return true;
		}
		
		//개별 구매 체크
		if(checkContentsHash(getContentsHashKey(contentsType, contentsParam), allowOverTimeFlag))
			return true;
		
		//상세내용을 구매하여 일일 내용을 포함하고 있는 것이 있을 수도 있음
		if(contentsType == LuckItem.LUCK_DAILY_LOVE || contentsType == LuckItem.LUCK_DAILY_MONEY
				|| contentsType == LuckItem.LUCK_DAILY_HEALTH
				|| contentsType == LuckItem.LUCK_DAILY_SEX)
		{
			if(checkContentsHash(getContentsHashKey(LuckItem.LUCK_DAILY, contentsParam), allowOverTimeFlag))
				return true;
		}
		else if(contentsType == LuckItem.TOJUNG_TOTAL || contentsType == LuckItem.TOJUNG_TOTAL2 || contentsType == LuckItem.TOJUNG_LOVE 
				|| contentsType == LuckItem.TOJUNG_MONEY || contentsType == LuckItem.TOJUNG_HEALTH || contentsType == LuckItem.TOJUNG_JOB 
				|| contentsType == LuckItem.TOJUNG_MONTH)
		{
			if(checkContentsHash(getContentsHashKey(LuckItem.TOJUNG, contentsParam), allowOverTimeFlag))
				return true;
		}
		// TOJUNG_TOTAL and TOJUNG_MONTH accept a TOJUNG_TOTAL2 purchase, and TOJUNG_TOTAL2 below
		// accepts either of them.
		if(contentsType == LuckItem.TOJUNG_TOTAL || contentsType == LuckItem.TOJUNG_MONTH)
		{
			if(checkContentsHash(getContentsHashKey(LuckItem.TOJUNG_TOTAL2, contentsParam), allowOverTimeFlag))
				return true;
		}
		// This if starts a new chain, so the SAJU, HARMONY and DREAM branches that follow are its
		// else branches.
		if(contentsType == LuckItem.TOJUNG_TOTAL2)
		{
			if(checkContentsHash(getContentsHashKey(LuckItem.TOJUNG_TOTAL, contentsParam), allowOverTimeFlag)
					|| checkContentsHash(getContentsHashKey(LuckItem.TOJUNG_MONTH, contentsParam), allowOverTimeFlag))
				return true;
		}
		else if(contentsType == LuckItem.SAJU_TOTAL || contentsType == LuckItem.SAJU_EARLY || contentsType == LuckItem.SAJU_MIDDLE
				|| contentsType == LuckItem.SAJU_LATER || contentsType == LuckItem.SAJU_LIFE || contentsType == LuckItem.SAJU_HAPPY 
				|| contentsType == LuckItem.SAJU_JOB || contentsType == LuckItem.SAJU_HARMONY || contentsType == LuckItem.SAJU_CHILDREN
				|| contentsType == LuckItem.SAJU_CHARACTER || contentsType == LuckItem.SAJU_BODY)
		{
			if(checkContentsHash(getContentsHashKey(LuckItem.SAJU, contentsParam), allowOverTimeFlag))
				return true;
		}
		else if(contentsType == LuckItem.HARMONY_TOTAL || contentsType == LuckItem.HARMONY_SEX || contentsType == LuckItem.HARMONY_GUIDE
				|| contentsType == LuckItem.HARMONY_MARRY_AFTER || contentsType == LuckItem.HARMONY_MARRY_GUIDE
				|| contentsType == LuckItem.HARMONY_ANALYZE)
		{
			if(checkContentsHash(getContentsHashKey(LuckItem.HARMONY, contentsParam), allowOverTimeFlag))
				return true;
		}
		else if(contentsType == LuckItem.DREAM)
		{
			// Every dream index maps to the one key built from getNullParam, so a dream purchase
			// stored under that parameter covers all dreams; contentsParam is not used here.
			if(checkContentsHash(getContentsHashKey(LuckItem.DREAM, getNullParam()), allowOverTimeFlag))
				return true;
		}
		return false;
	}
	/**
	 * Only period passes count, and only while some pass covers today; single purchases are never
	 * consulted.
	 */
	public boolean isPremiumPurchase(int contentsType, String contentsParam)
	{
		if(!isPeriodPurchase())								return false;
		
		//기간 구매 체크
		String weekParam2=null;
		if(contentsType == LuckItem.LUCK_WEEK) {
			int[] mon = LuckUtility.getMonday(contentsParam);
			if(mon == null)									return false;
			int[] sun = LuckUtility.dateAdd(mon[0], mon[1], mon[2], 6);
			contentsParam = getDateParam(mon[0], mon[1], mon[2]);
			weekParam2 = getDateParam(sun[0], sun[1], sun[2]);
		}
		if(contentsType == LuckItem.LUCK_DAILY || contentsType == LuckItem.LUCK_DAILY_LOVE 
				|| contentsType == LuckItem.LUCK_DAILY_MONEY
				|| contentsType == LuckItem.LUCK_DAILY_HEALTH
				|| contentsType == LuckItem.LUCK_DAILY_SEX) 
		{
			if(isPeriodPurchase(contentsParam)) return true;
		}
		else if(contentsType == LuckItem.LUCK_WEEK) 
		{
			if(isPeriodPurchase(contentsParam)) return true;
			if(isPeriodPurchase(weekParam2)) return true;
		}
		else if (contentsType == LuckItem.LUCK_MONTH)
		{
			if(isPeriodPurchase(contentsParam)) return true;
		}
		return false;
	}
	private boolean checkContentsHash(String key, boolean allowOverTimeFlag)
	{
		// The stored value is the purchase write time; a missing key means not purchased.
		String value = purchaseContentsHash.get(key);
		if(value != null)
		{
			if(allowOverTimeFlag)
				return true;
			else
			{
				long time = parseTimeString(value);
				//7일
				if(time >= System.currentTimeMillis() - 604800000L)
					return true;
			}
		}
		return false;
	}
	private long parseTimeString(String timeStr)
	{
		try
		{
			if(timeStr != null)
			{
				// Partial times are moved to the end of their span, so a 10-character date becomes
				// that day at 23:59:59 and a pass lasts through its last day. Null, unparseable
				// input or an exception yields 0.
				if(timeStr.length() == 10) timeStr += " 23:59:59";
				else if(timeStr.length() == 13) timeStr += ":59:59";
				else if(timeStr.length() == 16) timeStr += ":59";
				Timestamp ts = Utility.parseTimestamp(timeStr, 0L);
				if(ts != null)
					return ts.getTime();
			}
		}
		catch(Exception ex) { }
		return 0;
	}
	//내가 산 내용
	public Vector<String[]> getPurchaseContents() { return purchaseContentsVector; }
	
	///// OTHERS /////
	private static String getContentsHashKey(int contentsType, String contentsParam)
	{
		// For example, type 5 with parameter "7" gives the key "5&7".
		return contentsType+"&"+contentsParam;
	}
	public static String getNullParam() { return "NULL Param"; }
	public static String getUnicParam()
	{
		// Timestamp.toString gives the date and time down to fractions of a second, so calls in
		// different milliseconds give different strings.
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		return ts.toString();
	}
	public static String getDreamParam(int dreamIndex)
	{
		return String.valueOf(dreamIndex);
	}
	public static String getDateParam(int year, int month, int date)
	{
		// Years below 1900 give the fixed null parameter.
		if(year < 1900)
			return getNullParam();
		String dateParam = Utility.fillString(year, 4);
		
		// Month and day are added only when at least 1, so (year, 0, 0) gives the year alone and
		// (year, month, 0) the year-month form; these shorter forms are what trigger the prefix
		// comparison in isPeriodPurchase.
		if(month >= 1) dateParam += "-"+ Utility.fillString(month, 2);
		if(date >= 1) dateParam += "-"+Utility.fillString(date, 2);
		return dateParam;
	}
	public static String getPeriodParam(int[] startDate, int[] endDate)
	{
		return getDateParam(startDate[0], startDate[1], startDate[2])+"~"+getDateParam(endDate[0], endDate[1], endDate[2]);
	}
	public static String getPartnerParam(LuckUser user1, LuckUser user2)
	{
		if(user1 == null || user2 == null)
			return null;
		// The MALE user's birth parameter always goes first, so when exactly one user is MALE the
		// result is the same in either argument order.
		if(user1.getSex() == LuckUser.SEX.MALE)
			return user1.getSolarBirthParamString()+"~"+user2.getSolarBirthParamString();
		else
			return user2.getSolarBirthParamString()+"~"+user1.getSolarBirthParamString();
	}
	
	
	//이미 구매한 컨텐츠인지 체크하는 함수
	public static boolean isPurchasedContents(int contentsKind, String contentsParam)
	{
		// Returns false for a null parameter without touching the shared instance.
		if(contentsParam == null)		return false;
		return PurchaseStatus.getObject().isPurchaseContents(contentsKind, contentsParam);
	}
	//해당 컨텐츠를 산다.
	public static boolean purchaseContents(int contentsKind, String contentsParam, int price, final ExtActivity activity)
	{
		// Free content is allowed with no server call.
		if(price <= 0)								return true;
		if(contentsParam == null)					return false;
		
		//이미 구매된 컨텐츠
		if(PurchaseStatus.isPurchasedContents(contentsKind, contentsParam))
			return true;

		//구매
		int result = RequestClient.purchaseContents(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity), Env.getUserKey(activity), contentsKind, contentsParam, price);
		if(result == RequestClient.PURCHASE_RESULT.SUCCESS)
		{
			Utility.toast(price+"포인트가 차감되었습니다.", activity);
			return true;
		}
		else if(result == RequestClient.PURCHASE_RESULT.FAIL)
		{
			// Only the button matched by the id check below opens StoreActivity; any other click
			// does nothing here.
			View.OnClickListener listener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//"예" 버튼
					if(v.getId() == -1)
					{
						Intent intent = new Intent(activity, StoreActivity.class);
						activity.forwardStartActivity(intent);
					}
				}};
			Utility.showAlert(activity, "안  내", "포인트가 부족합니다.\n스토어로 이동하시겠습니까?\n\n현재보유포인트 : "+PurchaseStatus.getObject().getPoint(), "예", "아니오", listener);
			return false;
		}
		else
		{
			Utility.showAlert(activity, "안  내", "서버에 연결할 수 없습니다. 네트웍 상태를 확인해주세요.", "확인", null, null);
			return false;
		}
	}
}
