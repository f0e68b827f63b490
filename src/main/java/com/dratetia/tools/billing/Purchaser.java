/*
 * Common base for the store-specific purchasers. It holds the settings, host activity and listener
 * that subclasses call, and its factory picks the implementation from the vendor setting: vendor 1
 * gives TStorePurchaser and any other value gives GooglePurchaser.
 */
package com.dratetia.tools.billing;

import android.content.Intent;

import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;
import com.dratetia.tools.view.ExtActivity;

public abstract class Purchaser {
	protected AppSetting appSetting;
	protected ExtActivity activity;
	protected PurchaseListener listener;
	
	public static Purchaser getPurchaser(AppSetting appInfo, ExtActivity activity, PurchaseListener listener){
		return ((appInfo.getVendor() == 1) ? new TStorePurchaser(appInfo, activity, listener) : new GooglePurchaser(appInfo, activity, listener));
	}
	
	public Purchaser(AppSetting _appSetting, ExtActivity _activity, PurchaseListener _listener){
		appSetting = _appSetting;
		activity = _activity;
		listener = _listener;
	}
	
	public abstract boolean isVirtualStore(AppSetting appSetting);
	public abstract void requestRestore(BillItem[] _billItems);
	public abstract void requestPurchase(BillItem _billItem, boolean _isForcedConsume);
	/**
	 * Hosts must forward activity results here, because the Google purchase flow only completes
	 * through this call.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void dispose();
}
