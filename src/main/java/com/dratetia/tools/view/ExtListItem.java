package com.dratetia.tools.view;

/**
 * A row of an ExtListView. getType is 0 for a plain row, 1 for a label row made by
 * ExtListAdapter.getDynamicLabelItem and 2 for a fixed first row. getLabel is the group key the
 * adapter compares for label type 1. getItemId must be unique in its list and must not be -1 or one
 * of ExtListView's sentinel keys.
 */
public interface ExtListItem {
	public int getType();
	public String getLabel();
	public long getItemId();
}
