/*
 * Holds the price catalogue and the display text for each fortune content type, all in static
 * members shared by the whole process. addPriceInfo sorts each incoming record by its type code
 * into a per-content price table or one of two item lists, and getPrice reads that table back.
 * Reloading needs clearPriceInfo first, because addPriceInfo only adds. getTitle and getExplain
 * map a content type code to Korean title and description strings; for dated types getTitle also
 * picks today, tomorrow or general wording by comparing the requested date with the current date
 * from LuckUtility. getTitleBackground picks one of three R.drawable values by type.
 */
package com.dratetia.orientfree;

import com.dratetia.tools.luck.LuckUtility;

import java.util.Hashtable;
import java.util.Vector;

public class LuckItem
{
	/**
	 * Fixed final codes numbered 0 to 22. They are a separate numbering from the mutable type
	 * codes below, and none of the methods in this class reads them directly.
	 */
	public static final int ID_PRICE_CONTENTS_FREE			= 0;
	public static final int ID_PRICE_CONTENTS_DAY			= 1;
	public static final int ID_PRICE_CONTENTS_DAY_SUB		= 2;
	public static final int ID_PRICE_CONTENTS_WEEK			= 3;
	public static final int ID_PRICE_CONTENTS_MONTH			= 4;
	public static final int ID_PRICE_CONTENTS_TOJUNG		= 5;
	public static final int ID_PRICE_CONTENTS_SAJU			= 6;
	public static final int ID_PRICE_CONTENTS_HARMONY		= 7;
	public static final int ID_PRICE_CONTENTS_SINSAL		= 8;
	public static final int ID_PRICE_CONTENTS_SAMJAE		= 9;
	public static final int ID_PRICE_CONTENTS_DREAM			= 10;
	public static final int ID_PRICE_CONTENTS_SAJU_SUB		= 11;
	public static final int ID_PRICE_CONTENTS_HARMONY_TOTAL	= 12;
	public static final int ID_PRICE_CONTENTS_HARMONY_SUB	= 13;
	public static final int ID_PRICE_CONTENTS_HARMONY_ANALYZE	= 14;
	public static final int ID_PRICE_CONTENTS_DREAM_ELEMENT	= 15;
	public static final int ID_PRICE_CONTENTS_TOJUNG_TOTAL	= 16;
	public static final int ID_PRICE_CONTENTS_TOJUNG_SUB	= 17;
	public static final int ID_PRICE_CONTENTS_TOJUNG_MONTH	= 18;
	public static final int ID_PRICE_CONTENTS_DAILY_TAROT	= 19;
	public static final int ID_PRICE_CONTENTS_LOVE_TAROT	= 20;
	public static final int ID_PRICE_CONTENTS_SAJU_TOTAL	= 21;
	public static final int ID_PRICE_CONTENTS_TOJUNG_TOTAL2	= 22;
	
	/**
	 * Content type codes read by getTitle, getExplain and getTitleBackground. They are public
	 * static but not final, so reassigning one at run time changes which branch those methods
	 * take. Keep the values distinct: each method tests them in a fixed if/else order, so the
	 * first match wins. Sub-types sit in their own ranges; for example the SAJU details run 201 to
	 * 210, while SAJU itself is 50.
	 */
	public static int LUCK_PERIOD			= 1000;
	public static int LUCK_DAILY			= 10;
	public static int LUCK_DAILY_TOTAL		= 11;
	public static int LUCK_DAILY_LOVE		= 12;
	public static int LUCK_DAILY_MONEY		= 13;
	public static int LUCK_DAILY_HEALTH		= 14;
	public static int LUCK_DAILY_SEX		= 15;
	public static int LUCK_WEEK				= 20;
	public static int LUCK_MONTH			= 30;
	public static int TOJUNG				= 40;
	public static int TOJUNG_TOTAL			= 41;
	/**
	 * TOJUNG_TOTAL2 is 47, out of step with its neighbours. getTitle treats it like TOJUNG_TOTAL,
	 * but getExplain treats it like TOJUNG.
	 */
	public static int TOJUNG_TOTAL2			= 47;
	public static int TOJUNG_LOVE			= 42;
	public static int TOJUNG_MONEY			= 43;
	public static int TOJUNG_HEALTH			= 44;
	public static int TOJUNG_JOB			= 45;
	public static int TOJUNG_MONTH			= 46;
	public static int SAJU					= 50;
	public static int SAJU_TOTAL			= 200;
    public static int SAJU_EARLY			= 201;
    public static int SAJU_MIDDLE			= 202;
    public static int SAJU_LATER			= 203;
    public static int SAJU_LIFE				= 204;
    public static int SAJU_HAPPY			= 205;
    public static int SAJU_JOB				= 206;
    public static int SAJU_HARMONY			= 207;
    public static int SAJU_CHILDREN			= 208;
    public static int SAJU_CHARACTER		= 209;
    public static int SAJU_BODY				= 210;
	public static int SINSAL				= 60;
	public static int SAMJAE				= 70;
	public static int HARMONY				= 80;
	public static int HARMONY_TOTAL			= 220;
    public static int HARMONY_SEX			= 221;
    public static int HARMONY_GUIDE			= 222;
    public static int HARMONY_MARRY_AFTER	= 223;
    public static int HARMONY_MARRY_GUIDE	= 224;
	public static int HARMONY_ANALYZE		= 225;
	public static int DAILY_TAROT			= 230;
	public static int LOVE_TAROT			= 240;
	public static int DREAM					= 90;
	public static int FACE					= 100;
	public static int HAND					= 110;
	public static int LUCK_DAILY_ZODIACAL	= 120;
	public static int LUCK_MONTHLY_CONSTELLATION	= 130;
	public static int HARMONY_CONSTELLATION	= 140;
	public static int HARMONY_ZODIACAL	= 150;
	public static int HARMONY_BLOOD	= 160;
	public static int LOVE_PSYCHOTEST = 170;
	public static int FUN_PSYCHOTEST = 180;

	/**
	 * Point price per content, keyed by the nID of type-1 records. There is one entry per ID, and
	 * a later record for the same ID replaces the earlier one.
	 */
	public static Hashtable<Integer, Integer> contentsPointHash = new Hashtable<Integer, Integer>();
	/**
	 * Type-2 and type-3 records kept in arrival order; a repeated record is appended again, not
	 * merged.
	 */
	public static Vector<PeriodItem> periodItemVector = new Vector<PeriodItem>();
	public static Vector<PointItem> pointItemVector = new Vector<PointItem>();

 	/**
 	 * Empties all three stores. Call it before loading a fresh price list, because addPriceInfo
 	 * appends to the vectors and would otherwise leave the old items next to the new ones.
 	 */
 	public static void clearPriceInfo()
	{
		contentsPointHash.clear();
		periodItemVector.clear();
		pointItemVector.clear();
	}
	
	/**
	 * Routes one price record by nType. A value of 1 stores nPoint in contentsPointHash and drops
	 * the title and explanation; 2 appends a PeriodItem; 3 appends a PointItem; any other value is
	 * ignored without error. For example, addPriceInfo(1, 5, 300, null, null) makes getPrice(5)
	 * return 300.
	 */
	public static void addPriceInfo(int nType, int nID, int nPoint, String strTitle, String strExplain)
	{
		// Missing text and the literal word NULL in any letter case, such as "null" or "Null",
		// both become an empty string. This way the item objects never receive null or that
		// placeholder word.
		if (strTitle == null || strTitle.equalsIgnoreCase("NULL")) {
			strTitle = "";
		}
		if (strExplain == null || strExplain.equalsIgnoreCase("NULL")) {
			strExplain = "";
		}
		if (nType == 1) {
			contentsPointHash.put(nID, nPoint);
		}
		else if (nType == 2) {
			periodItemVector.add(new PeriodItem(nID, nPoint, strTitle, strExplain));
		}
		else if (nType == 3) {
			pointItemVector.add(new PointItem(nID, nPoint, strTitle, strExplain));
		}
	}
	
	/**
	 * Returns 0 both for an ID that was never loaded and for one loaded with price 0, so callers
	 * cannot tell the two apart from this value alone.
	 */
	public static int getPrice(int nID)
	{
		Integer p = contentsPointHash.get(nID);
		return p==null?0:p;
	}
	
	/**
	 * Builds the display title for a content type. year, month and day matter only for the daily,
	 * weekly and monthly types. Any type without a branch here, such as LUCK_PERIOD or the
	 * psychotest codes, gets an empty string.
	 */
	public static String getTitle(int nType, int year, int month, int day)
	{
		String retStr = "";
		
		if (nType == LUCK_DAILY || nType == LUCK_DAILY_TOTAL || nType == LUCK_DAILY_LOVE || nType == LUCK_DAILY_MONEY || nType == LUCK_DAILY_HEALTH || nType == LUCK_DAILY_SEX) {
			String[] arrStr; 
			// The code treats getDate(0, 0, 1) as tomorrow's date and reads each returned array as
			// year, month and day at indexes 0, 1 and 2.
			int[] today = LuckUtility.getDate(0, 0, 0);
			int[] tomorrow = LuckUtility.getDate(0, 0, 1);
			int flag = 0;
			
			// flag indexes the three-word title arrays below: 0 when the requested date equals
			// today, 1 when it equals tomorrow, and 2 for any other date. For example, with
			// LUCK_DAILY_LOVE a date two days ahead gives index 2, the general daily wording.
			if (today[0] == year && today[1] == month && today[2] == day)
				flag = 0;
			else if (tomorrow[0] == year && tomorrow[1] == month && tomorrow[2] == day)
				flag = 1;
			else 
				flag = 2;
			
			if (nType == LUCK_DAILY) {
				String[] tempArr = {"오늘운세", "내일운세", "일별운세"};
				arrStr = tempArr;	
			}
			else if (nType == LUCK_DAILY_TOTAL) {
				String[] tempArr = {"오늘총운", "내일총운", "일별총운"};
				arrStr = tempArr;	
			}
			else if (nType == LUCK_DAILY_LOVE) {
				String[] tempArr = {"오늘애정운", "내일애정운", "일별애정운"};
				arrStr = tempArr;	
			}
			else if (nType == LUCK_DAILY_MONEY) {
				String[] tempArr = {"오늘재물운", "내일재물운", "일별재물운"};
				arrStr = tempArr;	
			}
			else if (nType == LUCK_DAILY_HEALTH) {
				String[] tempArr = {"오늘건강운", "내일건강운", "일별건강운"};
				arrStr = tempArr;	
			}
			else {
				String[] tempArr = {"오늘황홀경", "내일황홀경", "일별황홀경"};
				arrStr = tempArr;	
			}
			
			// Each arrStr holds exactly three entries and flag is only ever 0, 1 or 2, so this
			// index is always in range.
			retStr = arrStr[flag];
		}
		else if (nType == LUCK_WEEK) {
			int[] nowDate = LuckUtility.getDate(0, 0, 0);
			int nowWeek = LuckUtility.getWeekOfYear(nowDate[0], nowDate[1], nowDate[2]);
			int[] nextWeekDate = LuckUtility.getDate(0, 0, 7);
			int nextWeek = LuckUtility.getWeekOfYear(nextWeekDate[0], nextWeekDate[1], nextWeekDate[2]);
			// Matching is by week-of-year number together with the year. A date counts as this
			// week only if it shares both with today, and the next-week slot comes from the date
			// seven days ahead.
			int selectWeek = LuckUtility.getWeekOfYear(year, month, day);
			int flag = 0;
			
			if (nowDate[0] == year && nowWeek == selectWeek)
				flag = 0;
			else if (nextWeekDate[0] == year && nextWeek == selectWeek)
				flag = 1;
			else 
				flag = 2;
			
			String[] arrStr = {"이번주운세", "다음주운세", "주간운세"};
			
			retStr = arrStr[flag];
		}
		else if (nType == LUCK_MONTH) {
			int[] nowDate = LuckUtility.getDate(0, 0, 0);
			// The next month comes from getDate(0, 1, 0). Because only year and month are
			// compared, any day of the current month gives index 0.
			int[] nextMonthDate = LuckUtility.getDate(0, 1, 0);
			int flag = 0;
			
			if (nowDate[0] == year && nowDate[1] == month)
				flag = 0;
			else if (nextMonthDate[0] == year && nextMonthDate[1] == month)
				flag = 1;
			else 
				flag = 2;
			
			String[] arrStr = {"이번달운세", "다음달운세", "월별운세"};
			
			retStr = arrStr[flag];
		}
		else if (nType == TOJUNG) {
			retStr = "토정비결";
		}
		else if (nType == TOJUNG_TOTAL || nType == TOJUNG_TOTAL2) {
			retStr = "토정비결";
		}
		else if (nType == TOJUNG_LOVE) {
			retStr = "애정운";
		}
		else if (nType == TOJUNG_MONEY) {
			retStr = "재물운";
		}
		else if (nType == TOJUNG_HEALTH) {
			retStr = "건강운";
		}
		else if (nType == TOJUNG_JOB) {
			retStr = "직업운";
		}
		else if (nType == TOJUNG_MONTH) {
			retStr = "월별운";
		}
		else if (nType == SAJU) {
			retStr = "평생사주";
		}
		else if (nType == SAJU_TOTAL) {
			retStr = "사주총운";
		}
		else if (nType == SAJU_EARLY) {
			retStr = "초년운";
		}
		else if (nType == SAJU_MIDDLE) {
			retStr = "중년운";
		}
		else if (nType == SAJU_LATER) {
			retStr = "말년운";
		}
		else if (nType == SAJU_LIFE) {
			retStr = "평생운";
		}
		else if (nType == SAJU_HAPPY) {
			retStr = "행복운";
		}
		else if (nType == SAJU_JOB) {
			retStr = "직업운";
		}
		else if (nType == SAJU_HARMONY) {
			retStr = "부부금슬운";
		}
		else if (nType == SAJU_CHILDREN) {
			retStr = "자손운";
		}
		else if (nType == SAJU_CHARACTER) {
			retStr = "성품운";
		}
		else if (nType == SAJU_BODY) {
			retStr = "신체8궁";
		}
		else if (nType == SINSAL) {
			retStr = "살풀이";
		}
		else if (nType == SAMJAE) {
			retStr = "삼재";
		}
		else if (nType == HARMONY) {
			retStr = "정통궁합";
		}
		else if (nType == HARMONY_TOTAL) {
			retStr = "궁합총운";
		}
		else if (nType == HARMONY_SEX) {
			retStr = "속궁합";
		}
		else if (nType == HARMONY_GUIDE) {
			retStr = "연애길잡이";
		}
		else if (nType == HARMONY_MARRY_AFTER) {
			retStr = "결혼후생활";
		}
		else if (nType == HARMONY_MARRY_GUIDE) {
			retStr = "결혼생활지침";
		}
		else if (nType == HARMONY_ANALYZE) {
			retStr = "분석남녀";
		}
		else if (nType == DREAM) {
			retStr = "정통꿈해몽";
		}
		else if (nType == FACE) {
			retStr = "관상풀이";
		}
		else if (nType == HAND) {
			retStr = "손금풀이";
		}
		else if (nType == LUCK_DAILY_ZODIACAL) {
			retStr = "띠별오늘운세";
		}
		else if (nType == LUCK_MONTHLY_CONSTELLATION) {
			retStr = "별자리월별운세";
		}
		else if (nType == HARMONY_CONSTELLATION) {
			retStr = "별자리궁합";
		}
		else if (nType == HARMONY_ZODIACAL) {
			retStr = "띠궁합";
		}
		else if (nType == HARMONY_BLOOD) {
			retStr = "혈액형궁합";
		}
		else if (nType == DAILY_TAROT) {
			retStr = "오늘의타로";
		}
		else if (nType == LOVE_TAROT) {
			retStr = "러브타로";
		}
	
		return retStr;
	}
	
	/**
	 * Returns the Korean description for a type and, unlike getTitle, takes no date. Types without
	 * a branch return an empty string; these include LUCK_DAILY_TOTAL, FACE, HAND and the zodiac,
	 * constellation, blood and psychotest codes. The two tarot branches return the empty string
	 * explicitly.
	 */
	public static String getExplain(int nType)
	{
		String retStr = "";
		
		if (nType == LUCK_DAILY) {
			retStr = "명리학 기반의 프리미엄 정통운세로, 하루동안의 신수를 점쳐보세요. 종합적인내용과 더불어 애정/재물/건강등 세부적인내용에, 행동지침까지 한번에 알아볼 수 있습니다.";
		}
		else if (nType == LUCK_DAILY_LOVE) {
			retStr = "타고난 사주와 해당일의 간지로 애정운을 점쳐보고, 부족한 부분을 보완할 수 있는 지침까지 지금 확인해 보세요.";
		}
		else if (nType == LUCK_DAILY_MONEY) {
			retStr = "타고난 사주와 해당일의 간지로 재물운을 점쳐보고, 부족한 부분을 보완할 수 있는 지침까지 지금 확인해 보세요.";
		}
		else if (nType == LUCK_DAILY_HEALTH) {
			retStr = "타고난 사주와 해당일의 간지로 건강운을 점쳐보고, 부족한 부분을 보완할 수 있는 지침까지 지금 확인해 보세요.";
		}
		else if (nType == LUCK_DAILY_SEX) {
			retStr = "타고난 사주와 해당일의 간지로 황홀경을 점쳐보고, 부족한 부분을 보완할 수 있는 지침까지 지금 확인해 보세요.";
		}
		else if (nType == LUCK_WEEK) {
			retStr = "명리학 기반의 프리미엄 정통운세로, 한주동안의 신수를 점쳐보세요. 종합적인내용과 더불어 애정/재물/건강등 세부적인내용에, 행동지침까지 한번에 알아볼 수 있습니다.";
		}
		else if (nType == LUCK_MONTH) {
			retStr = "명리학 기반의 프리미엄 정통운세로, 한달동안의 신수를 점쳐보세요. 종합적인내용과 더불어 애정/재물/건강등 세부적인내용에, 행동지침까지 한번에 알아볼 수 있습니다.";
		}
		else if (nType == TOJUNG || nType == TOJUNG_TOTAL2) {
			retStr = "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 월별로 기술된 상세운세를 지금바로 확인하세요.";
		}
		else if (nType == TOJUNG_TOTAL) {
			retStr = "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 총운을 지금바로 확인하세요.";
		}
		else if (nType == TOJUNG_LOVE) {
			retStr = "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 애정운을 지금바로 확인하세요.";
		}
		else if (nType == TOJUNG_MONEY) {
			retStr = "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 재물운을 지금바로 확인하세요.";
		}
		else if (nType == TOJUNG_HEALTH) {
			retStr = "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 건강운을 지금바로 확인하세요.";
		}
		else if (nType == TOJUNG_JOB) {
			retStr = "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 직업운을 지금바로 확인하세요.";
		}
		else if (nType == TOJUNG_MONTH) {
			retStr = "조선중기의 학자 토정 이지함선생님의 원조도참서, 토정비결입니다. 한해의 신수와, 월별로 기술된 상세운세를 지금바로 확인하세요.";
		}
		else if (nType == SAJU) {
			retStr = "년주/월주/일주/시주 즉 생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내어 타고난 운명을 알아볼 수 있습니다.";
		}
		else if (nType == SAJU_TOTAL) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 총운입니다.";
		}
		else if (nType == SAJU_EARLY) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 초년운입니다.";
		}
		else if (nType == SAJU_MIDDLE) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 중년운입니다.";
		}
		else if (nType == SAJU_LATER) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 말년운입니다.";
		}
		else if (nType == SAJU_LIFE) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 평생운입니다.";
		}
		else if (nType == SAJU_HAPPY) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 행복운입니다.";
		}
		else if (nType == SAJU_JOB) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 직업운입니다.";
		}
		else if (nType == SAJU_HARMONY) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 부부금슬운입니다.";
		}
		else if (nType == SAJU_CHILDREN) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 자손운입니다.";
		}
		else if (nType == SAJU_CHARACTER) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 성품운입니다.";
		}
		else if (nType == SAJU_BODY) {
			retStr = "생년월일의 사주와 각주의 천간지지를 표기한 팔자를 상세히 풀어내 타고난 운명을 알아볼 수 있는 평생사주의 신체8궁입니다.";
		}
		else if (nType == SINSAL) {
			retStr = "사주팔자에 따라 초년/장년/중년/말년에 끼어있는 여러신살들을 알아보고, 해당신살들의 의미 및 장단점, 대처방법을 알아보세요.";
		}
		else if (nType == SAMJAE) {
			retStr = "삼재란 12년마다 3년씩 천재, 인재, 지재의 세 가지 재앙이 사람에게 미치는 것을 의미합니다. 삼재가 들면 자신에게 여덟가지 어려움이 발생할 수 있으며, 이를 삼재팔난이라 합니다.";
		}
		else if (nType == HARMONY) {
			retStr = "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 겉궁합, 속궁합등 미래의 길흉을 미리점쳐보고, 대처할 수 있습니다.";
		}
		else if (nType == HARMONY_TOTAL) {
			retStr = "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 궁합총운입니다.";
		}
		else if (nType == HARMONY_SEX) {
			retStr = "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 속궁합입니다.";
		}
		else if (nType == HARMONY_GUIDE) {
			retStr = "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 연애길잡이입니다.";
		}
		else if (nType == HARMONY_MARRY_AFTER) {
			retStr = "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 결혼후생활궁합입니다.";
		}
		else if (nType == HARMONY_MARRY_GUIDE) {
			retStr = "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 결혼생활지침입니다.";
		}
		else if (nType == HARMONY_ANALYZE) {
			retStr = "남녀의 사주를 음양과 오행으로 풀이하여, 서로의 상생과 상극, 미래의 길흉을 미리점쳐보는 궁합분석남녀입니다.";
		}
		else if (nType == DREAM) {
			retStr = "연관검색, 순차검색 알고리즘으로 빠르고 정확하게 꿈분석결과를 얻을 수 있으며, 33가지 키워드, 14개 카테고리의 꿈백과사전 및 다양한 길몽정보를 제공합니다.";
		}
		else if (nType == DAILY_TAROT) {
			retStr = "";
		}
		else if (nType == LOVE_TAROT) {
			retStr = "";
		}
		
		return retStr;
	}
	
	/**
	 * Every code except the two psychotest types, including unknown ones, falls to the
	 * contents_title_background value, so the -1 set first is never returned.
	 */
	public static int getTitleBackground(int nType)
	{
		int nRet = -1;
		
		if (nType == LOVE_PSYCHOTEST) {
			nRet = R.drawable.psytest_love_title_background;
		}
		else if (nType == FUN_PSYCHOTEST) {
			nRet = R.drawable.psytest_fun_title_background;
		}
		else {
			nRet = R.drawable.contents_title_background;
		}
		
		return nRet;
	}
	
}
