// Stand-in for the Google Play in-app billing helper's IabResult: the store's response code.
package com.google.android.vending.billing;

public class IabResult {
	private int mResponse;

	public IabResult(int response) {
		mResponse = response;
	}

	public int getResponse() { return mResponse; }
	public boolean isSuccess() { return mResponse == IabHelper.RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }
}
