/*
 * Callback receiving either the chosen item index or a cancellation.
 */
package com.dratetia.tools.view.selector;

public interface SelectListener {
	
	public void selectComplete(int index);
	public void selectCancel();
	
}
