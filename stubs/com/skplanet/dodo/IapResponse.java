// Stand-in for the T store (ONE store) IAP library's IapResponse: the JSON text of an answer.
package com.skplanet.dodo;

public class IapResponse {
	private String content;

	IapResponse(String _content) {
		content = _content;
	}

	public int getContentLength() { return content.length(); }
	public String getContentToString() { return content; }
}
