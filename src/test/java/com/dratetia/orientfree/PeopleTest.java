package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** People in the USER table; each test names its own people, so one test's leftovers don't matter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleTest {
	@Test
	public void addAPersonBornInALeapMonth() throws Exception {
		App app = userList();
		app.tap("first:#102").tap("#2");
		assertTrue(app.toasts.contains("이름을 입력해주세요"));
		int[] today = LuckUtility.getDate(0, 0, 0);
		// the dialog opens at today; a leap month offers 30 days
		app.tap("=김철수").tap("#31").tap("#13").tap("wheel:0:" + (1990 - today[0])).tap("wheel:1:" + (6 - today[1])).tap("wheel:2:" + (10 - Math.min(today[2], 30)));
		// 1990 has no leap 6th month
		app.tap("확인");
		assertTrue(app.toasts.contains("해당 날짜는 존재하지 않습니다. 다시 확인하여 입력해주세요"));
		app.tap("wheel:1:-1").tap("확인").tap("#32").tap("wheel:0:5").tap("확인");
		assertTrue(app.text().contains("07:30 ~ 09:30  진시"));
		app.tap("#2");
		assertTrue(app.text(), app.text().contains("김철수\n윤달 1990년 5월 10일"));
		LuckUser user = user("김철수");
		assertEquals(LuckUser.BIRTH_TYPE.LUNAR_LEAP_MONTH, user.getBirthType());
		assertEquals(4, user.getBirthTime());
		app.stop();
	}

	@Test
	public void pickEditAndDeleteAPerson() throws Exception {
		App app = userList();
		add(app, "홍길동", "여자");
		app.tap("#105");
		add(app, "이순신");
		app.tap("이순신");
		assertTrue(app.toasts.contains("현재 사용자가 이순신님으로 변경되었습니다."));
		app.tap("#11").tap("이순신 님");
		// the current person's row comes first, the others follow as added: edit the last, delete the first
		app.tap("#102").tap("=강감찬").tap("#2");
		assertTrue(app.text(), app.text().contains("이순신") && app.text().contains("강감찬") && !app.text().contains("홍길동"));
		app.tap("first:#103").tap("삭    제");
		assertFalse(app.text().contains("이순신"));
		assertNull(user("이순신"));
		// with the current person gone, the one with the highest id is current
		app.tap("back").tap("#11");
		assertTrue(app.text(), app.text().contains("강감찬 님"));
		app.stop();
	}

	/** The user list from the left menu, its first-run guide closed. */
	static App userList() throws Exception {
		return App.menu(0).tap("#10").tap("사용자관리").tap("#105");
	}

	/** Adds a person born today through the list's add button. */
	static void add(App app, String name, String... more) throws Exception {
		app.tap("first:#102").tap("=" + name);
		for(String tap : more) app.tap(tap);
		app.tap("#31").tap("확인").tap("#2");
	}

	private static LuckUser user(String name) {
		Context context = RuntimeEnvironment.getApplication();
		for(ExtListItem item : DynamicDBManager.getObject(context).getUserList(false, context)) if(((LuckUser)item).getName().equals(name)) return (LuckUser)item;
		return null;
	}
}
