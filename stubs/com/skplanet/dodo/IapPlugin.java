// Stand-in for the T store (ONE store) IAP library's IapPlugin (com.skplanet.dodo).
// A store that answers every payment unpaid and owns nothing; answers come later, on the UI thread.
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapPlugin {
	public interface RequestCallback {
		public void onResponse(IapResponse data);
		public void onError(String reqid, String errcode, String errmsg);
	}

	private Handler handler = new Handler(Looper.getMainLooper());
	private int requestCount = 0;

	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin();
	}

	// Not paid: the answer's code is neither 0000 (paid) nor one of the already-owned codes.
	public Bundle sendPaymentRequest(String appId, String productId, String productName, String tid, String bpInfo, String userKey, boolean flag, RequestCallback callback) {
		return answer("{\"method\":\"payment\",\"result\":{\"code\":\"9999\"}}", callback);
	}

	// Every command succeeds and lists no product.
	public Bundle sendCommandRequest(String json, RequestCallback callback) {
		try {
			String method = new JSONObject(json).getString("method");
			return answer(new JSONObject().put("method", method).put("result", new JSONObject().put("code", "0000").put("product", new JSONArray())).toString(), callback);
		} catch(JSONException e) {
			return null;
		}
	}

	public void exit() {
		handler.removeCallbacksAndMessages(null);
	}

	private Bundle answer(final String content, final RequestCallback callback) {
		handler.post(new Runnable() { public void run() { callback.onResponse(new IapResponse(content)); } });

		Bundle req = new Bundle();
		req.putString("req.id", String.valueOf(++requestCount));
		return req;
	}
}
