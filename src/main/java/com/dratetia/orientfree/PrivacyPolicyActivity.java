/*
 * Shows the privacy-policy screen, built like the terms screen but with a different text source.
 * onCreate finishes at once when isAppAlive is false; otherwise init lays out a title bar, a back
 * button and a scrolling HTML body. The body text comes from AppSetting.getPrivacyPolicy, keyed by
 * Env.APP_NAME and PRIVACY_POLICY_ORIENT. Both back paths call backwardFinish.
 */
package com.dratetia.orientfree;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class PrivacyPolicyActivity extends ExtActivity implements View.OnClickListener {
	public static final int ID_BUTTON_BACK = 101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init runs only for a live app, so nothing is laid out for an activity that is about to
		// close.
		if(!isAppAlive()) finish();
		else init();
	}

	public void init() {
		VirtualLayout mainLayout = new VirtualLayout(this);
		// Sizes are virtual units on a 720-wide canvas, and VirtualLayoutParam.toReal maps them to
		// device pixels.
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
	
		TextView titleBarTextView = new TextView(this);
		ViewInitializer.initText(titleBarTextView, "개인정보 처리방침", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleBarTextView.setTypeface(Env.FONT_YETCHE);
		titleBarTextView.setTextScaleX(0.95f);
		titleBarTextView.setBackgroundResource(R.drawable.contents_title_background);
		// This 720x120 bar sets the top offset that the scroll view below uses.
		mainLayout.addView(titleBarTextView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		// The button is placed inside the title bar's area at (5,10) and added after it.
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		// The scroll view starts at y=120 and spans FULL_HEIGHT - 120, which fills the screen
		// under the bar.
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The 20-unit padding on every side keeps the text away from the scroll view's edges.
		linearLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		scrollView.addView(linearLayout);
		
		TextView contentTextView = new TextView(this);
		// The policy markup is fetched for this app's name and policy kind, and Html.fromHtml
		// renders it as styled text.
		ViewInitializer.initText(contentTextView, Html.fromHtml(AppSetting.getPrivacyPolicy(Env.APP_NAME, AppSetting.PRIVACY_POLICY_ORIENT)), Color.rgb(28, 32, 38), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 0, 0, 0));
		// The line spacing of 60 goes with the 30-size text set just above.
		ViewInitializer.setLineSpacing(contentTextView, 60);
		linearLayout.addView(contentTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	
		setContentView(mainLayout);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		// This id is the one passed to initButton for the back button.
		case ID_BUTTON_BACK:
			backwardFinish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Routes the system back key through the same finish as the button.
		backwardFinish();
	}
}
