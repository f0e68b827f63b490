/*
 * Draws one question row: a clickable inner frame holding a header strip, a tail strip, a numbered
 * title and the question text, all tinted by tarot type. The adapter calls reset for each
 * position, which fills in the texts and alternates the row background by position parity. The
 * inner frame takes the click itself, so onClick forwards it to the enclosing ListView's
 * OnItemClickListener with the row position and the item's id, which LoveTarotListActivity uses to
 * open the next screen.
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
public class LoveTarotListItem extends VirtualLayout implements View.OnClickListener 
{
	public static final int ID_BUTTON_THIS = 101;
	public static final int TAROT_TYPE_SINGLE = 1, TAROT_TYPE_COUPLE = 2;
	/**
	 * Row tints chosen by position parity: index 0 for even positions, index 1 for odd.
	 */
	public static final int[] BACKGROUND_COLOR = {0x14B67828, 0x40FFFFFF};
 
	private Activity activity;
	/**
	 * Starting at -1 means the first reset always sets a background.
	 */
	private int padding, pressedID, oldParity = -1;
	
	private ScaleFrameLayout thisLayout;
	private TextView titleView, contentsView;
	private LoveTarotDBListItem item;
	
	private int tarotType;
	
	public LoveTarotListItem(int _tarotType, Activity _activity, int _padding) 
	{
		super(_activity);
		
		tarotType = _tarotType;
		activity = _activity;
		padding = _padding;
		
		init();
	}
	
	protected void init() 
	{
		thisLayout = new ScaleFrameLayout(activity);
		thisLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		// The frame is made clickable with this row as its listener, so taps reach onClick here
		// rather than the ListView's own item handling.
		ViewInitializer.initButton(thisLayout, ID_BUTTON_THIS, this);
		
		TextView headerView = new TextView(activity);
		// Type 2 selects the love drawables and a pink title colour; any other type gets the fun
		// drawables and blue.
		headerView.setBackgroundResource((tarotType == TAROT_TYPE_COUPLE) ? R.drawable.psytest_list_header_love : R.drawable.psytest_list_header_fun);
		thisLayout.addView(headerView, new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(12), VirtualLayoutParam.toReal(100), Gravity.LEFT));
		 
		TextView tailView = new TextView(activity);
		tailView.setBackgroundResource((tarotType == TAROT_TYPE_COUPLE) ? R.drawable.psytest_list_tail_love : R.drawable.psytest_list_tail_fun);
		thisLayout.addView(tailView, new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(100), Gravity.RIGHT));
		 
		titleView = new TextView(activity);
		ViewInitializer.initText(
				titleView, 
				null, 
				(tarotType == TAROT_TYPE_COUPLE) ? 0xFFEA1890 : 0xFF1A78E8,    
				ViewInitializer.TYPE_FACE.NORMAL, 
				ViewInitializer.GRAVITY.CENTER_LEFT,
				30, 
				new Rect(30, 3, 0, 0));
		thisLayout.addView(titleView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(220), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
		
		contentsView = new TextView(activity);
		ViewInitializer.initText(
				contentsView, 
				null,  
				Env.FONT_COLOR,
				ViewInitializer.TYPE_FACE.NORMAL,
				ViewInitializer.GRAVITY.CENTER_LEFT, 
				30, 
				new Rect(220, 3, 40, 0));
		thisLayout.addView(contentsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.RIGHT));
		
		// The frame sits at x = padding in a 680-wide slot; the adapter passes 20.
		addView(thisLayout, VirtualLayoutParam.newInstance(padding, 0, 680, 100));
	}

	@Override
	public void onClick(View view) 
	{
		pressedID = view.getId();
		
		// Assumes the row's direct parent is a ListView. A null parent, as when the row is
		// detached, skips the forward.
		ListView listView = (ListView)getParent();
		if (listView != null) 
		{
			if (listView.getOnItemClickListener() != null) 
			{
			    // The position subtracts header views so it counts data rows only. The id comes
			    // from the item set by the last reset, so reset must run before any click.
			    listView.getOnItemClickListener().onItemClick(
			    		listView, 
			    		this, 
			    		listView.getPositionForView(this)-listView.getHeaderViewsCount(), 
			    		item.getItemId());
			}
		}
	}
	
	public int getPressedButtonID() 
	{
		return pressedID;
	}
	
	public void reset(int position, LoveTarotDBListItem _item) 
	{
		item = _item;
		// Titles number from 1: position 0 is labelled with 1 filled to two places, followed by
		// the question text.
		reset(position, "Question " + Utility.fillString(position + 1, 2) + ".", item.question);
	}
	
	public void changeOnClickListener(View.OnClickListener listener) 
	{
		// Copies this row's id to the inner frame and replaces the forwarding onClick with the
		// given listener.
		thisLayout.setId(getId());
		thisLayout.setOnClickListener(listener);
	}
	
	public void reset(int position,  String title, String contents) 
	{
		titleView.setText(title);
		contentsView.setText(contents);
		
		int i = position % 2;
		// Setting the colour only on a parity change skips redundant work when a recycled row
		// keeps its parity.
		if (i != oldParity) 
		{
			thisLayout.setBackgroundColor(BACKGROUND_COLOR[i]);
			oldParity = i;
		}
	}
	
	public LoveTarotDBListItem getItem() 
	{
		return item;
	}
}
