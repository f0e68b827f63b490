/*
 * Buys two premium passes in a row with 40 points and checks that the second extends the first. It
 * then checks that reading entries show as Premium and open without any deduction toast.
 * daysFromToday builds each expected end date in the format the app writes, through
 * PurchaseStatus.getDateParam.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertTrue;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest {
	/**
	 * Adds days to today with dateAdd, so each pass spans 30 days counting today: the end date is
	 * 29 days ahead after one pass and 59 after two.
	 */
	private static String daysFromToday(int days) {
		int[] today = LuckUtility.getDate(0, 0, 0);
		int[] d = LuckUtility.dateAdd(today[0], today[1], today[2], days);
		return PurchaseStatus.getDateParam(d[0], d[1], d[2]);
	}

	@Test
	public void passesFollowEachOtherAndOpenReadingsWithoutCharge() throws Exception {
		App app = new App();
		app.backend.addPoint(Utility.getDeviceID(RuntimeEnvironment.getApplication()), 40);
		app.launch().waitFor("#14", 5000).settle(600);
		// a person to read for, then the premium store from the main menu
		for(String step : "#14,#10,사용자관리,#105,#102,=홍길동,여자,#31,wheel:0:-36,확인,#2,#105,back".split(",")) app.tap(step);
		app.waitFor("답변하고싶지 않아요", 3000).tap("답변하고싶지 않아요").tap("#13");
		app.tap("#301").tap("예").waitFor("잔여포인트 : 20p", 3000).tap("확인");
		assertTrue(app.text(), app.text().contains(daysFromToday(29) + " 까지"));
		app.tap("#301").tap("예").waitFor("잔여포인트 : 0p", 3000).tap("확인");
		assertTrue(app.text(), app.text().contains(daysFromToday(59) + " 까지"));
		// At 0 points a third purchase leads to the offer to buy 50 points, which is cancelled
		// before the menu check.
		app.tap("#302").tap("예").waitFor("50포인트 (5,500원)", 3000).tap("취소").tap("#101");
		String menu = app.text();
		assertTrue(menu, menu.contains("#1011\nPremium") && menu.contains("#1021\nPremium") && menu.contains("#1030\nPremium"));
		app.tap("#1030").tap("#103").waitFor("MONTHLY_LUCK", 3000);
		assertTrue(app.toasts.toString(), app.toasts.stream().noneMatch(t -> t.contains("차감")));
		app.stop();
	}
}
