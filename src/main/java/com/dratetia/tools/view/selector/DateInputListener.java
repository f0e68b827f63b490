/*
 * Callback receiving either a finished year, month, day and birthType, or a cancellation.
 */
package com.dratetia.tools.view.selector;

public interface DateInputListener {

	public void dateInputComplete(int year, int month, int day, int birthType);
	
	public void dateInputCancel();
}
