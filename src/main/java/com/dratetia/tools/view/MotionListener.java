package com.dratetia.tools.view;

/**
 * MotionDetector calls this on its timer thread, not on the UI thread.
 */
public interface MotionListener {
	public void onLongClick(float x, float y);
}
