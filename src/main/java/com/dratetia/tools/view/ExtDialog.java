/*
 * A Dialog that can drop touch input entirely, or drop secondary pointers, using the same rules as
 * ExtActivity. Unlike ExtActivity, exceptions from dispatch are not caught here. A back press is
 * reported to a View.OnClickListener as a click on a view with the id ID_BUTTON_BACK, so one
 * handler can serve both the dialog's buttons and the back key.
 */
package com.dratetia.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dratetia.tools.common.Utility;

import java.util.TimerTask;

public class ExtDialog extends Dialog {
	public static int ID_BUTTON_BACK = 1000000;
	private Context context;
	private boolean isMultiTouchEnable = false;
	private boolean isTouchEnable = true;
	private View.OnClickListener listener;
	
	public ExtDialog(Context _context) {
		super(_context);
		context = _context;
	}
	
	public void setTouchEnable(boolean _isTouchEnable) {
		isTouchEnable = _isTouchEnable;
	}

	public boolean isTouchEnable() {
		return isTouchEnable;
	}

	public void setTouchEnable(final boolean _isTouchEnable, int duration) {
		TimerTask touchEnableTask = new TimerTask() {
			@Override
			public void run() {
				setTouchEnable(_isTouchEnable);
			}
		};
		Utility.timerTask(touchEnableTask, duration);
	}
	 
	public void setMultiTouchEnable(boolean _isMultiTouchEnable) {
		isMultiTouchEnable = _isMultiTouchEnable;
	}
	 
	public boolean isMultiTouchEnable() {
		return isMultiTouchEnable;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(isTouchEnable) {
			if(isMultiTouchEnable || ev.getPointerCount()<=1 || ev.getActionIndex()<=0)
				return super.dispatchTouchEvent(ev);
		}
		return false;
	}
	
	public void setBackPressedListener(View.OnClickListener _listener) {
		listener = _listener;
	}
	
	@Override
	public void onBackPressed() {
		if(listener != null) {
			// A fresh View is created only to carry the ID_BUTTON_BACK id for the listener.
			// super.onBackPressed runs afterwards whether or not a listener is set.
			View v = new View(context);
			v.setId(ID_BUTTON_BACK);
			listener.onClick(v);
		}
		super.onBackPressed();
	}
}
