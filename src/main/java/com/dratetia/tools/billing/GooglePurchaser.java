/*
 * Drives Google Play in-app billing through IabHelper: setup, restoring owned items, buying, and
 * consuming DYNAMIC items so they can be bought again. Restore and explicit consume both run an
 * inventory query, and the shared restoreMode field tells onQueryInventoryFinished which of the
 * two it is answering. The mAsyncInProgress checks drop new requests silently while a helper
 * operation runs. Purchase results arrive in onIabPurchaseFinished only after the host activity
 * forwards its result to onActivityResult. Public request methods retry once after a one-second
 * pause if IabHelper throws.
 */
package com.dratetia.tools.billing;

import android.content.Intent;

import com.google.android.vending.billing.IabHelper;
import com.google.android.vending.billing.IabResult;
import com.google.android.vending.billing.Inventory;
import com.google.android.vending.billing.Purchase;
import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

import java.util.Vector;

public class GooglePurchaser extends Purchaser implements IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnConsumeFinishedListener {
	private static final int RC_REQUEST = 12345;
	private static final String PAY_PRIVATE_KEY = "YAN_PAY_PRIVATE_VERY_VERY_VERY_VERY_HARD_KEY";
	private static int RESTORE_MODE_RESTORE = 0;
	private static int RESTORE_MODE_CONSUME = 1;

	/**
	 * Chooses how the next inventory result is handled, restore (0) or consume (1); it is set just
	 * before each query.
	 */
	private int restoreMode = 0;
    private boolean isVirtualStore = true;
	private IabHelper mHelper;
	private long lastRestoreTime = 0;
	private long lastPurchaseTime = 0;
	private BillItem[] billItems;
	/**
	 * Set when an owned consumable is consumed on the buyer's behalf, so that onConsumeFinished
	 * knows to relaunch the purchase.
	 */
	private boolean isErrorConsume = false;
	/**
	 * Purchase arguments are kept in fields because the purchase callback receives no item of its
	 * own; each new purchase overwrites them.
	 */
	private boolean isForcedConsume;
	private BillItem billItem;
	private BillItem consumeItem;
	
	public GooglePurchaser(AppSetting _appSetting, ExtActivity _activity, PurchaseListener _listener) {
		super(_appSetting, _activity, _listener);

		IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// A setup result that arrives after dispose has cleared mHelper is ignored.
				if(mHelper != null) listener.purchaseSetupComplete(GooglePurchaser.this, result.isSuccess());
			}
		};

		// Makes up to three attempts to build and start the helper, pausing 100 ms between them.
		// The first attempt that does not throw returns, and the failure below is reported only
		// when all three throw.
		for(int i = 0; i < 3; i++){
			try{
				mHelper = new IabHelper(activity, appSetting.getAppKey());
				mHelper.enableDebugLogging(false);
				mHelper.startSetup(setupListener);
				return;
			}catch(Exception e){
				if(i < 2) Utility.sleep(100);
			}
		}

		//에러를 처리한다.
		listener.purchaseSetupComplete(GooglePurchaser.this, false);
	}

	@Override
	public boolean isVirtualStore(AppSetting appSetting){
		boolean ret = false;
		// Once a check returns false the flag stays false, so later calls skip the helper and
		// return false. While an async operation runs, the answer is false and the flag is left
		// unchanged.
		if(isVirtualStore && mHelper != null && !mHelper.mAsyncInProgress) ret = (isVirtualStore = mHelper.isVirtualStore(appSetting.getPlayStoreAppID()));
		return ret;
	}

	@Override
	public void requestRestore(BillItem[] _billItems) {
		requestRestore(_billItems, true);
	}
	
	private void requestRestore(BillItem[] _billItems, boolean isRecursive) {
        long nowTime = System.currentTimeMillis();
		// Calls within 500 ms of the last accepted call are ignored. The timestamp is stored
		// before the try, so the retry one second later still passes: 1000 is at least 500.
		if (nowTime - lastRestoreTime >= 500L) {
			lastRestoreTime = nowTime;

			try{
				if(mHelper != null && !mHelper.mAsyncInProgress){
					restoreMode = RESTORE_MODE_RESTORE;
					
					this.billItems = _billItems;
					mHelper.queryInventoryAsync(this);
				}
			}catch(Exception e){
				if(isRecursive){
					Utility.sleep(1000);
					requestRestore(_billItems, false);
				}
			}
		}
	}
	
	public void requestConsume(BillItem _consumeItem) {
		requestConsume(_consumeItem, true);
	}
	
	private void requestConsume(BillItem _consumeItem, boolean isRecursive) {
		try{
			// Unlike restore and purchase, there is no 500 ms throttle here. A null item still
			// switches restoreMode but starts no query.
			if(mHelper != null && !mHelper.mAsyncInProgress){
				restoreMode = RESTORE_MODE_CONSUME;
				
				if(_consumeItem != null){
					consumeItem = _consumeItem;
					mHelper.queryInventoryAsync(this);
				}
			}
		}catch(Exception e){
			if(isRecursive){
				Utility.sleep(1000);
				requestConsume(_consumeItem, false);
			}
		}
	}
	
	@Override
	public void requestPurchase(BillItem _billItem, boolean _isForcedConsume) {
		requestPurchase(_billItem, _isForcedConsume, true);
	}
	
	private void requestPurchase(BillItem _billItem, boolean _isForcedConsume, boolean isRecursive) {
		long nowTime = System.currentTimeMillis();
		if (nowTime - lastPurchaseTime >= 500L) {
			lastPurchaseTime = nowTime;

			try{
				if(mHelper != null && !mHelper.mAsyncInProgress){
					isForcedConsume = _isForcedConsume;
					billItem = _billItem;
	
					// Subscriptions use the "subs" launch variant. In both cases the private key
					// is sent as the developer payload, which verifyDeveloperPayload later checks
					// as a prefix.
					if(billItem.getType() == BillItem.BILL_TYPE.SUBSCRIBE && !mHelper.subscriptionsSupported()) {
						Utility.showAlert(activity, null, "Subscriptions not supported on your device yet. Sorry!", "OK", null, null);
					}
					else{
						if(billItem.getType() != BillItem.BILL_TYPE.SUBSCRIBE) mHelper.launchPurchaseFlow(activity, billItem.getKey(), RC_REQUEST, this, PAY_PRIVATE_KEY);
	                    else mHelper.launchPurchaseFlow(activity, billItem.getKey(), "subs", RC_REQUEST, this, PAY_PRIVATE_KEY);
                    }
				}
			}catch(Exception e){
				if(isRecursive){
					Utility.sleep(1000);
					requestPurchase(_billItem, _isForcedConsume, false);
				}
			}
		}
	}
	
	private void requestConsumeInner(Purchase purchase) {
		requestConsumeInner(purchase, 1);
	}
	
	/**
	 * count starts at 1 and a retry happens while count <= 5, so consumeAsync is tried up to six
	 * times in all.
	 */
	private void requestConsumeInner(final Purchase purchase, final int count) {
		try{
			if(mHelper != null) mHelper.consumeAsync(purchase, this);
		}catch(Exception e){
			//최대 5번까지 재시도한다.
			if(count <= 5){
				Utility.sleep(1000);
				requestConsumeInner(purchase, count + 1);
			}
		}
	}
	
	
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
    	// A consume-mode result only consumes the purchase matching consumeItem's key. A failed
    	// query or a missing purchase is dropped without telling the listener.
    	if(restoreMode == RESTORE_MODE_CONSUME){
    		if(!result.isFailure() && consumeItem != null){
				Purchase purchase = inventory.getPurchase(consumeItem.getKey());
				if(purchase != null) requestConsumeInner(purchase);
	        }
    	}
    	else if(restoreMode == RESTORE_MODE_RESTORE){
	        if (result.isFailure()) listener.restoreFail();
            else{
                if(billItems != null && billItems.length > 0){
					Vector<BillItem> resultVector = new Vector<BillItem>();
							
		            for(int i = 0; i < billItems.length; i++){
		    			Purchase purchase = inventory.getPurchase(billItems[i].getKey());
		                if(purchase != null && verifyDeveloperPayload(purchase) && purchase.getPurchaseState() != 1 && purchase.getPurchaseState() != 2){
							resultVector.add(billItems[i]);
							
							//처음 복원된 항목이 소모 아이템이면 소비 처리한다.
					        if(billItems[i].getType() == BillItem.BILL_TYPE.DYNAMIC && resultVector.size() == 1) requestConsumeInner(purchase);
		                }
		            }

					// The listener receives the vector even when it is empty. A null or empty
					// billItems array produces no callback at all, not even restoreFail.
					listener.purchaseRestore(resultVector);
                }
            }
		}
    }

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()){
            //7: 이미 보유한 아이템
            if(result.getResponse() == 7){
                // With forced consume on a DYNAMIC item, the owned copy is consumed first, and
                // isErrorConsume makes onConsumeFinished relaunch the purchase. Otherwise the
                // listener hears alreadyPurchased.
                if(isForcedConsume && billItem.getType() == BillItem.BILL_TYPE.DYNAMIC){ isErrorConsume = true; requestConsume(billItem); }
                else listener.alreadyPurchased(billItem);
			}
            else listener.purchaseCancel(billItem);
		}
		else{
			if(!verifyDeveloperPayload(purchase)){
				listener.purchaseCancel(billItem);
				return;
			}

            // A listener exception is swallowed, so a consumable is still consumed afterwards.
            try{
                listener.purchase(billItem);
            }catch(Exception e){}

			if(billItem != null && billItem.getType() == BillItem.BILL_TYPE.DYNAMIC) requestConsumeInner(purchase);
		}
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		//이미 보유한 아이템을 소비한 뒤 구매를 다시 시도한다.
		if(isErrorConsume){
			isErrorConsume = false;
			// The relaunch reuses the stored billItem and flag. It passes the 500 ms purchase
			// throttle because of the one-second pause.
			if(result != null && result.isSuccess()){
				Utility.sleep(1000);
				requestPurchase(billItem, isForcedConsume);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { onActivityResult(requestCode, resultCode, data, true); }
	public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isRecursive) {
        try{
            // IabHelper matches RC_REQUEST and dispatches the outcome to onIabPurchaseFinished.
            if(mHelper != null) mHelper.handleActivityResult(requestCode, resultCode, data);
        }catch(Exception e){
            if(isRecursive){
                Utility.sleep(1000);
                onActivityResult(requestCode, resultCode, data, false);
            }
        }
	}

	private boolean verifyDeveloperPayload(Purchase p) {
		boolean ret = false;
		
		if (p != null) {
			String payload = p.getDeveloperPayload();
			// Accepts any payload that starts with PAY_PRIVATE_KEY, for example the key followed
			// by extra text. A shorter payload, a null payload or a null purchase fails.
			if (payload != null && payload.length() >= PAY_PRIVATE_KEY.length()){
				if(payload.substring(0, PAY_PRIVATE_KEY.length()).equals(PAY_PRIVATE_KEY)) ret = true;
	        }
		}
		
		return ret;
	}

	@Override
	public void dispose() {
		try{
			if(mHelper != null){
				// Nulling mHelper turns later requests and late setup callbacks into no-ops; any
				// throwable raised during disposal is ignored.
				mHelper.dispose();
				mHelper = null;
			}
		}catch(Throwable t){}
	}
}
