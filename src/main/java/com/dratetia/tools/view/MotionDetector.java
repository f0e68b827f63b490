/*
 * Remembers the latest touch point and reports it to the listener as a long click 500 ms after a
 * down event. Move events only update the point, and any other action cancels the pending report.
 * The listener is called on the Timer's own background thread, not the UI thread.
 */
package com.dratetia.tools.view;

import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class MotionDetector {

	protected Timer longClickTimer;
	protected TimerTask longClickTimerTask;
	private MotionListener listener;
	private float nowX;
	private float nowY;
	
	public void setMotionListener(MotionListener _listener) {
		listener = _listener;
	}

	public void onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			nowX = event.getX();
			nowY = event.getY();
			startLongClickTimer();
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			nowX = event.getX();
			nowY = event.getY();
		}else 
			cancelLongClickTimer();
	}
	
	public void cancelLongClickTimer() {
		if(longClickTimer != null) {
			longClickTimer.cancel();
			longClickTimer = null;
		}
	}
	
	private void startLongClickTimer() {
		// Clears any earlier timer so only one long-click report is pending at a time.
		cancelLongClickTimer();
		longClickTimerTask = new TimerTask() {
	    	public void run() {
	    		if(listener != null)
	    			listener.onLongClick(nowX, nowY);
	    	}
	    };
		longClickTimer = new Timer();
		longClickTimer.schedule(longClickTimerTask, 500);
	}
	
}
