/*
 * Shows a strip of banner views in a ViewFlipper, with a row of page dots along the bottom. A
 * Timer advances to the next banner every FLIP_DURATION ms, posting each flip to the UI thread.
 * The timer starts when the banner becomes visible or attached and stops when it is hidden,
 * detached or touched. Horizontal swipes flip manually. A tap copies the shown child's id onto the
 * Banner and fires its click listener. After each flip the dots are refreshed once the animation
 * should have finished.
 */
package com.dratetia.tools.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.dratetia.R;
import com.dratetia.tools.common.Utility;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class Banner extends FrameLayout {
	// 배너 자동 넘김 간격을 정한다. 
	public static int FLIP_DURATION = 4000; 
	/**
	 * Both values are milliseconds and static, so they are shared by all banners. FLIP_DURATION is
	 * read only when timerStart schedules the timer, and ANIMATION_DURATION is read on each flip.
	 */
	public static int ANIMATION_DURATION = 300;
	
	private Timer flipTimer = null;
	private boolean isSwipe = false;
	private int downX;
	private int downY;
	
	private ViewFlipper viewFlipper;
	private LinearLayout pageView;
	private Rect rect = new Rect();
	
	private Activity activity;
	public Banner(Activity activity) {
		super(activity);
		this.activity = activity;
		init();
	}
	
	@Override
    protected void onVisibilityChanged(View changedView, int visibility) 
    {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == Banner.VISIBLE) 
        	timerStart();
        else
        	timerStop();
    }
	
	private void init() {
		viewFlipper = new ViewFlipper(activity);
		addView(viewFlipper, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		pageView = new LinearLayout(activity);
		pageView.setOrientation(LinearLayout.HORIZONTAL);
		pageView.setGravity(Gravity.CENTER_HORIZONTAL);
		pageView.setBackgroundColor(0x40000000);
		addView(pageView, new LayoutParams(LayoutParams.FILL_PARENT, VirtualLayoutParam.toReal(26), Gravity.BOTTOM));
		
		timerStart();
	}
	
	// 배너 hidden dot를 들어 있는 레이아웃에서 색 조정할 때. 
	public void setLowerBackgroundColor(int color) {
		pageView.setBackgroundColor(color);
	}
	
	public void addBanner(View view) {
		viewFlipper.addView(view);
		resetPageCount();
	}
	
	public int getBannerCount() {
		return viewFlipper.getChildCount();
	}

	/**
	 * Adds or removes dots until there is one per banner, then marks the displayed one. Each dot's
	 * id serves as a flag, 1 for selected and 0 for normal, so a background is reset only when its
	 * state changes.
	 */
	public void resetPageCount() {
		int now = viewFlipper.getDisplayedChild();
		int count = viewFlipper.getChildCount();
		
		while(pageView.getChildCount()>count) {
			pageView.removeViewAt(pageView.getChildCount()-1);
		}
		
		while(pageView.getChildCount()<count) {
			View v = new View(activity);
			v.setId(0);
			v.setBackgroundResource(R.drawable.banner_dot_normal);
			pageView.addView(v, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(26),VirtualLayoutParam.toReal(26)));
		}
		for(int i=0; i<count; i++) {
			View v = pageView.getChildAt(i);
			if(i==now && v.getId()==0) {
				v.setId(1);
				v.setBackgroundResource(R.drawable.banner_dot_selected);
				continue;
			}
			if(i!=now && v.getId()==1) {
				v.setId(0);
				v.setBackgroundResource(R.drawable.banner_dot_normal);
			}
		}
	}
	
	public void resetPageCountAfterAnimation() {
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resetPageCount();
					}
				});
			}
		};
		// Waits 350 ms with the default 300 ms animation, so the dots change after the flip has
		// settled. The work is posted to the UI thread because views must not be touched from the
		// timer.
		Utility.timerTask(tt, ANIMATION_DURATION+50);
	}
	
	/**
	 * Stopping first keeps at most one Timer per banner, so repeated visibility or attach calls do
	 * not stack auto-flips.
	 */
	public void timerStart() {
		timerStop();
		TimerTask flipTask = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setFlip(true);
					}
				});
			}
		};
		flipTimer = new Timer();
		flipTimer.schedule(flipTask, FLIP_DURATION, FLIP_DURATION);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getVisibility() == Banner.VISIBLE)
			timerStart();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		timerStop();
		super.onDetachedFromWindow();
	}
	
	public void timerStop() {
		if(flipTimer != null) {
			flipTimer.cancel();
			flipTimer = null;
		}
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
    	
		// 이벤트를 가로채서 직접 처리 후, 모든 이벤트는 소모시킨다. 
		// 왼쪽으로 가면 다음 화면 보여주고, 오른 쪽은 이전 화면을 보여 주게 처리 한다. 
		// 현재 이미지가 무엇인지 판단을 해야 하므로 true 값으로 전체 값을 tear off 한다. 
    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
    		timerStop();
    		isSwipe = false;
			downX = (int)event.getX();
			downY = (int)event.getY();
    	}
    	else if(event.getAction() == MotionEvent.ACTION_MOVE) {
    		// Deltas are in the units VirtualLayoutParam.toVirtual returns. A drag counts as a
    		// swipe once it is at least 16 wide and at least twice its vertical size. For example,
    		// 20 across and 8 down is a swipe, but 20 across and 12 down is not.
    		int currentX = VirtualLayoutParam.toVirtual((int)event.getX()-downX);
    		int currentY = VirtualLayoutParam.toVirtual((int)event.getY()-downY);
    		
    		// 스와이프 상태가 아니면서 가로 스와이프 중이면서 가로 스와이프가 크면 스와이프 조건 설정
    		if(!isSwipe && Math.abs(currentX)>=16 && Math.abs(currentX)>=Math.abs(currentY)*2) {
    			isSwipe = true;
    	        // Keeps a scrolling parent from taking the gesture once it is a horizontal swipe.
    	        getParent().requestDisallowInterceptTouchEvent(true);
    		}
    	}
    	else if(event.getAction() == MotionEvent.ACTION_UP) {
    		timerStart();
    		if(isSwipe) {
    			isSwipe = false;
    			int currentX = VirtualLayoutParam.toVirtual((int)event.getX()-downX);
    			
    			// A rightward drag greater than 10 shows the previous banner, and any value under
    			// 10 shows the next. A value of exactly 10 flips nothing.
    			if(currentX>10)
    				setFlip(false);
    			else if(currentX<10)
    				setFlip(true);
    		}
    		else {
    			// A tap without a swipe gives the Banner the displayed child's id before
    			// performClick, so the click listener can read getId() to tell which banner was
    			// tapped.
    			int now = viewFlipper.getDisplayedChild();
    	    	if(now>=0 && now<viewFlipper.getChildCount()) {
    	    		View v = viewFlipper.getChildAt(now);
    	    		setId(v.getId());
    	    		performClick();
    	    	}
    		}
    	}
    	else {
    		timerStart();
    		result = super.onTouchEvent(event);
    	}
    	
    	return result;
	}
    
	/**
	 * Flips only when some part of the banner is on screen and it holds at least two banners.
	 * Otherwise timer ticks and swipes do nothing.
	 */
	public void setFlip(boolean _next) {
		// 보이는 상태일 때만 필립을 작동 시킨다. 
		if(getLocalVisibleRect(rect) && viewFlipper.getChildCount()>=2) {
			AnimationSet _in = new AnimationSet(true);
			_in.setDuration(ANIMATION_DURATION);
			_in.setFillAfter(true);
			
			AnimationSet _out = new AnimationSet(true);
			_out.setFillAfter(true);
			_out.setDuration(ANIMATION_DURATION);
		
			// 방향에 따라서 처리가 달라 진다. 
			if(_next) {
				_in.addAnimation(new AlphaAnimation(0,1));
				// For a 720 px wide banner, the incoming view slides from x=360 to 0 while fading
				// in, and the outgoing view slides from 0 to -360 while fading out.
				_in.addAnimation(new TranslateAnimation(getWidth()/2,0,0,0));
				_out.addAnimation(new AlphaAnimation(1,0));
				_out.addAnimation(new TranslateAnimation(0,-getWidth()/2,0,0));
			}
			else {
				_in.addAnimation(new AlphaAnimation(0,1));
				_in.addAnimation(new TranslateAnimation(-getWidth()/2,0,0,0));		
				_out.addAnimation(new AlphaAnimation(1,0));
				_out.addAnimation(new TranslateAnimation(0,getWidth()/2,0,0));
			}
		
			viewFlipper.setInAnimation(_in);
			viewFlipper.setOutAnimation(_out);

			if(_next)
				viewFlipper.showNext();
			else
				viewFlipper.showPrevious();
			
			resetPageCountAfterAnimation();
		}
	}
}
