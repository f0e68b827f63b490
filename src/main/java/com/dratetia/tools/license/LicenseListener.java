/*
 * Callback interface for a license check: one method per outcome, success, fail or error.
 */
package com.dratetia.tools.license;

public interface LicenseListener {
	public void licenseCheckSuccess();
	public void licenseCheckFail();
	public void licenseCheckError();
}
