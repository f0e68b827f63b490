/*
 * Exercises point rewards and the event page against the local backend. friend calls backend pages
 * directly as a second device, encrypting each parameter with JSP_PARAM_KEY and decrypting each
 * group of the answer. This lets the other side of an invitation be played without a second app.
 * The tests cover inviting, registering a friend's code, the rating survey whose reward depends on
 * how long the user stays away, and event registration under normal, address-less and ended
 * settings.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.encrypt.Encryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardTest {

	/** A page of the stand-in asked as another phone would ask it; the groups of its answer. */
	private static String[] friend(App app, String page, String... params) throws Exception {
		// The device id and every parameter value are hex-encrypted; params come as name and value
		// pairs, so an odd count would fail at params[i + 1].
		String url = "http://127.0.0.1:" + app.backend.getPort() + "/orient/" + page + ".jsp?deviceID=" + enc("AndroidID_friend");
		for(int i = 0; i < params.length; i += 2) url += "&" + params[i] + "=" + enc(params[i + 1]);
		try(InputStream in = new URL(url).openStream()) {
			String[] groups = new String(in.readAllBytes()).trim().split("<GROUP>");
			// Every group of the answer is decrypted with the same key, and its first 11
			// characters are dropped before it is returned.
			for(int i = 0; i < groups.length; i++) groups[i] = Encryption.decryptHex(Encryption.JSP_PARAM_KEY, groups[i], "UTF8").substring(11);
			return groups;
		}
	}

	private static String enc(String value) {
		return Encryption.encryptHex(Encryption.JSP_PARAM_KEY, value, "UTF8");
	}

	private static void assertShows(App app, String text) {
		assertTrue(app.text(), app.text().contains(text));
	}

	@Test
	public void invitedFriendsBringPointsToCollect() throws Exception {
		App app = App.menu(0);
		String code = Env.USER_ID;
		// Registering this user's code from the other device answers 5 in group 0, the same 5
		// points the invite page must later show as collectable.
		assertEquals("5", friend(app, "recommend_regist", "user", code)[0]);
		app.waitFor("#3002", 25000).tap("#3002");
		assertShows(app, "내 추천코드 등록 : 1 명");
		assertShows(app, "적립된 포인트 : 5 point");
		app.tap("내려받기");
		assertShows(app, "적립된 포인트 : 0 point");
		// Collecting moves the points into the app's balance, so the page drops to 0 and exactly
		// one toast names the 5 points.
		assertEquals(List.of("5 point가 지급되었습니다."), app.toasts);
		assertEquals(5, PurchaseStatus.getObject().getPoint());
		app.tap("지금 추천하기");
		assertShows(app, "[추천코드 : " + code + " ]");
		ShareTest.shareToFourApps(app, "[추천코드 : " + code + " ]");
		app.stop();
	}

	@Test
	public void aFriendsCodeRewardsBothOnce() throws Exception {
		App app = App.start();
		// Group 3 of the other device's purchase_list answer is used as that device's recommend
		// code.
		String friendCode = friend(app, "purchase_list")[3];
		app.tap("#14").tap("#10").tap("추천코드등록");
		// The four codes are entered in order: a malformed one, this user's own code, an unknown
		// one and the friend's. Only the first three leave toasts, in that order, and the last one
		// opens the success dialog.
		for(String code : new String[] {"abc12", Env.USER_ID.toLowerCase(), "ZZZZZZZZ", friendCode.toLowerCase()}) app.tap("=" + code).tap("등록");
		assertEquals(List.of("추천코드를 정확히 입력해주세요", "자기 자신은 추천할 수 없습니다.", "추천코드 등록에 실패했습니다.\n추천코드를 다시 확인하여 입력해주세요."), app.toasts);
		assertShows(app, "추천코드를 등록하고 포인트를 지급받았습니다.");
		app.tap("확인");
		assertShows(app, "추천코드가 등록되었습니다 (" + friendCode + ")");
		assertEquals(5, PurchaseStatus.getObject().getPoint());
		// the friend: one registration, 5 points to collect
		assertEquals("1<ELEMENT>5", friend(app, "recommend_status", "isReward", "0")[2]);
		app.stop();
	}

	/**
	 * The app with a point (the client shows the survey only when the server's total is above 0),
	 * back on the main menu from the locker.
	 */
	private static App survey() throws Exception {
		App app = App.start();
		// The point is credited after start, so visiting the locker and coming back brings up the
		// survey.
		app.backend.addPoint(Utility.getDeviceID(app.top()), 1);
		return app.tap("#14").tap("#10").tap("보관함").tap("back").waitFor("고객만족도", 3000);
	}

	/** The user stays ms longer on the other app's page (the store), then comes back. */
	private static void away(App app, long ms) throws Exception {
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		// Pausing and resuming the top activity through Instrumentation plays out leaving for the
		// store and returning; the sleep between the two calls is the only time that passes away
		// from the app.
		host.callActivityOnPause(app.top());
		Thread.sleep(ms);
		host.callActivityOnResume(app.top());
		app.settle(1500);
	}

	@Test
	public void aSatisfiedUserIsRewardedForRating() throws Exception {
		App app = survey().tap("만족합니다").tap("별점달기(+5p)");
		// Returning at once does not confirm the rating. Staying away SET_RATING_RETRY_TIME does,
		// giving a balance of the 1 starting point plus the reward, and the second external intent
		// must open a market link.
		away(app, 0);
		assertShows(app, "별점이 확인되지 않아 포인트가");
		app.tap("별점달기(+5p)");
		away(app, Env.SET_RATING_RETRY_TIME);
		assertShows(app, Env.SET_RATING_REWARD_POINT + " 포인트가 지급되었습니다.");
		assertEquals(1 + Env.SET_RATING_REWARD_POINT, PurchaseStatus.getObject().getPoint());
		assertEquals(2, app.external.size());
		assertTrue(app.external.get(1).getDataString().startsWith("market://details?id="));
		app.stop();
	}

	@Test
	public void anUnsatisfiedUserIsOfferedTheInquiry() throws Exception {
		App app = survey().tap("나랑은 안맞네요");
		assertShows(app, "만족스럽지 못하셨군요");
		app.tap("문의하기");
		assertEquals(UserQuestionActivity.class, app.top().getClass());
		// Choosing the inquiry opens UserQuestionActivity and leaves the single starting point
		// untouched.
		assertEquals(1, PurchaseStatus.getObject().getPoint());
		app.stop();
	}

	@Test
	public void theBithumbEventTakesAnIdAndNamesTheResultDay() throws Exception {
		App app = App.menu(0);
		app.waitFor("#3007", 25000).tap("#3007");
		for(String id : new String[] {"me@example.com", "01012345678"}) {
			app.tap("=" + id).tap("#103");
			assertShows(app, "ID 등록이 완료되었습니다.");
			app.tap("확인");
			// The confirmation must repeat the entered id and name the result time from
			// getResultTime; it is checked for both an e-mail id and a phone-number id.
			assertShows(app, id + " 으로 이벤트에 등록되었습니다.\n수정하려면 ID를 다시 등록하세요\n결과는 " + EventBithumbActivity.getResultTime() + "에 발표됩니다.");
		}
		app.stop();
	}

	@Test
	public void anEventRecordWithoutItsPageAddressStillStartsAndRegisters() throws Exception {
		App app = new App();
		// the record then ends with an empty field, which the client's split drops: four fields
		app.backend.settings.setProperty("bithumb", "");
		app.launch().waitFor("#14", 20000).tap("#14").waitFor("#3007", 25000).tap("#3007");
		app.tap("=me@example.com").tap("#103");
		assertShows(app, "ID 등록이 완료되었습니다.");
		app.stop();
	}

	@Test
	public void anEndedBithumbEventSaysSo() throws Exception {
		App app = new App();
		// settings is one |-separated record; two of its fields are overwritten and the record is
		// rejoined before launch, so the client reads the changed values from its first answer.
		String[] setting = app.backend.settings.getProperty("settings").split("\\|");
		setting[16] = "1"; // BITHUMB_EVENT_POPUP
		setting[17] = "0"; // BITHUMB_EVENT_ACTIVATE
		app.backend.settings.setProperty("settings", String.join("|", setting));
		app.launch();
		// The popup comes with the first resume after the server's answer: at the start or later.
		if(app.find("#14") != null) app.tap("#14").tap("#10").tap("보관함").tap("back");
		app.tap("#-1");
		assertShows(app, "이벤트가 종료되었습니다");
		app.tap("=me@example.com").tap("등록");
		// With the event ended, registering anyway must leave exactly one toast saying the event
		// is over.
		assertEquals(List.of("빗썸 이벤트가 종료되었습니다."), app.toasts);
		app.stop();
	}
}
