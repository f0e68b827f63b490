// Stand-in for the T store (ONE store) IAP library's helper.ConverterFactory: reads an answer's JSON text.
package com.skplanet.dodo.helper;

import com.skplanet.dodo.pdu.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ConverterFactory {
	public static class Converter {
		public Response fromJson(String json) {
			try {
				JSONObject obj = new JSONObject(json);
				JSONObject result = obj.getJSONObject("result");
				Response response = new Response();
				response.method = obj.optString("method", null);
				response.result = new Response.Result();
				response.result.code = result.optString("code", null);
				response.result.product = new ArrayList<Response.Product>();

				JSONArray list = result.optJSONArray("product");
				for(int i = 0; list != null && i < list.length(); i++) {
					Response.Product product = new Response.Product();
					product.id = list.getJSONObject(i).optString("id", null);
					product.validity = list.getJSONObject(i).optInt("validity");
					response.result.product.add(product);
				}
				return response;
			} catch(JSONException e) {
				return null;
			}
		}
	}

	public static Converter getConverter() {
		return new Converter();
	}
}
