/*
 * Drives T store in-app billing through IapPlugin, reporting through the same listener contract as
 * the Google purchaser. Restore and purchase share one response callback, and the requestMode set
 * by the latest request decides how processResponse reads each reply. Replies are posted to the UI
 * thread before they are processed. Consuming a DYNAMIC item sends an item-use command whose
 * replies go to a no-op callback, so its outcome is never reported.
 */
package com.dratetia.tools.billing;

import android.content.Intent;
import android.os.Bundle;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.skplanet.dodo.helper.CommandBuilder;
import com.skplanet.dodo.helper.ConverterFactory;
import com.skplanet.dodo.pdu.Response;
import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

import java.util.List;
import java.util.TimerTask;
import java.util.Vector;

public class TStorePurchaser extends Purchaser implements IapPlugin.RequestCallback {
	private static final boolean IS_TEST = false;
	private static int REQUEST_MODE_RESTORE = 0;
	private static int REQUEST_MODE_PURCHASE = 1;

	/**
	 * Shared callback for item-use commands; their responses and errors are ignored.
	 */
	private static IapPlugin.RequestCallback consumeCallback = new IapPlugin.RequestCallback() {
		@Override
		public void onResponse(IapResponse data) {}
		@Override
		public void onError(String reqid, String errcode, String errmsg) {}
	};
	
	
	private int requestMode = 0;
	private BillItem[] billItems;
	private BillItem billItem;
	/**
	 * Stops a second success reply for the same purchase from calling listener.purchase twice;
	 * each requestPurchase resets it.
	 */
	private boolean isPurchaseComplete = false;
	
	private IapPlugin mPlugin;
	private long lastRestoreTime = 0;
	private long lastPurchaseTime = 0;
	
	public TStorePurchaser(AppSetting _appSetting, ExtActivity _activity, PurchaseListener _listener) {
		super(_appSetting, _activity, _listener);

		// The plugin is obtained in release mode. The timer task below then reports setup success
		// unconditionally, 50 ms later, posted to the UI thread.
		mPlugin = IapPlugin.getPlugin(activity, "release");

		//T스토어는 초기화 콜백이 없다.
	    if(listener != null) Utility.timerTask(new TimerTask() { @Override public void run () { if(listener != null) activity.runOnUiThread(new Runnable(){ @Override public void run () { listener.purchaseSetupComplete(TStorePurchaser.this, true); } }); } }, 50);
	}

	@Override
	public boolean isVirtualStore(AppSetting appSetting){
		return false;
	}

	@Override
	public void requestRestore(BillItem[] _billItems) {
		long nowTime = System.currentTimeMillis();
		// Requests within 500 ms of the last accepted one are dropped silently. A failed send
		// shows a network alert instead of calling restoreFail.
		if(nowTime - lastRestoreTime >= 500L){
			lastRestoreTime = nowTime;
			
			requestMode = REQUEST_MODE_RESTORE;
			billItems = _billItems;
			if(!requestCommand(COMMAND.REQUEST_PURCHASE_HISTORY, billItems, this)) Utility.showAlert(activity, null, "구매내역 복구 요청에 실패하였습니다. 네트웍 연결 상태를 확인해주세요.", "OK", null, null);
		}
	}

	@Override
	public void requestPurchase(BillItem _billItem, boolean _isForcedConsume) {
		long nowTime = System.currentTimeMillis();
		if(nowTime - lastPurchaseTime >= 500L){
			lastPurchaseTime = nowTime;
			
			// Cleared before sending so that the coming success reply is delivered exactly once.
			requestMode = REQUEST_MODE_PURCHASE;
			isPurchaseComplete = false;
			billItem = _billItem;
			if(!requestPayment(billItem)) Utility.showAlert(activity, null, "구매 요청에 실패하였습니다. 네트웍 연결 상태를 확인해주세요.", "OK", null, null);
		}
	}
	
	/**
	 * The boolean from requestCommand is discarded, and any reply reaches the no-op
	 * consumeCallback.
	 */
	public void requestConsume(BillItem _billItem) {
		requestCommand(COMMAND.ITEM_USE, new BillItem[]{_billItem}, consumeCallback);

	}

	//T스토어는 필요 없다.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void dispose() {
		if(mPlugin != null){
			mPlugin.exit();
			mPlugin = null;
		}
	}


	private boolean requestPayment(BillItem billItem){
		boolean ret = false;
		
		//기기 ID를 거래 ID로 사용한다.
		String tid = Utility.getDeviceID(activity).replace('_', 'X');
        
		// The device ID, with '_' replaced by 'X', fills two of the request's arguments.
		Bundle req = mPlugin.sendPaymentRequest(appSetting.getAppKey(), billItem.getKey(), null, tid, null, tid, false, this);
		// A request counts as sent only if the returned bundle carries a non-empty req.id; the
		// actual result arrives later through onResponse.
		if(req != null){
			String mRequestId = req.getString("req.id");
			if(mRequestId != null && mRequestId.length() != 0) ret = true;
		}
		
	    return ret;
	}

	private boolean requestCommand(int command, BillItem[] _billItems, IapPlugin.RequestCallback callback){
		boolean ret = false;
		
		String json = makeCommandRequest(command, _billItems);
		if(json != null){
			Bundle req = mPlugin.sendCommandRequest(json, callback);
			if(req != null){
				String mRequestId = req.getString("req.id");
				if(mRequestId != null && mRequestId.length() != 0) ret = true;
			}
		}
		
	    return ret;
	}

	/**
	 * Each item's store key becomes one parameter, and a null or empty array leaves param null. An
	 * unknown command yields null, which requestCommand treats as a failed send.
	 */
	private String makeCommandRequest(int command, BillItem[] _billItems){
		String ret = null;
		
		String[] param = null;
		if(_billItems != null && _billItems.length > 0){
			param = new String[_billItems.length];
			for(int i = 0; i < param.length; i++) param[i] = _billItems[i].getKey();
		}
		
		if(command == COMMAND.REQUEST_PURCHASE_HISTORY) ret = new CommandBuilder().requestPurchaseHistory(appSetting.getAppKey(), param);
		else if(command == COMMAND.CHECK_PURCHASABILITY) ret = new CommandBuilder().checkPurchasability(appSetting.getAppKey(), param);
		else if(command == COMMAND.REQUEST_PRODUCT_INFO) ret = new CommandBuilder().requestProductInfo(appSetting.getAppKey());
		else if(command == COMMAND.ITEM_USE) ret = new CommandBuilder().itemUse(appSetting.getAppKey(), param);
		
		return ret;
	}
	
	/**
	 * Moves to the UI thread before processing, since processResponse shows alerts and calls the
	 * listener.
	 */
	@Override public void onResponse(final IapResponse data) { activity.runOnUiThread(new Runnable() { public void run () { processResponse(data); } }); }
	
	private static class COMMAND{
		public static final int REQUEST_PURCHASE_HISTORY = 0;
		public static final int CHECK_PURCHASABILITY = 1;
		public static final int REQUEST_PRODUCT_INFO = 2;
		public static final int ITEM_USE = 3;
	}

	public void processResponse(final IapResponse data) {
	    if (requestMode == REQUEST_MODE_PURCHASE) {
	        if (data != null && data.getContentLength() > 0) {
	        	// A reply that fails to parse or has no method shows a failure alert and makes no
	        	// listener callback.
	        	Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
	        	if(response != null && response.method != null){
	        		// The "0000" branch delivers the purchase once, and a DYNAMIC item is then
	        		// consumed at once so it can be bought again.
	        		if(response.result.code.equals("0000")){
	        			if(!isPurchaseComplete){
		        			isPurchaseComplete = true;
		        			listener.purchase(billItem);
							
							if(billItem.getType() == BillItem.BILL_TYPE.DYNAMIC) requestConsume(billItem);
	        			}
	        		}
	        		else if(response.result.code.equals("3111")
	        				|| response.result.code.equals("3112")
	        				|| response.result.code.equals("3113")
	        				|| response.result.code.equals("3116")
	        				|| response.result.code.equals("3117")
	        				|| response.result.code.equals("3211")) {
	        			// For any of the listed result codes, a STATIC item is reported as already
	        			// owned. Other types are consumed and an alert is shown, with no listener
	        			// call.
	        			if(billItem.getType() == BillItem.BILL_TYPE.STATIC) listener.alreadyPurchased(billItem);
	        			else{ requestConsume(billItem); Utility.showAlert(activity, null, "일시적인 네트웍 오류가 발생했습니다.\n다시 구매를 시도해주세요.", "OK", null, null); }
	        		}
	        		else listener.purchaseCancel(billItem);
	        	}
	        	else Utility.showAlert(activity, null, "구매 실패. 네트웍 상태를 확인해주세요", "OK", null, null);
	        }
	        else Utility.showAlert(activity, null, "구매 실패. 네트웍 상태를 확인해주세요", "OK", null, null);
	    }
	    else if(requestMode == REQUEST_MODE_RESTORE){
	    	if (data != null && data.getContentLength() > 0) {
	    		Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
	    		if(response != null && response.method != null){
		    		Vector<BillItem> resultVector = new Vector<BillItem>();
		    		
	    			List<Response.Product> list = response.result.product;
	    			if(list != null){
			    		for(int i = 0; i < list.size(); i++){
			    			Response.Product product = list.get(i);
			    			if(product != null && product.id != null){
			    				// Each product is matched against every requested key, so two
			    				// items sharing a store key are both added. Only products with
			    				// validity 1 count.
			    				for(int j = 0; j < billItems.length; j++){
					    			BillItem item = billItems[j];
					    			if(product.id.equals(item.getKey()) && product.validity.intValue() == 1) resultVector.add(item);
					    		}
			    			}
			    		}
			    	}

		    		// Sent even when empty. Parse failures show an alert instead and never reach
		    		// restoreFail.
		    		listener.purchaseRestore(resultVector);
	    		}
	    		else Utility.showAlert(activity, null, "구매내역 확인 실패. 네트웍 상태를 확인해주세요", "OK", null, null);
	        }
	        else Utility.showAlert(activity, null, "구매내역 확인 실패. 네트웍 상태를 확인해주세요", "OK", null, null);
	    }
	}
	
	/**
	 * Errors only show an alert, using the plugin's message when present, and never reach the
	 * listener, so a pending purchase or restore gets no callback.
	 */
	@Override public void onError(final String reqid, final String errcode, final String errmsg) { activity.runOnUiThread(new Runnable(){@Override public void run () { Utility.showAlert(activity, null, errmsg != null ? errmsg : "TStore 구매 또는 구매내역 복구 중 오류가 발생하였습니다.", "OK", null, null); } }); }
}
