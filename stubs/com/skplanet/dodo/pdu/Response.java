// Stand-in for the T store (ONE store) IAP library's pdu.Response: an answer read from its JSON text.
package com.skplanet.dodo.pdu;

import java.util.List;

public class Response {
	public String method;
	public Result result;

	public static class Result {
		public String code;
		public List<Product> product;
	}

	public static class Product {
		public String id;
		public Integer validity;
	}
}
