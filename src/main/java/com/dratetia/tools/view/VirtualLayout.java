/*
 * An AbsoluteLayout that can keep a background image cropped to its current size, and can tell a
 * listener once when it first gets a non-zero size.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.dratetia.tools.common.Utility;

public class VirtualLayout extends AbsoluteLayout {

	private int resID = -1;
	private OnSizeChangeListener sizeChangeListener = null;
	private Context context;

	public VirtualLayout(Context _context) {
		super(_context);
		context = _context;
	}

	public void setOnSizeChangeListener(OnSizeChangeListener _listener) {
		sizeChangeListener = _listener;
	}

	public void setFixedBackgroundResource(int _resID) {
		resID = _resID;
	}

	/**
	 * A plain background clears the fixed resource, so later resizes no longer replace it.
	 */
	public void setBackgroundResource(int _resID) {
		resID = -1;
		super.setBackgroundResource(_resID);
	}

	@SuppressWarnings("deprecation")
	public void setTileBackgroundResource(int resID, int tileWidth) {
		setBackgroundDrawable(Utility.getTileBitmapDrawable(getContext(), resID, tileWidth));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(resID != -1)
			setBackgroundDrawable(Utility.cutImageForBackground(context, resID, w, h));
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener is dropped after its first call, so each registration fires at most once.
		if(sizeChangeListener != null && w > 0 && h > 0) {
			sizeChangeListener.onSizeChanged(this, w, h);
			sizeChangeListener = null;
		}
	}
}
