package com.dratetia.tools.view;

import android.content.Context;
import android.widget.ScrollView;

public class ExtScrollView extends ScrollView {

	private OnScrollChangedListener scrollChangedListener;
	private boolean isInitPosition = false;
	private int initX;
	private int initY;

	public ExtScrollView(Context context) {
		super(context);
	}

	/**
	 * Callers set this before the content is laid out, so the offset (real pixels, as read from
	 * getScrollY) is applied once, after the first layout.
	 */
	public void setInitPosition(int x, int y) {
		initX = x;
		initY = y;
		isInitPosition = true;
	}

	public void setOnScrollChangeListener(OnScrollChangedListener _listener) {
		scrollChangedListener = _listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(isInitPosition) {
			isInitPosition = false;
			scrollTo(initX, initY);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollChangedListener != null)
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
	}
}
