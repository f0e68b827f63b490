package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.daily.DailyLuck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The daily fortune (a chosen day, today and its upgrade, tomorrow) and the mini
 * fortunes, for a lunar-born person. Also the helpers the other reading tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyReadingTest {
	@Test
	public void dailyAndMiniFortunes() throws Exception {
		App app = App.menu(3);
		app.tap("#1012").tap("wheel:0:-1").tap("확인");
		addPerson(app, "김영희", "여자", true, 1985, 3, 10, 5);
		int[] d = shownDate(app);
		app.tap("#103");
		// lunar 1985-03-10 is solar 1985-04-29; the adult section shows (stand-in flag on, vendor 0)
		assertTrue(app.text(), app.text().contains("양력 1985년 04월 29일\n음력 1985년 03월 10일"));
		assertTrue(app.text(), app.text().contains(daily(d) + " category=4 contents"));
		home(app);
		app.tap("#1010").tap("(free)");
		String today = daily(LuckUtility.getDate(0, 0, 0));
		assertTrue(app.text(), app.text().contains(today + " category=0 contents\n주간지표"));
		assertFalse(app.text().contains(today + " category=1"));
		app.tap("#112");
		assertTrue(app.text(), app.text().contains(today + " category=3 contents"));
		// today's daily fortune covers today's mini fortunes
		app.tap("back").tap("#1000").tap("#103");
		assertTrue(app.text(), app.text().contains("애 정 운\n" + today + " category=1 contents"));
		assertFalse(app.text().contains("category=0"));
		app.tap("back").tap("#1011").tap("#103");
		assertTrue(app.text(), app.text().contains(daily(LuckUtility.getDate(0, 0, 1)) + " category=0 contents"));
		assertEquals(3, app.toasts.stream().filter("1포인트가 차감되었습니다."::equals).count());
		// nothing is left for this week's link
		app.tap("#117");
		assertTrue(app.text(), app.text().contains("포인트가 부족합니다."));
		app.tap("예");
		assertEquals(StoreActivity.class, app.top().getClass());
		assertEquals(0, pointsOnTheServer(app));
		app.stop();
	}

	private static String daily(int[] d) {
		return "DAILY_LUCK num=" + DailyLuck.getLuckIndex(1985, 4, 29, 4, d[0], d[1], d[2]);
	}


	/**
	 * Adds a person from the preview's "사용자없음" chip: birth wheels set from 1900-01-01 (음력 if
	 * lunar), the hour wheel moved hour labels on from "생시 모름" (3 is 인시, 5 is 진시).
	 */
	static void addPerson(App app, String name, String sex, boolean lunar, int y, int m, int d, int hour) throws Exception {
		fill(app.tap("사용자없음"), name, sex, lunar, y, m, d, hour);
	}

	/** Fills the open person form, as addPerson does. */
	static void fill(App app, String name, String sex, boolean lunar, int y, int m, int d, int hour) throws Exception {
		app.tap("=" + name).tap(sex).tap("#31");
		if(lunar) app.tap("#12");
		for(String step : ("wheel:0:-200,wheel:0:" + (y - 1900) + ",wheel:1:-12,wheel:1:" + (m - 1) + ",wheel:2:-31,wheel:2:" + (d - 1)
				+ ",확인,#32,wheel:0:" + hour + ",확인,#2").split(",")) app.tap(step);
	}

	/** Back to the main menu, where the first return with points brings the survey. */
	static void home(App app) throws Exception {
		app.tap("back").waitFor("고객만족도", 5000).tap("답변하고싶지 않아요");
	}

	/** The first date on the screen. */
	static int[] shownDate(App app) {
		Matcher m = Pattern.compile("(\\d+)년 (\\d+)월 (\\d+)일").matcher(app.text());
		assertTrue(app.text(), m.find());
		return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
	}

	/** The balance the stand-in keeps, read as the app reads it at its start. */
	static int pointsOnTheServer(App app) {
		RequestClient.getPurchaseList(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(app.top()), Env.getUserKey(app.top()), "1.0");
		return PurchaseStatus.getObject().getPoint();
	}
}
