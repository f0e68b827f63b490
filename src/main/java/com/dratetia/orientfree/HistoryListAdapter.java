/*
 * Binds history entries to HistoryListItem row views. getView reuses a recycled row when one is
 * supplied and otherwise creates a new one, then resets that row with the HistoryDBListItem at the
 * given position.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

//----------------------------------------------------------------------------------------------------
public class HistoryListAdapter extends ExtListAdapter {

//----------------------------------------------------------------------------------------------------
	protected Activity activity;

//----------------------------------------------------------------------------------------------------
	public HistoryListAdapter(Vector<ExtListItem> vector, Activity _activity) {
		super(vector);

		// Used as the context for creating new row views.
		activity = _activity;
	}

//----------------------------------------------------------------------------------------------------
	@Override
	public ExtListItem getDynamicLabelItem(String labelName) {
		// History lists have no dynamic label rows.
		return null;
	}

//----------------------------------------------------------------------------------------------------
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HistoryListItem listItem;

		if( convertView != null ) {

			// Recycled views from this adapter are always HistoryListItem instances.
			listItem = ((HistoryListItem)convertView);
		}
		else {

			listItem = new HistoryListItem(activity);
		}

		HistoryDBListItem item = (HistoryDBListItem)getItem(position);

		if( item != null ) {

			listItem.reset(item);
		}
		else {

			// When no entry exists at the position, null is returned in place of a row.
			listItem = null;
		}

		return listItem;
	}
	
}
