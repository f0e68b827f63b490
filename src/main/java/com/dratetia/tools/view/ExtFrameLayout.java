/*
 * A FrameLayout that can use a tiled bitmap background and reports its own resizes to two optional
 * listeners, first a keyboard-visibility guess and then the new width and height.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.dratetia.tools.common.Utility;

public class ExtFrameLayout extends FrameLayout{
	
	/**
	 * Each listener stays null until set, and setting one replaces the previous one.
	 */
	private OnKeyboardVisibleChangeListener keyboardVisibleChangeListener;
	private OnSizeChangeListener sizeChangeListener;
	
	public ExtFrameLayout(Context _ctx) {
		super(_ctx);
	}
	
	public void setTileBackgroundResource(int _resId, int _tileNum) {
		setBackgroundDrawable(Utility.getTileBitmapDrawable(getContext(), _resId, _tileNum));
	}
	
	public void setOnKeyboardVisibleChangeListener(OnKeyboardVisibleChangeListener _listener) {
		keyboardVisibleChangeListener = _listener;
	}
	
	public void setOnSizeChangeListener(OnSizeChangeListener _listener) {
		sizeChangeListener = _listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, with a root height of 1200 and h of 700, 500 > 400, so it reports true.
		if (keyboardVisibleChangeListener != null) {
			// the keyboard counts as visible when more than a third of the root height is taken away
			keyboardVisibleChangeListener.onKeyboardVisibleChange(getRootView().getHeight() - h > getRootView().getHeight() / 3);
		}
		if (sizeChangeListener != null) {
			sizeChangeListener.onSizeChanged(this, w, h);
		}
	}
	

}
