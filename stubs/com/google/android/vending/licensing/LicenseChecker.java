// Stand-in for the Play licensing library's LicenseChecker (com.google.android.vending.licensing).
// It stands for a licence server that always refuses: every check answers dontAllow(Policy.NOT_LICENSED),
// later, on the UI thread.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {}

	public void checkAccess(final LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { callback.dontAllow(Policy.NOT_LICENSED); } });
	}

	public void onDestroy() {}
}
