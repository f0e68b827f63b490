/*
 * Builds a content tile: a background view with an optional white title, plus a corner badge
 * showing the point price, "free" or "Premium". init reads the activity and point fields, so the
 * constructor sets them before calling it.
 */
package com.dratetia.orientfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayoutParam;

@SuppressLint("ViewConstructor")
public class ContentsButton extends ScaleFrameLayout {

	public static int LABEL_TYPE_NOT_PURCHSED = 0;
	public static int LABEL_TYPE_PURCHSED = 1;
	public static int LABEL_TYPE_PREMIUM = 2;

	protected Activity activity;
	protected int point = 0;

	public ContentsButton(Activity activity, int background, String mainText,
			int point, int labelType, int width, int height) {
		super(activity);

		this.activity = activity;
		this.point = point;

		init(background, mainText, labelType, width, height);
	}

	protected void init(int background, String mainText, int labelType,
			int width, int height) {
		TextView bg = new TextView(activity);

		// A null title still gets the background and the size.
		if (mainText != null) {
			ViewInitializer.initText(bg, mainText, Color.WHITE,
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_CENTER, 30, new Rect(0, 0,
							0, 0));
		}

		bg.setBackgroundResource(background);
		FrameLayout.LayoutParams bg_params = new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(width),
				VirtualLayoutParam.toReal(height), Gravity.BOTTOM
						| Gravity.LEFT);
		addView(bg, bg_params);

		String pointLabel = null;
		int resid = 0;
		boolean isPremium = false;

		// Premium wins; otherwise points of zero or less show "free" whatever the purchase state,
		// labelType 0 gives the normal badge and any other value the purchased one, e.g. point 30
		// with type 1 shows "30p" on the purchased background.
		if (labelType == LABEL_TYPE_PREMIUM) {
			pointLabel = "Premium";
			resid = R.drawable.point_background_premium;
			isPremium = true;
		} else if (point <= 0) {
			pointLabel = "free";
			resid = R.drawable.point_background_free;
		} else if (labelType == LABEL_TYPE_NOT_PURCHSED) {
			pointLabel = point + "p";
			resid = R.drawable.point_background_normal;
		} else {
			pointLabel = point + "p";
			resid = R.drawable.point_background_purchased;
		}

		TextView point_tv = new TextView(activity);
		if (isPremium) {
			// shrink the text temporarily so "Premium" fits the label
			float textScale = ViewInitializer.getTextScale();
			ViewInitializer.setTextScale(0.88f);
			ViewInitializer.initText(point_tv, pointLabel, Color.WHITE,
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 23,
					new Rect(1, 8, 0, 0));
			ViewInitializer.setTextScale(textScale);
		} else {
			ViewInitializer.initText(point_tv, pointLabel, Color.WHITE,
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24,
					new Rect(1, 7, 0, 0));
		}

		point_tv.setBackgroundResource(resid);

		// The premium badge is 106 units wide and the others 66; all are 40 high and pinned
		// top-right over the bottom-left background.
		FrameLayout.LayoutParams point_params = new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(isPremium ? 106 : 66),
				VirtualLayoutParam.toReal(40), Gravity.TOP | Gravity.RIGHT);
		addView(point_tv, point_params);
	}
}
