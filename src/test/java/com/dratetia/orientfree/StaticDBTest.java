/*
 * Reads orient.db through StaticDBManager and checks each table at the first and last key of its
 * range. The @Before method points Env.STATIC_DB_NAME at the app folder before the manager is
 * obtained. Each test then compares the returned fields with the "TABLE keys column" text each row
 * holds. text() accepts any value that starts with the expected prefix and fails with both strings
 * on a mismatch or a null.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.daily.DailyLuckDBItem;
import com.dratetia.tools.luck.dailytarot.DailyTarotDBItem;
import com.dratetia.tools.luck.face.FaceDBItem;
import com.dratetia.tools.luck.lovetarot.LoveTarotDBItem;
import com.dratetia.tools.luck.saju.Saju;
import com.dratetia.tools.luck.tojung.TojungDBItem;
import com.dratetia.tools.view.ExtListItem;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reads orient.db through StaticDBManager at both ends of each key range. Every text is the
 * placeholder "TABLE keys column", so a missing row or a text not decrypting as the reader
 * expects fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticDBTest {
	private StaticDBManager db;

	@Before
	public void open() {
		// The name is set before getObject so that the manager is created against the app folder's
		// orient.db.
		Context context = RuntimeEnvironment.getApplication();
		// As MainActivity.initApp sets it.
		Env.STATIC_DB_NAME = Utility.getAppFolder(context) + "orient.db";
		db = StaticDBManager.getObject(context);
		assertNotNull(db);
	}

	/**
	 * This is a prefix match: trailing text after the expected prefix is allowed, but a null is
	 * reported as a failure rather than throwing.
	 */
	private static void text(String expected, String actual) {
		assertTrue(expected + " <> " + actual, actual != null && actual.startsWith(expected));
	}

	@Test
	public void dailyWeeklyMonthly() {
		// 0 and 299 are the ends of the daily key range; each key returns five category rows, 0
		// and 4 among them.
		for(int num : new int[] {0, 299}) {
			Hashtable<Integer, DailyLuckDBItem> daily = db.getDailyLuck(num);
			assertEquals(5, daily.size());
			text("DAILY_LUCK num=" + num + " category=4 contents", daily.get(4).contents);
			text("DAILY_LUCK num=" + num + " category=0 guide_point", daily.get(0).guidePoint);
			// getDailyGrade must agree with the grade of the category-0 row for the same key.
			assertEquals(daily.get(0).grade, db.getDailyGrade(num));
		}
		// Only the two ends are bounded: the first key's grade is at least 1 and the last key's
		// grade is at most 11.
		assertTrue(db.getDailyGrade(0) >= 1 && db.getDailyGrade(299) <= 11);
		for(int num : new int[] {0, 119}) {
			text("DAILY_LUCK_ZODIACAL num=" + num + " age3", db.getDailyZodiacal(num).age3);
			text("MONTHLY_LUCK num=" + num + " ctg=3 core", db.getMonthlyLuck(num).get(3).point);
		}
		for(int num : new int[] {0, 124}) {
			text("WEEKLY_LUCK num=" + num + " category=3 guide", db.getWeeklyLuck(num).get(3).guide);
		}
	}

	@Test
	public void constellation() {
		for(int[] key : new int[][] {{0, 1, 0}, {1, 12, 11}}) {
			String prefix = "MONTHLY_LUCK_ASTERISM sex=" + key[0] + " month=" + key[1] + " asterism=" + key[2];
			text(prefix + " ctg=0 contents", db.getMonthlyConstellation(key[0], key[1], key[2]).get(0).contents);
			// Category 3's contents are a "|"-joined field that splits into exactly three parts.
			assertEquals(3, Utility.strSplit(db.getMonthlyConstellation(key[0], key[1], key[2]).get(3).contents, "|").length);
			text("ASTERISM_CHAR sex=" + key[0] + " asterism=" + key[2] + " ctg=7 contents", db.getConstellationChar(key[0], key[2]).get(7).contents);
		}
	}

	@Test
	public void sinsal() {
		for(int num : new int[] {0, 11, 20, 35, 40, 49, 60, 61, 70, 80, 81}) {
			text("SINSAL num=" + num + " title", db.getSinsal(num, 0).title);
			// Life-period tab 0 reads the year columns and tab 3 the hour columns, both through
			// joo_* fields.
			text("SINSAL num=" + num + " year_guide_point", db.getSinsal(num, 0).joo_guide_point);
			text("SINSAL num=" + num + " hour_contents", db.getSinsal(num, 3).joo_contents);
		}
	}

	@Test
	public void faceAndHand() {
		Vector<FaceDBItem> face = db.getFace(0, 0);
		assertEquals(9, face.size());
		// Face rows are zero-based in the list: index 8 holds shape_num=9, and index 0 of the
		// second list holds shape_num=1.
		text("FACE sex=0 ctg=0 shape_num=9 shape_name", face.get(8).shapeName);
		face = db.getFace(1, 8);
		assertEquals(6, face.size());
		text("FACE sex=1 ctg=8 shape_num=1 contents", face.get(0).contents);
		for(int ctg : new int[] {0, 7}) {
			assertEquals(6, db.getHand(ctg).size());
			// Hand rows differ from face rows: index 5 holds shape_num=5.
			text("HAND ctg=" + ctg + " shape_num=5 contents", db.getHand(ctg).get(5).contents);
		}
	}

	@Test
	public void harmony() {
		for(int ctg : new int[] {0, 7, 8, 9}) {
			text("HARMONY ctg=" + ctg + " m_num=0 f_num=0 contents", db.getHarmony(ctg, 0, 0).contents);
			text("HARMONY ctg=" + ctg + " m_num=9 f_num=9 contents", db.getHarmony(ctg, 9, 9).contents);
		}
		text("HARMONY ctg=6 m_num=1 f_num=2 contents", db.getHarmony(6, 1, 2).contents);
		text("HARMONY_GUIDE m_num=9 f_num=0 point", db.getHarmonyGuide(9, 0).point);
		// These are the highest keys checked per category: 3 for ctg 0, and 11 for ctg 1 and 2.
		int[] last = {3, 11, 11};
		for(int ctg = 0; ctg < 3; ctg++) {
			text("HARMONY_LIGHT ctg=" + ctg + " m_num=" + last[ctg] + " f_num=0 contents", db.getHarmonyLight(ctg, last[ctg], 0).contents);
			text("HARMONY_ANALYZE ctg=" + ctg + " sex=1 num=" + last[ctg] + " contents", db.getHarmonyAnalyze(ctg, 1, last[ctg]).contents);
		}
	}

	@Test
	public void sajuAndSamjae() {
		text("SAJU onelife=0 longlife=0 contents", db.getSaju(new int[] {0, 0}).contents);
		// The second element of the key array comes back as longLife.
		assertEquals(11, db.getSaju(new int[] {11, 11}).longLife);
		for(int ctg : Saju.SAJU_SUB_CATEGORY) {
			// Sub-category 16 ends at key 7, while every other sub-category ends at 11.
			int last = ctg == 16 ? 7 : 11;
			text("SAJU_SUB ctg=" + ctg + " rst_key=0 contents", db.getSajuSub(ctg, 0).contents);
			// The row fetched for the last key must report that key back as rstKey.
			assertEquals(last, db.getSajuSub(ctg, last).rstKey);
		}
		text("SAMJAE ctg=0 num=0 sub_num=0 guide", db.getSamjae(0, 0, 0).guide);
		text("SAMJAE ctg=3 num=7 sub_num=2 contents", db.getSamjae(3, 7, 2).contents);
	}

	@Test
	public void tojung() {
		for(int code : new int[] {111, 863}) {
			TojungDBItem item = db.getTojung(code);
			text("TOJUNG code=" + code + " summary", item.summary);
			text("TOJUNG code=" + code + " month12", item.month[11]);
			assertTrue(item.han.length() >= 8 && item.chn.length() >= 8);
			// Both codes must yield this same twelve-entry array.
			assertEquals("[0, 0, 1, 0, -1, 0, 0, 1, 0, 0, -1, 0]", Arrays.toString(item.getFortunateMonth()));
		}
	}

	@Test
	public void psychoTestAndTarot() {
		for(int ctg = 0; ctg < 2; ctg++) {
			// Each list item's id is the question number used by the question and answer lookups.
			for(ExtListItem item : db.getPsychoTestList(ctg)) {
				int num = (int)item.getItemId();
				text("PSYCHOTEST_QUESTION num=" + num + " question", db.getPsychoTest(num).contents);
				// Entry 2 of the result list must be the row with list_order=2.
				text("PSYCHOTEST_ANSWER num=" + num + " list_order=2 answer", ((PsychoTestDBListItem)db.getPsychoResult(num).get(2)).contents);
			}
		}
		text("DAILY_TAROT num=0 direction=0 mean1", db.getDailyTarot(0, 0).mean1);
		DailyTarotDBItem reversed = db.getDailyTarot(21, 1);
		text("DAILY_TAROT num=21 direction=1 health", reversed.health);
		for(int type = 1; type <= 2; type++) {
			assertEquals(3, db.getLoveTarotList(type).size());
			LoveTarotDBItem love = db.getLoveTarot(type, 1);
			text("LOVE_TAROT type=" + type + " num=1 world", love.contents[21]);
			// Whatever getRandomIndex picks, that entry must still belong to the same type and
			// num.
			text("LOVE_TAROT type=" + type + " num=1 ", love.contents[love.getRandomIndex()]);
		}
	}

	@Test
	public void dream() {
		assertTrue(db.getSearchList(new String[] {"뱀"}, null, -1).size() > 0);
		assertTrue(db.getSearchList(new String[] {"구렁이"}, null, -1).size() > 0);
		// A word that is absent from the data must return an empty list rather than null.
		assertEquals(0, db.getSearchList(new String[] {"우주선"}, null, -1).size());
		// Each dictionary entry must find at least one dream; its first element doubles as the
		// assertion message.
		for(String[] ctgWord : DreamMainActivity.DICTIONARY_KEYWORD) {
			assertTrue(ctgWord[0], db.getSearchList(null, ctgWord, -1).size() > 0);
		}
		// Each analyzed index below ANALYZED_TITLE.length must return at least one dream.
		for(int analyzed = 0; analyzed < DreamMainActivity.ANALYZED_TITLE.length; analyzed++) {
			assertTrue(db.getSearchList(null, null, analyzed).size() > 0);
		}
		DreamDBContentsItem sample = db.getDreamContents(946);
		text("DREAM_SEARCH_DATA _id=946 contents", sample.contents);
		// Stored keywords are delimited by a slash at both ends.
		assertTrue(sample.keyword.startsWith("/") && sample.keyword.endsWith("/"));
		assertTrue(db.getAllKeyword().contains("뱀"));
	}
}
