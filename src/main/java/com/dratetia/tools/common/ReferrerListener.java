/*
 * Callback interface with one method that is handed a referrer string.
 */
package com.dratetia.tools.common;

public interface ReferrerListener {
	public void referrer(String referrer);
}
