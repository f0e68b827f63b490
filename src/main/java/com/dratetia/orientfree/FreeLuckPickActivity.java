/*
 * Shows one step of a pick flow for the content type and up to two integer parameters read from
 * the launching intent, then builds the screen in init. The pick list and tab buttons come from
 * FreeLuckPickPage, which gets this activity as click listener so that their ids reach onClick.
 * Tab ids rebuild the layout and keep the scroll position. Pick ids join earlier choices and the
 * pick index into a "|"-separated string. That string starts either another instance of this
 * activity or FreeLuckViewActivity, so a multi-step pick passes its state forward only through
 * that string.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class FreeLuckPickActivity extends ExtActivity implements View.OnClickListener {

	private ExtScrollView scrollView;
	private UserLayer userLayer;
	/**
	 * Both stay -1 when no parameter string was passed or it has too few parts; onClick reads a
	 * negative value as "no earlier pick".
	 */
	private int param1 = -1;
	private int param2 = -1;
	private String contentsParam;
	private int contentsType;
	/**
	 * Tab index, kept across the rebuilds that init does on each tab change.
	 */
	private int tab = 0;

	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;
	/**
	 * The ranges are inclusive: tab ids 1001..1100 map to tabs 0..99 and pick ids 2001..3000 map
	 * to pick indexes 0..999. They must not overlap each other or the button ids above, because
	 * onClick tests them in order.
	 */
	public static final int ID_BUTTON_TAB_START = 1001;
	public static final int ID_BUTTON_TAB_END = 1100;
	public static final int ID_BUTTON_PICK_START = 2001;
	public static final int ID_BUTTON_PICK_END = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (!isAppAlive()) {
			finish();
		} else {

			Intent nowIntent = getIntent();
			contentsType = nowIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);

			contentsParam = nowIntent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");

			if (contentsParam != null) {
				String[] cuttedString = Utility.strSplit(contentsParam, "|");
				// For example "3|7" gives param1 3 and param2 7, and "3" gives param1 3 and param2
				// -1.
				param1 = cuttedString.length >= 1 ? Utility.parseInt(cuttedString[0]) : -1;
				param2 = cuttedString.length >= 2 ? Utility.parseInt(cuttedString[1]) : -1;
			}

			// -1 tells init there is no scroll offset to restore.
			init(-1);

		}

	}

	protected void onResume() {
		super.onResume();

		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}

	}

	/**
	 * Builds the whole screen from scratch and replaces the content view, so scrollView and
	 * userLayer point to new objects after each call. oldOffsetY is in real pixels, and -1 skips
	 * the restore.
	 */
	private void init(int oldOffsetY) {
		VirtualLayout mainLayout = new VirtualLayout(this);
		// Sizes and positions here are virtual units on a 720-wide layout, which
		// VirtualLayoutParam converts to real pixels.
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

		TextView titleBar = new TextView(this);
		ViewInitializer.initText(titleBar, LuckItem.getTitle(contentsType, -1, -1, -1), 0xff000000,
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleBar.setTypeface(Env.FONT_YETCHE);
		titleBar.setTextScaleX(0.95f);
		titleBar.setBackgroundResource(LuckItem.getTitleBackground(contentsType));
		mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));

		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));

		ScaleButton userButton = new ScaleButton(this);
		ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
		userButton.setBackgroundResource(R.drawable.common_title_button_user);
		mainLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));

		scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		// The scroll area fills the height below the 120-unit title bar.
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));

		LinearLayout scrollLayout = new LinearLayout(this);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20),
				VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));

		scrollView.addView(scrollLayout);

		FreeLuckPickPage.addPickPage(contentsType, param1, param2, tab, scrollLayout, mainLayout, this, this);

		userLayer = new UserLayer(this);
		userLayer.add(mainLayout, 120);

		// The offset is applied only after the page content has been added, so the content exists
		// to scroll into.
		if (oldOffsetY != -1) {
			scrollView.setInitPosition(0, oldOffsetY);
		}

		setContentView(mainLayout);
	}

	public void onClick(View v) {

		int id = v.getId();

		if (id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if (id == ID_BUTTON_USER) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		} else if (id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END) {
			// Clicking the tab that is already shown does nothing, which avoids a full rebuild.
			if (tab != id - ID_BUTTON_TAB_START) {
				tab = id - ID_BUTTON_TAB_START;

				int maxOffset = FreeLuckPickPage.getMaxTabLocation();
				// Converts the scroll position to virtual units and clamps it to the page's
				// largest tab location, then init gets it back in real pixels. For example, a
				// scroll of 900 virtual units with a maximum of 400 reopens at 400.
				int nowOffset = Math.min(VirtualLayoutParam.toVirtual(scrollView.getScrollY()), maxOffset);

				init(VirtualLayoutParam.toReal(nowOffset));

			}

		} else if (id >= ID_BUTTON_PICK_START && id <= ID_BUTTON_PICK_END) {

			// FACE has up to three steps. With tab 1 and pick id 2004, it calls
			// gotoNextPick("1|3"). That screen has param1 1 and param2 3, so pick id 2001 there
			// opens gotoViewPage("1|3|0").
			if (contentsType == LuckItem.FACE) {

				if (param1 >= 0 && param2 >= 0) {
					gotoViewPage(param1 + "|" + param2 + "|" + (id - ID_BUTTON_PICK_START));
				} else {
					gotoNextPick(tab + "|" + (id - ID_BUTTON_PICK_START));
				}

			} else if (contentsType == LuckItem.HAND) {
				
				// Two-step flow: the first pick carries only its index to the next pick screen,
				// and the second pick adds its own index for the view page.
				if (param1 < 0) {
					gotoNextPick(String.valueOf(id - ID_BUTTON_PICK_START));
				} else {
					gotoViewPage(param1 + "|" + (id - ID_BUTTON_PICK_START));
				}

			} else if (contentsType == LuckItem.LUCK_DAILY_ZODIACAL) {

				gotoViewPage(String.valueOf(id - ID_BUTTON_PICK_START));

			} else if (contentsType == LuckItem.LUCK_MONTHLY_CONSTELLATION) {

				// A single step that sends the current tab and the pick index together.
				gotoViewPage(tab + "|" + (id - ID_BUTTON_PICK_START));

			} else if (contentsType == LuckItem.HARMONY_CONSTELLATION
					|| contentsType == LuckItem.HARMONY_ZODIACAL
					|| contentsType == LuckItem.HARMONY_BLOOD) {
				
				if (param1 < 0) {
					gotoNextPick(String.valueOf(id - ID_BUTTON_PICK_START));
				} else {
					gotoViewPage(param1 + "|" + (id - ID_BUTTON_PICK_START));
				}

			} else if (contentsType == LuckItem.LOVE_PSYCHOTEST
					|| contentsType == LuckItem.FUN_PSYCHOTEST) {

				if (param1 < 0) {
					gotoNextPick(String.valueOf(id - ID_BUTTON_PICK_START));
				} else {
					gotoViewPage(param1 + "|" + (id - ID_BUTTON_PICK_START));
				}
				
			}

		}

	}

	/**
	 * Opens the next pick screen with the given parameter.
	 * 
	 * @param param "|"-separated pick parameters
	 */
	public void gotoNextPick(String param) {
		// Starts a new instance of this same class, so each step sits on top of the one before it.
		Intent intent = new Intent(this, FreeLuckPickActivity.class);

		intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
		intent.putExtra("PARAM_NAME_CONTENTS_PARAM", param);
		forwardStartActivity(intent);
	}

	/**
	 * Opens the view screen with the given parameter.
	 * 
	 * @param param "|"-separated pick parameters
	 */
	public void gotoViewPage(String param) {
		Intent intent = new Intent(this, FreeLuckViewActivity.class);

		intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
		intent.putExtra("PARAM_NAME_CONTENTS_PARAM", param);
		forwardStartActivity(intent);
	}

	public void onBackPressed() {
		// Back closes the user layer first when it is showing, and leaves the screen only when it
		// is not.
		if (userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);
		} else {
			backwardFinish();
		}
	}
}
