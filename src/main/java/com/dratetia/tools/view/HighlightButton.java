/*
 * Shows a square highlight drawable centred on the button inside a separate VirtualLayout while
 * the button is pressed. drawableStateChanged passes pressed-state changes to showPressed, which
 * places the highlight in the layout's virtual coordinates and adds it once. On release the
 * highlight fades out, and a one-shot Timer detaches it on the UI thread after ANIMATE_TIME ms.
 * Until setHighlightLayout is called, presses draw nothing.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dratetia.R;
import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.StateChecker;
import com.dratetia.tools.common.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class HighlightButton extends TextView {

	public static final int ANIMATE_TIME = 200;

	/**
	 * Shared by all instances and computed at the first construction as 100 dp in virtual units.
	 * If VirtualLayoutParam.setRatio has not run yet, both conversions return their input, so it
	 * stays 100.
	 */
	private static int HIGHLIGHT_SIZE = -1;
	
	private int xGap = 0;
	private int yGap = 0;
	private VirtualLayout highlightLayout;
	/**
	 * The layout the highlight is attached to, or null. showPressed adds the view only when this
	 * is null, and the removal task detaches it from this layout.
	 */
	private VirtualLayout addedLayout;
	private TextView highlightView;
	private StateChecker pressedChecker = new StateChecker(false);
	private Activity activity;

	public HighlightButton(Context _context) {
		super(_context);
		activity = (Activity)_context;
		init();
	}
	
	private void init() {
		if(HIGHLIGHT_SIZE == -1)
			HIGHLIGHT_SIZE = VirtualLayoutParam.toVirtual(VirtualLayoutParam.pixelFromDP(100));
		
		highlightView = new TextView(activity);
		highlightView.setBackgroundResource(R.drawable.button_background_highlight);
		highlightView.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, HIGHLIGHT_SIZE, HIGHLIGHT_SIZE));
	}

	public void setCenterGap(int _xGap, int _yGap) {
		xGap = _xGap;
		yGap = _yGap;
	}

	public void setHighlightLayout(VirtualLayout _highlightLayout) {
		highlightLayout = _highlightLayout;
	}

	public void showPressed(boolean pressed) {
		if(highlightLayout != null) {	
			// Stops any pending removal, so a press during the fade-out keeps the already added
			// view in place.
			cancelTimer();			
			if(pressed) {
				// Moves the button centre into the layout's frame. For example, a 200x100 button
				// at screen (300,500) in a layout at (100,200) has offsets (200,300), so its
				// centre is toVirtual(300) and toVirtual(350), plus the gaps.
				int[] thisLocation = Utility.getScreenLocation(HighlightButton.this);
				int[] layoutLocation = Utility.getScreenLocation(highlightLayout);
				int screenXGap = thisLocation[0] - layoutLocation[0];
				int screenYGap = thisLocation[1] - layoutLocation[1];
				int xCenter = VirtualLayoutParam.toVirtual(getWidth()/2 + screenXGap) + xGap;
				int yCenter = VirtualLayoutParam.toVirtual(getHeight()/2 + screenYGap) + yGap;
				highlightView.setLayoutParams(VirtualLayoutParam.newInstance(xCenter - HIGHLIGHT_SIZE/2, yCenter - HIGHLIGHT_SIZE/2, HIGHLIGHT_SIZE, HIGHLIGHT_SIZE));
				if(addedLayout == null) {					
					highlightLayout.addView(highlightView);
					addedLayout = highlightLayout;
				}
				AnimateTool.alphaAnimate(1f, 1f, 0, true, highlightView, null);
			}else {
				AnimateTool.alphaAnimate(1f, 0, ANIMATE_TIME, true, highlightView, null);		
				removeHighlightView();
			}
		}
	}
	
	@Override
    protected void drawableStateChanged() {		
		super.drawableStateChanged();
		if(pressedChecker.isChanged(isPressed()))
			showPressed(pressedChecker.getState());
    }
	
	private TimerTask timerTask;
	private Timer removeTimer;
	protected void removeHighlightView() {
		final Timer timer = new Timer();
		timerTask = new TimerTask() {
	    	public void run() {
	    		// This task runs once, so its Timer's thread can end after it.
	    		timer.cancel();
	    		activity.runOnUiThread(new Runnable() {
	    			public void run() {
	    				if(addedLayout != null) {
    						addedLayout.removeView(highlightView);
    						addedLayout = null;
	    				}
	    			}
	    		});
	    	}
	    };
		removeTimer = timer;
		removeTimer.schedule(timerTask, ANIMATE_TIME);
	}
	
	protected void cancelTimer() {
		if(timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if(removeTimer != null) {
			removeTimer.cancel();
			removeTimer = null;
		}
	}

}
