/*
 * Callbacks a Purchaser uses to report the setup outcome, restored items, a completed or cancelled
 * purchase, a failed restore, and items the store reports as already owned.
 */
package com.dratetia.tools.billing;

import com.dratetia.service.BillItem;

import java.util.Vector;

public interface PurchaseListener {
	public void purchaseSetupComplete(Purchaser purchaser, boolean isSuccess);
	public void restoreFail();
	public void purchaseRestore(Vector<BillItem> boughtVector);
	public void purchase(BillItem billItem);
	public void purchaseCancel(BillItem billItem);
	public void alreadyPurchased(BillItem billItem);

}
