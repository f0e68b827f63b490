/*
 * An EditText that registers itself as its own click listener. Outside click listeners are stored
 * and called after its own handling. After invisibleKeyboardFirst, the field cannot take focus
 * until it is first clicked. That click restores focus and shows the keyboard.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dratetia.tools.common.Utility;

// 키보드창 안보이게 기능을 추가한 클래스 
public class ExtEditText extends EditText implements View.OnClickListener {
	private Context context;
	private OnClickListener listener; 
	private boolean isFirstClick = false;
	
	public ExtEditText(Context _context) {
		super(_context);
		context = _context;
		super.setOnClickListener(this);
		
		// 클릭시 나는 소리도 제거
		setSoundEffectsEnabled(false);
	}
	
	public void invisibleKeyboardFirst() {
		isFirstClick = true;
		
		setFocusable(false);
		setFocusableInTouchMode(false);
	}
	
	/**
	 * Stores the listener instead of passing it on, so outside callers never replace the internal
	 * handler set in the constructor.
	 */
	@Override
	public void setOnClickListener(OnClickListener _listener) {
		listener = _listener;
	}

	@Override
	public void onClick(View v) {		
		if(isFirstClick) {
			isFirstClick = false;
			
			// Focusability must be restored before requestFocus, or the field cannot take focus
			// and the keyboard has no target.
			setFocusable(true);
			setFocusableInTouchMode(true);
			requestFocus();
			setCursorVisible(true);
			
			Utility.showKeyboard(context, this);
		}
		
		if(listener != null)
			listener.onClick(this);
	}
}
