/*
 * Lists the tarot questions for one of two tabs and opens TarotChoiceActivity for the chosen
 * question. The tab index comes from the intent extra set by LoveTarotIntroActivity and defaults
 * to 0; tab + 1 becomes the tarot type passed to StaticDBManager and LoveTarotListAdapter.
 * Switching tabs stores the new index and runs init again, which rebuilds the whole view tree,
 * UserLayer included, and calls setContentView anew. Item clicks arrive through onItemClick,
 * forwarded from each LoveTarotListItem with the row's database id.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class LoveTarotListActivity extends ExtActivity implements View.OnClickListener, AdapterView.OnItemClickListener 
{
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;
	public static final int ID_BUTTON_TAB_START = 1001;
	/**
	 * Tab ids cover 1001 to 1100. onClick turns any id in that range into a tab index by
	 * subtracting ID_BUTTON_TAB_START.
	 */
	public static final int ID_BUTTON_TAB_END = ID_BUTTON_TAB_START+99;
 	
	private UserLayer userLayer;

	/**
	 * Selected tab, 0 or 1 as set by the intro screen. init reads it to colour the tabs and to
	 * choose the tarot type.
	 */
	private int tab = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (!isAppAlive()) 
		{
			finish(); 
		} 
		else 
		{
			tab = getIntent().getIntExtra("PARAM_NAME_PAGE_TAB", 0);
			init();
		}
	}
 
	@Override
	protected void onResume() 
	{
		super.onResume();
		if (userLayer != null) 
		{
			userLayer.setVisible(false, false);
		}
	}
	
	private void init() 
	{
		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

		int topHeight, marginTop, tempY;
		TextView titleView;
		ScaleButton backButton, userButton;
		
		topHeight = 120;
		marginTop = 10;
		
		titleView = new TextView(this);
		ViewInitializer.initText(
				titleView, 
				LuckItem.getTitle(LuckItem.LOVE_TAROT, -1, -1, -1), 
				Color.BLACK, 
				ViewInitializer.TYPE_FACE.NORMAL, 
				ViewInitializer.GRAVITY.TOP_CENTER, 
				60, 
				new Rect(0, 30, 0, 0));
		titleView.setTypeface(Env.FONT_YETCHE);
		titleView.setTextScaleX(0.95f);
		titleView.setBackgroundResource(LuckItem.getTitleBackground(LuckItem.LOVE_TAROT));
		mainLayout.addView(titleView, VirtualLayoutParam.newInstance(0, 0, 720, topHeight));

		backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, marginTop, 100, 100));
		
		userButton = new ScaleButton(this);
		ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
		userButton.setBackgroundResource(R.drawable.common_title_button_user);
		mainLayout.addView(userButton, VirtualLayoutParam.newInstance(615, marginTop, 100, 100));
		
		// The tab row starts 20 units below the 120-high title, at y 140.
		marginTop = 20;
		tempY = topHeight + marginTop;
		
		String[] tabTitle = {"애정타로", "연인타로"};
		TextView tabButton;
		for (int i = 0; i < tabTitle.length; i++) 
		{
			tabButton = new TextView(this);
			ViewInitializer.initText(
					tabButton, 
					tabTitle[i], 
					(i == tab) ? Color.argb(255, 73, 8, 19) : Color.WHITE, 
					ViewInitializer.TYPE_FACE.NORMAL, 
					ViewInitializer.GRAVITY.TOP_CENTER, 
					30, 
					new Rect(0, 20, 0, 0));
			ViewInitializer.initButton(tabButton, ID_BUTTON_TAB_START+i, this);
			// The selected tab gets the pressed drawable and dark red text; the others get the
			// normal drawable and white text.
			tabButton.setBackgroundResource((i == tab) ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);
			tabButton.setSingleLine();
			
			// Tabs split a 680-wide band starting at x 20. With two titles, tab 0 sits at x 20 and
			// tab 1 at x 360, each 340 wide.
			mainLayout.addView(
					tabButton, 
					VirtualLayoutParam.newInstance(
							20+680*i/tabTitle.length, 
							tempY, 
							680/tabTitle.length, 70));
		}
		
		// Skips the 70-high tabs and a 20 gap, so the list starts at y 230 and its height leaves a
		// 20 bottom margin within Env.FULL_HEIGHT.
		tempY += 70;
		tempY += 20;
		
		ExtListView listView = new ExtListView(this, 0);
		listView.setDividerHeight(0);
		listView.setBackgroundColor(0);
		listView.setOnItemClickListener(this);
		mainLayout.addView(
				listView, 
				VirtualLayoutParam.newInstance(
						0, tempY, 
						720, Env.FULL_HEIGHT-tempY-marginTop));
		
		// The tarot type is 1-based: tab 0 gives 1 and tab 1 gives 2, matching
		// LoveTarotListItem.TAROT_TYPE_SINGLE and TAROT_TYPE_COUPLE.
		int tarotType = tab + 1;
		LoveTarotListAdapter listViewAdapter = new LoveTarotListAdapter(StaticDBManager.getObject(this).getLoveTarotList(tarotType), tarotType, this);
		listView.setAdapter(listViewAdapter);

		userLayer = new UserLayer(this);
		userLayer.add(mainLayout, topHeight);
		
		setContentView(mainLayout);
	}
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent intent = new Intent(this, TarotChoiceActivity.class);
		intent.putExtra("PARAM_NAME_TITLE_TEXT", LuckItem.getTitle(LuckItem.LOVE_TAROT, -1, -1, -1));
		intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LOVE_TAROT);
		// The parameter packs the type and the item id as "type|id"; for tab 1 and id 7 it is
		// "2|7".
		intent.putExtra("PARAM_NAME_CONTENTS_PARAM", (tab + 1) + "|" + id);
		intent.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(20));
		forwardStartActivity(intent);
	}
	
	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		if (id == ID_BUTTON_BACK) 
		{
			backwardFinish();
		} 
		else if (id == ID_BUTTON_USER) 
		{
			userLayer.setVisible(!userLayer.getVisible(), true);
		} 
		else if (id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END) 
		{
			int newTab = id - ID_BUTTON_TAB_START;
			// Clicking the tab already shown does nothing, which avoids a full rebuild.
			if (tab != newTab) 
			{
				tab = newTab;
				init();
			}
		}
	}

	@Override
	public void onBackPressed() 
	{
		if ((userLayer != null) && userLayer.getVisible()) 
		{
			userLayer.setVisible(false, true);
		} 
		else 
		{
			backwardFinish();
		}
	}
}
