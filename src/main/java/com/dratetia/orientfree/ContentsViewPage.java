/*
 * Builds the scrolling result pages for each kind of fortune reading and returns the matching text
 * for sharing. addContentsPage resets two pieces of shared static state, the label colour counter
 * and the tab reference, and then hands off to one page builder chosen by type. Each builder reads
 * its texts from StaticDBManager using indexes computed from the user's birth data. It appends a
 * header, a user card and labelled sections to scrollLayout in order, may write a history record
 * through DynamicDBManager, and fills an SNSShareData. The sinsal and samjae builders also put a
 * floating copy of their tab strip on mainLayout, and they need scrollLayout to sit directly
 * inside an ExtScrollView.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.daily.DailyLuck;
import com.dratetia.tools.luck.daily.DailyLuckDBItem;
import com.dratetia.tools.luck.dailytarot.DailyTarotDBItem;
import com.dratetia.tools.luck.harmony.Harmony;
import com.dratetia.tools.luck.harmony.HarmonyDBItem;
import com.dratetia.tools.luck.lovetarot.LoveTarotDBItem;
import com.dratetia.tools.luck.monthly.MonthlyLuck;
import com.dratetia.tools.luck.monthly.MonthlyLuckDBItem;
import com.dratetia.tools.luck.saju.Saju;
import com.dratetia.tools.luck.saju.SajuDBItem;
import com.dratetia.tools.luck.saju.SajuSubDBItem;
import com.dratetia.tools.luck.samjae.Samjae;
import com.dratetia.tools.luck.samjae.SamjaeDBItem;
import com.dratetia.tools.luck.sinsal.Sinsal;
import com.dratetia.tools.luck.sinsal.SinsalDBItem;
import com.dratetia.tools.luck.tojung.Tojung;
import com.dratetia.tools.luck.tojung.TojungDBItem;
import com.dratetia.tools.luck.weekly.WeeklyLuck;
import com.dratetia.tools.luck.weekly.WeeklyLuckDBItem;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ExtScrollViewLabel;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Every member is static, so pages are built by calling the class itself. LABEL_INDEX and
 * tabLocationView are therefore shared by every page built, and addContentsPage resets both before
 * it builds a new one.
 */
public class ContentsViewPage {

	/**
	 * Zodiac images indexed as [color][zodiacal], with five colour rows of twelve animals each.
	 * addUserInformation indexes this table with LuckUser.getColor() and getZodiacal(). Those
	 * values must lie in 0..4 and 0..11, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public static int[][] ZODIACAL_BACKGROUND = {
		{
			R.drawable.zodiacal_00_00, R.drawable.zodiacal_00_01, R.drawable.zodiacal_00_02,
			R.drawable.zodiacal_00_03, R.drawable.zodiacal_00_04, R.drawable.zodiacal_00_05,
			R.drawable.zodiacal_00_06, R.drawable.zodiacal_00_07, R.drawable.zodiacal_00_08,
			R.drawable.zodiacal_00_09, R.drawable.zodiacal_00_10, R.drawable.zodiacal_00_11
		},
		{
			R.drawable.zodiacal_01_00, R.drawable.zodiacal_01_01, R.drawable.zodiacal_01_02,
			R.drawable.zodiacal_01_03, R.drawable.zodiacal_01_04, R.drawable.zodiacal_01_05,
			R.drawable.zodiacal_01_06, R.drawable.zodiacal_01_07, R.drawable.zodiacal_01_08,
			R.drawable.zodiacal_01_09, R.drawable.zodiacal_01_10, R.drawable.zodiacal_01_11
		},
		{
			R.drawable.zodiacal_02_00, R.drawable.zodiacal_02_01, R.drawable.zodiacal_02_02,
			R.drawable.zodiacal_02_03, R.drawable.zodiacal_02_04, R.drawable.zodiacal_02_05,
			R.drawable.zodiacal_02_06, R.drawable.zodiacal_02_07, R.drawable.zodiacal_02_08,
			R.drawable.zodiacal_02_09, R.drawable.zodiacal_02_10, R.drawable.zodiacal_02_11
		},
		{
			R.drawable.zodiacal_03_00, R.drawable.zodiacal_03_01, R.drawable.zodiacal_03_02,
			R.drawable.zodiacal_03_03, R.drawable.zodiacal_03_04, R.drawable.zodiacal_03_05,
			R.drawable.zodiacal_03_06, R.drawable.zodiacal_03_07, R.drawable.zodiacal_03_08,
			R.drawable.zodiacal_03_09, R.drawable.zodiacal_03_10, R.drawable.zodiacal_03_11
		},
		{
			R.drawable.zodiacal_04_00, R.drawable.zodiacal_04_01, R.drawable.zodiacal_04_02,
			R.drawable.zodiacal_04_03, R.drawable.zodiacal_04_04, R.drawable.zodiacal_04_05,
			R.drawable.zodiacal_04_06, R.drawable.zodiacal_04_07, R.drawable.zodiacal_04_08, 
			R.drawable.zodiacal_04_09, R.drawable.zodiacal_04_10, R.drawable.zodiacal_04_11
		}
	};

	/**
	 * Card faces indexed by card number 0..21. The tarot builders reduce a card code with % 100
	 * before they index this array, so a code of 105 reads entry 5. getTarotImage then turns that
	 * face upside down when the card is reversed.
	 */
	public static int[] TAROT_IMAGE = {
		R.drawable.tarot_00, R.drawable.tarot_01,
		R.drawable.tarot_02, R.drawable.tarot_03,
		R.drawable.tarot_04, R.drawable.tarot_05, 
		R.drawable.tarot_06, R.drawable.tarot_07,
		R.drawable.tarot_08, R.drawable.tarot_09,
		R.drawable.tarot_10, R.drawable.tarot_11,
		R.drawable.tarot_12, R.drawable.tarot_13,
		R.drawable.tarot_14, R.drawable.tarot_15,
		R.drawable.tarot_16, R.drawable.tarot_17,
		R.drawable.tarot_18, R.drawable.tarot_19,
		R.drawable.tarot_20, R.drawable.tarot_21
	};

	public static int TAROT_BACK_IMAGE = R.drawable.tarot_back;

	/**
	 * Section-label backgrounds that getLabelID hands out in rotation, so the labels on one page
	 * cycle through these five images in order.
	 */
	public static int[] LABEL_BACKGROUND = {
		R.drawable.contents_label_background_00,
		R.drawable.contents_label_background_01,
		R.drawable.contents_label_background_02,
		R.drawable.contents_label_background_03,
		R.drawable.contents_label_background_04
	};

	/**
	 * Position in the LABEL_BACKGROUND rotation. addContentsPage sets it back to 0, so the first
	 * label of every page gets the first background whatever was built before. Every addLabel call
	 * moves it on by one.
	 */
	public static int LABEL_INDEX = 0;
	/**
	 * Tab strip of the last sinsal or samjae page built, kept so getMaxTabLocation can report
	 * where it sits. addContentsPage clears it, so it stays null for every other page type.
	 */
	private static View tabLocationView = null;

	/**
	 * Returns the next background and then advances the counter, and the modulo wraps the index.
	 * For example, the sixth call after a reset uses index 5 % 5 = 0, which is the first image
	 * again.
	 */
	public static int getLabelID() {
		return LABEL_BACKGROUND[LABEL_INDEX++ % LABEL_BACKGROUND.length];
	}

	/**
	 * Returns the tab strip's top converted to virtual units, less 20, or 0 when no tab page has
	 * been built. Before layout has run, getTop() is 0, so the result is then based on a top of 0
	 * rather than on the strip's real position.
	 */
	public static int getMaxTabLocation() {
		return tabLocationView == null ? 0 : VirtualLayoutParam.toVirtual(tabLocationView.getTop()) - 20;
	}

	/**
	 * Single entry point for building a result page. It resets the shared label rotation and tab
	 * reference, then passes its arguments to the one builder whose group of types contains type.
	 * That builder appends views to scrollLayout in order and returns the share text. Parameters a
	 * builder does not take are simply dropped; for example, only the daily builder sees
	 * isSamplePurchase and isFromSent.
	 */
	public static SNSShareData addContentsPage(
		int type, int year, int month, int day, int choice,
		boolean isSamplePurchase, boolean isFromSent,
		LuckUser currentUser, LuckUser currentPartner,
		int currentLabelTab, boolean isWriteHistory,
		LinearLayout scrollLayout, VirtualLayout mainLayout,
		OnClickListener clickListener, Activity activity
	) {
		// Reset before dispatching, so label colours and getMaxTabLocation reflect only the page
		// about to be built and not one built earlier.
		LABEL_INDEX = 0;
		tabLocationView = null;
		if(
				type == LuckItem.LUCK_DAILY ||
				type == LuckItem.LUCK_DAILY_LOVE ||
				type == LuckItem.LUCK_DAILY_MONEY ||
				type == LuckItem.LUCK_DAILY_HEALTH ||
				type == LuckItem.LUCK_DAILY_SEX
		) {
			// All five daily variants share one builder. It uses type to decide which categories
			// to draw, whether purchase gating applies, and what goes into the share text.
			return addDailyPage(
				type, year, month, day,
				isSamplePurchase, isFromSent, currentUser,
				isWriteHistory, scrollLayout, clickListener, activity
			);
		}
		else if(type == LuckItem.LUCK_WEEK) {
			return addWeeklyPage(
				type, year, month, day, currentUser,
				isWriteHistory, scrollLayout, clickListener, activity
			);
		}
		else if(type == LuckItem.LUCK_MONTH) {
			return addMonthlyPage(
				type, year, month, currentUser, isWriteHistory,
				scrollLayout, clickListener, activity
			);
		}
		else if(
				type == LuckItem.TOJUNG ||
				type == LuckItem.TOJUNG_TOTAL ||
				type == LuckItem.TOJUNG_TOTAL2 ||
				type == LuckItem.TOJUNG_LOVE ||
				type == LuckItem.TOJUNG_MONEY ||
				type == LuckItem.TOJUNG_HEALTH ||
				type == LuckItem.TOJUNG_JOB ||
				type == LuckItem.TOJUNG_MONTH
		) {
			return addTojungPage(
				type, year, currentUser, isWriteHistory,
				scrollLayout, clickListener, activity
			);
		}
		else if(
				type == LuckItem.SAJU ||
				type == LuckItem.SAJU_TOTAL ||
				type == LuckItem.SAJU_EARLY ||
				type == LuckItem.SAJU_MIDDLE ||
				type == LuckItem.SAJU_LATER ||
				type == LuckItem.SAJU_LIFE ||
				type == LuckItem.SAJU_HAPPY ||
				type == LuckItem.SAJU_JOB ||
				type == LuckItem.SAJU_HARMONY ||
				type == LuckItem.SAJU_CHILDREN ||
				type == LuckItem.SAJU_CHARACTER ||
				type == LuckItem.SAJU_BODY
		) {
			return addSajuPage(
		 		type, currentUser, isWriteHistory,
				scrollLayout, clickListener, activity
			);
		}
		else if(type == LuckItem.SINSAL) {
			// Only the sinsal and samjae builders take currentLabelTab and mainLayout. They show
			// the selected tab's section and lay a floating tab strip over the scroll area.
			return addSinsalPage(
				type, currentUser, currentLabelTab,
				isWriteHistory, scrollLayout, mainLayout,
				clickListener, activity
			);
		}
		else if(type == LuckItem.DAILY_TAROT) {
			return addDailyTarotPage(
				type, year, month, day, choice, isWriteHistory,
				scrollLayout, clickListener, activity
			);
		}
		else if(type == LuckItem.LOVE_TAROT) {
			// The dispatcher's year, month and day arrive in addLoveTarotPage as its index,
			// category and select parameters, in that order.
			return addLoveTarotPage(
				type, year, month, day, isWriteHistory,
				scrollLayout, clickListener, activity
			);
		}
		else if(type == LuckItem.SAMJAE) {
			return addSamjaePage(
				type, currentUser, currentLabelTab,
				isWriteHistory, scrollLayout, mainLayout,
				clickListener, activity
			);
		}
		else if(
				type == LuckItem.HARMONY ||
				type == LuckItem.HARMONY_TOTAL ||
				type == LuckItem.HARMONY_SEX ||
				type == LuckItem.HARMONY_GUIDE ||
				type == LuckItem.HARMONY_MARRY_AFTER ||
				type == LuckItem.HARMONY_MARRY_GUIDE ||
				type == LuckItem.HARMONY_ANALYZE
		) {
			return addHarmonyPage(
				type, currentUser, currentPartner,
				isWriteHistory, scrollLayout,
				clickListener, activity
			);
		}
		// Reached only for a type that none of the branches lists. By then only the two static
		// resets have run and nothing has been added to scrollLayout, so the caller gets no share
		// data.
		return null;
	}

	/**
	 * Reads the result of solarToLunarByLeapMonth as follows: index 1 is the lunar month, index 2
	 * the lunar day, and index 3 a leap-month flag. A non-zero flag switches the bracketed prefix
	 * to the leap-month word. Month and day each pass through fillString with width 2, and the
	 * lunar year is not shown.
	 */
	public static String getLunarString(int year, int month, int day) {
		int lunar[] = CalendarConverter.solarToLunarByLeapMonth(year, month, day);
		return (lunar[3] == 0 ? "(음력 " : "(윤달 ") + Utility.fillString(lunar[1], 2) + "." + Utility.fillString(lunar[2], 2) +")";
	}

	/**
	 * Daily page for one date. It looks up every daily category for the user and the date, draws
	 * the dated header and the user card, and may record history. It then shows the sections that
	 * type selects and builds the share text from the same items. For LUCK_DAILY with neither a
	 * sample flag nor a purchase, it shows only the core point, the total text without guide and
	 * the graph. A purchase panel follows unless the page was opened from a sent item.
	 */
	public static SNSShareData addDailyPage(
		int type, int year, int month, int day,
		boolean isSamplePurchase, boolean isFromSent,
		LuckUser currentUser, boolean isWriteHistory,
		LinearLayout scrollLayout, OnClickListener clickListener,
		Activity activity
	) {
		int[] solarBirth = currentUser.getSolarBirth();
		int birthTime = currentUser.getBirthTime();

		// One lookup returns every category for the date, keyed by the index
		// DailyLuck.getLuckIndex derives from birth date, birth time and target date. The five get
		// calls that follow pick individual categories out of that table.
		Hashtable<Integer, DailyLuckDBItem> hp = StaticDBManager.getObject(activity).getDailyLuck(
			DailyLuck.getLuckIndex(
				solarBirth[0], solarBirth[1],
				solarBirth[2], birthTime,
				year, month, day
			)
		);

		DailyLuckDBItem totalDLDI = hp.get(DailyLuckDBItem.CATEGORY.TOTAL); // 사용자의 전체적인 운세
		DailyLuckDBItem loveDLDI = hp.get(DailyLuckDBItem.CATEGORY.LOVE); // 사용자의 애정운
		DailyLuckDBItem moneyDLDI = hp.get(DailyLuckDBItem.CATEGORY.MONEY); // 사용자의 재물운
		DailyLuckDBItem healthDLDI = hp.get(DailyLuckDBItem.CATEGORY.HEALTH); // 사용자의 건강운
		DailyLuckDBItem sexDLDI = hp.get(DailyLuckDBItem.CATEGORY.SEX); // 사용자의 황홀경

		// Every daily variant opens with the header, a 20-unit gap, the user card and a 60-unit
		// gap before any content section.
		addDailyDateLabel(year, month, day, scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addUserInformation(currentUser, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		if(isWriteHistory) { // 최근 사용내역에 저장
			// The history payload is the user string followed by year, month and day, joined by
			// '|'. The title is the user's name with the honorific, and the type is stored
			// alongside.
			DynamicDBManager.getObject(activity).insertHistory(
				currentUser.getName() + "님", type,
				currentUser.getUserString() + "|" + year + "|" + month + "|" + day
			);
		}

		String SNSTitle = null;
		String SNSContents = null;

		// Global flag set from the total grade: grades 1 to 4 count as good luck, and 5 or above
		// as not. It is assigned for every daily variant, not only LUCK_DAILY, so the most recent
		// daily page built decides its value.
		Env.IS_GOOD_LUCK = (totalDLDI.grade <= 4);

		// Only the full daily type checks purchase status. The four single-category types below
		// always show their one section complete with its guide.
		if(type == LuckItem.LUCK_DAILY) {
			// 샘플도 아니고 구매하지 않은 경우 핵심과 총운만 보여준다
			if(!isSamplePurchase &&
				!PurchaseStatus.getObject().isPurchaseContents(
					type, PurchaseStatus.getDateParam(year, month, day), isFromSent
				)
			) {
				// Locked view: the core point with its grade bar and the total text without its
				// guide. Love, money, health and the adult category stay hidden.
				addDailyPoint("핵심", totalDLDI.point, totalDLDI.grade, scrollLayout, activity); // 핵심운
				addContents("총운", totalDLDI.contents, scrollLayout, activity); // 사용자의 총운

				addDailyGraph(solarBirth, birthTime, year, month, day, scrollLayout, activity);

				// When the page came from a sent item, no upgrade offer is drawn; the locked
				// content above still appears. isFromSent is also part of the purchase check
				// above.
				if(!isFromSent) {
					VirtualLayout purchaseLayout = new VirtualLayout(activity);
					// The panel is a fixed strip 170 virtual units high. Its children are placed
					// at virtual coordinates: the prompt at the left, a sample link under it, and
					// one or two purchase buttons from x 350 onward.
					scrollLayout.addView(purchaseLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(170)));

					String targetString = "오늘의운세에 대한 지침정보와\n애정/재물/건강등 더욱\n심도있는 내용을 원하신다면?";
					// When the adult category is enabled, the prompt lists it as well, matching
					// the extra section the unlocked view then shows.
					if(VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX)) {
						targetString = "오늘의운세에 대한 지침정보와\n애정/재물/건강/황홀경등 더욱\n심도있는 내용을 원하신다면?";
					}

					TextView tv = new TextView(activity);
					ViewInitializer.initText(
						tv, targetString, 0xff33281c, ViewInitializer.TYPE_FACE.NORMAL,
						ViewInitializer.GRAVITY.TOP_LEFT, 24, new Rect(0, 0, 0, 0)
					);
					ViewInitializer.setLineSpacing(tv, 34);
					purchaseLayout.addView(tv, VirtualLayoutParam.newInstance(20, 8, 350, 100));

					ScaleButton bt = new ScaleButton(activity);
					ViewInitializer.initText(
						bt, "샘플보기", Color.BLUE, ViewInitializer.TYPE_FACE.NORMAL,
						ViewInitializer.GRAVITY.BOTTOM_CENTER, 24, new Rect(0, 0, 0, 28)
					);
					ViewInitializer.addTextStyle(bt, Paint.UNDERLINE_TEXT_FLAG);
					// Each panel button registers its own ID with the shared clickListener, so the
					// activity tells the sample, one-day and period actions apart by view ID
					// alone.
					ViewInitializer.initButton(bt, ContentsViewActivity.ID_BUTTON_SAMPLE, clickListener);
					purchaseLayout.addView(bt, VirtualLayoutParam.newInstance(120, 100, 130, 70));

					// The one-day button shows the price that LuckItem.getPrice(1) returns. The
					// text has three parts: an upgrade word, the day count and the price in
					// brackets.
					String pointString = "업그레이드\n1일\n (" + LuckItem.getPrice(1) + "p) ";

					bt = new ScaleButton(activity);
					ViewInitializer.initText(
						bt, pointString, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL,
						ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 40, 0, 0)
					);
					ViewInitializer.initButton(bt, ContentsViewActivity.ID_BUTTON_PURCHASE_DAILY, clickListener);
					ViewInitializer.setLineSpacing(bt, 30);
					bt.setBackgroundResource(R.drawable.contents_button_purchase_medium);
					purchaseLayout.addView(bt, VirtualLayoutParam.newInstance(350, 0, 150, 150));

					// A second offer appears only when at least one period item is loaded, and
					// only the first item is offered. Its day count and point price fill the same
					// three-part text as the one-day button.
					if(LuckItem.periodItemVector.size() > 0) {
						PeriodItem periodItem = LuckItem.periodItemVector.get(0);
						pointString = "업그레이드\n" + periodItem.day + "일\n (" + periodItem.point + "p) ";

						bt = new ScaleButton(activity);
						ViewInitializer.initText(
							bt, pointString, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL,
							ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 40, 0, 0)
						);
						ViewInitializer.initButton(bt, ContentsViewActivity.ID_BUTTON_PURCHASE_PERIOD, clickListener);
						ViewInitializer.setLineSpacing(bt, 30);
						bt.setBackgroundResource(R.drawable.contents_button_purchase_medium);
						purchaseLayout.addView(bt, VirtualLayoutParam.newInstance(510, 0, 150, 150));
					}
					addSpace(40, scrollLayout, activity);
				}
			}
			else {
				// Unlocked view: the core point and grade bar, then each category's text with a
				// guide sub-section titled with that category's guide point, then the graph.
				addDailyPoint("핵심", totalDLDI.point, totalDLDI.grade, scrollLayout, activity); // 핵심운
				addContents("총운", totalDLDI.contents, "지침☞" + totalDLDI.guidePoint, totalDLDI.guide, scrollLayout, activity); // 사용자의 총운
				addContents("애정운", loveDLDI.contents, "지침☞" + loveDLDI.guidePoint, loveDLDI.guide, scrollLayout, activity); // 사용자의 애정운
				addContents("재물운", moneyDLDI.contents, "지침☞" + moneyDLDI.guidePoint, moneyDLDI.guide, scrollLayout, activity); // 사용자의 재물운
				addContents("건강운", healthDLDI.contents, "지침☞" + healthDLDI.guidePoint, healthDLDI.guide, scrollLayout, activity); // 사용자의 건강운

				// The adult section is added only when VersionControl.SERVICE.isOnlyAdult allows
				// it for Env.SET_DAILY_SEX.
				if(VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX)) {
					addContents("황홀경", sexDLDI.contents, "지침☞" + sexDLDI.guidePoint, sexDLDI.guide, scrollLayout, activity); // 사용자의 황홀경
				}

				addDailyGraph(solarBirth, birthTime, year, month, day, scrollLayout, activity);
			}

			// For the full daily type, the shared text is the core point and the total text,
			// whether the locked or the unlocked view was shown.
			SNSTitle = "[오늘운세]";
			SNSContents = "●" + totalDLDI.point + "\n" + totalDLDI.contents;
		}
		else if(type == LuckItem.LUCK_DAILY_LOVE) {
			addContents("애정운", loveDLDI.contents, "지침☞" + loveDLDI.guidePoint, loveDLDI.guide, scrollLayout, activity); // 사용자의 애정운

			SNSTitle = "[애정운]";
			SNSContents = "●" + loveDLDI.contents;
		}
		else if(type == LuckItem.LUCK_DAILY_MONEY) {
			addContents("재물운", moneyDLDI.contents, "지침☞" + moneyDLDI.guidePoint, moneyDLDI.guide, scrollLayout, activity); // 사용자의 재물운

			SNSTitle = "[재물운]";
			SNSContents = "●" + moneyDLDI.contents;
		}
		else if(type == LuckItem.LUCK_DAILY_HEALTH) {
			addContents("건강운", healthDLDI.contents, "지침☞" + healthDLDI.guidePoint, healthDLDI.guide, scrollLayout, activity); // 사용자의 건강운

			SNSTitle = "[건강운]";
			SNSContents = "●" + healthDLDI.contents;
		}
		else {
			// Reached only for LUCK_DAILY_SEX, because the dispatcher sends no other daily type
			// here.
			addContents("황홀경", sexDLDI.contents, "지침☞" + sexDLDI.guidePoint, sexDLDI.guide, scrollLayout, activity); // 사용자의 황홀경

			SNSTitle = "[황홀경]";
			SNSContents = "●" + sexDLDI.contents;
		}

		// Every builder gives its share text the same shape: referral code, divider, bracketed
		// title, divider, who and when, divider, the reading itself, and finally addTail.
		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents(SNSTitle);
		sns.addLine();
		sns.addContents("●" + currentUser.getName() + "님 " + month + "월 " + day + "일");
		sns.addLine();
		sns.addContents(SNSContents);
		sns.addTail();

		return sns;
	}

	/**
	 * Weekly page for the week that holds the given day. The week's first and last dates come from
	 * LuckUtility, and the lookup is keyed by the first date, so any day in the same week gives
	 * the same reading.
	 */
	public static SNSShareData addWeeklyPage(
		int type, int year, int month, int day,
		LuckUser currentUser, boolean isWriteHistory,
		LinearLayout scrollLayout, OnClickListener clickListener,
		Activity activity
	) {
		int[] solarBirth = currentUser.getSolarBirth();
		int birthTime = currentUser.getBirthTime();

		int weekIndex = LuckUtility.getWeekOfMonth(year, month, day);
		// weekDate[0] and weekDate[1] hold year, month and day for the start and end of the week.
		// They feed the lookup, the header, the history record and the share text.
		int[][] weekDate = LuckUtility.getWeekDate(year, month, weekIndex);

		Hashtable<Integer, WeeklyLuckDBItem> hp = StaticDBManager.getObject(activity).getWeeklyLuck(
			WeeklyLuck.getLuckIndex(solarBirth[0], solarBirth[1], solarBirth[2], birthTime, weekDate[0][0], weekDate[0][1], weekDate[0][2])
		);

		WeeklyLuckDBItem totalWLDI = hp.get(WeeklyLuckDBItem.CATEGORY.TOTAL); // 사용자의 전체적인 운세
		WeeklyLuckDBItem loveWLDI = hp.get(WeeklyLuckDBItem.CATEGORY.LOVE); // 사용자의 애정운
		WeeklyLuckDBItem moneyWLDI = hp.get(WeeklyLuckDBItem.CATEGORY.MONEY); // 사용자의 재물운
		WeeklyLuckDBItem healthWLDI = hp.get(WeeklyLuckDBItem.CATEGORY.HEALTH); // 사용자의 건강운

		String dateTitle = weekDate[0][0] + "년 " + weekDate[0][1] + "월 " + weekDate[0][2] + "일";
		// The header has two text lines: the start date, then a padded line that begins with '~'
		// and holds the end date.
		dateTitle += "          \n        ~ " + weekDate[1][0] + "년 " + weekDate[1][1] + "월 " + weekDate[1][2] + "일";

		addDateLabel(dateTitle, false, 36, new Rect(0, 14, 0, 14), scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addUserInformation(currentUser, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		addContents("핵심", totalWLDI.point, scrollLayout, activity); // 핵심운
		addContents("총운", totalWLDI.contents, "지침☞" + totalWLDI.guidePoint, totalWLDI.guide, scrollLayout, activity); // 사용자의 총운
		addContents("애정운", loveWLDI.contents, "지침☞" + loveWLDI.guidePoint, loveWLDI.guide, scrollLayout, activity); // 사용자의 애정운
		addContents("재물운", moneyWLDI.contents, "지침☞" + moneyWLDI.guidePoint, moneyWLDI.guide, scrollLayout, activity); // 사용자의 재물운
		addContents("건강운", healthWLDI.contents, "지침☞" + healthWLDI.guidePoint, healthWLDI.guide, scrollLayout, activity); // 사용자의 건강운

		if(isWriteHistory) { // 최근 사용내역에 저장
			// Weekly history stores both boundary dates after the user string, six '|'-separated
			// numbers in all, rather than the day the user picked.
			DynamicDBManager.getObject(activity).insertHistory(
				currentUser.getName() + "님", type,
				currentUser.getUserString() + "|" + (weekDate[0][0]) +
				"|" + weekDate[0][1] + "|" + weekDate[0][2] + "|" + weekDate[1][0] +
				"|" + weekDate[1][1] + "|" + weekDate[1][2]
			);
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents("[주간운세]");
		sns.addLine();
		sns.addContents("●" + currentUser.getName() + "님");
		sns.addContents("" + weekDate[0][1] + "월 " + weekDate[0][2] + "일 ~ " + weekDate[1][1] + "월 " + weekDate[1][2] + "일");
		sns.addLine();
		sns.addContents("●" + totalWLDI.point + "\n" + totalWLDI.contents);
		sns.addTail();

		return sns;
	}

	/**
	 * Monthly page: one lookup keyed by birth data plus year and month, then the same header, user
	 * card, core point and four guided sections as the weekly page.
	 */
	public static SNSShareData addMonthlyPage(
		int type, int year, int month, LuckUser currentUser,
		boolean isWriteHistory, LinearLayout scrollLayout,
		OnClickListener clickListener, Activity activity
	) {
		int[] solarBirth = currentUser.getSolarBirth();
		int birthTime = currentUser.getBirthTime();

		// The day plays no part here, so every date within a month opens the same monthly reading.
		Hashtable<Integer, MonthlyLuckDBItem> hp = StaticDBManager.getObject(activity).getMonthlyLuck(
			MonthlyLuck.getLuckIndex(
				solarBirth[0], solarBirth[1], solarBirth[2], birthTime,
				year, month
			)
		);

		MonthlyLuckDBItem totalMLDI = hp.get(WeeklyLuckDBItem.CATEGORY.TOTAL); // 사용자의 전체적인 운세
		MonthlyLuckDBItem loveMLDI = hp.get(WeeklyLuckDBItem.CATEGORY.LOVE); // 사용자의 애정운
		MonthlyLuckDBItem moneyMLDI = hp.get(WeeklyLuckDBItem.CATEGORY.MONEY); // 사용자의 재물운
		MonthlyLuckDBItem healthMLDI = hp.get(WeeklyLuckDBItem.CATEGORY.HEALTH); // 사용자의 건강운

		String dateTitle = year + "년 " + month + "월";
		addDateLabel(dateTitle, false, 40, new Rect(0, 30, 0, 30), scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addUserInformation(currentUser, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		addContents("핵심", totalMLDI.point, scrollLayout, activity); // 핵심운
		addContents("총운", totalMLDI.contents, "지침☞" + totalMLDI.guidePoint, totalMLDI.guide, scrollLayout, activity); // 사용자의 총운
		addContents("애정운", loveMLDI.contents, "지침☞" + loveMLDI.guidePoint, loveMLDI.guide, scrollLayout, activity); // 사용자의 애정운
		addContents("재물운", moneyMLDI.contents, "지침☞" + moneyMLDI.guidePoint, moneyMLDI.guide, scrollLayout, activity); // 사용자의 재물운
		addContents("건강운", healthMLDI.contents, "지침☞" + healthMLDI.guidePoint, healthMLDI.guide, scrollLayout, activity); // 사용자의 건강운

		if(isWriteHistory) { // 최근 사용내역에 저장
			DynamicDBManager.getObject(activity).insertHistory(
				currentUser.getName() + "님", type,
				currentUser.getUserString() + "|" + year + "|" + month
			);
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents("[월별운세]");
		sns.addLine();
		sns.addContents("●" + currentUser.getName() + "님 " + month + "월");
		sns.addLine();
		sns.addContents("●" + totalMLDI.point + "\n" + totalMLDI.contents);
		sns.addTail();

		return sns;
	}

	/**
	 * Tojung page for one year. A single row supplies the eight-character verse in two scripts, a
	 * summary, the marked months, the category texts and twelve monthly texts, and type decides
	 * which sections follow. The verse strip, the summary and, when present, the month table are
	 * always drawn.
	 */
	public static SNSShareData addTojungPage(
		int type, int year, LuckUser currentUser, boolean isWriteHistory,
		LinearLayout scrollLayout, OnClickListener clickListener,
		Activity activity
	) {
		int[] solarBirth = currentUser.getSolarBirth();
		int birthTime = currentUser.getBirthTime();

		TojungDBItem tojungDBItem = StaticDBManager.getObject(activity).getTojung(
			Tojung.getLuckIndex(solarBirth[0], solarBirth[1], solarBirth[2], birthTime, year)
		);

		LinearLayout dateLayout = new LinearLayout(activity);
		dateLayout.setOrientation(LinearLayout.VERTICAL);
		dateLayout.setBackgroundResource(R.drawable.contents_date_background);
		scrollLayout.addView(dateLayout, new LinearLayout.LayoutParams(-1, -2));

		// Only ganji[0], the year pillar, is used, and it is computed for May 1 at hour 0 of the
		// given year.
		int[][] ganji = Ganji.getGANJI(year, 5, 1, 0);
		String title = "";
		title += "<b>" + Ganji.getGANJIHanja(ganji[0][0], ganji[0][1]) + "</b>";
		title += "(" + Ganji.getGANJIStr(ganji[0][0], ganji[0][1]) + ")년";

		TextView view = new TextView(activity);
		// The header's first text line is the year pillar in hanja, bold, followed by its reading
		// in brackets; a second text line below shows the plain year.
		ViewInitializer.initText(view, Html.fromHtml(title), -1, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 38, new Rect(0, 13, 0, 12));
		view.setTypeface(Env.FONT_YETCHE);
		view.setTextScaleX(0.95f);
		dateLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));

		title = year + "년";

		view = new TextView(activity);
		ViewInitializer.initText(view, title, -1, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 13));
		dateLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));

		addSpace(20, scrollLayout, activity);
		addUserInformation(currentUser, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		addLabel("토정비결", scrollLayout, activity);
		addSpace(12, scrollLayout, activity);

		VirtualLayout hanjaLayout = new VirtualLayout(activity);
		scrollLayout.addView(hanjaLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(90)));

		// Eight columns 84 wide starting at 4 span from 4 to 676 of the 680-unit width. chn and
		// han must each hold at least eight characters, because substring(i, i + 1) reaches index
		// 7.
		int columnWidth = 84;
		int columnsLeft = 4;

		TextView tv = new TextView(activity);
		tv.setBackgroundResource(R.drawable.contents_tojung_background);
		hanjaLayout.addView(tv, VirtualLayoutParam.newInstance(0, 0, -1, -1));

		// Each column stacks a large character, 60 high, over its small reading, 30 high, which
		// together fill the 90-unit strip.
		for(int i=0; i<8; i++) {
			view = new TextView(activity);
			ViewInitializer.initText(view, tojungDBItem.chn.substring(i, i + 1), -1, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 0, 0, 0));
			view.setTypeface(Env.FONT_YETCHE);
			view.setTextScaleX(0.95f);
			hanjaLayout.addView(view, VirtualLayoutParam.newInstance(i * columnWidth + columnsLeft, 0, columnWidth, 60));

			view = new TextView(activity);
			ViewInitializer.initText(view, tojungDBItem.han.substring(i, i + 1), -1, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
			view.setTypeface(Env.FONT_YETCHE);
			view.setTextScaleX(0.95f);
			hanjaLayout.addView(view, VirtualLayoutParam.newInstance(i * columnWidth + columnsLeft, 60, columnWidth, 30));
		}

		addSpace(24, scrollLayout, activity);
		addContents(tojungDBItem.summary, scrollLayout, activity);

		// One marker per month: 1 is drawn as fortunate, 0 is skipped, and any other value is
		// drawn as unfortunate. The month table is built only when the array is non-null.
		int[] fortunateMonth = tojungDBItem.getFortunateMonth();
		if(fortunateMonth != null) {
			addSpace(12, scrollLayout, activity);

			VirtualLayout tableLayout = new VirtualLayout(activity);
			scrollLayout.addView(tableLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(280)));

			tv = new TextView(activity);
			tv.setBackgroundResource(R.drawable.contents_fortunate_month_background);
			// A 28-high band from 126 to 154 separates the upper row of markers, at top 0, from
			// the lower row, at top 160.
			tableLayout.addView(tv, VirtualLayoutParam.newInstance(0, 126, 680, 28));

			// lastMarkedMonth starts at -2 so the first month (i = 0) is never seen as next to an
			// earlier one: 0 - (-2) = 2.
			int lastMarkedMonth = -2;
			boolean lastIsUpperRow = false;

			for(int i=0; i<fortunateMonth.length; i++) {
				if(fortunateMonth[i] == 0) continue;

				// 연달아 같은 쪽에 놓이면 위아래를 번갈아 배치한다
				boolean isUpperRow = (fortunateMonth[i] == 1);
				// Example: months 3 and 4 (i = 2 and 3) are both fortunate. Month 3 goes on the
				// upper row. For month 4, 3 - 2 = 1 and the rows match, so it flips to the lower
				// row. An unmarked month in between resets this, since i - lastMarkedMonth is then
				// at least 2.
				if(i - lastMarkedMonth == 1 && isUpperRow == lastIsUpperRow) {
					isUpperRow = lastIsUpperRow ? false : true;
				}

				lastMarkedMonth = i;
				lastIsUpperRow = isUpperRow;

				tv = new TextView(activity);
				ViewInitializer.setLineSpacing(tv, 30);

				String checkString = "";
				// The marker text is the fortune word, then on a new line the month number i + 1
				// and a month character, so i = 0 reads as month 1.
				checkString += (fortunateMonth[i] == 1 ? "행운" : "불운");
				checkString += "\n" + (i + 1) + "\u6708";

				int tWidth=100, tHeight=120;
				int tTopMargin=35;
				int tTop = 160;

				// isUpperRow puts the marker on the upper row (top 0). Otherwise it goes on the
				// lower row (top 160). Fortunate months start on the upper row and unfortunate
				// months on the lower row; rule above may swap them.
				if(isUpperRow) {
					// Upper markers also use a text offset of 31 instead of 35, so their text
					// starts slightly higher within the 120-unit marker.
					tTopMargin = 31;
					tTop = 0;
				}

				// The image depends on both the row and the fortune, which gives four variants.
				int tImage;

				if(isUpperRow) {
					if(fortunateMonth[i] == 1) tImage = R.drawable.contents_fortunate_month_upper;
					else tImage = R.drawable.contents_unfortunate_month_upper;
				}
				else {
					if(fortunateMonth[i] == 1) tImage = R.drawable.contents_fortunate_month_lower;
					else tImage = R.drawable.contents_unfortunate_month_lower;
				}

				ViewInitializer.initText(tv, checkString, -1, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, tTopMargin, 0, 0));
				tv.setBackgroundResource(tImage);
				// x = round(i × 580 / 11) spreads the 100-wide markers evenly. i = 0 sits at 0, i
				// = 1 at round(52.7) = 53, and i = 11 at 580, whose right edge reaches 680.
				tableLayout.addView(tv, VirtualLayoutParam.newInstance(
					Math.round(i * 580f / 11f), tTop, tWidth, tHeight
				));
			}
		}

		addSpace(60, scrollLayout, activity);

		// TOJUNG shows every section. Each other tojung type shows only its own section, and
		// TOJUNG_TOTAL2 shows the monthly list along with the total.
		if(type == LuckItem.TOJUNG || type == LuckItem.TOJUNG_TOTAL || type == LuckItem.TOJUNG_TOTAL2) {
			addContents("총운", tojungDBItem.total, "지침☞" + tojungDBItem.totalGuidePoint, tojungDBItem.totalGuide, scrollLayout, activity); // 사용자의 총운
		}

		if(type == LuckItem.TOJUNG || type == LuckItem.TOJUNG_LOVE) {
			addContents("애정운", tojungDBItem.love, "지침☞" + tojungDBItem.loveGuidePoint, tojungDBItem.loveGuide, scrollLayout, activity); // 사용자의 애정운
		}

		if(type == LuckItem.TOJUNG || type == LuckItem.TOJUNG_MONEY) {
			addContents("재물운", tojungDBItem.money, "지침☞" + tojungDBItem.moneyGuidePoint, tojungDBItem.moneyGuide, scrollLayout, activity); // 사용자의 재물운
		}

		if(type == LuckItem.TOJUNG || type == LuckItem.TOJUNG_HEALTH) {
			addContents("건강운", tojungDBItem.health, "지침☞" + tojungDBItem.healthGuidePoint, tojungDBItem.healthGuide, scrollLayout, activity); // 사용자의 건강운
		}

		if(type == LuckItem.TOJUNG || type == LuckItem.TOJUNG_JOB) {
			addContents("직업운", tojungDBItem.job, scrollLayout, activity); // 사용자의 직업운
		}

		// The monthly list covers twelve lunar months and reads month[0] through month[11], so the
		// row must carry twelve monthly texts.
		if(type == LuckItem.TOJUNG || type == LuckItem.TOJUNG_TOTAL2 || type == LuckItem.TOJUNG_MONTH) {
			addLabel("월별운", scrollLayout, activity);

			for(int i=0; i<12; i++) {
				addSpace(24, scrollLayout, activity);
				addSubLabel("음력 " + (i+1) + "월", scrollLayout, activity);
				addSpace(12, scrollLayout, activity);
				addContents(tojungDBItem.month[i], scrollLayout, activity);
			}

			addSpace(60, scrollLayout, activity);
		}

		if(isWriteHistory) { // 최근 사용내역에 저장
			// Tojung history stores the user string and the year only.
			DynamicDBManager.getObject(activity).insertHistory(
				currentUser.getName() + "님", type,
				currentUser.getUserString() + "|" + (year)
			);
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents("[토정비결]");
		sns.addLine();
		sns.addContents("●" + currentUser.getName() + "님 " + year + "년");
		sns.addLine();
		sns.addContents("●" + tojungDBItem.han);
		sns.addContents(tojungDBItem.summary);
		sns.addLine();

		// Collects at most two months of each kind for the share text. The first match fills slot
		// 0, and every later match overwrites slot 1. For example, fortunate months 2, 5 and 9
		// give 2 and 9, and a single match leaves slot 1 at 0, which prints as 0.
		int fortunateMonthIndex[][] = new int[2][2];
		for(int i=0; i<fortunateMonth.length; i++) {
			if(fortunateMonth[i] == 1) {
				if(fortunateMonthIndex[0][0] == 0) fortunateMonthIndex[0][0] = i + 1;
				else fortunateMonthIndex[0][1] = i + 1;
			}
			else if(fortunateMonth[i] == -1) {
				if(fortunateMonthIndex[1][0] == 0) fortunateMonthIndex[1][0] = i + 1;
				else fortunateMonthIndex[1][1] = i + 1;
			}
		}
		String fortunateMonthString = "행운 : " + fortunateMonthIndex[0][0] + ", " + fortunateMonthIndex[0][1] + "월";
		fortunateMonthString += " / 불운 : " + fortunateMonthIndex[1][0] + ", " + fortunateMonthIndex[1][1] + "월";
		sns.addContents(fortunateMonthString);

		// The full and monthly types also share the text of each marked month, in month order,
		// skipping unmarked months.
		if(type == LuckItem.TOJUNG || type == LuckItem.TOJUNG_TOTAL2 || type == LuckItem.TOJUNG_MONTH) {
			for(int i=0; i<fortunateMonth.length; i++) {
				if(fortunateMonth[i] == 0) continue;

				sns.addLine();
				sns.addContents("" + (i + 1) + "월");
				sns.addContents(tojungDBItem.month[i]);
			}
		}

		sns.addTail();

		return sns;
	}

	/**
	 * Saju page. The loop walks the total section (i = -1) and then each sub-category. Every type
	 * but plain SAJU skips all positions except its own, so SAJU shows every section and each
	 * other saju type shows exactly one.
	 */
	public static SNSShareData addSajuPage(
		int type, LuckUser currentUser, boolean isWriteHistory,
		LinearLayout scrollLayout, OnClickListener clickListener,
		Activity activity
	) {
		int[] solarBirth = currentUser.getSolarBirth();
		int birthTime = currentUser.getBirthTime();

		String name = currentUser.getName();
		// Names longer than four characters are cut to four plus '..' in the header only. The user
		// card, history and share text use the full name.
		if(name.length() > 4) name = name.substring(0, 4) + "..";

		String dateTitle = name + "님 사주";
		addDateLabel(dateTitle, false, 40, new Rect(0, 30, 0, 30), scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addUserInformation(currentUser, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		String SNSSajuSummary = null;
		String SNSContents = null;

		// Starting at -1 puts the total section ahead of the SAJU_SUB_CATEGORY entries, whose
		// positions 0..9 match the type checks below.
		for(int i=-1; i<Saju.SAJU_SUB_CATEGORY.length; i++) {
			if(type == LuckItem.SAJU_TOTAL && i != -1) continue;
			if(type == LuckItem.SAJU_EARLY && i != 0) continue;
			if(type == LuckItem.SAJU_MIDDLE && i != 1) continue;
			if(type == LuckItem.SAJU_LATER && i != 2) continue;
			if(type == LuckItem.SAJU_LIFE && i != 3) continue;
			if(type == LuckItem.SAJU_HAPPY && i != 4) continue;
			if(type == LuckItem.SAJU_JOB && i != 5) continue;
			if(type == LuckItem.SAJU_HARMONY && i != 6) continue;
			if(type == LuckItem.SAJU_CHILDREN && i != 7) continue;
			if(type == LuckItem.SAJU_CHARACTER && i != 8) continue;
			if(type == LuckItem.SAJU_BODY && i != 9) continue;

			String title = "";
			String contents=null;
			String korean=null, hanja=null;

			if(i== -1) {
				title = "총운";
				// The total section's star name comes from longLife, which indexes SAJU_KOREAN and
				// SAJU_HANJA; each script then gets its own star suffix.
				SajuDBItem sajuDBItem = StaticDBManager.getObject(activity).getSaju(Saju.getSajuTotal(solarBirth[0], solarBirth[1], solarBirth[2], birthTime));
				contents = sajuDBItem.contents;
				korean = Saju.SAJU_KOREAN[sajuDBItem.longLife] + "성";
				hanja = Saju.SAJU_HANJA[sajuDBItem.longLife] + "星";
			}
			else {
				title = Saju.getSajuSubtitle(Saju.SAJU_SUB_CATEGORY[i]);

				SajuSubDBItem retData = StaticDBManager.getObject(activity).getSajuSub(Saju.SAJU_SUB_CATEGORY[i], Saju.getSajuSub(solarBirth[0], solarBirth[1], solarBirth[2], birthTime, Saju.SAJU_SUB_CATEGORY[i]));
				contents = retData.contents;
				// Only the first four sub-categories (i = 0..3) build a star name, from their
				// SAJU_SUB prefix plus the entry at rstKey. The rest keep korean and hanja null
				// and show no strip.
				if(i < 4) {
					korean = Saju.SAJU_SUB_KOREAN[i] + Saju.SAJU_KOREAN[retData.rstKey];
					hanja = Saju.SAJU_SUB_HANJA[i] + Saju.SAJU_HANJA[retData.rstKey];
				}
			}

			// The first section drawn names the share title and supplies the shared text. For SAJU
			// that is the total section, which gets its own fixed title.
			if(SNSSajuSummary == null) {
				if(i==-1) SNSSajuSummary = "[평생사주]";
				else SNSSajuSummary = "[" + title + "]";
			}

			if(SNSContents == null) SNSContents = contents;

			addLabel(title, scrollLayout, activity);

			// The three-column strip is drawn only when both strings exist, which covers the total
			// section and sub-categories 0..3.
			if(korean != null && hanja != null) {
				addSpace(12, scrollLayout, activity);

				VirtualLayout hanjaLayout = new VirtualLayout(activity);
				scrollLayout.addView(hanjaLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(90)));

				int columnWidth = 84;
				int columnsLeft = 215;

				TextView tv = new TextView(activity);
				tv.setBackgroundResource(R.drawable.contents_saju_background);
				hanjaLayout.addView(tv, VirtualLayoutParam.newInstance(0, 0, -1, -1));

				// hanja and korean must each hold at least 3 characters. columnsLeft 215 centres
				// the three 84-wide columns: 215 + 252 = 467, which leaves about 213 on each side
				// of 680.
				for(int i2=0; i2<3; i2++) {
					TextView view = new TextView(activity);
					ViewInitializer.initText(view, hanja.substring(i2, i2 + 1), -1, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 0, 0, 0));
					view.setTypeface(Env.FONT_YETCHE);
					view.setTextScaleX(0.95f);
					hanjaLayout.addView(view, VirtualLayoutParam.newInstance(i2 * columnWidth + columnsLeft, 0, columnWidth, 60));

					view = new TextView(activity);
					ViewInitializer.initText(view, korean.substring(i2, i2 + 1), -1, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
					view.setTypeface(Env.FONT_YETCHE);
					view.setTextScaleX(0.95f);
					hanjaLayout.addView(view, VirtualLayoutParam.newInstance(i2 * columnWidth + columnsLeft, 60, columnWidth, 30));
				}
			}

			addSpace(24, scrollLayout, activity);
			addContents(contents, scrollLayout, activity);
			addSpace(60, scrollLayout, activity);
		}

		if(isWriteHistory) { // 최근 사용내역에 저장
			// Saju history needs only the user string, since the reading depends on nothing but
			// birth data.
			DynamicDBManager.getObject(activity).insertHistory(
				currentUser.getName() + "님", type,
				currentUser.getUserString()
			);
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents(SNSSajuSummary);
		sns.addLine();
		sns.addContents("●" + currentUser.getName() + "님");
		sns.addLine();
		sns.addContents("●" + SNSContents);
		sns.addTail();

		return sns;
	}

	/**
	 * Sinsal page. It gathers entries for four life periods and draws a summary box of up to five
	 * titles per period. A tab strip and its floating copy come next, then the detail of up to
	 * five entries for the period that currentLabelTab selects.
	 */
	public static SNSShareData addSinsalPage(
		int type, LuckUser currentUser, int currentLabelTab,
		boolean isWriteHistory, LinearLayout scrollLayout,
		VirtualLayout mainLayout, OnClickListener clickListener,
		Activity activity
	) {
		int[] solarBirth = currentUser.getSolarBirth();
		int birthTime = currentUser.getBirthTime();

		// Row i holds period i's entries in list order. Each Sinsal's getIndex() together with the
		// period number selects its database row.
		SinsalDBItem[][] sinsalArray = new SinsalDBItem[4][];
		
		for(int i=0; i<sinsalArray.length; i++) {
			Vector<Sinsal> v = Sinsal.getSinsalList(solarBirth[0], solarBirth[1], solarBirth[2], birthTime, i);
			sinsalArray[i] = new SinsalDBItem[v.size()];

			for(int j=0; j<v.size(); j++) {
				sinsalArray[i][j] = StaticDBManager.getObject(activity).getSinsal(v.get(j).getIndex(), i);
			}
		}

		String name = currentUser.getName();
		if(name.length() > 4) name = name.substring(0, 4) + "..";

		String dateTitle = name + "님 살풀이";
		addDateLabel(dateTitle, false, 40, new Rect(0, 30, 0, 30), scrollLayout, activity);
		addSpace(20, scrollLayout, activity);
		addUserInformation(currentUser, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		String SNSContents[] = new String[4];

		VirtualLayout sinsalLayout = new VirtualLayout(activity);
		sinsalLayout.setBackgroundResource(R.drawable.contents_sinsal_background);
		scrollLayout.addView(sinsalLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(284)));

		// The summary lists up to five titles per period, joined by ', ', and SNSContents[i] stays
		// null when period i has none. Rows sit 70 apart, at tops 3, 73, 143 and 213 inside the
		// 284-high box.
		for(int i=0; i<4; i++) {
			for(int j=0; j<sinsalArray[i].length; j++) {
				if(j >= 5) break;

				if(SNSContents[i] == null) SNSContents[i] = sinsalArray[i][j].title;
				else SNSContents[i] += ", " + sinsalArray[i][j].title;
			}

			TextView txt = new TextView(activity);
			ViewInitializer.initText(txt, SNSContents[i], Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 26, new Rect(0, 3, 0, 0));
			ViewInitializer.setLineSpacing(txt, 32);
			sinsalLayout.addView(txt, VirtualLayoutParam.newInstance(291, i * 70 + 3, 346, 68));
		}

		addSpace(12, scrollLayout, activity);
		addSpace(60, scrollLayout, activity);

		int top = 20;
		int viewHeight = 120;
		String title[] = new String[] {"초년운", "장년운", "중년운", "말년운"};
		int tIndex = 0;
		int tabWidth = 170;

		VirtualLayout tabLayout = new VirtualLayout(activity);
		// Stored so getMaxTabLocation can later report where this strip sits on the page.
		tabLocationView = tabLayout;
		scrollLayout.addView(tabLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(viewHeight)));

		for(int i=0; i<title.length; i++) {
			tIndex = i;

			TextView tv = new TextView(activity);

			// The selected tab gets dark red text and the pressed background, and the others get
			// white text on the normal background.
			ViewInitializer.initText(tv, title[i], tIndex == currentLabelTab ? Color.argb(0xff, 0x49, 0x08, 0x13) : Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 34, new Rect(0, 43, 0, 0));
			// Tab click IDs are ID_BUTTON_TAB_START + index, that is 1001..1004. The floating copy
			// below uses the same IDs, so either copy reaches the listener the same way.
			ViewInitializer.initButton(tv, ContentsViewActivity.ID_BUTTON_TAB_START + tIndex, clickListener);
			tv.setTypeface(Env.FONT_YETCHE);
			tv.setTextScaleX(0.95f);
			tv.setBackgroundResource(tIndex == currentLabelTab ? R.drawable.contents_sinsal_tab_pressed : R.drawable.contents_sinsal_tab_normal);
			// Tabs start at i × 680 / 4 = 0, 170, 340 and 510 and are each 170 wide, filling 680
			// units.
			tabLayout.addView(tv, VirtualLayoutParam.newInstance(i * 680 / 4, 0, tabWidth, viewHeight));
		}

		// 스크롤 시 상단에 고정되어 보이는 탭
		ExtScrollViewLabel labelLayout = new ExtScrollViewLabel(activity);
		labelLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		// The floating copy is shown according to tabLayout's position in the scroll view. This
		// cast needs scrollLayout's direct parent to be an ExtScrollView, or it throws
		// ClassCastException.
		labelLayout.setVisibleFromViewPosition(tabLayout, (ExtScrollView)(scrollLayout.getParent()), 140, Integer.MAX_VALUE);
		// The floating copy is sized to the tab height plus 40. Its tabs sit at top 20, and a
		// 5-unit shadow image lies across its top edge.
		mainLayout.addView(labelLayout, VirtualLayoutParam.newInstance(0, Env.TITLEBAR_HEIGHT, 720, viewHeight + 40));

		TextView shadowView = new TextView(activity);
		shadowView.setBackgroundDrawable(Utility.getShadowImage(activity, VirtualLayoutParam.toReal(720), VirtualLayoutParam.toReal(5), Utility.SHADOW_DIRECTION.BOTTOM, Color.argb(208, 0, 0, 0)));
		labelLayout.addView(shadowView, VirtualLayoutParam.newInstance(0, 0, 720, 5));

		for(int i=0; i<title.length; i++) {
			tIndex = i;

			TextView tv = new TextView(activity);

			ViewInitializer.initText(tv, title[i], tIndex == currentLabelTab ? Color.argb(0xff, 0x49, 0x08, 0x13) : Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 34, new Rect(0, 43, 0, 0));
			ViewInitializer.initButton(tv, ContentsViewActivity.ID_BUTTON_TAB_START + tIndex, clickListener);
			tv.setTypeface(Env.FONT_YETCHE);
			tv.setTextScaleX(0.95f);
			tv.setBackgroundResource(tIndex == currentLabelTab ? R.drawable.contents_sinsal_tab_pressed : R.drawable.contents_sinsal_tab_normal);
			// Floating tabs are offset 20 to the right and 20 down compared with the in-page
			// strip, but keep the same width, text and state.
			labelLayout.addView(tv, VirtualLayoutParam.newInstance(i * 680 / 4 + 20, top, tabWidth, viewHeight));
		}

		addSpace(40, scrollLayout, activity);

		// Up to five entries of the selected period are shown. currentLabelTab must be 0..3,
		// because it indexes sinsalArray directly.
		for(int i=0; i<sinsalArray[currentLabelTab].length; i++) {
			if(i >= 5) break;

			addLabel(sinsalArray[currentLabelTab][i].title, scrollLayout, activity);
			addSpace(20, scrollLayout, activity);
			addContents(sinsalArray[currentLabelTab][i].contents, scrollLayout, activity);
			addSpace(12, scrollLayout, activity);
			addContents(sinsalArray[currentLabelTab][i].joo_contents, scrollLayout, activity);
			addSpace(24, scrollLayout, activity);
			addSubLabel("지침☞" + sinsalArray[currentLabelTab][i].joo_guide_point, scrollLayout, activity);
			addSpace(12, scrollLayout, activity);
			addContents(sinsalArray[currentLabelTab][i].joo_guide, scrollLayout, activity);
			addSpace(12, scrollLayout, activity);
		}

		addSpace(60, scrollLayout, activity);

		if(isWriteHistory) { // 최근 사용내역에 저장
			DynamicDBManager.getObject(activity).insertHistory(
				currentUser.getName() + "님", type,
				currentUser.getUserString()
			);
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents("[신살풀이]");
		sns.addLine();
		sns.addContents("●" + currentUser.getName() + "님");
		
		// The share text lists each period's joined titles, then the first late-life entry in full
		// when that period has any entries.
		String[] tl = {"초년", "장년", "중년", "말년"};
		for(int i=0; i<tl.length; i++) {
			sns.addContents(tl[i]);
			sns.addContents(SNSContents[i]);
		}
		if(sinsalArray[3].length > 0) {
			sns.addLine();
			sns.addContents("●말년운 : " + sinsalArray[3][0].title);
			sns.addContents(sinsalArray[3][0].contents + "\n" + sinsalArray[3][0].joo_contents);
			sns.addLine();
			sns.addContents("지침-" + sinsalArray[3][0].joo_guide_point);
			sns.addContents(sinsalArray[3][0].joo_guide);
		}
		sns.addTail();

		return sns;
	}

	/**
	 * Daily tarot page. cardCode carries the card number in its last two digits and marks a
	 * reversed card by being 100 or more; for example, 7 is card 7 upright and 107 is card 7
	 * reversed.
	 */
	public static SNSShareData addDailyTarotPage(
		int type, int year, int month, int day, int cardCode,
		boolean isWriteHistory, LinearLayout scrollLayout,
		OnClickListener clickListener, Activity activity
	) {
		// 100 이상이면 역방향 카드
		int cardIndex = cardCode%100;
		// reversed is 0 for upright and 1 for reversed. It selects both the database row and, in
		// getTarotImage, whether the image is rotated.
		int reversed = cardCode<100 ? 0 : 1;
		DailyTarotDBItem tarotDBItem = StaticDBManager.getObject(activity).getDailyTarot(cardIndex, reversed);

		// The title shown and shared carries the orientation in brackets after the card title.
		String cardTitle = tarotDBItem.cardTitle + (reversed == 0 ? " (정방향)": " (역방향)");
		String dateStr = year + "년 " + month + "월 " + day + "일";

		// The header comes from FreeLuckViewPage.addPsychoTestLabel, given the date text and type,
		// rather than from addDateLabel.
		FreeLuckViewPage.addPsychoTestLabel(
			dateStr, type, scrollLayout, activity
		);

		addSpace(40, scrollLayout, activity);
		// The second meaning is titled with the orientation word in front of the card title, and
		// it appears only when mean2 is non-empty.
		addTarotCard(
			cardTitle, tarotDBItem.mean1,
			(reversed == 0 ? "정방향의 ": "역방향의 ") + tarotDBItem.cardTitle,
			tarotDBItem.mean2, cardIndex, reversed,
			scrollLayout, activity
		);
		addContents("총운", tarotDBItem.total, scrollLayout, activity);
		addContents("애정운", tarotDBItem.love, scrollLayout, activity);
		addContents("재물운", tarotDBItem.money, scrollLayout, activity);
		addContents("건강운", tarotDBItem.health, scrollLayout, activity);

		if(isWriteHistory) { // 최근 사용내역에 저장
			// Tarot history is saved under a fixed title with Env.sampleMaleUser's string, plus
			// the date and the raw cardCode, so the reversed flag is kept.
			DynamicDBManager.getObject(activity).insertHistory(
				"오늘의 타로", type,
				Env.sampleMaleUser.getUserString() + "|" +
				year + "|" + month + "|" + day + "|" + cardCode
			);
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents("[오늘의타로]");
		sns.addLine();
		sns.addContents("●" + cardTitle);
		sns.addLine();
		sns.addContents("●" + tarotDBItem.total);
		sns.addTail();

		return sns;
	}

	/**
	 * Love tarot page. index is decoded into card and orientation the same way as the daily tarot.
	 * The card row supplies title and first meaning, and the answer comes from the question row
	 * chosen by category and select.
	 */
	public static SNSShareData addLoveTarotPage(
		int type, int index, int category, int select,
		boolean isWriteHistory, LinearLayout scrollLayout,
		OnClickListener clickListener, Activity activity
	) {
		int cardIndex = index%100;
		int reversed = index<100 ? 0 : 1;
		DailyTarotDBItem ddi = StaticDBManager.getObject(activity).getDailyTarot(cardIndex, reversed);

		LoveTarotDBItem loveTarotDBItem = StaticDBManager.getObject(activity).getLoveTarot(category, select);

		FreeLuckViewPage.addPsychoTestLabel(
			loveTarotDBItem.question, type, scrollLayout, activity
		);

		addSpace(40, scrollLayout, activity);
		addTarotCard(ddi.cardTitle, ddi.mean1, null, null, cardIndex, reversed, scrollLayout, activity);
		// The answer is picked by card number alone, so upright and reversed cards share one
		// answer, and contents must have an entry for every card number in use.
		addContents("풀이", loveTarotDBItem.contents[cardIndex], scrollLayout, activity);

		if(isWriteHistory) { // 사용자의 입력값 저장
			DynamicDBManager.getObject(activity).insertHistory(
				loveTarotDBItem.question, type,
				Env.sampleMaleUser.getUserString() + "|" +
				index + "|" + category + "|" + select
			);
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents("[러브타로]");
		sns.addLine();
		sns.addContents("●" + loveTarotDBItem.question);
		sns.addLine();
		sns.addContents("●선택결과 : " + ddi.cardTitle);
		sns.addContents(loveTarotDBItem.contents[cardIndex]);
		sns.addTail();

		return sns;
	}

	/**
	 * Samjae page: a box with two year ranges, one tab per list entry plus a floating copy, and
	 * every category section for the entry that currentLabelTab selects.
	 */
	public static SNSShareData addSamjaePage(
		int type, LuckUser currentUser, int currentLabelTab, boolean isWriteHistory,
		LinearLayout scrollLayout, VirtualLayout mainLayout, OnClickListener clickListener,
		Activity activity
	) {
		int[] solarBirth = currentUser.getSolarBirth();
		int birthTime = currentUser.getBirthTime();

		// getSamjaeList also takes the user's sex. Its list drives the year ranges, the tab count
		// and the detail sections.
		Vector<Samjae> samjaeArray = Samjae.getSamjaeList(solarBirth[0], solarBirth[1], solarBirth[2], birthTime, currentUser.getSex());
		String name = currentUser.getName();
		if(name.length() > 4) name = name.substring(0, 4) + "..";

		String dateTitle = name + "님 삼재";
		addDateLabel(dateTitle, false, 40, new Rect(0, 30, 0, 30), scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addUserInformation(currentUser, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		VirtualLayout samjaeLayout = new VirtualLayout(activity);
		samjaeLayout.setBackgroundResource(R.drawable.contents_samjae_background);
		scrollLayout.addView(samjaeLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(142)));

		// Each range spans three list entries, the first from entry 0 to 2 and the second from 3
		// to 5, so the list must hold at least six entries.
		for(int i=0; i<2; i++) {
			String text = "" + samjaeArray.get((i * 3) + 0).getYear() + "년" + " ~ " + samjaeArray.get((i * 3) + 2).getYear() + "년";

			TextView txt = new TextView(activity);
			ViewInitializer.initText(txt, text, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 19, 0, 0));
			samjaeLayout.addView(txt, VirtualLayoutParam.newInstance(291, i * 70 + 2, 346, 68));
		}

		addSpace(12, scrollLayout, activity);
		addSpace(60, scrollLayout, activity);

		int top = 20;
		int viewHeight = 120;
		// title is sized to the list, so the number of tabs follows getSamjaeList rather than a
		// fixed count.
		String title[] = new String[samjaeArray.size()];
		int tIndex = 0;
		int tabWidth = 113;

		VirtualLayout tabLayout = new VirtualLayout(activity);
		tabLocationView = tabLayout;
		scrollLayout.addView(tabLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(viewHeight)));

		for(int i=0; i<title.length; i++) {
			Samjae samjae = samjaeArray.get(i);
			// Tab text is three HTML lines: the year in small type, the title's first two
			// characters, then characters 3 to 5 in small type. A title shorter than six
			// characters makes substring throw StringIndexOutOfBoundsException.
			title[i] = "<small>" + samjae.getYear() + "년</small><br>";
			title[i] += samjae.getTitle().substring(0, 2) + "<br>";
			title[i] += "<small>" + samjae.getTitle().substring(3, 6) + "</small>";
		}

		for(int i=0; i<title.length; i++) {
			tIndex = i;

			TextView tv = new TextView(activity);

			ViewInitializer.initText(tv, Html.fromHtml(title[i]), tIndex == currentLabelTab ? Color.argb(0xff, 0x49, 0x08, 0x13) : Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 34, new Rect(0, 10, 0, 0));
			ViewInitializer.initButton(tv, ContentsViewActivity.ID_BUTTON_TAB_START + tIndex, clickListener);
			tv.setTypeface(Env.FONT_YETCHE);
			tv.setTextScaleX(0.95f);
			tv.setBackgroundResource(tIndex == currentLabelTab ? R.drawable.contents_samjae_tab_pressed : R.drawable.contents_samjae_tab_normal);
			// With six entries the tabs start at i × 680 / 6 = 0, 113, 226, 340, 453 and 566, each
			// 113 wide.
			tabLayout.addView(tv, VirtualLayoutParam.newInstance(i * 680 / 6, 0, tabWidth, viewHeight));
		}

		// 스크롤 시 상단에 고정되어 보이는 탭
		ExtScrollViewLabel labelLayout = new ExtScrollViewLabel(activity);
		labelLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		labelLayout.setVisibleFromViewPosition(tabLayout, (ExtScrollView)(scrollLayout.getParent()), 140, Integer.MAX_VALUE);
		mainLayout.addView(labelLayout, VirtualLayoutParam.newInstance(0, Env.TITLEBAR_HEIGHT, 720, viewHeight + 40));

		TextView shadowView = new TextView(activity);
		shadowView.setBackgroundDrawable(Utility.getShadowImage(activity, VirtualLayoutParam.toReal(720), VirtualLayoutParam.toReal(5), Utility.SHADOW_DIRECTION.BOTTOM, Color.argb(208, 0, 0, 0)));
		labelLayout.addView(shadowView, VirtualLayoutParam.newInstance(0, 0, 720, 5));

		for(int i=0; i<title.length; i++) {
			tIndex = i;

			TextView tv = new TextView(activity);

			ViewInitializer.initText(tv, Html.fromHtml(title[i]), tIndex == currentLabelTab ? Color.argb(0xff, 0x49, 0x08, 0x13) : Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 34, new Rect(0, 10, 0, 0));
			ViewInitializer.initButton(tv, ContentsViewActivity.ID_BUTTON_TAB_START + tIndex, clickListener);
			tv.setTypeface(Env.FONT_YETCHE);
			tv.setTextScaleX(0.95f);
			tv.setBackgroundResource(tIndex == currentLabelTab ? R.drawable.contents_samjae_tab_pressed : R.drawable.contents_samjae_tab_normal);
			labelLayout.addView(tv, VirtualLayoutParam.newInstance(i * 680 / 6 + 20, top, tabWidth, viewHeight));
		}

		addSpace(40, scrollLayout, activity);

		// currentLabelTab picks the list entry. Each position in SAMJAE_CATEGORY_ARRAY is then
		// looked up together with the entry's two index values.
		Samjae samjae = samjaeArray.get(currentLabelTab);
		for(int i=0; i<Samjae.SAMJAE_CATEGORY_ARRAY.length; i++) {
			SamjaeDBItem retData = StaticDBManager.getObject(activity).getSamjae(i, samjae.getIndex()[0], samjae.getIndex()[1]);
			addContents(Samjae.getCTGTitle(i), retData.contents, "지침☞" + retData.guidePoint, retData.guide, scrollLayout, activity);
		}

		if(isWriteHistory) { // 최근 사용내역에 저장
			DynamicDBManager.getObject(activity).insertHistory(
				currentUser.getName() + "님", type, currentUser.getUserString())
			;
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents("[삼재]");
		sns.addLine();
		sns.addContents("●" + currentUser.getName() + "님");

		// The share text covers at most the first three entries, each with the text of category 0
		// only.
		for(int i=0; i<Math.min(samjaeArray.size(), 3); i++) {
			Samjae samjaeData = samjaeArray.get(i);
			SamjaeDBItem retData = StaticDBManager.getObject(activity).getSamjae(0, samjaeData.getIndex()[0], samjaeData.getIndex()[1]);

			sns.addLine();
			sns.addContents("●" + samjaeData.getYear() + "년 " + samjaeData.getTitle());
			sns.addContents(retData.contents);
		}
		sns.addTail();

		return sns;
	}

	/**
	 * Compatibility page for the user and a partner. It draws the categories that type allows from
	 * HARMONY_CATEGORY, with a guide under the first. For HARMONY and HARMONY_ANALYZE it then adds
	 * a separate analysis of each person.
	 */
	public static SNSShareData addHarmonyPage(
		int type, LuckUser currentUser, LuckUser currentPartner, boolean isWriteHistory,
		LinearLayout scrollLayout, OnClickListener clickListener, Activity activity
	) {
		int[] solarBirth = currentUser.getSolarBirth();
		int birthTime = currentUser.getBirthTime();

		int[] partnerSolarBirth = currentPartner.getSolarBirth();
		int partnerBirthTime = currentPartner.getBirthTime();

		String myName = currentUser.getName();
		if(myName.length() > 4) myName = myName.substring(0, 4) + "..";

		String urName = currentPartner.getName();
		if(urName.length() > 4) urName = urName.substring(0, 4) + "..";

		String dateTitle = myName + "님 ♥ " + urName + "님";
		addDateLabel(dateTitle, false, 40, new Rect(0, 30, 0, 30), scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addUserInformation(currentUser, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		addUserInformation(currentPartner, scrollLayout, clickListener, activity);
		addSpace(60, scrollLayout, activity);

		String SNSSection = null;
		String SNSMessage1 = null;
		String SNSMessage2 = null;

		// HARMONY shows every category except the guide one. Each specific type keeps only its own
		// position, and HARMONY_ANALYZE skips this loop entirely.
		for(int i=0; i<Harmony.HARMONY_CATEGORY.length; i++) {
			if(type == LuckItem.HARMONY_TOTAL && i != 0) continue;
			if(type == LuckItem.HARMONY_SEX && i != 1) continue;
			if(type == LuckItem.HARMONY_GUIDE && i != 2) continue;
			if(type == LuckItem.HARMONY_MARRY_AFTER && i != 3) continue;
			if(type == LuckItem.HARMONY_MARRY_GUIDE && i != 4) continue;
			if(type == LuckItem.HARMONY_ANALYZE) continue;
			// CTG_GUIDE is never shown on its own. Its text is used only to replace the guide of
			// the first category.
			if(Harmony.HARMONY_CATEGORY[i] == Harmony.CTG_GUIDE) continue;

			String title = Harmony.getHarmonyTitle(Harmony.HARMONY_CATEGORY[i]);
			String contents = null;

			// A category can produce several index pairs, and their texts are joined with single
			// spaces in order. When there are none, contents stays null.
			int[][] harmonyIndex = Harmony.getHarmonyIndex(
				Harmony.HARMONY_CATEGORY[i],
				solarBirth[0], solarBirth[1], solarBirth[2], birthTime, currentUser.getSex(),
				partnerSolarBirth[0], partnerSolarBirth[1], partnerSolarBirth[2], partnerBirthTime
			);

			for(int j=0; j<harmonyIndex.length; j++) {
				HarmonyDBItem retData = StaticDBManager.getObject(activity).getHarmony(Harmony.HARMONY_CATEGORY[i], harmonyIndex[j][0], harmonyIndex[j][1]);
				if(contents == null) contents = retData.contents;
				else contents += " " + retData.contents;
			}

			if(SNSSection == null) {
				if(i==0) SNSSection = "[정통궁합]";
				else SNSSection = "[" + title + "]";
			}
			if(SNSMessage1 == null) SNSMessage1 = contents;

			// Only the first category gets a guide sub-section. Its point comes from
			// getHarmonyGuide, and its text comes from CTG_GUIDE when getHarmonyIndex returns an
			// entry and the lookup is non-null.
			if(i==0) {
				// harmonyIndex must hold at least one pair here, because its first pair selects
				// the guide row.
				HarmonyDBItem retData = StaticDBManager.getObject(activity).getHarmonyGuide(harmonyIndex[0][0], harmonyIndex[0][1]);

				int[][] harmonyGuideIndex = Harmony.getHarmonyIndex(
					Harmony.CTG_GUIDE,
					solarBirth[0], solarBirth[1], solarBirth[2], birthTime, currentUser.getSex(),
					partnerSolarBirth[0], partnerSolarBirth[1], partnerSolarBirth[2], partnerBirthTime
				);

				// 지침 카테고리의 내용이 있으면 그것으로 대신한다
				if(harmonyGuideIndex.length >= 1) {
					HarmonyDBItem retData2 = StaticDBManager.getObject(activity).getHarmony(Harmony.CTG_GUIDE, harmonyGuideIndex[0][0], harmonyGuideIndex[0][1]);
					// The replacement writes into retData, the object that getHarmonyGuide
					// returned. Its point stays the same while its text changes, and that text
					// then feeds both the page and the share text.
					if(retData2 != null) retData.contents = retData2.contents;
				}

				addContents(title, contents, "지침☞" + retData.point, retData.contents, scrollLayout, activity);
				SNSMessage2 = retData.contents;
			}
			else addContents(title, contents, scrollLayout, activity);
		}
		// Each analysis category runs the same index-and-join steps twice: once for the user with
		// the user's sex, and once for the partner with the partner's.
		if(type == LuckItem.HARMONY || type == LuckItem.HARMONY_ANALYZE) {
			addLabel("분석남녀", scrollLayout, activity);
			addSpace(12, scrollLayout, activity);

			for(int i=0; i<Harmony.ANALYZE_CATEGORY.length; i++) {
				addSpace(12, scrollLayout, activity);
				String title = Harmony.getHarmonyTitle(Harmony.ANALYZE_CATEGORY[i]);
				addSubLabel(title, scrollLayout, activity);

				String myContents = null;
				int[][] analyzeIndex = Harmony.getAnalyzeIndex(
					Harmony.ANALYZE_CATEGORY[i],
					solarBirth[0], solarBirth[1], solarBirth[2], birthTime, currentUser.getSex()
				);
				for(int j=0; j<analyzeIndex.length; j++) {
					HarmonyDBItem retData = StaticDBManager.getObject(activity).getHarmony(Harmony.ANALYZE_CATEGORY[i], analyzeIndex[j][0], analyzeIndex[j][1]);
					if(myContents == null) myContents = retData.contents;
					else myContents += " " + retData.contents;
				}
				addAnalyzedContents(currentUser.getName(), myContents, scrollLayout, activity);

				String urContents = null;
				analyzeIndex = Harmony.getAnalyzeIndex(
					Harmony.ANALYZE_CATEGORY[i],
					partnerSolarBirth[0], partnerSolarBirth[1], partnerSolarBirth[2], partnerBirthTime, currentPartner.getSex()
				);
				for(int j=0; j<analyzeIndex.length; j++) {
					HarmonyDBItem retData = StaticDBManager.getObject(activity).getHarmony(Harmony.ANALYZE_CATEGORY[i], analyzeIndex[j][0], analyzeIndex[j][1]);
					if(urContents == null) urContents = retData.contents;
					else urContents += " " + retData.contents;
				}
				addAnalyzedContents(currentPartner.getName(), urContents, scrollLayout, activity);

				// For HARMONY_ANALYZE the category loop set nothing, so the first analysis
				// category names the share section and supplies both people's text.
				if(SNSSection == null) SNSSection = "[분석남녀]";
				if(SNSMessage1 == null) SNSMessage1 = "▣" + currentUser.getName() + "님▣\n" + myContents + "\n▣" + currentPartner.getName() + "님▣\n" + urContents;
			}

			addSpace(60, scrollLayout, activity);
		}

		if(isWriteHistory) { // 최근 사용내역에 저장
			// The history title is the header text with shortened names, and the payload joins the
			// two user strings with '|'.
			DynamicDBManager.getObject(activity).insertHistory(
				dateTitle, type,
				currentUser.getUserString() + "|" + currentPartner.getUserString()
			);
		}

		SNSShareData sns = new SNSShareData();
		sns.addContents("추천코드 : " + Env.USER_ID);
		sns.addLine();
		sns.addContents(SNSSection);
		sns.addLine();
		sns.addContents("●" + dateTitle);
		sns.addLine();
		sns.addContents("●" + SNSMessage1);
		// The guide is shared only when the first category was shown, since that is the one place
		// SNSMessage2 is set.
		if(SNSMessage2 != null) {
			sns.addLine();
			sns.addContents("지침");
			sns.addContents(SNSMessage2);
		}
		sns.addTail();

		return sns;
	}

	// 두세 글자 제목의 글자 사이에 공백을 넣는다
	public static String getSpaceTitle(String tTitle) {
		// Only two- and three-character titles are spaced out, so a two-character title becomes
		// the first character, a space and the second. Other lengths, including empty, come back
		// unchanged, and null stays null.
		if(tTitle == null) return null;
		else if(tTitle.length() == 2) {
			tTitle = tTitle.charAt(0) + " " + tTitle.charAt(1);
		}
		else if(tTitle.length() == 3) {
			tTitle = tTitle.charAt(0) + " " + tTitle.charAt(1) + " " + tTitle.charAt(2);
		}
		return tTitle;
	}

	// 분석남녀 전용 각 이름별 Contents 뷰
	public static void addAnalyzedContents(String name, String contents, LinearLayout scrollLayout, Activity activity) {
		// Each person's block is the name framed by ▣ marks, centred with 20-unit side padding,
		// followed by the text in the default body style.
		addSpace(24, scrollLayout, activity);

		TextView view = new TextView(activity);
		ViewInitializer.initText(view, "▣" + name + "님▣", Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(20, 0, 20, 0));
		scrollLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));

		addSpace(12, scrollLayout, activity);
		addContents(contents, scrollLayout, activity);
	}

	// 핵심과 레벨 표시를 위한 뷰
	public static void addDailyPoint(String tTitle, String point, int grade, LinearLayout scrollLayout, Activity activity) {
		// The core-point block is a label, the point text, and then a 90-high grade bar whose
		// marker position encodes grade.
		addLabel(tTitle, scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addContents(point, scrollLayout, activity);

		addSpace(12, scrollLayout, activity);

		VirtualLayout gradeLayout = new VirtualLayout(activity);
		scrollLayout.addView(gradeLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(90)));

		int w = 30; int h = 90;
		int gradeLabelWidth = 640;
		int gradeLabelHeight = 60;
		int gradeLabelTop = 15;

		TextView bg = new TextView(activity);
		bg.setBackgroundResource(R.drawable.contents_grade_background);
		gradeLayout.addView(bg, VirtualLayoutParam.newInstance(20, gradeLabelTop, gradeLabelWidth, gradeLabelHeight));

		bg = new TextView(activity);
		bg.setBackgroundResource(R.drawable.contents_grade_foreground);
		// The marker's x is round(640 / 11 × (11 - grade)) + 20 - 15, where +20 is the bar's left
		// edge and -15 is half the marker's 30 width. Grade 1 gives round(581.8) = 582, so x =
		// 587, and grade 11 gives x = 5. Lower grades therefore sit further right.
		gradeLayout.addView(bg, VirtualLayoutParam.newInstance(
			Math.round(gradeLabelWidth / 11f * (11 - grade)) + 20 - 15, 0, w, h)
		);

		addSpace(60, scrollLayout, activity);
	}

	/**
	 * Weekly graph: seven days centred on the target date. Each day's grade is read from the
	 * database and scaled so that lower grades plot higher.
	 */
	public static void addDailyGraph(
		int[] solarBirth, int birthTime,
		int year, int month, int day,
		LinearLayout scrollLayout, Activity activity
	) {
		addLabel("주간지표", scrollLayout, activity);

		addSpace(40, scrollLayout, activity);

		int count = 7;
		int targetIndex = 3;

		// The start date is three days back, so the target date sits at index 3, the middle of the
		// seven values.
		int[] dayResult = LuckUtility.dateAdd(year, month, day, -targetIndex);
		float[] graphValue = new float[count];
		for(int i=0; i<graphValue.length; i++) {
			int[] date = LuckUtility.dateAdd(dayResult[0], dayResult[1], dayResult[2], i);
			graphValue[i] = (float)StaticDBManager.getObject(activity).getDailyGrade(DailyLuck.getLuckIndex(solarBirth[0], solarBirth[1], solarBirth[2], birthTime, date[0], date[1], date[2]));
			// Maps grade g to (12 - g) / 12, so grade 1 gives about 0.917, grade 12 gives 0 and
			// grade 0 would give 1.
			graphValue[i] = (12f - graphValue[i]) / 12f;
		}

		LuckDailyGraph graph = new LuckDailyGraph(activity);
		graph.setValue(graphValue);
		graph.setStartDate(dayResult);
		graph.setTargetIndex(targetIndex);

		// The graph gets empty text, with the same text settings used elsewhere (size 24, black,
		// YETCHE font at 0.95 scale) applied to it.
		ViewInitializer.initText(graph, "", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 24, new Rect(0, 0, 0, 0));
		graph.setTypeface(Env.FONT_YETCHE);
		graph.setTextScaleX(0.95f);
		graph.setBackgroundResource(R.drawable.contents_daily_graph_background);
		// Fixed at 640 × 356 virtual units and centred horizontally, unlike the full-width section
		// views around it.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(356));
		param.gravity = Gravity.CENTER_HORIZONTAL;
		scrollLayout.addView(graph, param);

		addSpace(60, scrollLayout, activity);
	}

	// Contents를 위한 뷰
	public static void addContents(String tTitle, String contents, LinearLayout scrollLayout, Activity activity) {
		// Section without a guide: label, 20-unit gap, body text, 60-unit gap.
		addLabel(tTitle, scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addContents(contents, scrollLayout, activity);

		addSpace(60, scrollLayout, activity);
	}
	/**
	 * Section with a guide: label and body, then a sub-label (callers pass the guide marker plus
	 * the guide point) and the guide text, closed by the usual 60-unit gap.
	 */
	public static void addContents(String tTitle, String contents, String subTitle, String subContents, LinearLayout scrollLayout, Activity activity) {
		addLabel(tTitle, scrollLayout, activity);

		addSpace(20, scrollLayout, activity);
		addContents(contents, scrollLayout, activity);

		addSpace(12, scrollLayout, activity);
		addSubLabel(subTitle, scrollLayout, activity);

		addSpace(12, scrollLayout, activity);
		addContents(subContents, scrollLayout, activity);

		addSpace(60, scrollLayout, activity);
	}

	public static void addLabel(String tTitle, LinearLayout scrollLayout, Activity activity) {
		// The title passes through getSpaceTitle, and each label takes the next rotating
		// background, so how many labels came before it on the page decides its colour.
		tTitle = getSpaceTitle(tTitle);

		TextView txt = new TextView(activity);
		ViewInitializer.initText(txt, tTitle, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(0, 14, 0, 0));
		txt.setBackgroundResource(getLabelID());
		txt.setTypeface(Env.FONT_YETCHE);
		txt.setTextScaleX(0.95f);
		scrollLayout.addView(txt, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(70)));
	}

	public static void addSubLabel(String tTitle, LinearLayout scrollLayout, Activity activity) {
		// Same spacing rule as addLabel, but with a fixed background, red text at size 30 and a
		// height of 50. It does not advance the label rotation.
		tTitle = getSpaceTitle(tTitle);

		TextView txt = new TextView(activity);
		ViewInitializer.initText(txt, tTitle, 0xffe82a2a, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 10, 0, 0));
		txt.setBackgroundResource(R.drawable.contents_sublabel_background);
		scrollLayout.addView(txt, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(50)));
	}

	/**
	 * Default body style: no extra indent and a line spacing of 48.
	 */
	public static void addContents(String tContents, LinearLayout scrollLayout, Activity activity) {
		addContents(tContents, 0, 48, scrollLayout, activity);
	}

	/**
	 * Body text goes into a WrapTextView with leftPadding + 20 on both sides, so a leftPadding of
	 * 10 gives 30 units each side. The height wraps to the content.
	 */
	public static void addContents(String tContents, int leftPadding, int lineSpacing, LinearLayout scrollLayout, Activity activity) {
		WrapTextView txt = new WrapTextView(activity);
		ViewInitializer.initText(txt, tContents, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(leftPadding + 20, 0, leftPadding + 20, 0));
		ViewInitializer.setLineSpacing(txt, lineSpacing);
		scrollLayout.addView(txt, new LinearLayout.LayoutParams(-1, -2));
	}

	/**
	 * id indexes TAROT_IMAGE and must lie in 0..21. The bitmap is loaded fresh on each call.
	 */
	public static BitmapDrawable getTarotImage(int id, int reversed, Activity activity) {
		Bitmap img = Utility.loadImage(activity, TAROT_IMAGE[id]);
		// Any non-zero reversed shows the card upside down.
		if(reversed != 0) img = Utility.rotateBitmap(img, 180);
		return new BitmapDrawable(activity.getResources(), img);
	}

	public static void addTarotCard(
		String tCardTitle, String tMean1,
		String tCardTitle2, String tMean2,
		int cardID, int reversed,
		LinearLayout scrollLayout, Activity activity
	) {
		// The card is drawn as a TextView background at 360 × 600 virtual units, centred, and
		// followed by its title and meanings.
		TextView iv = new TextView(activity);
		iv.setBackgroundDrawable(getTarotImage(cardID, reversed, activity));
		LinearLayout.LayoutParams gp = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(360), VirtualLayoutParam.toReal(600));
		gp.gravity = Gravity.CENTER;
		scrollLayout.addView(iv, gp);

		addSpace(30, scrollLayout, activity);

		TextView txt = new TextView(activity);
		ViewInitializer.initText(txt, tCardTitle, Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 40, new Rect(0, 0, 0, 0));
		txt.setTypeface(Env.FONT_YETCHE);
		txt.setTextScaleX(0.95f);
		scrollLayout.addView(txt, new LinearLayout.LayoutParams(-1, -2));

		addSpace(20, scrollLayout, activity);
		addContents(tMean1, scrollLayout, activity);

		// The second meaning block is skipped when tMean2 is null or empty; the love tarot page
		// passes null to show one meaning only.
		if(tMean2 != null && tMean2.length() > 0) {
			addSpace(12, scrollLayout, activity);
			addSubLabel(tCardTitle2, scrollLayout, activity);
			addSpace(12, scrollLayout, activity);
			addContents(tMean2, scrollLayout, activity);
		}

		addSpace(60, scrollLayout, activity);
	}

	/**
	 * Gaps are full-width empty TextViews whose height is converted from virtual to real units, so
	 * spacing scales with the screen like the rest of the layout.
	 */
	public static void addSpace(int spaceHeight, LinearLayout scrollLayout, Activity activity) {
		TextView txt = new TextView(activity);
		scrollLayout.addView(txt, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(spaceHeight)));
	}

	/**
	 * User card in a fixed 350-unit block: spaced name, a rule, the birth dates, the zodiac image
	 * with its label and explanation buttons, the ganji pillars on the right and a share button.
	 */
	public static void addUserInformation(LuckUser currentUser, LinearLayout scrollLayout, OnClickListener clickListener, Activity activity) {
		int[] solarBirth = currentUser.getSolarBirth();
		int[] lunarBirth = currentUser.getLunarBirth();
		int birthTime = currentUser.getBirthTime();

		VirtualLayout userLayout = new VirtualLayout(activity);
		scrollLayout.addView(userLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(350)));

		StringBuffer tempName = new StringBuffer();
		String userName = currentUser.getName();
		// Each character is followed by a space, so a three-character name becomes three
		// characters each followed by a space, ahead of the small honorific.
		for(int i=0; i<userName.length(); i++) {
			tempName.append(userName.charAt(i)).append(' ');
		}

		TextView txt = new TextView(activity);
		ViewInitializer.initText(txt, Html.fromHtml((tempName.toString()) + "<small><small>님</small></small>"), Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(0, 4, 0, 0));
		userLayout.addView(txt, VirtualLayoutParam.newInstance(0, 0, -1, 45));

		txt = new TextView(activity);
		txt.setBackgroundColor(Color.BLACK);
		userLayout.addView(txt, VirtualLayoutParam.newInstance(40, 45, 600, 2));

		String zodiacalString = currentUser.getColorZodiacalString() + "<small><small>띠</small></small>";
		TextView zodiacalView = new TextView(activity);
		// The image is chosen as [getColor()][getZodiacal()] in ZODIACAL_BACKGROUND.
		zodiacalView.setBackgroundResource(ZODIACAL_BACKGROUND[currentUser.getColor()][currentUser.getZodiacal()]);
		userLayout.addView(zodiacalView, VirtualLayoutParam.newInstance(40, 130, 220, 220));

		zodiacalView = new TextView(activity);
		ViewInitializer.initText(zodiacalView, Html.fromHtml(zodiacalString), Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_LEFT, 36, new Rect(0, 0, 0, 0));
		// Both the zodiac label and the small text under it send ID_BUTTON_EXPLAIN_ZODIACAL, so
		// either one triggers the same action.
		ViewInitializer.initButton(zodiacalView, ContentsViewActivity.ID_BUTTON_EXPLAIN_ZODIACAL, clickListener);
		userLayout.addView(zodiacalView, VirtualLayoutParam.newInstance(250, 270, 230, 45));

		ScaleButton zodiacalButton = new ScaleButton(activity);
		ViewInitializer.initText(zodiacalButton, "띠가 다르다면\u24d8", Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_LEFT, 21, new Rect(0, 0, 0, 0));
		ViewInitializer.initButton(zodiacalButton, ContentsViewActivity.ID_BUTTON_EXPLAIN_ZODIACAL, clickListener);
		userLayout.addView(zodiacalButton, VirtualLayoutParam.newInstance(250, 315, 230, 35));

		String birthString = "<small>출    생</small>";
		birthString += "<br>양력 " + solarBirth[0] + "년 " + Utility.fillString(solarBirth[1], 2) + "월 " + Utility.fillString(solarBirth[2], 2) + "일";
		// lunarBirth[3] is read as the leap-month flag, as in getLunarString, and picks the prefix
		// for the lunar date.
		birthString += "<br>" + (lunarBirth[3] == 0 ? "음력 " : "윤달 ") + lunarBirth[0] + "년 " + Utility.fillString(lunarBirth[1], 2) + "월 " + Utility.fillString(lunarBirth[2], 2) + "일";

		txt = new TextView(activity);
		ViewInitializer.initText(txt, Html.fromHtml(birthString), Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 10, 0, 0));
		userLayout.addView(txt, VirtualLayoutParam.newInstance(40, 47, 390, 113));

		int[][] ganji = Ganji.getGANJI(solarBirth[0], solarBirth[1], solarBirth[2], birthTime);
		// One colour per pillar in year, month, day and hour order, and pMode supplies the
		// matching suffix for each.
		int colors[] = new int[] {0xffa3111e, 0xff494df0, 0xff66a452, 0xffb17c99};
		String pMode[] = new String[] {"년","월","일","시"};
		for(int i=0; i<ganji.length; i++) {
			int tIndex = i;
			// 태어난 시를 모르면 시주를 빼고 한 칸 내려서 표시한다
			if(birthTime == -1 || birthTime == 12) {
				if(i >= 3) continue;

				tIndex = i+1;
			}

			String ganjiString = "<b>" + Ganji.getGANJIHanja(ganji[i][0], ganji[i][1]) + "</b>";
			ganjiString += "<small><small><small><small>";
			ganjiString += "<font color=#5e5e5e> " + Ganji.getGANJIStr(ganji[i][0], ganji[i][1]) + pMode[i] + "</font>";
			ganjiString += "</small></small></small></small>";

			TextView view = new TextView(activity);
			ViewInitializer.initText(view, Html.fromHtml(ganjiString), colors[i], ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 60, new Rect(0, 0, 0, 0));
			view.setTypeface(Env.FONT_YETCHE);
			view.setTextScaleX(0.95f);
			// Rows sit 72 apart starting at 62. With a known hour, year through hour land at 62,
			// 134, 206 and 278, ending at 350. Without it, year through day shift to 134, 206 and
			// 278, so the column still ends at the bottom.
			userLayout.addView(view, VirtualLayoutParam.newInstance(390, tIndex * 72 + 62, 250, 72));
		}

		ScaleButton sb = new ScaleButton(activity);
		sb.setBackgroundResource(R.drawable.contents_button_share);
		ViewInitializer.initButton(sb, ContentsViewActivity.ID_BUTTON_SHARE, clickListener);
		// The share button sits at top -15, above the block's top edge, in the name row's right
		// side.
		userLayout.addView(sb, VirtualLayoutParam.newInstance(540, -15, 100, 80));
	}

	/**
	 * Daily header: the year, month and day pillars of the date in hanja with their readings, then
	 * the solar date followed by the lunar date from getLunarString.
	 */
	public static void addDailyDateLabel(int year, int month, int day, LinearLayout scrollLayout, Activity activity) {
		LinearLayout dateLayout = new LinearLayout(activity);
		dateLayout.setOrientation(LinearLayout.VERTICAL);
		dateLayout.setBackgroundResource(R.drawable.contents_date_background);
		scrollLayout.addView(dateLayout, new LinearLayout.LayoutParams(-1, -2));

		// Hour 0 is passed only because getGANJI takes one; the header reads just the year, month
		// and day pillars.
		int[][] ganji = Ganji.getGANJI(year, month, day, 0);

		String title = "";
		title += "<b>" + Ganji.getGANJIHanja(ganji[0][0], ganji[0][1]) + "</b>";
		title += "<small><small>(" + Ganji.getGANJIStr(ganji[0][0], ganji[0][1]) + ")년&nbsp;&nbsp;&nbsp;</small></small>";
		title += "<b>" + Ganji.getGANJIHanja(ganji[1][0], ganji[1][1]) + "</b>";
		title += "<small><small>(" + Ganji.getGANJIStr(ganji[1][0], ganji[1][1]) + ")월&nbsp;&nbsp;&nbsp;</small></small>";
		title += "<b>" + Ganji.getGANJIHanja(ganji[2][0], ganji[2][1]) + "</b>";
		title += "<small><small>(" + Ganji.getGANJIStr(ganji[2][0], ganji[2][1]) + ")일</small></small>";

		TextView view = new TextView(activity);
		ViewInitializer.initText(view, Html.fromHtml(title), Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 38, new Rect(0, 12, 0, 13));
		view.setTypeface(Env.FONT_YETCHE);
		view.setTextScaleX(0.9f);
		dateLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));

		String daySubTitle = year + "년 " + month + "월 " + day + "일 " + getLunarString(year, month, day);

		TextView daySubView = new TextView(activity);
		ViewInitializer.initText(daySubView, daySubTitle, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 21, new Rect(0, 0, 0, 16));
		dateLayout.addView(daySubView, new LinearLayout.LayoutParams(-1, -2));
	}

	/**
	 * Generic header: html decides whether title is parsed with Html.fromHtml or shown as given.
	 * Every call in this file passes false with plain text, along with its own size and padding.
	 */
	public static void addDateLabel(String title, boolean html, int textSize, Rect padding, LinearLayout scrollLayout, Activity activity) {
		TextView view = new TextView(activity);
		ViewInitializer.initText(view, html ? Html.fromHtml(title) : title, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, textSize, padding);
		view.setBackgroundResource(R.drawable.contents_date_background);
		view.setTypeface(Env.FONT_YETCHE);
		view.setTextScaleX(0.95f);
		scrollLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));
	}
}
