package com.dratetia.tools.view;

/**
 * Receives ExtScrollView's onScrollChanged arguments.
 */
public interface OnScrollChangedListener {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
