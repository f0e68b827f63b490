/*
 * Callback interface with one method that is handed a boolean visibility flag.
 */
package com.dratetia.tools.view;

public interface OnKeyboardVisibleChangeListener {
	public void onKeyboardVisibleChange(boolean visible);
}
