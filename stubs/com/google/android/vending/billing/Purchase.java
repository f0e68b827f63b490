// Stand-in for the Google Play in-app billing helper's Purchase: a paid item with its developer payload.
package com.google.android.vending.billing;

public class Purchase {
	private String mDeveloperPayload;

	Purchase(String developerPayload) {
		mDeveloperPayload = developerPayload;
	}

	public String getDeveloperPayload() { return mDeveloperPayload; }
	// 0: purchased
	public int getPurchaseState() { return 0; }
}
