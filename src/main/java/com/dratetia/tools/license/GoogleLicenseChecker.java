/*
 * Runs a Google Play licensing check for the app key in AppSetting and converts the library's
 * callbacks into the base class's result codes. check() builds the policy and the library checker,
 * keeps the checker in a field, and starts checkAccess with this object as the callback. allow,
 * dontAllow and applicationError each pass one result to processResult, which calls release() to
 * destroy the stored checker.
 */
package com.dratetia.tools.license;

import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.dratetia.service.AppSetting;
import com.dratetia.tools.view.ExtActivity;

import java.util.Random;

public class GoogleLicenseChecker extends LicenseChecker implements LicenseCheckerCallback {
	private com.google.android.vending.licensing.LicenseChecker checker;
	
	/**
	 * Seeds java.util.Random with the key's hashCode, so the same app key always yields the same
	 * 20 bytes; a null key throws NullPointerException.
	 */
	public static byte[] getSalt(String appKey) {
		Random rand = new Random(appKey.hashCode());
		byte[] key = new byte[20];
		rand.nextBytes(key);
		return key;
	}
	
	protected GoogleLicenseChecker(AppSetting _appInfo, ExtActivity _activity, LicenseListener _listener, boolean isShowResult) {
		super(_appInfo, _activity, _listener, isShowResult);
	}

	@Override
	public void check() {
		ServerManagedPolicy policy;
		AESObfuscator obfuscator;
        
        // Construct the LicenseChecker with a policy.
        try {
        	String android_id = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID); 
        	String packageName = activity.getPackageName();
        	// The salt, package name and ANDROID_ID together set up the AES helper that the policy
        	// uses for the license data it stores.
        	obfuscator = new AESObfuscator(getSalt(appInfo.getAppKey()), packageName, android_id);
        	policy = new ServerManagedPolicy(activity, obfuscator);
	        checker = new com.google.android.vending.licensing.LicenseChecker(activity, policy, appInfo.getAppKey()); 	        
	        checker.checkAccess(this);
        }
        catch(Exception e) {
        	processResult(Result.ERROR, null);
        }		
	}

	@Override
	public void release() {
		if(checker != null) {
			checker.onDestroy();
			checker = null;
		}
	}
	
	@Override
	public void allow(int reason) {
		processResult(Result.SUCCESS, null);
	}

	@Override
	public void dontAllow(int reason) {
		String errorString;
		
		// Codes other than the two named ones are shown as DA followed by the number, e.g. reason
		// 5 gives DA5.
		if(reason == com.google.android.vending.licensing.Policy.NOT_LICENSED) 
			errorString = "NOT_LICENSED";
		else if(reason == com.google.android.vending.licensing.Policy.RETRY) 
			errorString = "RETRY";
		else
			errorString = "DA" + reason;
		
		errorString = "Google play license check failed\n(Code : " + errorString + ")";
		
		processResult(Result.FAIL, errorString);
	}

	@Override
	public void applicationError(int reason) {
		// With no message, no alert is shown even when isShowResult is set.
		processResult(Result.ERROR, null);
	}

}
