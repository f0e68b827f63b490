/*
 * Walks the free fortunes on the main menu with no points: the zodiac day fortune, the monthly
 * constellation fortune, face and palm reading, psychology tests and three kinds of compatibility.
 * walk taps a comma-separated path and then asserts that each expected text is in the screen text.
 * The expected strings name the content table and the keys the app asked for, so each check shows
 * which entry a pick selected. Indexes that depend on the date are computed with the app's own
 * LuckUtility and DailyLuck from TODAY. Each test makes a second pick after going back, to show
 * that a different choice reaches a different entry.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertTrue;

import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.daily.DailyLuck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The free fortunes from the main menu: two different picks each, each showing the entry it selects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeLuckTest {
	/**
	 * Read once when the class loads and used to build the date-dependent expected keys.
	 */
	private static final int[] TODAY = LuckUtility.getDate(0, 0, 0);

	/** Taps the comma-separated steps, then checks the screen shows every expected text. */
	private static void walk(App app, String taps, String... expected) throws Exception {
		for(String tap : taps.split(",")) app.tap(tap);
		String screen = app.text();
		for(String text : expected) assertTrue(text + " in\n" + screen, screen.contains(text));
	}


	@Test
	public void zodiacFortuneOfTheDay() throws Exception {
		App app = App.menu(0);
		// The expected index is computed with 2 for 범띠, the sign tapped, and with 0 for 쥐띠 in the
		// second walk.
		String tiger = "DAILY_LUCK_ZODIACAL num=" + DailyLuck.getZodiacalLuckIndex(2, TODAY[0], TODAY[1], TODAY[2]);
		walk(app, "#1110,범띠", "범   띠", tiger + " total", "지침☞" + tiger + " guide_point", "나이별 운세", tiger + " age3");
		walk(app, "back,쥐띠", "쥐   띠", "DAILY_LUCK_ZODIACAL num=" + DailyLuck.getZodiacalLuckIndex(0, TODAY[0], TODAY[1], TODAY[2]) + " guide");
		app.stop();
	}

	@Test
	public void monthlyConstellationFortune() throws Exception {
		App app = App.menu(0);
		// The asterism expected for a sign is taken from this sequence of 12, built from 1 January
		// of this year: position 2 for 양자리 and position 6 for 사자자리. ASTERISM_CHAR uses 2 and 6
		// directly.
		int[] seq = LuckUtility.getAbsoluteSequence(LuckUtility.birthToString(TODAY[0], 1, 1, null), 12);
		walk(app, "#1111,양자리", TODAY[0] + "년 " + TODAY[1] + "월 양자리",
				"MONTHLY_LUCK_ASTERISM sex=0 month=" + TODAY[1] + " asterism=" + seq[2] + " ctg=1", "ASTERISM_CHAR sex=0 asterism=2 ctg=7");
		// Tapping #1002 before the sign makes the second reading come back with sex=1.
		walk(app, "back,#1002,사자자리", "MONTHLY_LUCK_ASTERISM sex=1 month=" + TODAY[1] + " asterism=" + seq[6] + " ctg=0",
				"보   석 : ", "ASTERISM_CHAR sex=1 asterism=6 ctg=0");
		app.stop();
	}

	@Test
	public void faceReading() throws Exception {
		App app = App.menu(0);
		// The second walk goes back two screens before its picks, and its texts carry other sex,
		// ctg and shape_num values.
		walk(app, "#1100,#1002,#2003,#2002", "FACE sex=1 ctg=2 shape_num=2 shape_name", "FACE sex=1 ctg=2 shape_num=2 contents");
		walk(app, "back,back,#1001,#2001,#2004", "FACE sex=0 ctg=0 shape_num=4 contents");
		app.stop();
	}

	@Test
	public void palmReading() throws Exception {
		App app = App.menu(0);
		walk(app, "#1101,#2002,#2003", "HAND ctg=1 shape_num=2 contents");
		walk(app, "back,back,#2008,#2001", "HAND ctg=7 shape_num=0 contents");
		app.stop();
	}

	@Test
	public void loveAndFunPsychologyTests() throws Exception {
		App app = App.menu(0);
		// The first tap shows the test's title, its question and an answer list; #2003 then opens
		// the answer with list_order=2.
		walk(app, "#1130,PSYCHOTEST_QUESTION num=1 title", "PSYCHOTEST_QUESTION num=1 question", "PSYCHOTEST_ANSWER num=1 list_order=2 title");
		walk(app, "#2003", "PSYCHOTEST_ANSWER num=1 list_order=2 answer");
		walk(app, "back,back,back,#1131,PSYCHOTEST_QUESTION num=2 title,#2001", "PSYCHOTEST_ANSWER num=2 list_order=0 answer");
		app.stop();
	}

	@Test
	public void constellationZodiacAndBloodCompatibility() throws Exception {
		App app = App.menu(0);
		// Each pair shows its two names joined by "♥". The HARMONY keys use ctg 1 for
		// constellations, 2 for zodiac signs and 0 for blood types, and three backs return to the
		// menu between pairs.
		walk(app, "#1120,#2001,#2005", "물병자리 ♥ 쌍둥이자리", "HARMONY_LIGHT ctg=1 m_num=0 f_num=4", "HARMONY_ANALYZE ctg=1 sex=1 num=4");
		walk(app, "back,back,back,#1121,#2003,#2004", "범띠 ♥ 토끼띠", "HARMONY_LIGHT ctg=2 m_num=2 f_num=3", "HARMONY_ANALYZE ctg=2 sex=0 num=2");
		walk(app, "back,back,back,#1122,#2002,#2004", "B형 ♥ AB형", "HARMONY_LIGHT ctg=0 m_num=1 f_num=3", "HARMONY_ANALYZE ctg=0 sex=1 num=3");
		app.stop();
	}
}
