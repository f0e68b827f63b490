/*
 * A FrameLayout with the same press-to-shrink animation as ScaleButton. It shares
 * ScaleButton.lastClickTime, so a click on either type holds off presses on both for 300 ms. From
 * API 14 on, performClick only sets a flag, and the release branch of showPressed starts
 * timerClick, which runs the real click on the UI thread after animateTime+20 ms. Below API 14 the
 * click runs at once, and release just clears the animation.
 */
package com.dratetia.tools.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.StateChecker;
import com.dratetia.tools.common.Utility;

import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class ScaleFrameLayout extends FrameLayout {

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

	public ScaleFrameLayout(Activity _activity) {
		super(_activity);
		activity = _activity;
		apiLevel = Utility.getApiLevel();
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
			float scaleX1 = Math.max((1.0f - CHANGE_SIZE/width),  MIN_SCALE);
			float scaleY1 = Math.max((1.0f - CHANGE_SIZE/height), MIN_SCALE);
			float scale = Math.max(scaleX1, scaleY1);
			float scaleFrom = ( pressed ) ? 1.0f  : scale;
			float scaleTo   = ( pressed ) ? scale : 1.0f;
			AnimateTool.scaleAnimate(scaleFrom, scaleTo, scaleFrom, scaleTo, Animation.RELATIVE_TO_SELF, 0.5f + newX, Animation.RELATIVE_TO_SELF, 0.5f + newY, animateTime, true, this, interpolator);
			
			// Only the animated branch starts the deferred click. Below API 14 performClick never
			// sets the flag, so it is not checked there.
			if(!pressed && isPerformClicked) {
				isPerformClicked = false;
				timerClick();
			}
		}else {
			clearAnimation();
			invalidate();
		}
    }

	@Override
    protected void drawableStateChanged() {
		long nowTime = System.currentTimeMillis();		
		// A negative difference means the clock moved back, and it also lets the update through.
		// Releases always pass, so the view can always return to normal size.
		if(nowTime - ScaleButton.lastClickTime >= 300 || nowTime - ScaleButton.lastClickTime < 0 || !isPressed()) {
			if(pressedChecker.isChanged(isPressed()))
				showPressed(pressedChecker.getState());
			super.drawableStateChanged();
		}
    }
	
	@Override
	public boolean performClick() {
		// Before API 14 no release animation runs, so the click is performed immediately instead
		// of deferred.
		if(apiLevel < 14)
			return super.performClick();
		else {
			isPerformClicked = true;
			return false;
		}
	}
	
	public void timerClick() {
		ScaleButton.lastClickTime = System.currentTimeMillis();
		TimerTask perform = new TimerTask() {
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						ScaleFrameLayout.super.performClick();
					}
				});
			}
		};
		Utility.timerTask(perform, animateTime + 20);
	}

}
