/*
 * Chooses a store-specific license checker, runs it, and delivers the outcome to a LicenseListener
 * on the UI thread. When isOneTime is set and a success flag was saved earlier for this vendor and
 * package, checkLicense skips the check. Otherwise vendor 1 gets TStoreLicenseChecker and any
 * other vendor gets the Google checker. Subclasses report through processResult, which releases
 * the checker, may show the error in an alert, and then saves or clears the flag before calling
 * the listener.
 */
package com.dratetia.tools.license;

import android.app.Activity;
import android.view.View;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.Debug;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

public abstract class LicenseChecker {
	/**
	 * Plain int codes passed to processResult; SUCCESS and FAIL also update the saved flag, while
	 * ERROR leaves it unchanged.
	 */
	protected static class Result {
		public static int SUCCESS = 0;
		public static int FAIL = 1;
		public static int ERROR = 2;
	}
	
	protected ExtActivity activity;
	protected LicenseListener listener;	
	protected AppSetting appInfo;
	protected boolean isShowResult;
	
	/**
	 * Builds the preference key that holds the saved result, e.g. vendor 2 and package a.b give
	 * CHECK_LICENSE_2_a.b.
	 */
	public static String getConfigKey(Activity act, int vendor) {
		return "CHECK_LICENSE" + "_" + vendor + "_" + act.getPackageName();
	}
	
	public static void checkLicense(AppSetting appInfo, ExtActivity activity, LicenseListener listener, boolean isOneTime, boolean isShowResult) {
		if(isOneTime && Config.getBooleanValue(activity, getConfigKey(activity, appInfo.getVendor()), false)) {
			Debug.print("인증 시도 로그");
			listener.licenseCheckSuccess();
		}
		else if(appInfo.getVendor() == 1) {
			Debug.print("티스토어 인증 시도");
			new TStoreLicenseChecker(appInfo, activity, listener, isShowResult).check();
		}
		else {
			Debug.print("플레이스토어 인증 시도");
			new GoogleLicenseChecker(appInfo, activity, listener, isShowResult).check();
		}
	}
	
	protected LicenseChecker(AppSetting _appInfo, ExtActivity _activity, LicenseListener _listener, boolean _isShowResult) {
		activity = _activity;
		listener = _listener;
		appInfo = _appInfo;
		this.isShowResult = _isShowResult;
	}
	
	public abstract void check();
	
	public abstract void release();
	
	protected void processResult(final int resultType, final String errorMessage) {	
		// UI 스레드에서 결과 처리
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				processResultTools(resultType, errorMessage);
			}
		});		
	}
	
	private void processResultTools(final int resultType, String errorMessage) {
		release();
		
		// If isShowResult is off or the message is blank, the listener is called at once;
		// otherwise it is called only after the user taps OK.
		if(isShowResult && errorMessage != null && errorMessage.trim().length() > 0) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performLicenseCheck(resultType);
				}
			};
			
			// The alert goes on the activity reported as current, or on the one that started the
			// check if there is none.
			ExtActivity curActivity = ExtActivity.getCurrentActivity();
			if(curActivity == null)
				curActivity = activity;
			Utility.showAlert(curActivity,  null, errorMessage, "OK", null, listener);
		}
		else
			performLicenseCheck(resultType);
	}
	
	private void performLicenseCheck(int resultType) {
		if(resultType == Result.SUCCESS) {
			Config.setBooleanValue(activity, getConfigKey(activity, appInfo.getVendor()), true);
			listener.licenseCheckSuccess();
		}
		else if(resultType == Result.FAIL) {
			Config.setBooleanValue(activity, getConfigKey(activity, appInfo.getVendor()), false);
			listener.licenseCheckFail();
		}
		else
			listener.licenseCheckError();		
	}
}
