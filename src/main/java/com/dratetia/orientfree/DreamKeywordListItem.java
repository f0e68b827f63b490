/*
 * Builds a one-line keyword row for a list: a frame holding a single white text label, with a
 * background that turns translucent white while pressed and stays transparent otherwise. reset
 * puts a keyword into the label and getText reads it back, so a caller can recycle the row and
 * recover the keyword it shows.
 */
package com.dratetia.orientfree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.FrameLayout;

import com.dratetia.tools.view.ExtTextView;
import com.dratetia.tools.view.ViewInitializer;

/**
 * 드림해쉬 리스트 아이템 클래스
 */
public class DreamKeywordListItem extends FrameLayout {

	private Context context;							// 컨텍스트
	private ExtTextView titleLabel;				// 제목라벨
	
	/**
	 * 생성자
	 */
	public DreamKeywordListItem( Context _context )
	{
		super( _context );
		
		context = _context;
		
		init();
	}
	
	// 초기화한다
	protected void init()
	{
		// 클릭된 색과 클릭되지 않은 색을 설정한다
		StateListDrawable	drawable = new StateListDrawable();
		
		// The pressed state is added before its negation because a StateListDrawable uses the
		// first state set that matches.
		drawable.addState( new int [] { android.R.attr.state_pressed }, 
			new ColorDrawable( Color.argb( 64, 255, 255, 255 ) ) );
		drawable.addState( new int [] { -android.R.attr.state_pressed }, 
			new ColorDrawable( Color.TRANSPARENT ) );

		setBackgroundDrawable( drawable );
		
		// 제목라벨을 만든다
		titleLabel = new ExtTextView( context );
		
		ViewInitializer.initText( titleLabel, null, Color.WHITE,
			ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect( 10, 14, 10, 14 ) );
		titleLabel.setEllipsize();
		
		// Full width and wrap height, so the row's height follows the label's text size and
		// padding.
		addView( titleLabel, new FrameLayout.LayoutParams( 
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
	}
	
	// 리셋한다
	public void reset( String title )
	{
		titleLabel.setText( title );
	}
	
	// 텍스트를 얻는다
	public String getText()
	{
		return( titleLabel.getText().toString() );
	}
}
