/*
 * Covers the left menu's user layer and its settings entries: the point balance and a premium pass
 * bought with those points, the terms and privacy pages, the daily notice switched off and back on
 * at a chosen time, and a support question sent to the backend. Alarm checks read Robolectric's
 * shadow AlarmManager, and the question check reads the backend's recorded questions.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.dratetia.tools.common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The main screen's user layer and left menu; nobody is added here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	@Test
	public void theUserLayerShowsPersonPointsAndPass() throws Exception {
		App app = new App();
		// 20 points are credited to this device's id before launch; after the pass is bought at
		// #301 the layer reads 0 p, so here the pass takes all 20.
		app.backend.addPoint(Utility.getDeviceID(RuntimeEnvironment.getApplication()), 20);
		app.launch().tap("#14").tap("#11");
		assertTrue(app.text(), app.text().endsWith("사용자등록\n#2\n20 p\n#3\n프리미엄이용권"));
		app.tap("프리미엄이용권").tap("#301").tap("예").tap("확인").tap("back").tap("#11");
		// (?s) lets .* cross newlines, and the pass line must then be an end date shaped as four,
		// two and two digits.
		assertTrue(app.text(), app.text().matches("(?s).*\n0 p\n#3\n\\d{4}-\\d{2}-\\d{2} 까지"));
		app.stop();
	}

	@Test
	public void termsPrivacyPolicyAndTheDailyNotice() throws Exception {
		App app = App.menu(0).tap("#10").tap("서비스이용약관");
		assertTrue(app.text(), app.text().contains("시험용 서버의 약관 자리 문구입니다."));
		app.tap("back").tap("#10").tap("개인정보처리방침");
		assertTrue(app.text(), app.text().contains(RuntimeEnvironment.getApplication().getString(R.string.app_name) + "(이하 서비스)"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager)RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		app.tap("back").tap("#10").tap("알림").tap("끄기");
		assertEquals(0, alarms.getScheduledAlarms().size());
		app.tap("켜기").tap("#31").tap("wheel:0:13").tap("wheel:1:3").tap("확인");
		assertTrue(app.text(), app.text().contains("21시  15분"));
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
		// Turning the notice back on leaves two alarms scheduled, and the next trigger must fall
		// at 21:15 local time, matching the text on screen.
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertEquals(21 * 60 + 15, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		app.stop();
	}

	@Test
	public void supportSendsAQuestionWithItsFaqFromTheServer() throws Exception {
		App app = App.menu(0).tap("#10").tap("문의하기").tap("포인트는 어떻게 충전하나요?");
		assertTrue(app.text(), app.text().contains("메뉴의 스토어에서 포인트를 충전할 수 있습니다."));
		// Sending with only an e-mail address is refused by a toast; after the text is added, the
		// backend must hold exactly one question ending with the address and the text.
		app.tap("확인").tap("=a@b.kr").tap("#102");
		assertTrue(app.toasts.contains("내용을 입력해주세요."));
		app.tap("터치하여 입력하세요").tap("=포인트가 안 들어와요").tap("#102").tap("예");
		assertTrue(app.toasts.contains("문의 완료하였습니다."));
		assertEquals(1, app.backend.questions.size());
		assertTrue(app.backend.questions.get(0).endsWith(" a@b.kr 포인트가 안 들어와요"));
		app.stop();
	}
}
