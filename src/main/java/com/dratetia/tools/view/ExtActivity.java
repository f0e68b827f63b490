/*
 * Base activity that keeps static references to the resumed activity and to the first one ever
 * resumed. It gates touch input and navigation on a per-activity touch flag and wraps start and
 * finish calls with transition animations. It also handles a double back press to exit and applies
 * a full-screen setting stored statically, so later activities inherit it in onCreate. It records
 * pause time, detects returns from a started activity and rejects repeated actions within 500 ms.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;

import java.util.TimerTask;

public class ExtActivity extends Activity {
	/**
	 * These statics are shared by all ExtActivity instances. isAppAlive is only ever set to true,
	 * by setAppAlive.
	 */
	private static ExtActivity currentActivity = null;
	private static ExtActivity baseActivity = null;
	private static boolean isAppAlive = false;
	private static boolean isFullScreenMode = false;
	private static int statusBarColor = Color.BLACK;
	private long executeTime;
	
	private boolean isMultiTouchEnable = false;
	private boolean isTouchEnable = true;
	private boolean isTouchEnableOnResume = true;
	protected boolean isPaused = true;
	private long pauseTime = Long.MAX_VALUE;
	private boolean isBackwardResume = false;
	private long lastBackButtonTime = 0;

	public static ExtActivity getCurrentActivity() {
		return currentActivity;
	}

	public static ExtActivity getBaseActivity() {
		return baseActivity;
	}
	
	public static boolean isAppAlive() {
		return isAppAlive;
	}
	
	public static void setAppAlive() {
		isAppAlive = true;
	}

	public void setTouchEnable(boolean _isTouchEnable) {
		isTouchEnable = _isTouchEnable;
	}

	public boolean isTouchEnable() {
		return isTouchEnable;
	}
	 
	/**
	 * The new value takes effect after duration ms through Utility.timerTask, not at once.
	 */
	public void setTouchEnable(final boolean _isTouchEnable, int duration) {
		TimerTask touchEnableTask = new TimerTask() {
			@Override
			public void run() {
				setTouchEnable(_isTouchEnable);
			}
		};
		Utility.timerTask(touchEnableTask, duration);
	}

	public void setTouchEnableOnResume(boolean _isTouchEnableOnResume) {
		isTouchEnableOnResume = _isTouchEnableOnResume;
	}
	 
	public void setMultiTouchEnable(boolean _isMultiTouchEnable) {
		isMultiTouchEnable = _isMultiTouchEnable;
	}
	 
	public boolean isMultiTouchEnable() {
		return isMultiTouchEnable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyFullScreenMode();
	}

	@Override
	protected void onResume() {
		isPaused = false;
		if(isTouchEnableOnResume)
			setTouchEnable(true);
		// The first activity to resume becomes baseActivity, and it stays so for the process.
		// currentActivity always follows the latest resumed activity.
		currentActivity = this;
		if(baseActivity == null)
			baseActivity = currentActivity;
		pauseTime = Long.MAX_VALUE;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isPaused = true;
		// The reference is cleared only if no other activity has already replaced it.
		if(currentActivity == this) {
			currentActivity = null;
		}
		pauseTime = System.currentTimeMillis();
		super.onPause();
	}

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Returns the milliseconds since onPause, for example 3000 if paused 3 s ago. While resumed,
	 * or before the first pause, pauseTime is Long.MAX_VALUE, so the difference is negative and -1
	 * is returned.
	 */
	public long getPauseTime() {
		long pt = System.currentTimeMillis() - pauseTime;
		if(pt < 0)
			pt = -1;
		return pt;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(isTouchEnable) {
			// With multi-touch off, only events with one pointer or an action index of 0 pass, so
			// secondary pointer down and up events are dropped. When touch is disabled, every
			// event returns false.
			if(isMultiTouchEnable || ev.getPointerCount()<=1 || ev.getActionIndex()<=0) {
				// 예외가 나도 이벤트는 소모된 것으로 처리한다.
				boolean result = true;
				try {
					result = super.dispatchTouchEvent(ev);
				}
				catch(Exception e) {}
				return result;
			}
		}
		return false;
	}

	public void forwardFinish() {
		finish();
		AnimateTool.forwardActivityAnimate(this);
	}
	
	public void backwardFinish() {
		finish();
		AnimateTool.backwardActivityAnimate(this);
	}
	
	public void forwardStartActivity(Intent intent) {
		startActivity(intent);
		AnimateTool.forwardActivityAnimate(this);
	}
	
	public void backwardStartActivity(Intent intent) {
		startActivity(intent);
		AnimateTool.backwardActivityAnimate(this);
	}
	
	public void forwardStartActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		AnimateTool.forwardActivityAnimate(this);
	}

	
	public void backwardStartActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		AnimateTool.backwardActivityAnimate(this);
	}
	
	/**
	 * finish, startActivity and startActivityForResult all do nothing while touch is disabled, so
	 * disabling touch also blocks navigation.
	 */
	@Override
	public void finish() {
		if(isTouchEnable)
			super.finish();
	}

	@Override
	public void startActivity(Intent intent) {
		if(isTouchEnable) {
			try {
				super.startActivity(intent);
				isBackwardResume = true;
			}
			catch(Exception e) {}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(isTouchEnable) {
			try {
				super.startActivityForResult(intent, requestCode);
				isBackwardResume = true;
			}
			catch(Exception e) {}
		}
	}

	public void repaint() {

	}

	/**
	 * The flag is set after a successful start and is read once. The first call after a start
	 * returns true and later calls return false.
	 */
	public boolean isBackwardResume() {
		boolean result = false;
		if(isBackwardResume) {
			isBackwardResume = false;
			result = true;
		}
		return result;
	}

	public void processMainBackPressed() {
		try {
			long nowButtonTime = System.currentTimeMillis();
			long duplicateTime = nowButtonTime - lastBackButtonTime;
			lastBackButtonTime = nowButtonTime;
			// The first press always shows the toast, because lastBackButtonTime starts at 0.
			// Presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the toast
			// again. Exit runs Utility.exit 500 ms after onBackPressed.
			if(duplicateTime>2000)
				Utility.toast("한번 더 누르시면 앱이 종료됩니다.", this);
			else {
				super.onBackPressed();
				timerExit();
			}
		}
		catch(Exception e) {}
	}

	public void timerExit() {
		TimerTask timerTask = new TimerTask() {
			public void run() {
				Utility.exit();
			}
		};
		Utility.timerTask(timerTask, 500);
	}

	/**
	 * The flag and color are static, so every ExtActivity created afterwards applies them in
	 * onCreate.
	 */
	public boolean setFullScreenMode(int _statusBarColor) {
		isFullScreenMode = true;
		statusBarColor = _statusBarColor;
		return applyFullScreenMode();
	}

	private boolean applyFullScreenMode() {
		if(isFullScreenMode) {
			// If the flags cannot be applied, for example below API 16, the static flag turns
			// false and later activities skip full-screen mode. The status bar color is still
			// applied in this call.
			isFullScreenMode = ApiLevelControl.setFullScreenMode(getWindow());
			ApiLevelControl.setStatusBarColor(getWindow(),statusBarColor);
		}
		return isFullScreenMode;
	}

	/**
	 * Only accepted calls update executeTime. With a call accepted at time T, a call at T+300
	 * returns true and one at T+600 returns false and becomes the new reference.
	 */
	public synchronized boolean isDoubleExecute() {
		long nowTime = System.currentTimeMillis();
		if(nowTime - executeTime > 500) {
			executeTime = nowTime;
			return false;
		}
		return true;
	}
}
