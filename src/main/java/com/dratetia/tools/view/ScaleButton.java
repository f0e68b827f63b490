/*
 * A TextView that shrinks about a pivot while pressed and springs back on release, running its
 * click only after the release animation. performClick just records the click, and the release in
 * showPressed calls timerClick. timerClick stamps the static lastClickTime and performs the real
 * click on the UI thread animateTime+20 ms later. For 300 ms after the stamp, drawableStateChanged
 * skips press updates on every ScaleButton and ScaleFrameLayout.
 */
package com.dratetia.tools.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.StateChecker;
import com.dratetia.tools.common.Utility;

import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class ScaleButton extends TextView {
	
	protected static long lastClickTime = 0;

	private static OvershootInterpolator interpolator = null;

	private static float MIN_SCALE = 0.85f;
	private static float CHANGE_SIZE = 36;

	private int animateTime = 50;
	private int xGap = 0;
	private int yGap = 0;
	private int apiLevel = 0;
	private StateChecker pressedChecker = new StateChecker(false);
	private boolean isPerformClicked = false;
	private Activity activity;

	public ScaleButton(Activity _activity) {
		super(_activity);
		activity = _activity;
		apiLevel = Utility.getApiLevel();
		// Below API 14 the animation has zero duration, and the shared interpolator is cleared for
		// all instances.
		if(apiLevel < 14) {
			animateTime = 0;
			interpolator = null;
		}
	}

	public static void setOverShoot(float mag) {
		interpolator = (mag != 0) ? new OvershootInterpolator(mag) : null;
	}

	public void setCenterGap(int _xGap, int _yGap) {
		xGap = _xGap;
		yGap = _yGap;
	}

	public void showPressed(boolean pressed) {
		if(apiLevel >= 14 || pressed) {
			int width = Math.max(VirtualLayoutParam.toVirtual(getWidth()), 1);
			int height = Math.max(VirtualLayoutParam.toVirtual(getHeight()), 1);
			float newX = (xGap != 0) ? (xGap*1.0f)/width : 0;
			float newY = (yGap != 0) ? (yGap*1.0f)/height : 0;
			// Each factor takes CHANGE_SIZE virtual units off that side but never goes below
			// MIN_SCALE, and the gentler factor wins. For 360x120 the factors are 0.9 and 0.85, so
			// 0.9 is used. The pivot is the centre shifted by the gap as a fraction of the size,
			// e.g. xGap 30 on width 120 gives 0.75.
			float scaleX1 = Math.max((1.0f - CHANGE_SIZE/width),  MIN_SCALE);
			float scaleY1 = Math.max((1.0f - CHANGE_SIZE/height), MIN_SCALE);
			float scale = Math.max(scaleX1, scaleY1);
			float scaleFrom = ( pressed ) ? 1.0f  : scale;
			float scaleTo   = ( pressed ) ? scale : 1.0f;
			AnimateTool.scaleAnimate(scaleFrom, scaleTo, scaleFrom, scaleTo, Animation.RELATIVE_TO_SELF, 0.5f + newX, Animation.RELATIVE_TO_SELF, 0.5f + newY, animateTime, true, this, interpolator);
		}else {
			clearAnimation();
			invalidate();
		}
		if(!pressed && isPerformClicked) {
			isPerformClicked = false;
			timerClick();
		}
    }

	@Override
    protected void drawableStateChanged() {
		long nowTime = System.currentTimeMillis();		
		if(nowTime - lastClickTime >= 300 || nowTime - lastClickTime < 0 || !isPressed()) {
			if(pressedChecker.isChanged(isPressed()))
				showPressed(pressedChecker.getState());
			super.drawableStateChanged();
		}
    }
	
	@Override
	public boolean performClick() {
		isPerformClicked = true;
        return false;
	}
	
	public void timerClick() {
		lastClickTime = System.currentTimeMillis();
		TimerTask perform = new TimerTask() {
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						ScaleButton.super.performClick();
					}
				});
			}
		};
		Utility.timerTask(perform, animateTime + 20);
	}

}
