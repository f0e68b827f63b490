/*
 * Turns one stored history record into a list entry for the history screen. The constructor keeps
 * the record's fields and splits contentsParam on "|" into paramArray. getSubtitle maps
 * contentsType to a display label, and for dated types builds that label from paramArray.
 * getItemId exposes the record id so the activity can delete the matching database row.
 */
package com.dratetia.orientfree;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtListItem;

//--------------------------------------------------------------------
public class HistoryDBListItem implements ExtListItem {

//--------------------------------------------------------------------
	public int id;
	/**
	 * Shown by the list row as its main text.
	 */
	public String title;
	/**
	 * Compared against LuckItem constants to choose both the subtitle and which screen opens the
	 * entry.
	 */
	public int contentsType;
	/**
	 * Raw "|"-separated parameter string, passed unchanged to the contents screens when the entry
	 * is reopened.
	 */
	public String contentsParam;
	public String writeTime;
	/**
	 * Stays null when contentsParam is null, so every indexed read in getSubtitle checks for null
	 * first.
	 */
	public String paramArray[];
	
//--------------------------------------------------------------------
	public HistoryDBListItem(int _id, String _title, int _contentsType, String _contentsParam, String _writeTime) {

		id = _id;
		title = _title;
		contentsType = _contentsType;
		contentsParam = _contentsParam;
		writeTime = _writeTime;

		// Splitting only a non-null string leaves paramArray null for records without parameters.
		if( contentsParam != null ) {
			paramArray = Utility.strSplit(contentsParam, "|");
		}
	}

//--------------------------------------------------------------------
	public String getTitle() {
		return title;
	}
	
//--------------------------------------------------------------------
	public String getSubtitle() {
		
		// A single chained conditional where the first matching type wins, and any type not listed
		// yields an empty string. Dated types read the year, month and day from paramArray indices
		// 7, 8 and 9, and they need enough elements for the highest index they use. For example, a
		// LUCK_DAILY record whose array has only 9 elements fails the length >= 10 test and shows
		// the plain "일별운세" label instead of a date. LUCK_WEEK also uses indices 10 to 12 as the
		// end date, so it needs 13 elements. LUCK_MONTH needs 9 elements and the TOJUNG family
		// needs 8. TOJUNG, TOJUNG_TOTAL and TOJUNG_TOTAL2 all produce the same label.
		return contentsType == LuckItem.FACE ? "관상" :  
			   contentsType == LuckItem.HAND ? "손금" : 
			   contentsType == LuckItem.LUCK_DAILY_ZODIACAL ? "띠별운세" : 
			   contentsType == LuckItem.LUCK_MONTHLY_CONSTELLATION ? "별자리월별운" : 
			   contentsType == LuckItem.HARMONY_CONSTELLATION ? "별자리궁합" : 
			   contentsType == LuckItem.HARMONY_ZODIACAL ? "띠궁합" : 
			   contentsType == LuckItem.HARMONY_BLOOD ? "혈액형궁합" : 
			   contentsType == LuckItem.LOVE_PSYCHOTEST ? "애정심리테스트" : 
			   contentsType == LuckItem.FUN_PSYCHOTEST ? "재미심리테스트" : 
			   contentsType == LuckItem.DREAM ? "정통꿈해몽" : 
			   contentsType == LuckItem.LUCK_DAILY ? 
					 ( paramArray!= null && paramArray.length >= 10 ? paramArray[7] + "년 " + paramArray[8] + "월 " + paramArray[9] + "일 운세" : "일별운세" ) : 
			   contentsType == LuckItem.DAILY_TAROT ? 
					 ( paramArray!= null && paramArray.length >= 10 ? paramArray[7] + "년 " + paramArray[8] + "월 " + paramArray[9] + "일 타로운세" : "오늘의 타로" ) :
			   contentsType == LuckItem.LUCK_DAILY_TOTAL ? 
					 ( paramArray!= null && paramArray.length >= 10 ? paramArray[7] + "년 " + paramArray[8] + "월 " + paramArray[9] + "일 총운" : "총운" ) : 
				contentsType == LuckItem.LUCK_DAILY_LOVE ? 
							( paramArray!= null && paramArray.length >= 10 ? paramArray[7] + "년 " + paramArray[8] + "월 " + paramArray[9] + "일 애정운" : "애정운" ) : 
				contentsType == LuckItem.LUCK_DAILY_MONEY ? 
							( paramArray!= null && paramArray.length >= 10 ? paramArray[7] + "년 " + paramArray[8] + "월 " + paramArray[9] + "일 재물운" : "재물운" ) : 
				contentsType == LuckItem.LUCK_DAILY_HEALTH ? 
							( paramArray!= null && paramArray.length >= 10 ? paramArray[7] + "년 " + paramArray[8] + "월 " + paramArray[9] + "일 건강운" : "건강운" ) : 
				contentsType == LuckItem.LUCK_DAILY_SEX ? 
							( paramArray!= null && paramArray.length >= 10 ? paramArray[7] + "년 " + paramArray[8] + "월 " + paramArray[9] + "일 황홀경" : "황홀경" ) : 
				contentsType == LuckItem.LUCK_WEEK ? 
							( paramArray!= null && paramArray.length >= 13 ? paramArray[7] + "년 " + paramArray[8] + "월 " + paramArray[9] + "일 ~ " + paramArray[10] + "년 " + paramArray[11] + "월 " + paramArray[12] + "일 운세" : "주간운세" ) : 
				contentsType == LuckItem.LUCK_MONTH ? 
							( paramArray!= null && paramArray.length >= 9 ? paramArray[7] + "년 " + paramArray[8] + "월 운세" : "월별운세" ) : 
				contentsType == LuckItem.TOJUNG ? 
							( paramArray!= null && paramArray.length >= 8 ? paramArray[7] + "년 토정비결" : "토정비결" ) : 
				contentsType == LuckItem.TOJUNG_TOTAL ? 
							( paramArray!= null && paramArray.length >= 8 ? paramArray[7] + "년 토정비결" : "토정비결" ) :

				contentsType == LuckItem.TOJUNG_TOTAL2 ? 
							( paramArray!= null && paramArray.length >= 8 ? paramArray[7] + "년 토정비결" : "토정비결" ) :
								
				contentsType == LuckItem.TOJUNG_LOVE ? 
							( paramArray!= null && paramArray.length >= 8 ? paramArray[7] + "년 애정운" : "애정운" ) : 
				contentsType == LuckItem.TOJUNG_MONEY ? 
							( paramArray!= null && paramArray.length >= 8 ? paramArray[7] + "년 재물운" : "재물운" ) : 
				contentsType == LuckItem.TOJUNG_HEALTH ? 
							( paramArray!= null && paramArray.length >= 8 ? paramArray[7] + "년 건강운" : "건강운" ) : 
				contentsType == LuckItem.TOJUNG_JOB ? 
							( paramArray!= null && paramArray.length >= 8 ? paramArray[7] + "년 직업운" : "직업운" ) : 
				contentsType == LuckItem.TOJUNG_MONTH ? 
							( paramArray!= null && paramArray.length >= 8 ? paramArray[7] + "년 월별운" : "월별운" ) : 
				contentsType == LuckItem.SAJU ? "평생사주" : 
				contentsType == LuckItem.SAJU_TOTAL ? "사주총운" : 
				contentsType == LuckItem.SAJU_EARLY ? "초년운" : 
				contentsType == LuckItem.SAJU_MIDDLE ? "중년운" : 
				contentsType == LuckItem.SAJU_LATER ? "말년운" : 
				contentsType == LuckItem.SAJU_LIFE ? "평생운" : 
				contentsType == LuckItem.SAJU_HAPPY ? "행복운" : 
				contentsType == LuckItem.SAJU_JOB ? "직업운" : 
				contentsType == LuckItem.SAJU_HARMONY ? "부부금슬운" : 
				contentsType == LuckItem.SAJU_CHILDREN ? "자손운" : 
				contentsType == LuckItem.SAJU_CHARACTER ? "성품운" : 
				contentsType == LuckItem.SAJU_BODY ? "신체8궁" : 
				contentsType == LuckItem.SINSAL ? "살풀이" : 
				contentsType == LuckItem.SAMJAE ? "삼재" : 
				contentsType == LuckItem.HARMONY ? "궁합" : 
				contentsType == LuckItem.HARMONY_TOTAL ? "궁합총운" : 
				contentsType == LuckItem.HARMONY_SEX ? "속궁합" : 
				contentsType == LuckItem.HARMONY_GUIDE ? "연애길잡이" : 
				contentsType == LuckItem.HARMONY_MARRY_AFTER ? "결혼후생활" : 
				contentsType == LuckItem.HARMONY_MARRY_GUIDE ? "결혼생활지침" : 
				contentsType == LuckItem.HARMONY_ANALYZE ? "분석남녀" : 
				contentsType == LuckItem.LOVE_TAROT ? "러브타로" : 
				"";
	}

//--------------------------------------------------------------------
	@Override
	public int getType() {
		// Every history entry reports type 0.
		return 0;
	}

//--------------------------------------------------------------------
	@Override
	public String getLabel() {
		// History entries carry no label text.
		return null;
	}

//--------------------------------------------------------------------
	@Override
	public long getItemId() {
		// The int id is widened to long here, and HistoryListActivity casts it back to int when it
		// deletes the database row.
		return id;
	}
	
}
