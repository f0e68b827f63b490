// Stand-in for the Google Play in-app billing helper's Inventory: the stand-in store owns nothing.
package com.google.android.vending.billing;

public class Inventory {
	public Purchase getPurchase(String sku) {
		return null;
	}
}
