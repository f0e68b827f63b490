/*
 * Checks that a reading is shared with the user's recommend code and the invite link through four
 * share targets, and that sample and locked content cannot be shared. Each test drives the app
 * with App taps, then reads the Intents the app sent out from app.external and compares their
 * extras with what the screen shows. shareToFourApps is the common check: it taps all four share
 * buttons first, then inspects the last four recorded Intents in tap order.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	/**
	 * The tail every shared body must end with: a blank line, then the invite link.
	 */
	private static final String LINK = "\n\nhttp://app.example/dn/orfree.jsp?referrer=invite";

	/**
	 * Taps the share buttons #201 KakaoTalk, #202 KakaoStory, #203 e-mail and #204 MMS; each app
	 * gets the text and the invite link, all but KakaoTalk after the app's name.
	 */
	static void shareToFourApps(App app, String text) throws Exception {
		// All four taps come before any check, so the last four entries of app.external are these
		// shares in this order.
		for(String id : new String[] {"#201", "#202", "#203", "#204"}) app.tap(id);
		String[] targets = {"android.intent.action.SEND null null", "android.intent.action.SEND com.kakao.story null",
			"android.intent.action.SENDTO null mailto:", "android.intent.action.VIEW null sms:"};
		for(int i = 0; i < 4; i++) {
			// With five recorded Intents, i=0 reads index 1 and i=3 reads index 4.
			Intent sent = app.external.get(app.external.size() - 4 + i);
			assertEquals(targets[i], sent.getAction() + " " + sent.getPackage() + " " + sent.getData());
			// The fourth, VIEW-based target carries its text under "sms_body"; the other three use
			// EXTRA_TEXT.
			String body = sent.getStringExtra(i < 3 ? Intent.EXTRA_TEXT : "sms_body");
			// Since == binds tighter than &&, the body must end with text plus LINK, and the
			// bracketed app-name prefix must be absent for i=0 and present for i=1..3.
			assertTrue(body, body.endsWith(text + LINK) && body.startsWith("[" + Env.APP_NAME + "]") == (i > 0));
		}
	}

	private static String shown(App app, String part) {
		return ((TextView)app.find(part)).getText().toString();
	}

	@Test
	public void readingsAreSharedWithTheRecommendCode() throws Exception {
		App app = App.menu(0).tap("#1110").tap("범띠").tap("#203");
		String mail = app.external.get(0).getStringExtra(Intent.EXTRA_TEXT);
		// The mailed zodiac reading must contain the recommend code, the sign header and the total
		// text taken from the screen.
		assertTrue(mail, mail.contains("추천코드 : " + Env.USER_ID + "\n\n[띠별오늘운세]\n\n●범띠 ") && mail.contains("●" + shown(app, " total")));

		app.tap("back").tap("back").tap("#10").tap("사용자관리").tap("#105").tap("#102").tap("=홍길동").tap("#31").tap("확인").tap("#2").tap("back").tap("back");
		app.tap("#1010").tap("#103");
		String total = shown(app, "category=0 contents");
		app.tap("#201");
		String message = shown(app, "추천코드 : ");
		assertTrue(message, message.startsWith("[" + Env.APP_NAME + "]\n추천코드 : " + Env.USER_ID + "\n\n[오늘운세]\n\n●홍길동님 ") && message.contains("\n" + total + "\n"));
		// The first line, the app-name header, is cut off because shareToFourApps checks that
		// prefix separately for each target.
		shareToFourApps(app, message.substring(message.indexOf('\n') + 1));
		app.stop();
	}

	@Test
	public void samplesAndLockedDreamsAreNotShared() throws Exception {
		App app = App.menu(0).tap("#1011").tap("샘플보기").tap("#201");
		assertTrue(app.text(), app.text().contains("샘플보기 이용중에는 공유 기능을 이용하실 수 없습니다."));
		app.tap("확인").tap("back").tap("back").tap("#1091").tap("동물").tap("개가 짖는 꿈").tap("#201");
		assertTrue(app.text(), app.text().contains("정통꿈해몽을 구매해야만 사용하실 수 있습니다."));
		// Neither blocked share may have sent any Intent.
		assertTrue(app.external.isEmpty());
		app.stop();
	}
}
