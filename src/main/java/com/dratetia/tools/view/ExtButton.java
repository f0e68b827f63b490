/*
 * A TextView used as a button, whose text color and background switch between two values by
 * pressed state.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

public class ExtButton extends TextView {
	public ExtButton(Context context) {
		super(context);
	}

	public void setButtonColor(int colorRes, int pressedColorRes) {
		int colors[] = new int[] {pressedColorRes, colorRes};
		// A negated attribute matches "not pressed". The pressed entry is listed first because the
		// first matching state wins.
		int states[][] = {{android.R.attr.state_pressed}, {(-android.R.attr.state_pressed)}};
		ColorStateList stateList = new ColorStateList(states, colors);
		setTextColor(stateList);
	}

	public void setButtonResource(int resourceId, int pressedResourceId) {
		setButtonDrawable(getResources().getDrawable(resourceId), getResources().getDrawable(pressedResourceId));
	}

	public void setButtonDrawable(Drawable drawable, Drawable pressedDrawable) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
		// The pressed drawable is added first for the same reason, so it wins while the view is
		// pressed.
		states.addState(new int[] {-android.R.attr.state_pressed}, drawable);
		setBackgroundDrawable(states);
	}
}
