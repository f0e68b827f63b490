/*
 * Builds the result page for one luck item by appending views to a caller-supplied LinearLayout,
 * and returns the matching text for sharing. addContentsPage picks one builder by contentsType.
 * Each builder reads records from StaticDBManager, then lays out labels, spacing and text through
 * thin wrappers around ContentsViewPage. When writeHistory is set it records the view in
 * DynamicDBManager under a "|"-joined key of its parameters. Every builder appends its views to
 * the layout before it builds the SNSShareData, so a lookup that throws partway leaves a
 * half-filled layout.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.daily.DailyLuck;
import com.dratetia.tools.luck.dailyzodiacal.DailyZodiacalDBItem;
import com.dratetia.tools.luck.face.FaceDBItem;
import com.dratetia.tools.luck.hand.HandDBItem;
import com.dratetia.tools.luck.harmony.HarmonyAnalyzeDBItem;
import com.dratetia.tools.luck.harmony.HarmonyLightDBItem;
import com.dratetia.tools.luck.monthlyconstellation.ConstellationCharDBItem;
import com.dratetia.tools.luck.monthlyconstellation.MonthlyConstellationDBItem;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListItem;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Hashtable;
import java.util.Vector;

public class FreeLuckViewPage {

	/**
	 * The meaning of param1..param3 depends on contentsType: FACE uses all three,
	 * LUCK_DAILY_ZODIACAL uses only param1, and the other types use param1 and param2. Both
	 * psycho-test types go to the same builder, which tells them apart again by contentsType. A
	 * type that matches no branch adds no views and returns null, so callers must handle a null
	 * share result.
	 */
	public static SNSShareData addContentsPage(int contentsType, int param1, int param2, int param3,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		if(contentsType == LuckItem.FACE) {
			return addFaceViewPage(contentsType, param1, param2, param3, writeHistory, layout, mainLayout, listener, activity);
		}
		else if(contentsType == LuckItem.HAND) {
			return addHandViewPage(contentsType, param1, param2, writeHistory, layout, mainLayout, listener, activity);
		}
		else if(contentsType == LuckItem.LUCK_DAILY_ZODIACAL) {
			return addDailyZodiacalViewPage(contentsType, param1, writeHistory, layout, mainLayout, listener, activity);
		}
		else if(contentsType == LuckItem.LUCK_MONTHLY_CONSTELLATION) {
			return addMonthlyConstellationViewPage(contentsType, param1, param2, writeHistory, layout, mainLayout, listener, activity);
		}
		else if(contentsType == LuckItem.HARMONY_CONSTELLATION) {
			return addHarmonyConstellationViewPage(contentsType, param1, param2, writeHistory, layout, mainLayout, listener, activity);
		}
		else if(contentsType == LuckItem.HARMONY_ZODIACAL) {
			return addHarmonyZodiacalViewPage(contentsType, param1, param2, writeHistory, layout, mainLayout, listener, activity);
		}
		else if(contentsType == LuckItem.HARMONY_BLOOD) {
			return addHarmonyBloodViewPage(contentsType, param1, param2, writeHistory, layout, mainLayout, listener, activity);
		}
		else if(contentsType == LuckItem.LOVE_PSYCHOTEST || contentsType == LuckItem.FUN_PSYCHOTEST) {
			return addPsychoTestViewPage(contentsType, param1, param2, writeHistory, layout, mainLayout, listener, activity);
		}
		return null;
	}
	
	public static SNSShareData addFaceViewPage(int contentsType, int param1, int param2, int param3,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		int sex = param1;
		int category = param2;
		int shapeIndex = param3;
		// The face list is chosen by sex and category together, so the same shapeIndex can name
		// different shapes under different categories.
		Vector<FaceDBItem> vecFace = StaticDBManager.getObject(activity).getFace(sex, category);
		// shapeIndex indexes the list returned for (sex, category). An out-of-range value makes
		// Vector.get throw.
		FaceDBItem faceItem = vecFace.get(shapeIndex);
		// The shape name becomes the page title. The title is 40 high with 30 of padding above and
		// below; the hand, monthly and harmony pages use the same sizes.
		addDateLabel(ContentsViewPage.getSpaceTitle(faceItem.shapeName), false, 40, new Rect(0, 30, 0, 30), layout, activity);
		addSpace(20, layout, activity);
		addContents(faceItem.contents, layout, activity);
		addSpace(60, layout, activity);
		
		if(writeHistory) {
			// The history key is the page parameters joined by "|" in call order: sex, category,
			// shapeIndex.
			DynamicDBManager.getObject(activity).insertHistory(faceItem.shapeName, contentsType, sex + "|" + category + "|" + shapeIndex);
		}
		
		// The share text is assembled in a fixed order: a line carrying Env.USER_ID, a separator,
		// the bracketed section title, a separator, the item name, a separator, the body, then
		// addTail. The hand, daily, monthly and harmony builders follow the same shape.
		SNSShareData shareData = new SNSShareData();
		shareData.addContents("추천코드 : " + Env.USER_ID);
		shareData.addLine();
		shareData.addContents("[관상]");
		shareData.addLine();
		shareData.addContents("●" + faceItem.shapeName);
		shareData.addLine();
		shareData.addContents("●" + faceItem.contents);
		shareData.addTail();
		return shareData;
	}

	public static SNSShareData addHandViewPage(int contentsType, int param1, int param2,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		int category = param1;
		int shape = param2;
		// Hand records are listed per category only, and unlike the face page, sex plays no part.
		Vector<HandDBItem> vecHand = StaticDBManager.getObject(activity).getHand(category);
		// shape must be a valid index into the category's list, or Vector.get throws before any
		// view is added.
		HandDBItem handItem = vecHand.get(shape);
		addDateLabel(ContentsViewPage.getSpaceTitle(handItem.shapeName), false, 40, new Rect(0, 30, 0, 30), layout, activity);
		addSpace(20, layout, activity);
		addContents(handItem.contents, layout, activity);
		addSpace(60, layout, activity);
		
		if(writeHistory) {
			// The history key is category and shape joined by "|".
			DynamicDBManager.getObject(activity).insertHistory(handItem.shapeName, contentsType, category + "|" + shape);
		}
		
		SNSShareData shareData = new SNSShareData();
		shareData.addContents("추천코드 : " + Env.USER_ID);
		shareData.addLine();
		shareData.addContents("[손금]");
		shareData.addLine();
		shareData.addContents("●" + handItem.shapeName);
		shareData.addLine();
		shareData.addContents("●" + handItem.contents);
		shareData.addTail();
		return shareData;
	}

	public static SNSShareData addDailyZodiacalViewPage(int contentsType, int param1,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		int zodiacIndex = param1;
		
		// Today's date is read once here, and year, month and day are reused for the date label,
		// the luck lookup and the share line, so they stay consistent within one page.
		int nowDate[] = LuckUtility.getDate(0, 0, 0);
		int year = nowDate[0];
		int month = nowDate[1];
		int day = nowDate[2];
		
		addDailyDateLabel(year, month, day, layout, activity);
		
		// The day's record is keyed by the index that DailyLuck derives from the zodiac sign and
		// today's date, not by the sign itself. The same sign can therefore map to different
		// records on different days.
		int jiIndex = DailyLuck.getZodiacalLuckIndex(zodiacIndex, year, month, day);
		DailyZodiacalDBItem dailyItem = StaticDBManager.getObject(activity).getDailyZodiacal(jiIndex);
		addSpace(20, layout, activity);
		// Section order for this record: the sign title, the overall text, a sub-label "지침☞"
		// followed by the guide point, then the guide text.
		addContents(ContentsViewPage.getSpaceTitle(Ganji.ZODIAC[zodiacIndex]+"띠"), 
				dailyItem.total, "지침☞"+dailyItem.guidePoint,
				dailyItem.guide, layout, activity);
		
		// These four age texts pair with the four birth-year labels in the loop below, index for
		// index: age0 goes with the oldest year and age3 with the newest.
		String[] ageContentArray = {dailyItem.age0, dailyItem.age1, dailyItem.age2, dailyItem.age3};

		// 기준 연도에서 거슬러 올라가 해당 띠의 해를 찾은 뒤 36년을 더 뺀다
		int dist=4;
		// The search starts from the year returned by LuckUtility.getYear(-19, 0, 0) and moves
		// back one year at a time. The loop has no bound of its own and ends only when
		// Ganji.getYearJI yields zodiacIndex.
		int birthYear = LuckUtility.getYear(-dist-15, 0, 0);
		while(true) {
			int zodiac = Ganji.getYearJI(birthYear, 5, 1, 4);
			if(zodiac == zodiacIndex) {
				break;
			}
			birthYear--;
		}
		// Subtracting three 12-year cycles makes the loop below run from oldest to newest. For
		// example, if the search stopped at 2005, birthYear becomes 1969 and the labels read 1969,
		// 1981, 1993 and 2005, so the last label is the year the search found.
		birthYear -= 12*3;
		
		addLabel("나이별 운세", layout, activity);
		for(int i=0; i<4; i++) {
			// 라벨(생년) 추가
			addSpace(36, layout, activity);
			
			int tempYear = birthYear + (i*12);
			TextView labelView = new TextView(activity);
			ViewInitializer.initText(labelView, "▣ "+tempYear+"년생", Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(20, 0, 20, 8));
			layout.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// 내용 추가
			ContentsViewPage.addContents(ageContentArray[i], 35, 48, layout, activity);
		}
		
		addSpace(60, layout, activity);
		
		// The history key is the zodiac index alone, for example "3". Today's date is not part of
		// the key, so the same sign on different days yields the same key.
		if(writeHistory) {
			DynamicDBManager.getObject(activity).insertHistory(
					Ganji.ZODIAC[zodiacIndex]+"띠", contentsType, zodiacIndex+"");
		}
		
		SNSShareData shareData = new SNSShareData();
		shareData.addContents("추천코드 : " + Env.USER_ID);
		shareData.addLine();
		shareData.addContents("[띠별오늘운세]");
		shareData.addLine();
		shareData.addContents("●" + Ganji.ZODIAC[zodiacIndex] + "띠 " + month + "월 " + day + "일");
		shareData.addLine();
		shareData.addContents("●" + dailyItem.total);
		shareData.addTail();
		return shareData;
	}

	public static SNSShareData addMonthlyConstellationViewPage(int contentsType, int param1, int param2,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		int sex = param1;
		int constellation = param2;
		
		int nowDate[] = LuckUtility.getDate(0, 0, 0);
		int year = nowDate[0];
		int month = nowDate[1];
		
		// The month's records are looked up by sex, the current month and a value picked from the
		// sequence that LuckUtility builds for January 1 of this year, indexed by constellation.
		// constellation must therefore be a valid index into that returned array as well as into
		// CONSTELLATION_ARRAY.
		int tempGanji = LuckUtility.getAbsoluteSequence(LuckUtility.birthToString(year, 1, 1, null), 12)[constellation];
		Hashtable<Integer, MonthlyConstellationDBItem> constellationHash = StaticDBManager.getObject(activity)
				.getMonthlyConstellation(sex, month, tempGanji);
		
		String labelTitle = year+"년 "+month+"월 " + LuckUser.CONSTELLATION_ARRAY[constellation] + "자리";
		addDateLabel(labelTitle, false, 40, new Rect(0, 30, 0, 30), layout, activity);
		addSpace(20, layout, activity);
		
		// Each category must exist in the hash. A missing one gives null, and reading .contents
		// below throws.
		MonthlyConstellationDBItem loveItem = constellationHash.get(MonthlyConstellationDBItem.CATEGORY.LOVE);
		MonthlyConstellationDBItem tipItem = constellationHash.get(MonthlyConstellationDBItem.CATEGORY.LUCK_TIP);
		MonthlyConstellationDBItem workItem = constellationHash.get(MonthlyConstellationDBItem.CATEGORY.WORK);
		MonthlyConstellationDBItem relationItem = constellationHash.get(MonthlyConstellationDBItem.CATEGORY.RELATION);
		
		// The monthly sections appear in the order relation, love, work, and then the lucky tip,
		// regardless of the order in which the items were fetched above.
		addContents(ContentsViewPage.getSpaceTitle("대인관계"), relationItem.contents, layout, activity);
		addContents(ContentsViewPage.getSpaceTitle("애정운"), loveItem.contents, layout, activity);
		addContents(ContentsViewPage.getSpaceTitle("나의일"), workItem.contents, layout, activity);
		
		// The tip is stored as one "|"-separated string of three parts shown as gem, item and
		// colour. For example, "A|B|C" becomes three lines, "보   석 : A", "아이템 : B" and "색   상 :
		// C". Any other part count drops the whole tip section without an error.
		String[] tipArray = Utility.strSplit(tipItem.contents, "|");
		if(tipArray.length == 3) {
			String tipString = "보   석 : " + tipArray[0] + "\n";
			tipString += "아이템 : " + tipArray[1] + "\n";
			tipString += "색   상 : " + tipArray[2];
			addContents(ContentsViewPage.getSpaceTitle("행운팁"), tipString, layout, activity);
		}
		
		// Character records depend on sex and constellation only, not on the month, so this half
		// of the page is the same every month.
		Hashtable<Integer, ConstellationCharDBItem> constellationCharHash = StaticDBManager.getObject(activity)
				.getConstellationChar(sex, constellation);
		
		ConstellationCharDBItem charItem = constellationCharHash.get(ConstellationCharDBItem.CATEGORY.CHARACTER);// 성격
		ConstellationCharDBItem intelliItem = constellationCharHash.get(ConstellationCharDBItem.CATEGORY.APTITUDE);// 적성
		ConstellationCharDBItem healthItem = constellationCharHash.get(ConstellationCharDBItem.CATEGORY.HEALTH); // 건강
		ConstellationCharDBItem loveItem2 = constellationCharHash.get(ConstellationCharDBItem.CATEGORY.LOVE); // 사랑&성
		ConstellationCharDBItem loveItem3 = constellationCharHash.get(ConstellationCharDBItem.CATEGORY.PARTNER); // 연애성공법
		ConstellationCharDBItem styleItem = constellationCharHash.get(ConstellationCharDBItem.CATEGORY.FASHION); // 패션센스
		ConstellationCharDBItem dietItem = constellationCharHash.get(ConstellationCharDBItem.CATEGORY.DIET); // 다이어트
		ConstellationCharDBItem friendItem = constellationCharHash.get(ConstellationCharDBItem.CATEGORY.FRIENDSHIP); // 우정
		
		// This array and charSubTitleArray must stay the same length and order, because the loop
		// pairs them by index. A category missing from the hash leaves null here, and the loop
		// throws when it reads .contents.
		ConstellationCharDBItem[] charItemArray = { charItem, intelliItem, healthItem, loveItem2, loveItem3, styleItem, dietItem, friendItem };
		String[] charSubTitleArray = { "성격", "적성", "건강", "사랑&성", "연애성공법", "패션센스", "다이어트", "우정" };
		
		
		addLabel(LuckUser.CONSTELLATION_ARRAY[constellation]+"자리 성격", layout, activity);
		for(int i=0; i<charItemArray.length; i++) {
			addSpace(24, layout, activity);
			addSubLabel(ContentsViewPage.getSpaceTitle(charSubTitleArray[i]), layout, activity);
			addSpace(12, layout, activity);
			addContents(charItemArray[i].contents, layout, activity);
		}
		
		addSpace(60, layout, activity);
		
		if(writeHistory) {
			// The history key is sex and constellation joined by "|". The current month is not
			// part of it.
			DynamicDBManager.getObject(activity).insertHistory(
					LuckUser.CONSTELLATION_ARRAY[constellation]+"자리", contentsType, sex + "|" + constellation);
		}
		
		SNSShareData shareData = new SNSShareData();
		shareData.addContents("추천코드 : " + Env.USER_ID);
		shareData.addLine();
		shareData.addContents("[별자리월별운세]");
		shareData.addLine();
		shareData.addContents("●" + LuckUser.CONSTELLATION_ARRAY[constellation] + "자리 " + month + "월");
		shareData.addLine();
		// The share body uses the monthly love text (loveItem), not the character "사랑&성" text held
		// in loveItem2.
		shareData.addContents("●" + loveItem.contents);
		shareData.addTail();
		return shareData;
	}
	
	public static SNSShareData addHarmonyConstellationViewPage(int contentsType, int param1, int param2,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		int constellation1 = param1;
		int constellation2 = param2;
		
		// The pair lookup passes the two indices in the given order, so swapping param1 and param2
		// may select a different record.
		HarmonyLightDBItem harmonyItem = StaticDBManager.getObject(activity).
				getHarmonyLight(HarmonyLightDBItem.CATEGORY.CONSTELLATION, param1, param2);
		
		String labelTitle = LuckUser.CONSTELLATION_ARRAY[constellation1]+"자리 ♥ " + LuckUser.CONSTELLATION_ARRAY[constellation2]+"자리";
		addDateLabel(labelTitle, false, 40, new Rect(0, 30, 0, 30), layout, activity);
		addSpace(20, layout, activity);
		addContents(harmonyItem.contents, layout, activity);
		addSpace(60, layout, activity);
		
		// The first argument selects the kind of analysis: 1 on this page, 2 on the zodiac page
		// and 0 on the blood page. The male analysis always uses the first index and the female
		// analysis the second.
		HarmonyAnalyzeDBItem maleAnalyzeItem = StaticDBManager.getObject(activity).
				getHarmonyAnalyze(1, LuckUser.SEX.MALE, constellation1);
		HarmonyAnalyzeDBItem femaleAnalyzeItem = StaticDBManager.getObject(activity).
				getHarmonyAnalyze(1, LuckUser.SEX.FEMALE, constellation2);

		// The fixed name token in each analysis text is replaced with "남성" or "여성" by reassigning
		// the contents field on the returned item itself, before the text is laid out.
		maleAnalyzeItem.contents = maleAnalyzeItem.contents.replace("홍길동님", "남성");
		femaleAnalyzeItem.contents = femaleAnalyzeItem.contents.replace("홍길동님", "여성");
		
		addLabel("분석남녀", layout, activity);
		addSpace(24, layout, activity);
		addSubLabel(LuckUser.CONSTELLATION_ARRAY[constellation1]+"자리 남성", layout, activity);
		addSpace(12, layout, activity);
		addContents(maleAnalyzeItem.contents, layout, activity);
		addSpace(24, layout, activity);
		addSubLabel(LuckUser.CONSTELLATION_ARRAY[constellation2]+"자리 여성", layout, activity);
		addSpace(12, layout, activity);
		addContents(femaleAnalyzeItem.contents, layout, activity);
		
		addSpace(60, layout, activity);
		
		// The history title is the same "A자리 ♥ B자리" string shown as the page title, and the key is
		// the two indices, for example "2|7".
		if(writeHistory) {
			DynamicDBManager.getObject(activity).insertHistory(
					labelTitle, contentsType, constellation1 + "|" + constellation2);
		}
		
		SNSShareData shareData = new SNSShareData();
		shareData.addContents("추천코드 : " + Env.USER_ID);
		shareData.addLine();
		shareData.addContents("[별자리궁합]");
		shareData.addLine();
		shareData.addContents("●" + labelTitle);
		shareData.addLine();
		shareData.addContents("●" + harmonyItem.contents);
		shareData.addTail();
		return shareData;
	}
	
	public static SNSShareData addHarmonyZodiacalViewPage(int contentsType, int param1, int param2,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		int zodiacal1 = param1;
		int zodiacal2 = param2;
		
		// Same layout as the constellation page: the pair text is followed by a male analysis for
		// the first sign and a female analysis for the second, using analysis kind 2.
		HarmonyLightDBItem harmonyItem = StaticDBManager.getObject(activity).
				getHarmonyLight(HarmonyLightDBItem.CATEGORY.ZODIACAL, param1, param2);
		
		String labelTitle = Ganji.ZODIAC[zodiacal1]+"띠 ♥ " + Ganji.ZODIAC[zodiacal2]+"띠";
		addDateLabel(labelTitle, false, 40, new Rect(0, 30, 0, 30), layout, activity);
		addSpace(20, layout, activity);
		addContents(harmonyItem.contents, layout, activity);
		addSpace(60, layout, activity);
		
		HarmonyAnalyzeDBItem maleAnalyzeItem = StaticDBManager.getObject(activity).
				getHarmonyAnalyze(2, LuckUser.SEX.MALE, zodiacal1);
		HarmonyAnalyzeDBItem femaleAnalyzeItem = StaticDBManager.getObject(activity).
				getHarmonyAnalyze(2, LuckUser.SEX.FEMALE, zodiacal2);

		maleAnalyzeItem.contents = maleAnalyzeItem.contents.replace("홍길동님", "남성");
		femaleAnalyzeItem.contents = femaleAnalyzeItem.contents.replace("홍길동님", "여성");
		
		addLabel("분석남녀", layout, activity);
		addSpace(24, layout, activity);
		addSubLabel(Ganji.ZODIAC[zodiacal1]+"띠 남성", layout, activity);
		addSpace(12, layout, activity);
		addContents(maleAnalyzeItem.contents, layout, activity);
		addSpace(24, layout, activity);
		addSubLabel(Ganji.ZODIAC[zodiacal2]+"띠 여성", layout, activity);
		addSpace(12, layout, activity);
		addContents(femaleAnalyzeItem.contents, layout, activity);

		addSpace(60, layout, activity);
		
		if(writeHistory) {
			DynamicDBManager.getObject(activity).insertHistory(labelTitle, contentsType, zodiacal1 + "|" + zodiacal2);
		}
		
		SNSShareData shareData = new SNSShareData();
		shareData.addContents("추천코드 : " + Env.USER_ID);
		shareData.addLine();
		shareData.addContents("[띠궁합]");
		shareData.addLine();
		shareData.addContents("●" + labelTitle);
		shareData.addLine();
		shareData.addContents("●" + harmonyItem.contents);
		shareData.addTail();
		return shareData;
	}
	
	public static SNSShareData addHarmonyBloodViewPage(int contentsType, int param1, int param2,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		int blood1 = param1;
		int blood2 = param2;
		
		// Blood types follow the same pattern, with analysis kind 0 and labels built from
		// LuckUser.BLOOD_ARRAY.
		HarmonyLightDBItem harmonyItem = StaticDBManager.getObject(activity).
				getHarmonyLight(HarmonyLightDBItem.CATEGORY.BLOOD, param1, param2);
		
		String labelTitle = LuckUser.BLOOD_ARRAY[blood1]+"형 ♥ " + LuckUser.BLOOD_ARRAY[blood2]+"형";
		addDateLabel(labelTitle, false, 40, new Rect(0, 30, 0, 30), layout, activity);
		addSpace(20, layout, activity);
		addContents(harmonyItem.contents, layout, activity);
		addSpace(60, layout, activity);
		
		HarmonyAnalyzeDBItem maleAnalyzeItem = StaticDBManager.getObject(activity).
				getHarmonyAnalyze(0, LuckUser.SEX.MALE, blood1);
		HarmonyAnalyzeDBItem femaleAnalyzeItem = StaticDBManager.getObject(activity).
				getHarmonyAnalyze(0, LuckUser.SEX.FEMALE, blood2);

		maleAnalyzeItem.contents = maleAnalyzeItem.contents.replace("홍길동님", "남성");
		femaleAnalyzeItem.contents = femaleAnalyzeItem.contents.replace("홍길동님", "여성");
		
		addLabel("분석남녀", layout, activity);
		addSpace(24, layout, activity);
		addSubLabel(LuckUser.BLOOD_ARRAY[blood1]+"형 남성", layout, activity);
		addSpace(12, layout, activity);
		addContents(maleAnalyzeItem.contents, layout, activity);
		addSpace(24, layout, activity);
		addSubLabel(LuckUser.BLOOD_ARRAY[blood2]+"형 여성", layout, activity);
		addSpace(12, layout, activity);
		addContents(femaleAnalyzeItem.contents, layout, activity);
		
		addSpace(60, layout, activity);
		
		if(writeHistory) {
			DynamicDBManager.getObject(activity).insertHistory(
					labelTitle, contentsType, blood1 + "|" + blood2);
		}
		
		SNSShareData shareData = new SNSShareData();
		shareData.addContents("추천코드 : " + Env.USER_ID);
		shareData.addLine();
		shareData.addContents("[혈액형궁합]");
		shareData.addLine();
		shareData.addContents("●" + labelTitle);
		shareData.addLine();
		shareData.addContents("●" + harmonyItem.contents);
		shareData.addTail();
		return shareData;
	}

	public static SNSShareData addPsychoTestViewPage(int contentsType, int param1, int param2,
			boolean writeHistory, LinearLayout layout, VirtualLayout mainLayout, OnClickListener listener, ExtActivity activity) {
		int testIndex = param1;
		int resultIndex = param2;
		
		// testItem supplies the question title and text, and contentsVec holds every possible
		// result for the test. resultIndex picks one of them; elementAt throws when the index is
		// out of range, and each element is cast to PsychoTestDBListItem.
		PsychoTestDBListItem testItem = StaticDBManager.getObject(activity).getPsychoTest(testIndex);
		Vector<ExtListItem> contentsVec = StaticDBManager.getObject(activity).getPsychoResult(testIndex);
		PsychoTestDBListItem resultItem = (PsychoTestDBListItem)contentsVec.elementAt(resultIndex);
		
		addPsychoTestLabel(resultItem.title, contentsType, layout, activity);
		addSpace(30, layout, activity);
		
		// Result text is added directly through ContentsViewPage with 0 and 60 as its extra
		// arguments, rather than through the local addContents wrapper used by the other pages.
		ContentsViewPage.addContents(resultItem.contents, 0, 60, layout, activity);
		addSpace(60, layout, activity);
		
		if(writeHistory) {
			DynamicDBManager.getObject(activity).insertHistory(
					testItem.title, contentsType, testIndex + "|" + resultIndex);
		}
		
		SNSShareData shareData = new SNSShareData();
		shareData.addContents("추천코드 : " + Env.USER_ID);
		shareData.addLine();
		// Of the two types this builder accepts, any value other than LOVE_PSYCHOTEST is labelled
		// as the fun test.
		shareData.addContents(contentsType == LuckItem.LOVE_PSYCHOTEST ? "[애정심리테스트]" : "[재미심리테스트]");
		shareData.addLine();
		shareData.addContents("●" + testItem.title);
		shareData.addContents(testItem.contents);
		// Unlike the other pages, the share text lists every possible result, numbered from 1,
		// before the chosen one. For three results it adds "1. …", "2. …" and "3. …", followed by
		// "●선택결과 :", the chosen title and its text.
		for(int i=0; i<contentsVec.size(); i++) {
			PsychoTestDBListItem tmpItem = (PsychoTestDBListItem) contentsVec.elementAt(i);
			shareData.addContents((i+1)+". "+tmpItem.title);
		}
		shareData.addLine();
		shareData.addContents("●선택결과 : " + resultItem.title);
		shareData.addContents(resultItem.contents);
		shareData.addTail();
		return shareData;
	}
	
	
	/**
	 * Adds a titled section: the label, a gap of 20, the body, then a trailing gap of 60 that
	 * separates it from the next section.
	 */
	public static void addContents(String label, String contents, LinearLayout layout, Activity activity) {
		addLabel(label, layout, activity);
		addSpace(20, layout, activity);
		addContents(contents, layout, activity);
		addSpace(60, layout, activity);
	}
	
	/**
	 * Adds a two-part section: a label, the first body, a sub-label and the second body, with gaps
	 * of 12 between the parts and 60 after the last one.
	 */
	public static void addContents(String label, String contents1, String subLabel, String contents2, LinearLayout layout, Activity activity) {
		addLabel(label, layout, activity);
		addSpace(20, layout, activity);
		addContents(contents1, layout, activity);
		addSpace(12, layout, activity);
		addSubLabel(subLabel, layout, activity);
		addSpace(12, layout, activity);
		addContents(contents2, layout, activity);
		addSpace(60, layout, activity);
	}
	
	/**
	 * This wrapper and the ones below delegate unchanged to ContentsViewPage, so pages built here
	 * share the same label, text and spacing styles as those built there.
	 */
	public static void addLabel(String label, LinearLayout layout, Activity activity) {
		ContentsViewPage.addLabel(label, layout, activity);
	}
	
	public static void addSubLabel(String label, LinearLayout layout, Activity activity) {
		ContentsViewPage.addSubLabel(label, layout, activity);
	}

	public static void addContents(String contents, LinearLayout layout, Activity activity) {
		ContentsViewPage.addContents(contents, layout, activity);
	}

	public static void addSpace(int height, LinearLayout layout, Activity activity) {
		ContentsViewPage.addSpace(height, layout, activity);
	}

	public static void addDailyDateLabel(int year, int month, int day, LinearLayout layout, Activity activity) {
		ContentsViewPage.addDailyDateLabel(year, month, day, layout, activity);
	}
	
	public static void addDateLabel(String title, boolean bHtml, int height, Rect rtPadding, LinearLayout layout, Activity activity) {
		ContentsViewPage.addDateLabel(title, bHtml, height, rtPadding, layout, activity);
	}
	
	/**
	 * Draws the result title in white, centered, at size 36, with 125 of side padding. The
	 * background image follows the love or fun test type, and the view spans the full width (-1 is
	 * MATCH_PARENT) with a height of 100 converted by VirtualLayoutParam.toReal.
	 */
	public static void addPsychoTestLabel(String text, int contentsType, LinearLayout layout, Activity activity) {
		TextView title = new TextView(activity);
		ViewInitializer.initText(title, text, Color.WHITE,
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 36, new Rect(125, 3, 125, 0));
		title.setBackgroundResource(contentsType == LuckItem.LOVE_PSYCHOTEST ?
				R.drawable.psytest_love_label_background :
				R.drawable.psytest_fun_label_background);
		title.setTypeface(Env.FONT_YETCHE);
		title.setTextScaleX(0.95f);
		layout.addView(title, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(100)));
	}

	/**
	 * Same styling as the result title, but aligned to the top with 17 of top padding, a single
	 * sub-label background and a converted height of 70.
	 */
	public static void addPsychoTestSublabel(String text, LinearLayout layout, Activity activity) {
		TextView title = new TextView(activity);
		ViewInitializer.initText(title, text, Color.WHITE,
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(0, 17, 0, 0));
		title.setBackgroundResource(R.drawable.psytest_sublabel_background);
		title.setTypeface(Env.FONT_YETCHE);
		title.setTextScaleX(0.95f);
		layout.addView(title, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(70)));
	}
}
