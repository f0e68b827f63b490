/*
 * Holds a dream ID and a name for an ExtList; getItemId returns the ID widened to long, the type
 * is always 0 and the label always null.
 */
package com.dratetia.orientfree;

import com.dratetia.tools.view.ExtListItem;

public class DreamDBListItem implements ExtListItem
{
	private String name;
	private int id;
	
	public DreamDBListItem(int nId, String nName)
	{
		name = nName;
		id = nId;
	}
	
	public String getName()
	{
		return name;
	}
	
	@Override
	public int getType()
	{
		return 0;
	}
	
	@Override
	public String getLabel()
	{
		return null;
	}
	
	@Override
	public long getItemId()
	{
		return (long)id;
	}
}
