/*
 * Drives the point store through App, steering billing with IabHelper's static switches: testPaid
 * decides whether a purchase goes through, and testOwned holds purchases for the restore to find.
 * Because both switches are static, tearDown resets them after each test and then stops the app.
 * Most tests enter through openStore, which dismisses the double-point popup. The
 * purchase-protection test instead seeds the backend with points before launch and restarts
 * through the launcher intent.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dratetia.tools.billing.GooglePurchaser;
import com.google.android.vending.billing.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {
	private App app;

	@After
	public void tearDown() {
		// If these were not reset, a paid flag or a leftover owned purchase would carry into the
		// next test.
		IabHelper.testPaid = false;
		IabHelper.testOwned.clear();
		app.stop();
	}

	/** The main menu once its touch lock after the intro is off, with the first-run guide closed. */
	private void ready() throws Exception {
		// Waits up to 5000 ms for #14 and then 600 ms more, so the tap lands after the menu
		// accepts touches.
		app.waitFor("#14", 5000).settle(600);
		app.tap("#14");
	}

	/** Opens the store from the left menu; the double-point popup (balance under 50) comes first. */
	private void openStore() throws Exception {
		app = App.start();
		ready();
		app.tap("#10").tap("스토어").waitFor("최고 3배", 2000).tap("닫기");
	}

	private void assertShows(String text) {
		assertTrue(app.text(), app.text().contains(text));
	}

	@Test
	public void buyPointsIsCreditedOnlyWhenPaid() throws Exception {
		openStore();
		// With testPaid still false, the tap must leave the balance at 0 and show no credit
		// message.
		app.tap("10 포인트");
		assertNull(app.find("포인트가 충전되었습니다"));
		assertShows("현재보유포인트 : 0p");
		IabHelper.testPaid = true;
		app.tap("10 포인트").waitFor("10 포인트가 충전되었습니다.", 3000).tap("확인");
		assertShows("현재보유포인트 : 10p");
	}

	@Test
	public void restoreCreditsAndConsumesAnOwnedPurchase() throws Exception {
		openStore();
		app.tap("구매확인").waitFor("충전오류가 발견되지 않았습니다", 3000).tap("닫기");
		// A single owned entry keyed "2000", valued with GooglePurchaser's PAY_PRIVATE_KEY field;
		// restoring it credits 20 points.
		IabHelper.testOwned.put("2000", ReflectionHelpers.getStaticField(GooglePurchaser.class, "PAY_PRIVATE_KEY"));
		app.tap("구매확인").waitFor("20 포인트가 충전되었습니다.", 3000).tap("확인");
		assertShows("현재보유포인트 : 20p");
		// Restore consumes what it credits, so the owned map ends empty.
		assertTrue(IabHelper.testOwned.isEmpty());
	}

	@Test
	public void doublePointPopupShowsOncePerPeriod() throws Exception {
		openStore();
		app.tap("프리미엄이용권").tap("포인트");
		// Returning to the point tab in the same period must not show the popup again.
		assertNull(app.find("최고 3배"));
		assertShows("현재보유포인트 : 0p");
	}

	@Test
	public void purchaseProtectionSendsTheLinkedAccount() throws Exception {
		app = new App();
		// Seeds 30 points under the account that the chooser result names below, before the app
		// starts.
		app.backend.addPoint("Account_h12@example.com", 30);
		app.launch();
		ready();
		app.tap("#10").tap("구매보호").tap("#103").tap("구매보호 설정/복원");
		// The account chooser is the last Intent the app sent out.
		Intent chooser = app.external.get(app.external.size() - 1);
		shadowOf(app.top()).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra("authAccount", "h12@example.com").putExtra("accountType", "com.google"));
		app.waitFor("구매 보호가 완료되었습니다.", 2000);
		// 확인 ends the process (System.exit); as after it, the windows go and the launcher starts the app again
		for(Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
		// Relaunching through the launcher intent must show the 30 points now linked to the
		// account.
		app.open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dratetia.orientfree"));
		app.tap("#10");
		assertShows("30 p");
	}
}
