// Stand-in for the Google Play in-app billing helper (com.google.android.vending.billing.IabHelper).
// A store that is there and answers every purchase unpaid: a purchase ends as if the user had
// cancelled and the inventory owns nothing (unless test code says otherwise). Callbacks come
// later, on the UI thread.
package com.google.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class IabHelper {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	// Test code only: when true, a purchase is paid and its record carries the payload it was launched with.
	public static boolean testPaid = false;
	// Test code only: SKU -> developer payload of paid purchases the store holds, not yet consumed.
	public static HashMap<String, String> testOwned = new HashMap<String, String>();

	public boolean mAsyncInProgress = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener { public void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { public void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { public void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface OnConsumeFinishedListener { public void onConsumeFinished(Purchase purchase, IabResult result); }

	public IabHelper(Context ctx, String base64PublicKey) {}

	public void enableDebugLogging(boolean enable) {}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() { public void run() { listener.onIabSetupFinished(new IabResult(RESULT_OK)); } });
	}

	// No virtual (fake) store is installed.
	public boolean isVirtualStore(String playStoreAppID) {
		return false;
	}

	public boolean subscriptionsSupported() {
		return true;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, "inapp", requestCode, listener, extraData);
	}

	public void launchPurchaseFlow(Activity act, final String sku, String itemType, int requestCode, final OnIabPurchaseFinishedListener listener, final String extraData) {
		mAsyncInProgress = true;
		handler.post(new Runnable() {
			public void run() {
				mAsyncInProgress = false;
				if(testPaid) listener.onIabPurchaseFinished(new IabResult(RESULT_OK), new Purchase(sku, extraData));
				else listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELED), null);
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mAsyncInProgress = true;
		handler.post(new Runnable() { public void run() { mAsyncInProgress = false; listener.onQueryInventoryFinished(new IabResult(RESULT_OK), new Inventory()); } });
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mAsyncInProgress = true;
		testOwned.remove(purchase.getSku());
		handler.post(new Runnable() { public void run() { mAsyncInProgress = false; listener.onConsumeFinished(purchase, new IabResult(RESULT_OK)); } });
	}

	// No store screen is opened, so no activity result is ours.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		handler.removeCallbacksAndMessages(null);
		mAsyncInProgress = false;
	}
}
