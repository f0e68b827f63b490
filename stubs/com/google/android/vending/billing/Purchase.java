// Stand-in for the Google Play in-app billing helper's Purchase: a paid item with its developer payload.
package com.google.android.vending.billing;

public class Purchase {
	private String mSku;
	private String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() { return mSku; }

	public String getDeveloperPayload() { return mDeveloperPayload; }
	// 0: purchased
	public int getPurchaseState() { return 0; }
}
