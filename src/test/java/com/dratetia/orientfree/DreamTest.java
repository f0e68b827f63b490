/*
 * Drives the dream interpretation screens through App: quick search by typed letters and keyword
 * chips, the encyclopedia's category tiles, the good-dream wish tiles, and opening a dream as a
 * sample or with points. Each test starts at the main menu with a given balance. It taps its way
 * through and checks the text App.text gathers, where a keyword chip reads as its word followed by
 * "ⓧ" and the list header as "검색키워드(n) :". The last test also counts the filled graph bars and
 * follows the balance as dreams are bought.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DreamTest {
	/**
	 * Each part is matched against the whole joined screen text, so one part may span several
	 * lines through "\n".
	 */
	private static void shows(App app, String... parts) {
		String screen = app.text();
		for(String part : parts) assertTrue(part + " not in:\n" + screen, screen.contains(part));
	}


	/** Filled bars of the 길몽/인복/재물/건강 graphs: empty views painted fully opaque. */
	private static int filledBars(View v) {
		// A view counts as one bar when it is a TextView with no text and a ShapeDrawable
		// background painted at alpha 255. The count then sums over the whole view tree.
		int n = v instanceof TextView && ((TextView)v).getText().length() == 0 && v.getBackground() instanceof ShapeDrawable
			&& ((ShapeDrawable)v.getBackground()).getPaint().getAlpha() == 255 ? 1 : 0;
		if(v instanceof ViewGroup) for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++) n += filledBars(((ViewGroup)v).getChildAt(i));
		return n;
	}

	@Test
	public void quickSearchSuggestsSearchesNarrowsAndDropsKeywords() throws Exception {
		App app = App.menu(0).tap("#1090");
		// Quick search opens with one keyword chip (a word, "ⓧ" and an id) and at least one dream
		// title.
		assertTrue(app.text(), app.text().matches("(?s).*검색키워드\\(1\\) :\n\\S+ⓧ #\\d+\n.*꿈.*"));
		app.tap("#103").tap("=ㄱ");
		// Typing ㄱ suggests every keyword starting with that consonant; typing 고 narrows the list,
		// so 개 drops out.
		assertTrue(app.texts().containsAll(List.of("강아지", "개", "결혼", "고양이", "구렁이")));
		app.tap("=고");
		assertTrue(app.texts().contains("고양이") && !app.texts().contains("개"));
		app.tap("고양이");
		shows(app, "검색키워드(1) :\n고양이ⓧ", "고양이가 우는 꿈");
		// "검색" replaces the keywords with the typed word. "결과내" at 647 adds it to them, so 꿈 and 집
		// together leave 2 dreams, and tapping the 꿈 chip removes 꿈 again.
		app.tap("=꿈").tap("검색");
		shows(app, "검색키워드(22) :\n꿈ⓧ", "애인과 데이트하는 꿈");
		app.tap("=집").tap("결과내");
		shows(app, "검색키워드(2) :\n꿈ⓧ", "집ⓧ", "뱀이 집에 들어오는 꿈", "집에 불이 나는 꿈");
		app.tap("꿈ⓧ");
		shows(app, "검색키워드(2) :\n집ⓧ", "뱀이 집에 들어오는 꿈", "집에 불이 나는 꿈");
		app.tap("=우주선").tap("검색");
		shows(app, "우주선ⓧ", "검색 결과가 없습니다.");
		app.stop();
	}

	@Test
	public void encyclopediaTileListsItsCategoryAndSearchesWithinIt() throws Exception {
		App app = App.menu(0).tap("#1091");
		assertNull(app.find("섹스, 성기, 나체"));
		app.tap("동물");
		shows(app, "검색키워드(4) :", "뱀이 집에 들어오는 꿈", "개가 짖는 꿈", "고양이가 우는 꿈", "용이 하늘로 오르는 꿈");
		// A search from a category screen stays inside it: 돈 finds nothing there, although "돈을 줍는
		// 꿈" is listed under the 재물 wish.
		app.tap("=고양이").tap("검색");
		shows(app, "검색키워드(1) :\n고양이ⓧ", "고양이가 우는 꿈");
		app.tap("=돈").tap("검색");
		shows(app, "검색 결과가 없습니다.");
		app.tap("back").tap("식물");
		shows(app, "검색키워드(1) :", "꽃밭을 걷는 꿈");
		app.stop();
	}

	@Test
	public void goodDreamTileListsTheDreamsForThatWish() throws Exception {
		App app = App.menu(0).tap("#1092").tap("재물");
		shows(app, "검색키워드(5) :", "뱀이 집에 들어오는 꿈", "돈을 줍는 꿈", "대변을 밟는 꿈", "집에 불이 나는 꿈", "용이 하늘로 오르는 꿈");
		app.tap("=집").tap("검색");
		shows(app, "검색키워드(2) :", "뱀이 집에 들어오는 꿈", "집에 불이 나는 꿈");
		app.tap("back").tap("건강");
		shows(app, "검색키워드(2) :", "머리를 자르는 꿈", "피를 흘리는 꿈");
		app.stop();
	}

	@Test
	public void aDreamOpensAsSampleOrWhenBoughtAndStaysOpen() throws Exception {
		// With 2 points, opening a dream first asks whether to see its interpretation, and no
		// contents are shown yet.
		App app = App.menu(2).tap("#1090").tap("=꿈").tap("검색").tap("돈을 줍는 꿈");
		shows(app, "돈을 줍는 꿈", "해몽풀이를\n확인하시겠습니까?");
		assertFalse(app.text().contains("contents"));
		// The sample shows a different dream (_id=946). #112 then opens the chosen one and leaves
		// 1 point.
		app.tap("샘플보기");
		shows(app, "용이 하늘로 오르는 꿈", "DREAM_SEARCH_DATA _id=946 contents");
		app.tap("back").tap("#112");
		shows(app, "DREAM_SEARCH_DATA _id=5 contents");
		assertEquals(1, PurchaseStatus.getObject().getPoint());
		// good 5, interpersonal 1, money 3, health 2
		assertEquals(11, filledBars(app.top().getWindow().getDecorView()));
		// Reopening a dream already opened shows its contents at once.
		app.tap("back").tap("돈을 줍는 꿈");
		shows(app, "DREAM_SEARCH_DATA _id=5 contents");
		app.tap("back").tap("머리를 자르는 꿈").tap("#111");
		shows(app, "DREAM_SEARCH_DATA _id=2 contents");
		app.tap("back").tap("새 옷을 입는 꿈");
		shows(app, "DREAM_SEARCH_DATA _id=6 contents");
		// Two dreams were opened with #112 and #111 from a balance of 2, so nothing is left.
		assertEquals(0, PurchaseStatus.getObject().getPoint());
		app.stop();
	}
}
