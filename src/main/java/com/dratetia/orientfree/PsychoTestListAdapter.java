/*
 * Adapts a vector of question items to list rows. Each row is a PsychoTestListItem styled by the
 * test type, and getView recycles rows and refills them from the item at each position.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class PsychoTestListAdapter extends ExtListAdapter {
	protected Activity activity;
	protected int testType;
	
	public PsychoTestListAdapter(Vector<ExtListItem> _items, int _testType, Activity _activity) {
		super(_items);
		testType = _testType;
		activity = _activity;
	}

	@Override
	public ExtListItem getDynamicLabelItem(String _label) { return null; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PsychoTestListItem newView;
		// A recycled view is cast back to PsychoTestListItem, so this adapter's list must hold
		// only that view type; new rows use a padding of 20.
		if(convertView != null) newView = (PsychoTestListItem) convertView;
		else newView = new PsychoTestListItem(testType, activity, 20);
		
		PsychoTestDBListItem item = (PsychoTestDBListItem) getItem(position);
		// When getItem yields null for a position, the recycled or new row is dropped and null is
		// returned.
		if(item != null) newView.reset(position, item);
		else newView = null;
		
		return newView;
	}
}
