/*
 * Builds or reuses DreamKeywordListItem rows and fills each one with the name of the DreamKeyword
 * at that position. getDynamicLabelItem always returns null.
 */
package com.dratetia.orientfree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class DreamKeywordListAdapter extends ExtListAdapter
{
	protected Context context;
	
	public DreamKeywordListAdapter(Vector<ExtListItem> itemList, Context _context)
	{
		super(itemList);
		context = _context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled convertView is cast directly to DreamKeywordListItem; when the item at a
		// position is null, the method returns null instead of a row.
		DreamKeywordListItem listItem;
		if(convertView != null)
		{
			listItem = (DreamKeywordListItem)convertView;
		}
		else
		{
			listItem = new DreamKeywordListItem(context);
		}
		
		DreamKeyword item = (DreamKeyword)getItem(position);
		if(item != null)
		{
			listItem.reset(item.getName());
		}
		else
		{
			listItem = null;
		}
		
		return listItem;
	}
	
	@Override
	public ExtListItem getDynamicLabelItem(String label)
	{
		return null;
	}
}
