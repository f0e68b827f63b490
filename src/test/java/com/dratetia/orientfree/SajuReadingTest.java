package com.dratetia.orientfree;

import static com.dratetia.orientfree.DailyReadingTest.addPerson;
import static com.dratetia.orientfree.DailyReadingTest.fill;
import static com.dratetia.orientfree.DailyReadingTest.pointsOnTheServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.saju.Saju;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The lifetime saju bought for a solar-born woman, then free for a lunar-born
 * friend and again from the menu; the solar-term zodiac explanation. Also the helpers the
 * other saju-page tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SajuReadingTest {
	@Test
	public void sajuIsBoughtOnceThenFreeForAFriendAndAgain() throws Exception {
		App app = App.menu(5);
		app.tap("#1050");
		addPerson(app, "김해", "여자", false, 1990, 12, 3, 3);
		app.tap("#103");
		assertSaju(app);
		app.tap("띠가 다르다면ⓘ");
		assertTrue(app.text(), app.text().contains("띠가 바뀌는 시점은 음력 1월 1일이 아닌 입춘이 기준"));
		app.tap("확인");
		friend(app);
		assertTrue(app.text(), app.text().contains("음력 1976년 12월 17일"));
		assertSaju(app);
		app.tap("back").tap("#1050").tap("#103");
		assertSaju(app);
		assertEquals(0, pointsOnTheServer(app));
		app.stop();
	}

	/** The total and the ten sub-readings of the current person. */
	private void assertSaju(App app) {
		LuckUser user = Env.getCurrentUser(app.top());
		int[] b = user.getSolarBirth();
		int[] total = Saju.getSajuTotal(b[0], b[1], b[2], user.getBirthTime());
		String screen = app.text();
		assertTrue(screen, screen.contains(user.getName() + "님 사주"));
		assertTrue(screen, screen.contains("SAJU onelife=" + total[0] + " longlife=" + total[1] + " contents"));
		for(int ctg : Saju.SAJU_SUB_CATEGORY)
			assertTrue(screen, screen.contains("SAJU_SUB ctg=" + ctg + " rst_key=" + Saju.getSajuSub(b[0], b[1], b[2], user.getBirthTime(), ctg) + " contents"));
	}

	/** From a reading's friend link: adds the lunar-born 박문수 in the list and picks him. */
	static void friend(App app) throws Exception {
		app.tap("▶ 친구의 운세를 무료로 봐주세요").tap("#105").tap("first:#102");
		fill(app, "박문수", "남자", true, 1976, 12, 17, 0);
		app.tap("#105").tap("박문수");
	}
}
