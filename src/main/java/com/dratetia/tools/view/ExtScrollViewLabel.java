/*
 * A VirtualLayout that starts hidden and is shown only while a watched view's screen y, in virtual
 * units, is at or beyond either limit. It rechecks on each scroll of an ExtScrollView and once
 * after its first layout.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.view.View;

import com.dratetia.tools.common.StateChecker;
import com.dratetia.tools.common.Utility;

public class ExtScrollViewLabel extends VirtualLayout implements OnScrollChangedListener{

	private View view;
	private int minVerticalLimit = Integer.MIN_VALUE,maxVerticalLimit = Integer.MAX_VALUE;
	/**
	 * Starts false to match the hidden start, and reachLimitChanged runs only when the state
	 * flips.
	 */
	private StateChecker limitChecker = new StateChecker(false);
	private boolean isFirst = true;
	
	public ExtScrollViewLabel(Context context){
		super(context);
		setVisibility(INVISIBLE);
		setClickable(true);
	}
	
	/**
	 * Until this is called, the limits are the extreme int values.
	 */
	public void setVisibleFromViewPosition(View _view,ExtScrollView container,int _minLimit,int _maxLimit){
		view = _view;
		minVerticalLimit = _minLimit;
		maxVerticalLimit = _maxLimit;
		container.setOnScrollChangeListener(this);
	}
	
	protected void onLayout(boolean changed,int l,int t,int r,int b) {
		super.onLayout(changed,l,t,r,b);
		if(isFirst) {
			isFirst = false;
			// Sets the first visibility from the view's position before any scroll happens.
			onScrollChanged(-1,-1,-1,-1);
		}
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		int[] position = Utility.getScreenLocation(view);
		int y = VirtualLayoutParam.toVirtual(position[1]);
		if(limitChecker.isChanged(y <= minVerticalLimit || y >= maxVerticalLimit)) reachLimitChanged(limitChecker.getState());
	}
	
	public void reachLimitChanged(boolean isReached){
		setVisibility(isReached ? VISIBLE : INVISIBLE);
	}
}
