/*
 * Runs the client's own RequestClient calls directly against an OrientBackend and checks what they
 * leave in the static PurchaseStatus, Env and LuckItem state. setUp starts a new backend for each
 * test and points the "orient.base" property at its port. tearDown stops it and clears the
 * property, so every test starts on an empty server. Each test calls getPurchaseList for its
 * device before anything else. start() shows that this call fills the user id, prices, item lists
 * and flags the later calls and asserts depend on.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.OrientBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The client's own RequestClient calls against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
	
	/**
	 * The service id sent with every RequestClient call, as the app itself sends it.
	 */
	private static final int SERVICE = VersionControl.SERVICE.getServiceID();
	
	private OrientBackend backend;
	
	@Before
	public void setUp() throws Exception {
		backend = new OrientBackend(0);
		// The client takes its server address from this property, so its requests reach the
		// backend just started on the port getPort reports.
		System.setProperty("orient.base", "http://127.0.0.1:" + backend.getPort());
	}
	
	@After
	public void tearDown() {
		backend.stop();
		// Clearing the address undoes what setUp set, so no test sees a server left from another.
		System.clearProperty("orient.base");
	}
	
	/**
	 * Reads the balance from the PurchaseStatus object, not from the backend, so each check sees
	 * what the client's latest call stored there.
	 */
	private int point() {
		return PurchaseStatus.getObject().getPoint();
	}
	
	@Test
	public void start() {
		// A new device's first list request succeeds with 0 points and fills the prices, five
		// period items, a user id of 6 to 12 capitals or digits, the flags, two FAQ entries and a
		// policy text.
		assertEquals(RequestResult.CONNECT_RESULT.SUCCESS, RequestClient.getPurchaseList(SERVICE, "AndroidID_start", null, "1.0").result);
		assertEquals(0, point());
		assertEquals(5, LuckItem.getPrice(LuckItem.ID_PRICE_CONTENTS_TOJUNG));
		assertEquals(5, LuckItem.periodItemVector.size());
		assertEquals(1000, LuckItem.pointItemVector.get(0).price);
		assertTrue(Env.USER_ID.matches("[A-Z0-9]{6,12}"));
		assertTrue(Env.SET_USER_QUESTION_WEB);
		assertTrue(Env.SET_SHOW_RATING_POPUP);
		assertEquals(2, Env.FAQ.size());
		assertEquals(-1, Env.BITHUMB_EVENT_STATUS);
		assertTrue(Env.POLICY[0].length() > 0);
	}
	
	@Test
	public void pointsAndPurchases() {
		String device = "AndroidID_buyer";
		// The same month key is used for the purchase and for the isPurchaseContents check at the
		// end.
		String month = PurchaseStatus.getDateParam(2026, 12, -1);
		RequestClient.getPurchaseList(SERVICE, device, null, "1.0");
		int price = LuckItem.getPrice(LuckItem.ID_PRICE_CONTENTS_MONTH);
		// With no points yet, buying the month content fails.
		assertEquals(RequestClient.PURCHASE_RESULT.FAIL, RequestClient.purchaseContents(SERVICE, device, null, LuckItem.LUCK_MONTH, month, price));
		
		// The store's retry sends the same tid again, which must not credit twice.
		String tid = RequestClient.getTID();
		assertTrue(RequestClient.purchasePoint(SERVICE, device, null, 1000, 10, tid));
		assertTrue(RequestClient.purchasePoint(SERVICE, device, null, 1000, 10, tid));
		// Both calls return true, but the balance is 10 and not 20, so the second call with the
		// same tid was not credited.
		assertEquals(10, point());
		
		// The same purchase now succeeds and the price is taken off the 10 points.
		assertEquals(RequestClient.PURCHASE_RESULT.SUCCESS, RequestClient.purchaseContents(SERVICE, device, null, LuckItem.LUCK_MONTH, month, price));
		assertEquals(10 - price, point());
		// A fresh list request reports the same reduced balance, so the deduction is kept on the
		// server and not only in the client.
		RequestClient.getPurchaseList(SERVICE, device, null, "1.0");
		assertEquals(10 - price, point());
		assertTrue(PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_MONTH, month));
	}
	
	@Test
	public void recommend() {
		RequestClient.getPurchaseList(SERVICE, "AndroidID_owner", null, "1.0");
		// The owner's code is read from Env before the friend's list request replaces Env.USER_ID.
		String code = Env.USER_ID;
		RequestClient.getPurchaseList(SERVICE, "AndroidID_friend", null, "1.0");
		assertEquals(RequestClient.COMMON_REGIST.SUCCESS, RequestClient.registRecommend(SERVICE, "AndroidID_friend", null, code));
		assertEquals(5, point());
		// A second registration of the same code by the same friend fails, so the friend is
		// credited 5 only once.
		assertEquals(RequestClient.COMMON_REGIST.FAIL, RequestClient.registRecommend(SERVICE, "AndroidID_friend", null, code));
		
		// Without the reward flag, the owner's status shows 1 in totalCount[0] and 5 in
		// remainCount[1].
		RecommendResult owner = RequestClient.getRecommendStatus(SERVICE, "AndroidID_owner", null, false);
		assertEquals(1, owner.totalCount[0]);
		assertEquals(5, owner.remainCount[1]);
		// With the flag set to true, the status carries a rewardPoint of 5.
		owner = RequestClient.getRecommendStatus(SERVICE, "AndroidID_owner", null, true);
		assertEquals(5, owner.rewardPoint);
		assertEquals(5, point());
	}
	
	@Test
	public void survey() {
		String device = "AndroidID_survey";
		RequestClient.getPurchaseList(SERVICE, device, null, "1.0");
		// The client reads a zero total as a failure, so the user needs a point to see the survey.
		backend.addPoint(device, 1);
		// Answers 0 and 1 both register but add nothing beyond the 1 point given above.
		assertEquals(RequestClient.COMMON_REGIST.SUCCESS, RequestClient.registSurvey(SERVICE, device, null, Env.SET_RATING_TYPE, 0, "1.0"));
		assertEquals(RequestClient.COMMON_REGIST.SUCCESS, RequestClient.registSurvey(SERVICE, device, null, Env.SET_RATING_TYPE, 1, "1.0"));
		// Rating type 1 rewards the return from the store page (answer 21), once.
		assertEquals(RequestClient.COMMON_REGIST.SUCCESS, RequestClient.registSurvey(SERVICE, device, null, Env.SET_RATING_TYPE, 21, "1.0"));
		assertEquals(1 + Env.SET_RATING_REWARD_POINT, point());
		// Sending answer 21 again leaves the balance unchanged.
		RequestClient.registSurvey(SERVICE, device, null, Env.SET_RATING_TYPE, 21, "1.0");
		assertEquals(1 + Env.SET_RATING_REWARD_POINT, point());
		
		// After the rewarded rating, a fresh list request turns the rating popup flag off.
		RequestClient.getPurchaseList(SERVICE, device, null, "1.0");
		assertFalse(Env.SET_SHOW_RATING_POPUP);
	}
	
}
