/*
 * Callback interface with one method that is handed a view with its width and height.
 */
package com.dratetia.tools.view;

import android.view.View;

public interface OnSizeChangeListener {
	public void onSizeChanged(View view, int width, int height);
}
