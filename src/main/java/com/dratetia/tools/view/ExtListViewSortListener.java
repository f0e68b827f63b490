package com.dratetia.tools.view;

/**
 * Drag-to-reorder callbacks of ExtListView. position is the adapter position of the dropped row, or
 * -1 if the row is off screen.
 */
public interface ExtListViewSortListener {
	public void sortStart();
	public void sortComplete(ExtListView list, int position);
}
