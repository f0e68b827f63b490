/*
 * Picks a compatibility partner for a female user. With nobody else stored, the partner button
 * goes straight to adding one. Once a second person exists, the picker must list other people but
 * not the current user, and choosing one swaps the partner and shows a toast.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnerTest {
	@Test
	public void pickACompatibilityPartner() throws Exception {
		App app = PeopleTest.userList();
		PeopleTest.add(app, "홍길동", "여자");
		app.tap("#105").tap("back").tap("#1080").tap("#105");
		// with nobody else, the partner button adds the partner
		app.tap("파트너변경").tap("=이몽룡").tap("#31").tap("확인").tap("#2");
		assertTrue(app.text(), app.text().contains("홍길동님 #202\n♥\n이몽룡님 #203"));
		app.tap("파트너변경");
		PeopleTest.add(app, "변학도");
		assertTrue(app.text(), app.text().contains("파트너선택") && app.text().contains("이몽룡") && !app.text().contains("홍길동"));
		app.tap("변학도");
		assertTrue(app.toasts.contains("궁합 상대가 변학도님으로 변경되었습니다."));
		assertTrue(app.text(), app.text().contains("홍길동님 #202\n♥\n변학도님 #203"));
		app.stop();
	}
}
