/*
 * Shows the entry screen for the tarot feature: a fixed title bar with back and user buttons sits
 * above a scrolling column of two large choice buttons. onCreate builds the screen only when
 * isAppAlive reports true; otherwise the activity closes at once. onClick handles every click by
 * checking the view ids set through ViewInitializer.initButton. The two choice buttons open
 * LoveTarotListActivity with a tab index and close this screen. The UserLayer built in init is
 * shared by onResume, onClick and onBackPressed, which hide it or toggle it.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class LoveTarotIntroActivity extends ExtActivity implements View.OnClickListener 
{
    public static final int ID_BUTTON_BACK = 1, ID_BUTTON_USER = 2;
    public static final int ID_BUTTON_SINGLE = 11, ID_BUTTON_COUPLE = 12;
    
    /**
     * Overlay created in init. It stays null if init never ran, which is why onResume and
     * onBackPressed check it before use.
     */
    private UserLayer userLayer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // When the app is not alive, the activity finishes without calling init, so no layout is
        // set and userLayer stays null.
        if (!isAppAlive()) 
        {
        	finish();
        } 
        else 
        {
        	init();
        }
    }
	
	public void init() 
	{		
		// Positions below are in a 720-wide virtual space, which VirtualLayoutParam.toReal scales
		// to screen pixels.
		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		 
		TextView titleView = new TextView(this);
		ViewInitializer.initText(
				titleView, 
				"러브타로", 
				Color.BLACK, 
				ViewInitializer.TYPE_FACE.NORMAL, 
				ViewInitializer.GRAVITY.TOP_CENTER, 
				60, 
				new Rect(0, 30, 0, 0));
		titleView.setTypeface(Env.FONT_YETCHE);
		titleView.setTextScaleX(0.95f);
		titleView.setBackgroundResource(R.drawable.contents_title_background);
		mainLayout.addView(titleView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton userButton = new ScaleButton(this);
		ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
		userButton.setBackgroundResource(R.drawable.common_title_button_user);
		mainLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		
    	ExtScrollView scrollView = new ExtScrollView(this);
    	scrollView.setVerticalFadingEdgeEnabled(true);
    	scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
    	// The scroll area starts under the 120-high title and fills the rest of Env.FULL_HEIGHT.
    	mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT-120));
 
    	LinearLayout scrollLayout = new LinearLayout(this);
    	scrollLayout.setOrientation(LinearLayout.VERTICAL);
    	scrollLayout.setPadding(
    			VirtualLayoutParam.toReal(55), VirtualLayoutParam.toReal(55), 
    			VirtualLayoutParam.toReal(55), VirtualLayoutParam.toReal(55));
    	scrollView.addView(scrollLayout);
    	
    	ScaleButton singleButton = new ScaleButton(this);
    	ViewInitializer.initButton(singleButton, ID_BUTTON_SINGLE, this);
    	singleButton.setBackgroundResource(R.drawable.love_tarot_intro_button_single);
    	scrollLayout.addView(singleButton, new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT, VirtualLayoutParam.toReal(400)));
    	
    	// Blank 55-high spacer between the two choice buttons, matching the 55 padding around
    	// them.
    	TextView emptyView = new TextView(this);
    	scrollLayout.addView(emptyView, new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT, VirtualLayoutParam.toReal(55)));
    	
    	ScaleButton coupleButton = new ScaleButton(this);
    	ViewInitializer.initButton(coupleButton, ID_BUTTON_COUPLE, this);
    	coupleButton.setBackgroundResource(R.drawable.love_tarot_intro_button_couple);
    	scrollLayout.addView(coupleButton, new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT, VirtualLayoutParam.toReal(400)));
 
		userLayer = new UserLayer(this);
		// The overlay is given the title bar height, the same 120 used for the title view.
		userLayer.add(mainLayout, 120);
        
        setContentView(mainLayout);
	}
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        
        // Returning to this screen always starts with the overlay hidden. The second argument is
        // false here, while the click and back paths pass true.
        if(userLayer != null) userLayer.setVisible(false, false);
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
		else if ((id == ID_BUTTON_SINGLE)||(id == ID_BUTTON_COUPLE)) 
		{
    		Intent intent = new Intent(this, LoveTarotListActivity.class);			
			// Single maps to tab 0 and couple to tab 1. LoveTarotListActivity reads this extra and
			// derives the tarot type as tab + 1.
			intent.putExtra("PARAM_NAME_PAGE_TAB", (id == ID_BUTTON_SINGLE) ? 0 : 1);	
			forwardStartActivity(intent);
			
			// Finishing here removes the intro from the back stack, so leaving the list does not
			// return to it.
			finish();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back first closes an open overlay and leaves the screen only when no overlay is shown.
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
