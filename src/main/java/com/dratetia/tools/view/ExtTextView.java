package com.dratetia.tools.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class ExtTextView extends TextView {
	public ExtTextView(Context context) {
		super(context);
	}

	/**
	 * Keeps the text to one line, cut with an ellipsis at the end.
	 */
	public void setEllipsize() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
