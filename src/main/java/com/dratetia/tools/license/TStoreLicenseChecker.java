/*
 * Store checker for vendor 1 that contacts nothing: check() reports SUCCESS immediately, and
 * release() has nothing to free.
 */
package com.dratetia.tools.license;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.view.ExtActivity;

public class TStoreLicenseChecker extends LicenseChecker {
	protected TStoreLicenseChecker(AppSetting _appInfo, ExtActivity _activity, LicenseListener _listener, boolean isShowResult) {
		super(_appInfo, _activity, _listener, isShowResult);
	}

	@Override
	public void check() {
		processResult(Result.SUCCESS, null);
	}

	@Override
	public void release() {
	}
}
