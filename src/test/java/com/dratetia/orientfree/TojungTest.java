package com.dratetia.orientfree;

import static com.dratetia.orientfree.DailyReadingTest.addPerson;
import static com.dratetia.orientfree.DailyReadingTest.home;
import static com.dratetia.orientfree.DailyReadingTest.pointsOnTheServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetia.tools.luck.tojung.Tojung;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The tojung reading for a lunar-born person: this year, the next by the link and the menu, a chosen year. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TojungTest {
	@Test
	public void thisNextAndChosenYear() throws Exception {
		App app = App.menu(15);
		app.tap("#1040");
		addPerson(app, "김영희", "여자", true, 1985, 3, 10, 5);
		app.tap("#103");
		int year = Env.TOJUNG_START_YEAR;
		assertTrue(app.text(), app.text().contains(tojung(year) + " summary"));
		app.tap("#115");
		assertTrue(app.text(), app.text().contains(tojung(year + 1) + " month12"));
		// the menu's next year has the link's key: not charged again
		home(app);
		app.tap("#1170").tap("#103");
		assertTrue(app.text(), app.text().contains(tojung(year + 1) + " summary"));
		app.tap("back").tap("#1180").tap("wheel:0:-2").tap("확인").tap("#103");
		assertTrue(app.text(), app.text().contains((year - 2) + "년\n김 영 희 님"));
		assertTrue(app.text(), app.text().contains(tojung(year - 2) + " summary"));
		assertEquals(0, pointsOnTheServer(app));
		app.stop();
	}

	private static String tojung(int year) {
		return "TOJUNG code=" + Tojung.getLuckIndex(1985, 4, 29, 4, year);
	}
}
