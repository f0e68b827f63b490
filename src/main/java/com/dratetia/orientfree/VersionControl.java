/*
 * Holds the app's static billing configuration: one service setting, six dynamic bill items that
 * each receive that setting, and an array grouping all six in ascending amount.
 */
package com.dratetia.orientfree;

import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;

public class VersionControl {
	
	/**
	 * Declared first because static fields initialise in textual order. The BillItem constructors
	 * below receive SERVICE and would get null if it came later.
	 */
	public static AppSetting SERVICE = AppSetting.ORIENT_FREE.setVendor(0, "2014-01-01 00:00:00.0");
	
	public static BillItem BILL_ITEM_1000 = new BillItem(BillItem.BILL_TYPE.DYNAMIC, 1000, "1000", "0910015865", SERVICE);
	public static BillItem BILL_ITEM_2000 = new BillItem(BillItem.BILL_TYPE.DYNAMIC, 2000, "2000", "0910015867", SERVICE);
	public static BillItem BILL_ITEM_3000 = new BillItem(BillItem.BILL_TYPE.DYNAMIC, 3000, "3000", "0910015869", SERVICE);
	public static BillItem BILL_ITEM_5000 = new BillItem(BillItem.BILL_TYPE.DYNAMIC, 5000, "5000", "0910015871", SERVICE);
	public static BillItem BILL_ITEM_10000 = new BillItem(BillItem.BILL_TYPE.DYNAMIC, 10000, "10000", "0910015873", SERVICE);
	public static BillItem BILL_ITEM_20000 = new BillItem(BillItem.BILL_TYPE.DYNAMIC, 20000, "20000", "0910019117", SERVICE);
	
	public static BillItem[] BILL_ITEM_FOR_RESTORE = {BILL_ITEM_1000, BILL_ITEM_2000, BILL_ITEM_3000, BILL_ITEM_5000, BILL_ITEM_10000, BILL_ITEM_20000};				


}
