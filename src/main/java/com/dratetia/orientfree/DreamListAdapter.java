package com.dratetia.orientfree;

import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

/**
 * Supplies DreamListItem rows for a list of DreamDBListItem entries, passing its search type and
 * activity to each new row.
 */
public class DreamListAdapter extends ExtListAdapter {
	
	protected int searchType;					// 검색타입
	protected ExtActivity activity;	// 액티비티
	
	// 생성자
	public DreamListAdapter( Vector< ExtListItem > _itemVector, int _searchType,
			ExtActivity _activity )
	{
		super( _itemVector );
		
		searchType = _searchType;
		activity = _activity;
	}

	@Override
	public ExtListItem getDynamicLabelItem( String labelName )
	{
		return( null );
	}
	

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		DreamListItem thisItem;
		
		// A recycled view is taken to be a DreamListItem made by this adapter; otherwise a new row
		// is built.
		if( convertView != null )
			thisItem = (DreamListItem)convertView;
		else
			thisItem = new DreamListItem( searchType, activity );

		// 아이템을 얻는다
		DreamDBListItem item = (DreamDBListItem)getItem( position );

		// A null item leaves a recycled row showing its previous title.
		if( item != null )
			thisItem.reset( item, position );
		
		return( thisItem );
	}
}
