package com.dratetia.orientfree;

import static com.dratetia.orientfree.DailyReadingTest.addPerson;
import static com.dratetia.orientfree.DailyReadingTest.home;
import static com.dratetia.orientfree.DailyReadingTest.pointsOnTheServer;
import static com.dratetia.orientfree.SajuReadingTest.friend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.samjae.Samjae;
import com.dratetia.tools.luck.sinsal.Sinsal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Vector;

/**
 * Sinsal with its four life-period tabs and samjae with its year tabs, each bought
 * once (3 points at the stand-in) and shown for a solar-born and a lunar-born person.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinsalSamjaeTest {
	@Test
	public void sinsalAndSamjaeTabsForTwoPeople() throws Exception {
		App app = App.menu(6);
		app.tap("#1060");
		addPerson(app, "김해", "여자", false, 1990, 12, 3, 3);
		app.tap("#103");
		assertSinsal(app);
		friend(app);
		assertSinsal(app);
		home(app);
		app.tap("#1070").tap("#103");
		assertSamjae(app);
		app.tap("▶ 친구의 운세를 무료로 봐주세요").tap("김해");
		assertSamjae(app);
		assertEquals(0, pointsOnTheServer(app));
		app.stop();
	}

	/** Each life-period tab lists (up to five of) the person's sinsal with that period's column. */
	private void assertSinsal(App app) throws Exception {
		LuckUser user = Env.getCurrentUser(app.top());
		int[] b = user.getSolarBirth();
		String[] column = {"year", "month", "day", "hour"};
		for(int tab = 0; tab < 4; tab++) {
			app.tap("#" + (ContentsViewActivity.ID_BUTTON_TAB_START + tab));
			String screen = app.text();
			assertTrue(screen, screen.contains(user.getName() + "님 살풀이"));
			Vector<Sinsal> list = Sinsal.getSinsalList(b[0], b[1], b[2], user.getBirthTime(), tab);
			for(int i = 0; i < Math.min(list.size(), 5); i++)
				assertTrue(screen, screen.contains("SINSAL num=" + list.get(i).getIndex() + " " + column[tab] + "_contents"));
		}
	}

	/** Each year tab shows the four category readings of that samjae year. */
	private void assertSamjae(App app) throws Exception {
		LuckUser user = Env.getCurrentUser(app.top());
		int[] b = user.getSolarBirth();
		Vector<Samjae> list = Samjae.getSamjaeList(b[0], b[1], b[2], user.getBirthTime(), user.getSex());
		for(int tab = 0; tab < list.size(); tab++) {
			app.tap("#" + (ContentsViewActivity.ID_BUTTON_TAB_START + tab));
			String screen = app.text();
			assertTrue(screen, screen.contains(user.getName() + "님 삼재") && screen.contains(list.get(0).getYear() + "년 ~ " + list.get(2).getYear() + "년"));
			int[] index = list.get(tab).getIndex();
			for(int ctg = 0; ctg < Samjae.SAMJAE_CATEGORY_ARRAY.length; ctg++)
				assertTrue(screen, screen.contains("SAMJAE ctg=" + ctg + " num=" + index[0] + " sub_num=" + index[1] + " contents"));
		}
	}
}
