/*
 * Suggests dream keywords while the user types. The first constructor loads every keyword from the
 * static database into a class-wide table, keyed by Korean.getFirstChar of each word's uppercased
 * first character; later instances reuse that table and only store their search type. After link
 * attaches a list view, each text change looks up the key of the trimmed text and keeps up to 30
 * keywords that include it. It then sizes, places and shows the list, or hides it when nothing
 * matches.
 */
package com.dratetia.orientfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.dratetia.tools.common.Korean;
import com.dratetia.tools.view.ExtListItem;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Hashtable;
import java.util.Vector;

@SuppressLint("DefaultLocale")
public class DreamKeywordProcessor {

	/**
	 * Shared by all instances, and built only by the first constructor call.
	 */
	private static Hashtable< String, Vector< DreamKeyword > > itemHash;	// 아이템 해쉬
	/**
	 * Shared result buffer, cleared and refilled on each text change and then handed to the list
	 * view.
	 */
	private static Vector< ExtListItem > tempVector =								// 임시 벡터
		new Vector< ExtListItem >( 1000 );
	
	private boolean isListViewVisible = false;						// 검색리스트 가시화 여부
	private int searchType;												// 검색타입
	private ExtListView listView;									// 리스트 뷰
	
	/**
	 * 생성자
	 */
	public DreamKeywordProcessor( Context context, int _searchType )
	{
		searchType = _searchType;
		
		if( itemHash != null ) return;
		
		// 벡터 해쉬를 생성한다
		itemHash = new Hashtable< String, Vector< DreamKeyword > >();
		
		// 꿈 해쉬태그 배열을 얻는다
		Vector< String > keywordVector =
			StaticDBManager.getObject( context ).getAllKeyword();
		
		char oldCh = 0;
		Vector< DreamKeyword > itemVector = null;
			
		// 데이터베이스로부터 얻은 해쉬태그 배열을 삽입한다
		for( int i = 0; i < keywordVector.size(); i++ )
		{
			String word = keywordVector.get( i );
			char nowCh = Korean.getFirstChar( word.toUpperCase().charAt( 0 ) );
			
			// A new vector is started and stored under the key whenever the key differs from the
			// previous word's; itemVector == null covers the first word, since oldCh starts at 0.
			if( nowCh != oldCh || itemVector == null )
			{
				oldCh = nowCh;
				
				itemVector = new Vector< DreamKeyword >();
				itemHash.put( String.valueOf( nowCh ), itemVector );
			}
			
			// 아이템을 추가한다
			itemVector.add( new DreamKeyword( word ) );
		}
	}
	
	// 링크한다
	public void link( ExtListView _listView )
	{
		listView = _listView;
		isListViewVisible = false;
	}
	
	// 텍스트가 변경되었다
	public void onTextChanged( CharSequence s, int start, int before, int count )
	{
		if( listView == null ) return;
		
		if( s == null || s.length() <= 0 || s.toString().trim().length() <= 0 )
		{
			// 검색리스트를 숨긴다
			hideListView();
			return;
		}
		
		// 해쉬키를 얻는다
		String text = s.toString().trim();
		// Keyed the same way as the constructor, so a lowercase first letter reaches the same
		// group as its uppercase form.
		char ch = Korean.getFirstChar( text.toUpperCase().charAt( 0 ) );
		
		Vector< DreamKeyword > itemVector = itemHash.get( String.valueOf( ch ) );
		if( itemVector == null )
		{
			// 검색리스트를 숨긴다
			hideListView();
			return;
		}
			
		// 텍스트를 포함한 아이템을 추가한다
		tempVector.clear();
		
		// Stops at 30 matches, so a large group is scanned only until the cap is reached.
		for( int i = 0; i < itemVector.size() && tempVector.size() < 30; i++ )
		{
			DreamKeyword item = itemVector.get( i );
			if( item.isInclude( text ) == false ) continue;
			
			tempVector.add( item );
		}
		
		if( tempVector.size() < 1 )
		{
			// 검색리스트를 숨긴다
			hideListView();
			return;
		}
			
		if( listView == null ) return;

		// 벡터를 리셋한다
		listView.reset( tempVector );
		
		// 레이아웃 좌표를 변경한다
		final int POS_TOP = searchType == DreamMainActivity.SEARCH_TYPE_NORMAL ? 312 : 242;
		final int LIST_HEIGHT_MAX = 340;
		final int LIST_HEIGHT_ITEM = 58;
		
		// Each row counts 58 virtual units plus 20 for padding, capped at 340: 3 matches give 194,
		// while 6 give 368 and so become 340.
		int listHeight = Math.min( LIST_HEIGHT_MAX, tempVector.size() *
			LIST_HEIGHT_ITEM + 20 );
		
		listView.setLayoutParams( VirtualLayoutParam.newInstance(
			70, POS_TOP, 340, listHeight ) );
		
		// 패딩을 설정한다
		listView.setPadding( 0, VirtualLayoutParam.toReal( 10 ), 0,
			VirtualLayoutParam.toReal( 10 ) );
		
		// 리스트뷰를 보여준다
		showListView();
		
		// 최상단으로 이동시킨다
		listView.setSelection( 0 );
	}
	
	// 리스트뷰를 보여준다
	public void showListView()
	{
		// The flag skips repeated visibility changes; link resets it to false for a newly attached
		// list.
		if( listView == null || isListViewVisible ) return;

		isListViewVisible = true;

		listView.setScrollbarDisableFirst();
		listView.setVisibility( View.VISIBLE );
	}
	
	// 리스트뷰를 숨긴다
	public void hideListView()
	{
		if( listView == null || isListViewVisible == false ) return;

		isListViewVisible = false;
		listView.setVisibility( View.INVISIBLE );
	}
}
