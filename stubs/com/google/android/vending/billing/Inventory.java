// Stand-in for the Google Play in-app billing helper's Inventory: what the stand-in store holds as
// bought (nothing, unless test code puts it in IabHelper.testOwned).
package com.google.android.vending.billing;

public class Inventory {
	public Purchase getPurchase(String sku) {
		String payload = IabHelper.testOwned.get(sku);
		return payload == null ? null : new Purchase(sku, payload);
	}
}
