package com.dratetia.orientfree;

import com.dratetia.tools.common.KoreanCompare;
import com.dratetia.tools.view.ExtListItem;

/**
 * A dream search keyword. KoreanCompare does the prefix and initial-consonant matching; as a list
 * row it is a plain row (type 0, no label) with an id unique among all keywords.
 */
public class DreamKeyword extends KoreanCompare implements ExtListItem
{
	private static long nextId = 0;
	private long id = nextId++;
	
	public DreamKeyword(String word)
	{
		super(word);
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
		return id;
	}
}
