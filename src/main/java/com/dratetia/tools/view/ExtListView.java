/*
 * A ListView that animates rows sliding to their new places when items are removed, inserted or
 * swapped, and supports drag-to-reorder. Each animated change records every visible row's top
 * under its item id, registers a one-shot pre-draw listener, then notifies the adapter, and
 * onPreDraw animates each row by the gap between its recorded and new top. A drag starts in
 * itemSortStart, which makes dispatchTouchEvent route every event to sortTouchEvent. That method
 * moves a bitmap copy of the row inside sortLayout, swaps neighbours through orderChange and runs
 * a timer-driven edge scroll. On release the copy glides onto the row and endingSort reports the
 * final position to the listener.
 */
package com.dratetia.tools.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The context must be an Activity, because the constructor casts it and the sort code posts its
 * work through runOnUiThread.
 */
@SuppressLint("ViewConstructor")
public class ExtListView extends ListView implements ViewTreeObserver.OnPreDrawListener{

	/**
	 * Values held in scrollStatus: NONE stops the edge-scroll timer, and UPPER or LOWER sets the
	 * direction of its step.
	 */
	private static final int SCROLL_STATUS_NONE = 0;
	private static final int SCROLL_STATUS_UPPER = 1;
	private static final int SCROLL_STATUS_LOWER = 2;
	
	/**
	 * Heights are in the units VirtualLayoutParam.newInstance takes, and they are converted with
	 * toReal wherever pixels are needed.
	 */
	private static int TOP_SHADOW_HEIGHT = 20,BOTTOM_SHADOW_HEIGHT = 20;
	
	/**
	 * Sentinel keys that share elementLocationHash with item ids; Long.MIN_VALUE and
	 * -Long.MAX_VALUE differ by one, so the two keys never clash with each other.
	 */
	protected long MOVING_HEIGHT_KEY = Long.MIN_VALUE,MOVING_DURATION_KEY = -Long.MAX_VALUE;
	protected int labelType;
	protected ExtListAdapter adapter = null;
	/**
	 * Maps an item id to its row's top in pixels before a change, plus the optional sentinel
	 * entries; it is rebuilt by saveViewLocation before every animated change.
	 */
	protected Hashtable<Long, Integer> elementLocationHash = new Hashtable<Long, Integer>();
	protected boolean isScrollbarDisableFirst = false;
	/**
	 * Animation length in milliseconds for onPreDraw unless MOVING_DURATION_KEY overrides it;
	 * setDuration clamps negative values to 0.
	 */
	protected int duration = 300;
	protected Activity activity;
	/* Animate Sort */
	private ExtListViewSortListener listener;
	/**
	 * animateLayout holds the dragged copy, and addedLayout is the layout it is currently attached
	 * to, or null when it is detached.
	 */
	private VirtualLayout animateLayout,addedLayout;
	private VirtualLayout sortLayout;
	private TextView animateView,bottomShadowView;
	/**
	 * movingItemTouchGap is the touch y inside the grabbed row, screenGap is the list's top minus
	 * sortLayout's top in screen pixels, movingItemHeight is in virtual units, and
	 * animateViewCenter is recomputed on each move in list pixels.
	 */
	private int movingItemTouchGap,screenGap,movingItemHeight,animateViewCenter;
	private long movingItemID;
	private float oldY;
	private int endingDuration = 100;
	/**
	 * Last position applied by moveCacheListItem; a move to the same position skips the three
	 * layout updates.
	 */
	private int oldCacheListLocation = -1;
	private boolean isInterceptMotionEvent;
	/**
	 * Scroll Timer
	 */
	private int scrollStatus = SCROLL_STATUS_NONE;
	protected Timer scrollTimer;
	protected TimerTask scrollTimerTask;
	/**
	 * Pending {position, pixel offset} from setInitPosition, consumed by the next onLayout.
	 */
	private int[] offsetY;
	
	public class TYPE {
		public static final int LABEL_NONE = 0;
		public static final int LABEL_DYNAMIC = 1;
		public static final int LABEL_STATIC = 2;
	}

	public ExtListView(Context context,int _labelType) {
		super(context);
		labelType = _labelType;
		activity = (Activity)context;
		// init must run after activity is assigned, since it builds the drag views with it.
		init();
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setCacheColorHint(0);
		setScrollingCacheEnabled(true);

		// A transparent selector means a tapped row shows no highlight.
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * The label type reaches the adapter before the list attaches it.
	 */
	public void setAdapter(ExtListAdapter _adapter) {
		adapter = _adapter;
		adapter.setLabelType(labelType);
		super.setAdapter(adapter);
	}

	public void setDuration(int _duration) {
		duration = Math.max(_duration, 0);
	}

	public int getDuration() {
		return duration;
	}
	
	/**
	 * Replaces all items with no slide animation.
	 */
	public synchronized void reset(Vector<ExtListItem> vector){
		if(adapter != null) {
			adapter.reset(vector);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A null item or an out-of-range position is ignored without error, and the change is not
	 * animated.
	 */
	public synchronized void change(int position,ExtListItem item){
		if(adapter != null && item != null && position >= 0 && position < getCount()) {
			adapter.change(position, item);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only a removal from the visible rows is animated. For example, removing row 5 while rows 3
	 * to 9 are shown leaves rows 6 to 9 with recorded tops one row lower, so they slide up into
	 * the gap.
	 */
	public synchronized void remove(int position){
		if(adapter == null || position < 0 || position >= getCount()) return;
		
		int firstPosition = getFirstVisiblePosition();
		int viewCount = getChildCount();
		
		if(position >= firstPosition && position < firstPosition + viewCount) {
			saveViewLocation();
			getViewTreeObserver().addOnPreDrawListener(this);
			adapter.remove(position);
			adapter.notifyDataSetChanged();
		} else {
			adapter.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clearing first also drops any sentinel entries left by the previous change.
	 */
	private void saveViewLocation() {
		int firstPosition = getFirstVisiblePosition();
		int viewCount = getChildCount();
		elementLocationHash.clear();
		for(int i=0;i<viewCount;i++){
			elementLocationHash.put(getItemId(firstPosition + i),getChildAt(i).getTop());
		}
	}
	
	public synchronized void add(ExtListItem item){
		if(adapter != null && item != null) {
			// The check runs before the add, so the list follows new items only when its end was
			// already in view.
			boolean isScroll = isViewLastChild();
			adapter.add(item);
			adapter.notifyDataSetChanged();
			if(isScroll) smoothScrollToPosition(getCount() - 1);
		}
	}
	
	public synchronized void insert(ExtListItem item){
		insert(item,-1);
	}
	
	/**
	 * movingHeight of -1 means none; otherwise each row with no recorded top, such as the new
	 * item, starts movingHeight pixels above its new top.
	 */
	public synchronized void insert(ExtListItem item,int movingHeight){
		if(adapter == null || item == null) return;
		
		saveViewLocation();
		if(movingHeight != -1) elementLocationHash.put(MOVING_HEIGHT_KEY,movingHeight);
		getViewTreeObserver().addOnPreDrawListener(this);
		adapter.insert(item);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Swaps the items at two adapter positions with a fixed 200 ms animation, and does nothing
	 * when either position is 0 and its item reports type 2.
	 */
	public synchronized void orderChange(int location1,int location2) {
		if(adapter == null) return;
		ExtListItem item1 = adapter.getItem(location1);
		ExtListItem item2 = adapter.getItem(location2);
		if((location1 == 0 && item1.getType() == 2) || (location2 == 0 && item2.getType() == 2)) return;
		else{
			saveViewLocation();
			elementLocationHash.put(MOVING_DURATION_KEY,200);
			getViewTreeObserver().addOnPreDrawListener(this);
			adapter.change(location1,item2);
			adapter.change(location2,item1);
			adapter.notifyDataSetChanged();
		}
	}
	
	public boolean isViewLastChild(){
		// Also true for an empty list, where 0 + 0 >= 0.
		return getFirstVisiblePosition() + getChildCount() >= getCount();
	}
	
	public boolean isViewFirstChild(){
		return getFirstVisiblePosition() == 0;
	}
	
	public boolean onPreDraw() {
		// Removing the listener first makes it fire once per change.
		getViewTreeObserver().removeOnPreDrawListener(this);
		
		if(adapter != null) {
			int firstPosition = getFirstVisiblePosition();
			int viewCount = getChildCount();
			Integer movingHeight = elementLocationHash.get(MOVING_HEIGHT_KEY);
			Integer movingDuration = elementLocationHash.get(MOVING_DURATION_KEY);
			// For example, a swap from orderChange stores 200, so it animates for 200 ms whatever
			// duration holds.
			int nowDuration = movingDuration != null ? movingDuration : duration;
			int firstMovingGap = 0;
			int lastMovingGap = 0;
			Vector<View> notProcessedView = new Vector<View>();
			
			for(int i=0;i<viewCount;i++) {
				final View element = getChildAt(i);
				int newTop = element.getTop();
				long itemId = adapter.getItemId(firstPosition + i);
				Integer oldTop = elementLocationHash.get(itemId);
				// A row with no recorded top is new on screen. It starts movingHeight above its
				// new top when that is set, otherwise it takes the gap of the nearest animated row
				// above it, and with no such row yet it is deferred.
				if(oldTop == null) {
					if(movingHeight != null) oldTop = newTop - movingHeight;
					else {
						if(lastMovingGap == 0) notProcessedView.add(element);
						else oldTop = newTop + lastMovingGap;
					}
				}
				// For example, a recorded top of 300 and a new top of 200 give a gap of 100, which
				// is handed to translateAnimate as the starting offset.
				if(oldTop != null && oldTop != newTop) {
					lastMovingGap = oldTop - newTop;
					if(firstMovingGap == 0) firstMovingGap = lastMovingGap;
					AnimateTool.translateAnimate(0,0,lastMovingGap,0,nowDuration,true,element,null);
				}
			}
			
			// Deferred rows sit above the first moved row and reuse its gap, so the whole block
			// moves together; when no row moved, nothing is animated.
			if(firstMovingGap != 0) {
				for(int i=0;i<notProcessedView.size();i++) {
					View view = notProcessedView.get(i);
					AnimateTool.translateAnimate(0,0,firstMovingGap,0,nowDuration,true,view,null);
				}
				return true;
			}
		}
	
		return true;
	}
	
	/**
	 * Scrollbars stay hidden until the first scroll, when onScrollChanged turns them back on.
	 */
	public void setScrollbarDisableFirst(){
		isScrollbarDisableFirst = true;
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}
	
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(isScrollbarDisableFirst) {
			isScrollbarDisableFirst = false;
			setVerticalScrollBarEnabled(true);
			setHorizontalScrollBarEnabled(true);
		}
		
		super.onScrollChanged(l,t,oldl,oldt);
	}
	
	/**
	 * Returns {first visible position, pixels scrolled into that row}, or {0, 0} when the list is
	 * empty or the lookup throws; the pair suits setInitPosition.
	 */
	public int[] getScrollPositionY(){
		int[] temp = new int[2];
		try {
			if(getCount() > 0) {
				View v = getChildAt(0);
				temp = new int[]{getFirstVisiblePosition(), -v.getTop()};
			}
		} catch(Exception e){}
		
		return temp;
	}
	
	public void setInitPosition(int[] _offsetY) {
		// A negative position or offset is ignored; setSelection puts the row at the top, and
		// onLayout then scrolls by the offset.
		if(_offsetY != null && _offsetY[0] >= 0 && _offsetY[1] >= 0) {
			offsetY = _offsetY;
			setSelection(offsetY[0]);
		}
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed,l,t,r,b);
		// Applies the stored pixel offset once, after the first layout, once setSelection has placed
		// the stored row at the top.
		if(offsetY != null) {
			smoothScrollBy(offsetY[1],0);
			offsetY = null;
		}
	}
	
	/**
	 * True unless position 0 is first and its top is at or below the list's top; a missing first
	 * child also counts as scrollable.
	 */
	public synchronized boolean isPossibleUpperScroll() {
		boolean isPossible = false;
		if(getCount() > 0) {
			View v = getChildAt(0);
			if(v == null) isPossible = true;
			else if(getFirstVisiblePosition() != 0 || v.getTop() < 0) {
				isPossible = true;
			}
		}
		
		return isPossible;
	}
	
	/**
	 * True when rows exist past the last child, or when the last child's bottom lies below the
	 * list's height.
	 */
	public synchronized boolean isPossibleLowerScroll() {
		boolean isPossible = false;
		if(getCount() > 0) {
			if(getCount() > getFirstVisiblePosition() + getChildCount()) isPossible = true;
			else {
				View v = getChildAt(getChildCount() - 1);
				if(v == null) isPossible = true;
				else if(v.getBottom() > getHeight()) {
					isPossible = true;
				}
			}
		}
		
		return isPossible;
	}
	
	/**
	 * Needs an adapter; calling it before setAdapter throws NullPointerException.
	 */
	public synchronized long getItemId(int position) {
		return adapter.getItemId(position);
	}
	
	public synchronized ExtListItem getItem(int position) {
		return adapter.getItem(position);
	}
	
	/**
	 * Also passes the id to the adapter. Each visible row gets alpha 0 if it holds that id and 1
	 * otherwise, so endingSort's id of -1 shows every row unless an item has id -1.
	 */
	public synchronized void setInvisibleItem(long itemID) {
		adapter.setInvisibleItem(itemID);
		int firstPosition = getFirstVisiblePosition();
		int viewCount = getChildCount();
		for(int i=0;i<viewCount;i++) {
			long elementItemID = adapter.getItemId(firstPosition + i);
			ApiLevelControl.setAlpha(getChildAt(i),itemID != elementItemID ? 1.0f : 0.0f);
		}
	}
	
	/* Animate Sort */
	public void setExtListViewSortListener(ExtListViewSortListener _listener) {
		listener = _listener;
	}
	
	/**
	 * Detaches the drag copy from the previous layout; showSortItem attaches it to the new one on
	 * the next drag.
	 */
	public void setSortLayout(VirtualLayout _sortLayout) {
		sortLayout = _sortLayout;
		if(addedLayout != null) {
			addedLayout.removeView(animateLayout);
			addedLayout = null;
		}
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// During a drag, ListView's own touch handling is bypassed entirely.
		return isInterceptMotionEvent ? sortTouchEvent(ev) : super.dispatchTouchEvent(ev);
	}
	
	public void itemSortStart(final View listItem,float px,float py) {
		// Without both a sort layout and a listener, the drag is never started.
		if(sortLayout != null && listener != null) {
			isInterceptMotionEvent = true;
			listener.sortStart();
			showSortItem(listItem,px,py);
		}
	}
	
	private void showSortItem(final View listItem,float px,final float py) {
		// For example, a touch at py 30 on a row whose top is 200 gives a touch gap of 30 and oldY
		// of 230, the touch y in list coordinates.
		movingItemTouchGap = (int)py;
		oldY = py + listItem.getTop();
		movingItemID = getItemId(getPositionForView(listItem));
		movingItemHeight = VirtualLayoutParam.toVirtual(listItem.getHeight());
		screenGap = Utility.getScreenLocation(this)[1] - Utility.getScreenLocation(sortLayout)[1];
		
		final int y = (int)(py + listItem.getTop());
		// The drag copy is positioned before it is shown, so it never appears at a stale place; it
		// is attached only once.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				moveCacheListItem(y);
				showCacheListItem(listItem);
				setInvisibleItem(movingItemID);
				
				if(addedLayout == null) {
					sortLayout.addView(animateLayout);
					addedLayout = sortLayout;
				}
			}
		});
	}
	
	/**
	 * Builds the drag copy as a top shadow, the row image and a bottom shadow, 720 units wide. The
	 * 100-unit item height is a placeholder that moveCacheListItem replaces with the real row
	 * height.
	 */
	public void init() {
		final int ITEM_HEIGHT = 100;
		animateLayout = new VirtualLayout(activity);
		animateLayout.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, 720, TOP_SHADOW_HEIGHT + ITEM_HEIGHT + BOTTOM_SHADOW_HEIGHT));
	
		TextView upperShadowView = new TextView(activity);
		upperShadowView.setBackgroundDrawable(Utility.getShadowImage(activity,720,VirtualLayoutParam.toReal(TOP_SHADOW_HEIGHT),Utility.SHADOW_DIRECTION.TOP,Color.argb(64, 0, 0, 0)));
		upperShadowView.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, 720, TOP_SHADOW_HEIGHT));
		animateLayout.addView(upperShadowView);
		
		bottomShadowView = new TextView(activity);
		bottomShadowView.setBackgroundDrawable(Utility.getShadowImage(activity,720,VirtualLayoutParam.toReal(BOTTOM_SHADOW_HEIGHT),Utility.SHADOW_DIRECTION.BOTTOM,Color.argb(64, 0, 0, 0)));
		bottomShadowView.setLayoutParams(VirtualLayoutParam.newInstance(0, TOP_SHADOW_HEIGHT + ITEM_HEIGHT, 720, BOTTOM_SHADOW_HEIGHT));
		animateLayout.addView(bottomShadowView);
		
		animateView = new TextView(activity);
		animateView.setLayoutParams(VirtualLayoutParam.newInstance(0, TOP_SHADOW_HEIGHT, 720, ITEM_HEIGHT));
		animateView.setBackgroundColor(Color.TRANSPARENT);
		animateLayout.addView(animateView);
	}
	
	public void showCacheListItem(View view) {
		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		// The cache bitmap belongs to the view and is released when caching is disabled below, so
		// it is copied into a new bitmap first.
		Bitmap drawingCache = view.getDrawingCache();
		
		Bitmap copiedBitmap = Bitmap.createBitmap(drawingCache.getWidth(),drawingCache.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas copiedBitmapCanvas = new Canvas(copiedBitmap);
		Paint paint = new Paint();
		// Fills the copy with 25% white (alpha 0x40) under the row image, which lightens any
		// transparent parts of the row.
		paint.setColor(0x40FFFFFF);
		copiedBitmapCanvas.drawRect(0,0,drawingCache.getWidth(),drawingCache.getHeight(),paint);
		copiedBitmapCanvas.drawBitmap(drawingCache,0,0,null);
		
		view.setDrawingCacheEnabled(false);
		animateView.setBackgroundDrawable(new BitmapDrawable(animateView.getResources(),copiedBitmap));
		ApiLevelControl.setAlpha(animateLayout, 1.0f);
	}
	
	public void moveCacheListItem(int y) {
		// Shifts the finger y into sortLayout coordinates and places the top shadow above the
		// row's top edge. For example, y 230, screenGap 50, touch gap 30 and a 20 px shadow give
		// 230.
		int location = y + screenGap - movingItemTouchGap - VirtualLayoutParam.toReal(TOP_SHADOW_HEIGHT);
		
		if(oldCacheListLocation != location) {
			oldCacheListLocation = location;
			animateLayout.setLayoutParams(VirtualLayoutParam.newInstance(0, VirtualLayoutParam.toVirtual(location), 720, movingItemHeight + TOP_SHADOW_HEIGHT + BOTTOM_SHADOW_HEIGHT));
			bottomShadowView.setLayoutParams(VirtualLayoutParam.newInstance(0, movingItemHeight + TOP_SHADOW_HEIGHT, 720, BOTTOM_SHADOW_HEIGHT));
			animateView.setLayoutParams(VirtualLayoutParam.newInstance(0, TOP_SHADOW_HEIGHT, 720, movingItemHeight));
		}
	}
	
	public void scroll(int _scrollStatus){
		// Repeated calls with the same status keep the running timer instead of restarting it on
		// every move event.
		if(scrollStatus == _scrollStatus) return;
		
		scrollStatus = _scrollStatus;
		if(scrollStatus == SCROLL_STATUS_UPPER) startScrollTimer();
		else if(scrollStatus == SCROLL_STATUS_LOWER) startScrollTimer();
		else cancelScrollTimer();
	}
	
	public void cancelScrollTimer(){
		if(scrollTimer != null){
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}
	
	private void startScrollTimer(){
		cancelScrollTimer();
		// The step is in virtual units, converted with toReal on every tick.
		final int step = scrollStatus == SCROLL_STATUS_UPPER ? -20 : 20;
		scrollTimerTask = new TimerTask(){
			public void run(){
				final TimerTask tick = this;
				// Fires every 10 ms until an edge is reached. Each tick runs on the UI thread, which
				// owns the list, and is dropped once its timer is cancelled or replaced. Exceptions
				// end that tick silently.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if(scrollTimer == null || scrollTimerTask != tick) return;
						try{
							if((scrollStatus == SCROLL_STATUS_UPPER && !isPossibleUpperScroll()) || (scrollStatus == SCROLL_STATUS_LOWER && !isPossibleLowerScroll())) cancelScrollTimer();
							else {
								smoothScrollBy(VirtualLayoutParam.toReal(step),0);
								// Scrolling moves rows under the still drag copy, so swaps
								// continue even while the finger stays still.
								swapItem(scrollStatus == SCROLL_STATUS_LOWER);
							}
						} catch(Exception e){}
					}
				});
			}
		};
		scrollTimer = new Timer();
		scrollTimer.schedule(scrollTimerTask,0,10);
	}
	
	/**
	 * A swap happens only once the copy's centre passes 10 units beyond the neighbour's near edge.
	 * For example, if toReal(10) is 15 px and the next row's top is 400, a downward swap needs a
	 * centre above 415.
	 */
	private void swapItem(boolean directionLower) {
		int myPosition = getChildIndexFromId(movingItemID);
		if(myPosition == -1) return;
		
		int childCount = ExtListView.this.getChildCount();
		if(directionLower) {
			if(myPosition + 1 >= childCount) return;
			else {
				if(animateViewCenter <= getChildAt(myPosition + 1).getTop() + VirtualLayoutParam.toReal(10)) return;
			}
		} else {
			if(myPosition - 1 < 0) return;
			else {
				View child = getChildAt(myPosition - 1);
				if(animateViewCenter >= child.getTop() + child.getHeight() - VirtualLayoutParam.toReal(10)) return;
			}
		}	
		
		int firstPosition = getFirstVisiblePosition();
		// Child indexes become adapter positions by adding the first visible position.
		orderChange(firstPosition + myPosition, firstPosition + (directionLower ? (myPosition + 1) : (myPosition - 1)));
	}

	/**
	 * Returns true for move events and false for any other action, which ends the drag.
	 */
	public boolean sortTouchEvent(MotionEvent event) {
		boolean isReturn = false;
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			moveCacheListItem((int)event.getY());
			int animateViewTop = (int)event.getY() - movingItemTouchGap;
			// movingItemHeight is in virtual units, so it is converted to pixels here.
			int animateViewBottom = animateViewTop + VirtualLayoutParam.toReal(movingItemHeight);
			animateViewCenter = (animateViewTop + animateViewBottom) / 2;
			
			boolean directionLower = false;
			// An active edge scroll fixes the direction; otherwise it follows the finger's motion
			// since the last event.
			if(scrollStatus == SCROLL_STATUS_UPPER) directionLower = false;
			else if(scrollStatus == SCROLL_STATUS_LOWER) directionLower = true;
			else {
				if(event.getY() > oldY) directionLower = true;
				else directionLower = false;
			}
			oldY = event.getY();
			
			swapItem(directionLower);
			// Edge scroll starts once the copy passes 10 units beyond either edge and stops only
			// when it lies fully inside; between those bands the status is unchanged.
			if(animateViewTop < - VirtualLayoutParam.toReal(10)) scroll(SCROLL_STATUS_UPPER);
			else if(animateViewBottom > getHeight() + VirtualLayoutParam.toReal(10)) scroll(SCROLL_STATUS_LOWER);
			else if(animateViewTop > 0 && animateViewBottom < getHeight()) scroll(SCROLL_STATUS_NONE);
		
			isReturn = true;
		} else {
			isInterceptMotionEvent = false;
			// The drop ends any edge scroll, so rows stop moving under the dropped one.
			scroll(SCROLL_STATUS_NONE);
			// The moved row may be off screen after edge scrolling, in which case no index is
			// found.
			int childIndex = getChildIndexFromId(movingItemID);

			if(childIndex != -1) {
				View child = getChildAt(childIndex);
				
				// The copy is laid out over the row's final place and then animated from its
				// current offset, so it glides onto the row over endingDuration.
				int nowLocation = (int)event.getY() + screenGap - movingItemTouchGap;
				int lastLocation = Utility.getScreenLocation(child)[1] - Utility.getScreenLocation(sortLayout)[1];
				
				animateLayout.setLayoutParams(VirtualLayoutParam.newInstance(0, VirtualLayoutParam.toVirtual(lastLocation - VirtualLayoutParam.toReal(TOP_SHADOW_HEIGHT)), 720, movingItemHeight + TOP_SHADOW_HEIGHT + BOTTOM_SHADOW_HEIGHT));
				AnimateTool.translateAnimate(0,0,nowLocation - lastLocation, 0, endingDuration, true, animateLayout, null);
				// The listener receives the row's adapter position, or -1 when the row is off
				// screen.
				endingSort(getFirstVisiblePosition() + childIndex);
			} else endingSort(-1);
		}
		
		return isReturn;
	}
	
	/**
	 * Returns the child index of the visible row holding the id, or -1 when none does.
	 */
	private int getChildIndexFromId(long itemID) {
		int firstPosition = getFirstVisiblePosition();
		int viewCount = getChildCount();
		for(int i=0;i<viewCount;i++) {
			long elementItemID = getItemId(firstPosition + i);
			if(elementItemID == itemID) return i;
		}
		
		return -1;
	}
	
	private void endingSort(final int index){
		// Runs after the glide, hiding the copy, showing every row and calling the listener, all
		// on the UI thread.
		TimerTask timerTask = new TimerTask(){
			public void run(){
				activity.runOnUiThread(new Runnable() {
					public void run() {
						ApiLevelControl.setAlpha(animateLayout, 0.0f);
						setInvisibleItem(-1);
						listener.sortComplete(ExtListView.this,index);
					}
				});
			}
		};
		
		Utility.timerTask(timerTask,endingDuration);
	}
}
