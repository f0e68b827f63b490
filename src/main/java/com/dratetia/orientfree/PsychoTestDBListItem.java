/*
 * One psychology-test question row loaded from the database: an id, a category, a title and its
 * contents. getItemId returns the id, so list click callbacks receive the database id instead of
 * the row position.
 */
package com.dratetia.orientfree;

import com.dratetia.tools.view.ExtListItem;

public class PsychoTestDBListItem implements ExtListItem {
	public int id;
	public int category;
	public String title;
	public String contents;
	
	public PsychoTestDBListItem(int _id, int _category, String _title, String _contents) {
		id = _id;
		category = _category;
		title = _title;
		contents = _contents;
	}

	@Override
	public int getType() {
		// Every row reports type 0.
		return 0;
	}

	@Override
	public String getLabel() {
		// These rows carry no label.
		return null;
	}

	@Override
	public long getItemId() {
		return id;
	}
}
