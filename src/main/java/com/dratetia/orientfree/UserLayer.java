/*
 * A panel of three buttons (user, store, premium) that drops in at the right edge of a
 * 720-unit-wide virtual layout. add() attaches it above the top edge and invisible. setVisible()
 * moves it between a shown and a hidden spot: on show it refreshes the labels and starts a
 * 3-second auto-hide timer, and both directions can fade and slide. Activity touch is blocked for
 * the length of the animation. onClick matches the clicked view's id against the button ids and
 * starts the matching activity through forwardStartActivity.
 */
package com.dratetia.orientfree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class UserLayer extends VirtualLayout implements View.OnClickListener {
	/**
	 * Offsets applied to the shown and hidden spots; with a width of 290, the panel's left edge
	 * ends up at 720 - 290 - 10 = 420.
	 */
	private static int xGap = -10;
	private static int yGap = -10;
	private static int ANIMATION_DURATION = 200;
	private static int ANIMATION_HEIGHT = 50;
	private static int THIS_WIDTH = 290;
	private static int THIS_HEIGHT = 260;
	/**
	 * These ids are handed to ViewInitializer.initButton, and onClick compares v.getId() against
	 * them, so they must stay distinct.
	 */
	private static int ID_BUTTON_USER_CHANGE = 1;
	private static int ID_BUTTON_STORE = 2;
	private static int ID_BUTTON_PREMIUM = 3;

	private boolean isVisible = false;
	/**
	 * Virtual y of the panel's top while shown, set by add() and read by setVisible().
	 */
	private int visiblePosition;
	private ExtActivity activity;
	private Timer hideTimer = null;
	private TextView userView;
	private TextView pointView;
	private TextView premiumView;

	public UserLayer(ExtActivity activity) {
		super(activity);

		this.activity = activity;
		init();
	}

	public void add(VirtualLayout view, int visiblePosition) {
		this.visiblePosition = visiblePosition;
		// Starts at x = 430, y = -260, which places the panel fully above the top edge until it is
		// first shown.
		view.addView(this, VirtualLayoutParam.newInstance(720 - THIS_WIDTH,
				-THIS_HEIGHT, THIS_WIDTH, THIS_HEIGHT));
		
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Children are toggled too, so a hidden panel's buttons don't take clicks.
	 */
	private void setClickableChild(boolean clickable) {
		setClickable(clickable);
		for (int i = 0; i < getChildCount(); ++i) {
			getChildAt(i).setClickable(clickable);
		}
	}

	private void startHideTimer() {

		// Cancelling first means a second show restarts the 3-second countdown instead of leaving
		// an older timer that would hide the panel early.
		cancelHideTimer();

		// Hide automatically 3 seconds after being shown
		TimerTask task = new TimerTask() {
			public void run() {
				// TimerTask runs on the Timer's background thread, so the view change is posted to
				// the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						setVisible(false, true);
					}
				});
			}
		};

		hideTimer = new Timer();
		hideTimer.schedule(task, 3000);

	}

	public void cancelHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {

		// Stops a pending auto-hide from firing against a view that is no longer attached.
		cancelHideTimer();

		super.onDetachedFromWindow();
	}

	public void setVisible(boolean visible, boolean isAnim) {

		// Repeated calls with the current state return early, so they neither restart the timer
		// nor replay the animation.
		if(visible == isVisible)
			return ;
		
		isVisible = visible;

		if(visible) {
			resetButtonLabel();
			startHideTimer();
		} else {
			cancelHideTimer();
		}

		setClickableChild(visible);
		// Touch stays off while the animation runs and is re-enabled after ANIMATION_DURATION on
		// the last line.
		activity.setTouchEnable(false);

		if (visible) {

			// Shown top is visiblePosition - 10; for example, a visiblePosition of 100 places it
			// at y = 90.
			setLayoutParams(VirtualLayoutParam.newInstance(720 - THIS_WIDTH + xGap,
					visiblePosition + yGap, THIS_WIDTH, THIS_HEIGHT));

			if(isAnim) {
				AnimationSet animSet = new AnimationSet(true);
				animSet.setDuration(ANIMATION_DURATION);
				animSet.setFillAfter(true);
				animSet.addAnimation(new AlphaAnimation(.0f, 1.0f));
				// Fades in while sliding down from 50 virtual units above its final spot.
				animSet.addAnimation(new TranslateAnimation(0, 0,-VirtualLayoutParam.toReal(ANIMATION_HEIGHT), 0));
				startAnimation(animSet);
			}else{
				// Without animation, a zero-duration alpha of 1 is applied right away.
				AnimateTool.alphaAnimate(1.0f,1.0f, 0, true, this, null);
			}

		} else {

			// The hidden spot is 50 units above the shown one; the translate below starts at +50
			// (the old spot) and moves up while fading out, and fill-after keeps it transparent.
			setLayoutParams(VirtualLayoutParam.newInstance(720 - THIS_WIDTH + xGap,
					visiblePosition - ANIMATION_HEIGHT + yGap, THIS_WIDTH, THIS_HEIGHT));

			if(isAnim) {
				AnimationSet animSet = new AnimationSet(true);
				animSet.setDuration(ANIMATION_DURATION);
				animSet.setFillAfter(true);
				animSet.addAnimation(new AlphaAnimation(1.0f, .0f));
				animSet.addAnimation(new TranslateAnimation(0, 0,VirtualLayoutParam.toReal(ANIMATION_HEIGHT), 0));
				startAnimation(animSet);
			}else{
				AnimateTool.alphaAnimate(0.0f,0.0f, 0, true, this, null);
			}

		}

		activity.setTouchEnable(true, ANIMATION_DURATION);
	}

	public boolean getVisible() {
		return isVisible;
	}

	private void resetButtonLabel() {

		if(userView != null) {
			LuckUser user = Env.getCurrentUser(activity);
			String userName;
			if(user != null) {
				userName = user.getName();
				// Names over four characters keep three plus "..", so "abcdef" becomes "abc.."
				// before the suffix is added.
				if(userName.length() > 4)
					userName = userName.substring(0,3) + "..";
				userName = userName + " 님";
			} else {
				userName = "사용자등록";
			}
			userView.setText(userName);
		}

		if(pointView != null) {
			pointView.setText(PurchaseStatus.getObject().getPoint() + " p");
		}

		if(premiumView != null) {
			String premiumName;
			// A period purchase shows its ending period; otherwise the fixed premium label is
			// shown.
			if(PurchaseStatus.getObject().isPeriodPurchase()) {
				premiumName = PurchaseStatus.getObject().getEndingPeriod() + " 까지";
			} else {
				premiumName = "프리미엄이용권";
			}
			premiumView.setText(premiumName);
		}
	}

	private void init() {

		setBackgroundResource(R.drawable.user_layer_background);

		int buttonIds[] = { ID_BUTTON_USER_CHANGE, ID_BUTTON_STORE,
				ID_BUTTON_PREMIUM };

		int iconResources[] = { R.drawable.leftlayer_button_user,
				R.drawable.leftlayer_button_store,
				R.drawable.leftlayer_button_premium };

		for (int i = 0; i < buttonIds.length; ++i) {

			ScaleFrameLayout layout = new ScaleFrameLayout(activity);
			layout.setPadding(VirtualLayoutParam.toReal(15),
					VirtualLayoutParam.toReal(0),
					VirtualLayoutParam.toReal(12),
					VirtualLayoutParam.toReal(0));
			ViewInitializer.initButton(layout, buttonIds[i], UserLayer.this);
			// Rows are 80 units high, starting at y = 10: 10, 90 and 170, ending at 250 within the
			// 260-unit panel.
			addView(layout, VirtualLayoutParam.newInstance(0, 10 + 80 * i,
					THIS_WIDTH, 80));

			{
				TextView text = new TextView(activity);
				text.setBackgroundResource(iconResources[i]);
				layout.addView(text, new FrameLayout.LayoutParams(
						VirtualLayoutParam.toReal(35),
						VirtualLayoutParam.toReal(35),
						Gravity.LEFT | Gravity.CENTER_VERTICAL));
			}

			{
				TextView text = new TextView(activity);
				text.setBackgroundResource(R.drawable.leftlayer_button_right);
				layout.addView(text, new FrameLayout.LayoutParams(
						VirtualLayoutParam.toReal(20),
						VirtualLayoutParam.toReal(35),
						Gravity.RIGHT | Gravity.CENTER_VERTICAL));
			}

			{
				TextView text = new TextView(activity);
				// The premium label uses a smaller font (24 instead of 30) and a top inset of 28
				// instead of 25.
				if(buttonIds[i] != ID_BUTTON_PREMIUM)
					ViewInitializer.initText(text, "", 0xffc1aa8f,
							ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30,
							new Rect(35, 25, 17, 0));
				else
					ViewInitializer.initText(text, "", 0xffc1aa8f,
							ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24,
							new Rect(35, 28, 17, 0));

				layout.addView(text, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT,
						Gravity.LEFT));
			
				// The label views are kept so resetButtonLabel() can fill them each time the panel
				// is shown.
				if (buttonIds[i] == ID_BUTTON_USER_CHANGE)
					userView = text;
				else if (buttonIds[i] == ID_BUTTON_STORE)
					pointView = text;
				else if (buttonIds[i] == ID_BUTTON_PREMIUM)
					premiumView = text;
			}

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ID_BUTTON_USER_CHANGE) {

			Intent intent = new Intent(activity, UserListActivity.class);
			activity.forwardStartActivity(intent);

		} else if(id == ID_BUTTON_STORE) {

			Intent intent = new Intent(activity, StoreActivity.class);
			activity.forwardStartActivity(intent);

		} else if(id == ID_BUTTON_PREMIUM) {

			Intent intent = new Intent(activity, StoreActivity.class);
			// Premium opens the same store activity as the store button, with the page-tab extra
			// set to 1.
			intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
			activity.forwardStartActivity(intent);

		}
	}

}
