/*
 * Shows one line of text, ellipsized at the end, and picks the largest pixel size between minSize
 * and maxSize at which the text fits the width inside the padding. The size is recomputed when the
 * view is resized, the range changes or a String is set.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoSizingLabel extends TextView {
	private int minSize = 20;
	private int maxSize = 30;
	private int labelWidth = 0;
	private int labelHeight = 0;
	
	public AutoSizingLabel(Context context) {
		super(context);
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine(true);
	}
	
	protected void calcFontSize() {
		if(labelWidth<=0 || labelHeight<=0)
			return;
		int width = labelWidth - (getPaddingLeft() + getPaddingRight());
		if(width<=0)
			return;
		String text = getText().toString();
		if(text==null)
			return;
		if(text.length()<=0)
			return;
		Paint paint = getPaint();
		// Sizes are tried from largest down. For example, with range 20–30 and 200 px available, a
		// text that measures 250 px at 30 keeps shrinking until one size measures at most 200. If
		// even minSize is too wide, the loop ends with the paint at minSize and the text is set
		// again.
		for(int size=maxSize; size>=minSize; size--) {
			paint.setTextSize(size);
			if(paint.measureText(text)<=width) {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				return;
			}
		}
		super.setText(text);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(labelWidth != w || labelHeight != h) {
			labelWidth = w;
			labelHeight = h; 
			calcFontSize();
		}
	}
	
	public void setTextSizeRange(int _minSize, int _maxSize) {
		minSize = Math.min(_minSize,_maxSize);
		maxSize = Math.max(_minSize,_maxSize);
		calcFontSize();
	}
	
	/**
	 * Only calls with a String argument reach this overload. CharSequence arguments go to
	 * TextView.setText and skip the resize.
	 */
	public void setText(String text) {
		super.setText(text);
		calcFontSize();
	}

}
