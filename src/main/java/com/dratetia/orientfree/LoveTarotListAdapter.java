/*
 * Supplies LoveTarotListItem rows for the question list, fixing the tarot type and the activity
 * for every row it creates. getView reuses a recycled row when the list offers one and refills it
 * through reset with the row's position and database item.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class LoveTarotListAdapter extends ExtListAdapter 
{
	protected int tarotType;
	protected Activity activity;
	
	public LoveTarotListAdapter(Vector<ExtListItem> vector, int _tarotType, Activity _activity)
	{
		super(vector);
		
		tarotType = _tarotType;
		activity = _activity;
	}

	@Override
	public ExtListItem getDynamicLabelItem(String labelName) 
	{
		return null;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) 
	{
		LoveTarotListItem listItem;
		// A recycled view is assumed to be a LoveTarotListItem made by this adapter. New rows get
		// a horizontal offset of 20.
		if (convertView != null) 
			listItem = (LoveTarotListItem) convertView; 
		else 
			listItem = new LoveTarotListItem(tarotType, activity, 20);
		 
		LoveTarotDBListItem item = (LoveTarotDBListItem) getItem(index);
		if (item != null) 
		{
			listItem.reset(index, item);
		} 
		else 
		{
			listItem = null;
		}
		
		return listItem;
	}
}
