/*
 * Draws one dream-book row: a clickable inner frame with header and tail images chosen by list
 * type, a title label, and a background color that alternates with the row's parity. A click on
 * the frame is forwarded to the enclosing ListView's item click listener with the row's adapter
 * position, after the pressed button id is recorded so the listener can read it through
 * getPressedButtonID. reset(DreamDBListItem, int) has to run before a click, because the click
 * reports the stored item's id.
 */
package com.dratetia.orientfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.view.ExtTextView;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

/**
 * 드림북 리스트 아이템
 */
@SuppressLint("ViewConstructor")
public class DreamListItem extends VirtualLayout implements View.OnClickListener {
	
	// 리스트 머리/꼬리 배경들
	public static final int [] LIST_HEADER_BACKGROUND = { R.drawable.dream_list_header_0, 
		R.drawable.dream_list_header_1, R.drawable.dream_list_header_2, R.drawable.dream_list_header_3 };
	public static final int [] LIST_TAIL_BACKGROUND = { R.drawable.dream_list_tail_0, 
		R.drawable.dream_list_tail_1, R.drawable.dream_list_tail_2, R.drawable.dream_list_tail_3 };
	/**
	 * Indexed by parity, so it needs entries at 0 and 1.
	 */
	public static final int [] BACKGROUND_COLOR = PsychoTestListItem.BACKGROUND_COLOR;
		
	// 버튼ID - ID_BUTTON_THIS
	public static final int ID_BUTTON_THIS = 101;
	
	
	private Activity activity;							// 액티비티
	/**
	 * Indexes LIST_HEADER_BACKGROUND and LIST_TAIL_BACKGROUND, so it has to be 0 to 3.
	 */
	private int listType;									// 리스트 타입
	
	private ScaleFrameLayout thisLayout;			// 전체 레이아웃
	private ExtTextView titleView;						// 제목 라벨
	
	private int oldParity = -1;						// 이전 위치
	private DreamDBListItem item;						// 아이템
	private int pressedID;									// 눌려진 ID
	
	/**
	 * 생성자
	 */
	public DreamListItem( int _listType, Activity _activity )
	{
		super( _activity );
		
		listType = _listType;
		activity = _activity;
		init();
	}

	protected void init()
	{
		// 전체 레이아웃을 초기화한다
		thisLayout = new ScaleFrameLayout( activity );
		thisLayout.setPadding( VirtualLayoutParam.toReal( 20 ), 0,
			VirtualLayoutParam.toReal( 20 ), 0 );
				
		// Makes the frame a button with ID_BUTTON_THIS and this row as its listener, which routes
		// its clicks to onClick.
		ViewInitializer.initButton( thisLayout, ID_BUTTON_THIS, this );
		
		TextView headerView = new TextView( activity );
		headerView.setBackgroundResource( LIST_HEADER_BACKGROUND[ listType ] );
		
		// The header and tail strips are 20 by 100 virtual units, pinned to the left and right and
		// matching the 100-unit row height.
		thisLayout.addView( headerView, new FrameLayout.LayoutParams( 
			VirtualLayoutParam.toReal( 20 ), VirtualLayoutParam.toReal( 100 ), Gravity.LEFT ) );
		
		TextView tailView = new TextView( activity );
		tailView.setBackgroundResource( LIST_TAIL_BACKGROUND[ listType ] );

		thisLayout.addView( tailView, new FrameLayout.LayoutParams( 
			VirtualLayoutParam.toReal( 20 ), VirtualLayoutParam.toReal( 100 ), Gravity.RIGHT ) );
		
		// 드림북 아이템 라벨 초기화
		titleView = new ExtTextView( activity );
		titleView.setEllipsize();

		ViewInitializer.initText( titleView, null, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL,
			ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect( 37, 35, 42, 0 ) );
		
		thisLayout.addView( titleView, new FrameLayout.LayoutParams( 
			FrameLayout.LayoutParams.MATCH_PARENT, 
			FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT ) );
		
		addView( thisLayout, VirtualLayoutParam.newInstance( 20, 0, 680, 100 ) );
	}
	
	/**
	 * 버튼이 눌려졌다
	 */
	public void onClick( View view )
	{
		pressedID = view.getId();
		
		ListView listView = (ListView)getParent();
		if( listView != null && listView.getOnItemClickListener() != null )
		{
			// Subtracting the header views turns the ListView's raw position into the adapter
			// position; with one header, the first data row at raw position 1 reports 0.
			listView.getOnItemClickListener().onItemClick( listView, 
				this, listView.getPositionForView( this ) - listView.getHeaderViewsCount(),
				item.getItemId() );
		}
	}
	
	/**
	 * 눌려진 버튼ID를 얻는다
	 */
	public int getPressedButtonID()
	{
		return( pressedID );
	}
	
	/**
	 * 정보를 리셋한다
	 */
	public void reset( DreamDBListItem _item, int position )
	{
		item = _item;
		reset( item.getName(), position );
	}
	
	public void changeOnClickListener( View.OnClickListener listener )
	{
		// Gives the frame this row's id and replaces its listener, so clicks no longer pass
		// through onClick or update pressedID.
		thisLayout.setId( getId() );
		thisLayout.setOnClickListener( listener );
	}
	
	public void reset( String title, int position )
	{
		// 제목을 리셋한다
		titleView.setText( title );
		
		// 이전과 다르면 전체 레이아웃에 백그라운드를 설정한다
		position %= 2;
		// oldParity starts at -1 so the first call always sets a color. After that, only a
		// parity change repaints, so positions 4 then 6 keep the same color.
		if( position != oldParity )
		{
			thisLayout.setBackgroundColor( BACKGROUND_COLOR[ position ] );
			oldParity = position;
		}
	}

	public DreamDBListItem getItem()
	{
		return( item );
	}	
}
