/*
 * Callback receiving either the confirmed hour and minute, or a cancellation.
 */
package com.dratetia.tools.view.selector;

public interface TimeInputListener {

	public void timeInputComplete(int hour, int minute);
	
	public void timeInputCancel();
	
}
