/*
 * Holds one billable item's type, price and two store-specific product keys. The key is chosen
 * from the vendor setting on each call, so the same item works with either purchaser, and compare
 * matches items by type, price and that chosen key.
 */
package com.dratetia.service;

public class BillItem {
    private int billType;
    private int price;
    private String playStoreKey;
    private String tStoreKey;
    private AppSetting appSetting;


    public BillItem(int _billType, int _price, String _playStoreKey, String _tStoreKey, AppSetting _appSetting){
        billType = _billType;
        price = _price;
        playStoreKey = _playStoreKey;
        tStoreKey = _tStoreKey;
        appSetting = _appSetting;
    }


    public int getType(){
        return billType;
    }

    public int getPrice(){
        return price;
    }

    /**
     * The vendor is read on every call, so a change in AppSetting switches the key: vendor 1
     * returns tStoreKey, and any other value returns playStoreKey.
     */
    public String getKey(){
        return appSetting.getVendor() == 1 ? tStoreKey : playStoreKey;
    }

    public boolean compare(BillItem otherItem){
        // When either chosen key is null the result is false, even when an item is compared with
        // itself, because equals is never reached.
        return (billType == otherItem.getType() && price == otherItem.getPrice() && getKey() != null && otherItem.getKey() != null ? getKey().equals(otherItem.getKey()) : false);
    }


    public static class BILL_TYPE{
        public static int STATIC = 0;
        public static int DYNAMIC = 1;
        public static int SUBSCRIBE = 2;
    }
}
