/*
 * Drives the app through a compatibility reading with the App driver and the helpers shared from
 * DailyReadingTest, then checks the shown texts against indexes computed directly from the
 * library. The first test adds a woman and is refused a female partner. It then switches to a male
 * partner and opens the reading twice, once from the result and once from the menu. The second
 * test checks the name-stroke fold on its own.
 */
package com.dratetia.orientfree;

import static com.dratetia.orientfree.DailyReadingTest.addPerson;
import static com.dratetia.orientfree.DailyReadingTest.pointsOnTheServer;
import static com.dratetia.orientfree.DailyReadingTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.harmony.Harmony;
import com.dratetia.tools.luck.harmony.NameHarmony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Compatibility refused for a same-sex partner, then bought (5 points at the stand-in) for
 * a solar-born woman and a lunar-born man, and free again for the same pair.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HarmonyTest {
	@Test
	public void harmonyNeedsAnOppositeSexPartnerAndIsBoughtOncePerPair() throws Exception {
		// menu(5) starts the server balance at 5 points, and the final pointsOnTheServer check
		// expects both openings together to have spent exactly those 5.
		App app = App.menu(5);
		app.tap("#1080").tap("#105");
		addPerson(app, "김해", "여자", false, 1990, 12, 3, 3);
		app.tap("파트너없음");
		fill(app, "심순애", "여자", true, 1976, 12, 17, 0);
		app.tap("#103");
		// Both people were filled in as 여자, so the reading must be refused with the same-sex
		// message before any points move.
		assertTrue(app.text(), app.text().contains("동성간에는 궁합을 보실 수 없습니다"));
		app.tap("확인").tap("파트너변경").tap("#105").tap("first:#102");
		fill(app, "박문수", "남자", true, 1976, 12, 17, 0);
		app.tap("#105").tap("박문수").tap("#103");
		assertHarmony(app);
		app.tap("back").tap("#1080").tap("#103");
		assertHarmony(app);
		assertEquals(0, pointsOnTheServer(app));
		app.stop();
	}

	@Test
	public void nameHarmonyFoldsTheStrokesOfBothNames() {
		// 김 7, 수 4 and 이 2, 미 5 interleave as 7 2 4 5, fold to 9 6 9, then 5 5.
		assertEquals(55, NameHarmony.getNameHarmony("김수", "이미")[3][0]);
	}

	private void assertHarmony(App app) {
		LuckUser user = Env.getCurrentUser(app.top()), partner = Env.getCurrentPartner(app.top());
		int[] b = user.getSolarBirth(), p = partner.getSolarBirth();
		String screen = app.text();
		assertTrue(screen, screen.contains("김해님 ♥ 박문수님"));
		for(int ctg : Harmony.HARMONY_CATEGORY) {
			// The expected rows come from getHarmonyIndex with the user's sex only; each row's
			// first two values must appear as m_num and f_num, and the total category's first row
			// also keys the guide line.
			int[][] index = Harmony.getHarmonyIndex(ctg, b[0], b[1], b[2], user.getBirthTime(), user.getSex(), p[0], p[1], p[2], partner.getBirthTime());
			for(int[] i : index)
				assertTrue(screen, screen.contains("HARMONY ctg=" + ctg + " m_num=" + i[0] + " f_num=" + i[1] + " contents"));
			if(ctg == Harmony.CTG_TOTAL)
				assertTrue(screen, screen.contains("지침☞HARMONY_GUIDE m_num=" + index[0][0] + " f_num=" + index[0][1] + " point"));
		}
	}
}
