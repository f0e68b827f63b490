// Stand-in for the T store (ONE store) IAP library's helper.CommandBuilder: the JSON text of a command.
package com.skplanet.dodo.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class CommandBuilder {
	public String requestPurchaseHistory(String appId, String[] productIds) { return build("request_purchase_history", appId, productIds); }
	public String checkPurchasability(String appId, String[] productIds) { return build("check_purchasability", appId, productIds); }
	public String requestProductInfo(String appId) { return build("request_product_info", appId, null); }
	public String itemUse(String appId, String[] productIds) { return build("item_use", appId, productIds); }

	private String build(String method, String appId, String[] productIds) {
		try {
			JSONObject param = new JSONObject().put("appid", appId);
			if(productIds != null) param.put("product_id", new JSONArray(Arrays.asList(productIds)));
			return new JSONObject().put("method", method).put("param", param).toString();
		} catch(JSONException e) {
			return null;
		}
	}
}
