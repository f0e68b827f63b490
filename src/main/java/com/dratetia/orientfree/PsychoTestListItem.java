/*
 * Draws one list row for a psychology-test question, colored for the love or fun test type. init
 * builds a clickable frame with header and tail strips, a title column 220 units wide, and a
 * contents column after it. reset fills the texts and sets an alternating background by row
 * parity. A tap in the frame is forwarded to the parent ListView's item click listener, so callers
 * handle taps as ordinary list clicks and can then read getPressedButtonID.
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

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

@SuppressLint("ViewConstructor")
public class PsychoTestListItem extends VirtualLayout implements View.OnClickListener {
	public static final int ID_BUTTON_THIS = 101;
	
	public static final int TEST_TYPE_LOVE = 1;
	public static final int TEST_TYPE_FUN = 2;
	
	/**
	 * Indexed by row parity: even rows get the first ARGB value, odd rows the second.
	 */
	public static final int[] BACKGROUND_COLOR = {0x14b67828, 0x40ffffff};
	
	private ScaleFrameLayout thisLayout;
	private TextView titleView;
	private TextView contentsView;
	private PsychoTestDBListItem item;
	/**
	 * Starting at -1, which matches no parity, makes the first reset always set the background.
	 */
	private int oldParity = -1;
	private int pressedID;
	
	private int testType;
	private Activity activity;
	private int padding;
	
	public PsychoTestListItem(int _testType, Activity _activity, int _padding) {
		super(_activity);
		testType = _testType;
		activity = _activity;
		padding = _padding;
		init();
	}

	protected void init() {
		thisLayout = new ScaleFrameLayout(activity);
		thisLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		// The inner frame, not this row, is the clickable button, with this row as its listener.
		ViewInitializer.initButton(thisLayout, ID_BUTTON_THIS, this);
		
		TextView headerView = new TextView(activity);
		// Love tests get the love strips and color; any other type falls back to the fun assets.
		headerView.setBackgroundResource(testType == TEST_TYPE_LOVE ? R.drawable.psytest_list_header_love : R.drawable.psytest_list_header_fun);
		thisLayout.addView(headerView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(12), VirtualLayoutParam.toReal(100), Gravity.LEFT));
		TextView tailView = new TextView(activity);
		tailView.setBackgroundResource(testType == TEST_TYPE_LOVE ? R.drawable.psytest_list_tail_love : R.drawable.psytest_list_tail_fun);
		thisLayout.addView(tailView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(100), Gravity.RIGHT));
		
		titleView = new TextView(activity);
		ViewInitializer.initText(titleView, null, testType == TEST_TYPE_LOVE ? 0xffea1890 : 0xff1a78e8, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER_LEFT, 30, new Rect(30, 3, 0, 0));
		thisLayout.addView(titleView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(220), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
		
		contentsView = new TextView(activity);
		// The left value 220 in the Rect matches the title column's width, so the contents start
		// after the title.
		ViewInitializer.initText(contentsView, null, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER_LEFT, 30, new Rect(220, 3, 40, 0));
		thisLayout.addView(contentsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.TOP));

		// The frame is 680x100 units, shifted right by the padding passed in by the adapter.
		addView(thisLayout, VirtualLayoutParam.newInstance(padding, 0, 680, 100));
	}
	
	@Override
	public void onClick(View view) {
		// Stored before forwarding so the click listener can read it through getPressedButtonID.
		pressedID = view.getId();
		// The parent is cast to ListView, so a row tapped outside a ListView throws. item must
		// have been set by reset first, since its id is passed as the row id.
		ListView listView = (ListView) getParent();
		if(listView != null && listView.getOnItemClickListener() != null)
			listView.getOnItemClickListener().onItemClick(listView, this, (listView.getPositionForView(this) - listView.getHeaderViewsCount()), item.getItemId());
	}
	
	public int getPressedButtonID() { return pressedID; }
	
	public void reset(int _number, PsychoTestDBListItem _item) {
		item = _item;
		// The number is 0-based, so row 0 is labeled with 1; fillString is given a width of 2.
		reset(_number, "Question " + Utility.fillString(_number + 1, 2) + ".", item.title);
	}

	public void changeOnClickListener(View.OnClickListener _listener) {
		// Copies this row's id onto the frame before swapping its listener. This replaces the
		// forwarding done by onClick.
		thisLayout.setId(getId());
		thisLayout.setOnClickListener(_listener);
	}

	public void reset(int _number, String title, String contents) {
		titleView.setText(title);
		contentsView.setText(contents);
		// Example: row 5 gives parity 1 and color 0x40ffffff. The color is set only when the
		// parity changes, so a recycled row that keeps its parity is not repainted.
		int newParity = _number % 2;
		if(newParity != oldParity) {
			thisLayout.setBackgroundColor(BACKGROUND_COLOR[newParity]);
			oldParity = newParity;
		}
	}

	public PsychoTestDBListItem getItem() { return item; }
}
