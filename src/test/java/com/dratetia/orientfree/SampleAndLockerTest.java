package com.dratetia.orientfree;

import static com.dratetia.orientfree.DailyReadingTest.addPerson;
import static com.dratetia.orientfree.SajuReadingTest.friend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The sample of a reading (fixed person and date, free, not shareable), and the
 * locker replaying two people's readings and deleting one, then all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SampleAndLockerTest {
	@Test
	public void sampleIsFreeAndTheLockerReplaysAndDeletesReadings() throws Exception {
		App app = App.menu(0);
		app.tap("#1010");
		addPerson(app, "김해", "여자", false, 1990, 12, 3, 3);
		app.tap("(free)");
		List<String> hers = reading(app);
		app.tap("샘플보기");
		String screen = app.text();
		assertTrue(screen, screen.contains("1970년 5월 1일") && screen.contains("심 청 이 님") && screen.contains("DAILY_LUCK num=") && !screen.contains("업그레이드"));
		assertFalse(PurchaseStatus.isPurchasedContents(LuckItem.LUCK_DAILY, PurchaseStatus.getDateParam(1970, 5, 1)));
		app.tap("#201");
		assertTrue(app.text().contains("샘플보기 이용중에는 공유 기능을 이용하실 수 없습니다."));
		app.tap("확인").tap("back");
		friend(app);
		List<String> his = reading(app);
		assertTrue(his.toString(), his.toString().contains("DAILY_LUCK num=") && !his.equals(hers));
		app.tap("back").tap("#10").tap("보관함").tap("김해님");
		assertEquals(hers, reading(app));
		// titled by the entry's date, today, as when it was read
		assertTrue(app.text(), app.text().startsWith("오늘운세"));
		assertNull(app.find("▶ 친구의 운세를 무료로 봐주세요"));
		app.tap("back").tap("박문수님");
		assertEquals(his, reading(app));
		app.tap("back").tap("#103").tap("삭    제");
		assertTrue(app.find("박문수님") != null && app.find("김해님") == null);
		app.tap("#102").tap("전체삭제");
		assertTrue(app.text(), app.find("보관함이 비어있습니다.") != null && app.find("박문수님") == null);
		app.stop();
	}

	/** The person's birth panel and the placeholder texts of the reading on the screen. */
	private List<String> reading(App app) {
		return app.texts().stream().filter(t -> t.matches("(?s)([A-Z_]+ |출 생).*")).collect(Collectors.toList());
	}
}
