/*
 * Shows the screen from which the user shares an invitation carrying their recommend code. init
 * builds the whole layout once, in coordinates 720 units wide that VirtualLayoutParam.toReal
 * converts to pixels: a title bar with back and user buttons, a scrollable preview of the message,
 * and a row of four share buttons. Each button routes to onClick by its id, which leaves the
 * screen, toggles the UserLayer panel, or passes the message to an OrientSNSShare method. The
 * UserLayer is hidden again in onResume and by the back key before the screen itself closes.
 */
package com.dratetia.orientfree;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class RecommendActivity extends ExtActivity implements View.OnClickListener
{
	//Constant
	public static final int	ID_BUTTON_BACK			=	101;
	/**
	 * Title bar ids are in the 100s and share ids in the 200s; onClick tells the buttons apart
	 * only by these values, so each new button needs its own id.
	 */
	public static final int	ID_BUTTON_USER			=	102;
	public static final int	ID_BUTTON_KAKAOTALK		=	201;
	public static final int	ID_BUTTON_KAKAOSTORY	=	202;
	public static final int	ID_BUTTON_EMAIL			=	203;
	public static final int	ID_BUTTON_MMS			=	204;
	
	/**
	 * Built once when the class initializes, so it carries whatever Env.USER_ID held at that
	 * moment; the KAKAOTALK button sends it as is, while the others and the preview add the app
	 * name.
	 */
	public static String SHARE_MESSAGE = "오늘의 운세 무료로 보세요~\n\n추천코드를 등록하시면 포인트도 드려요!!\n\n[추천코드 : "+Env.USER_ID+" ]";
	
	//Field
	private UserLayer userLayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app is not alive, the screen closes before init runs, so userLayer stays null;
		// this is why onResume and onBackPressed check it for null.
		if(!super.isAppAlive()) {
			finish(); return;
		}
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The user panel is hidden each time the screen comes back to the front.
		if(userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}
	private void init() {
		VirtualLayout rootLayer = new VirtualLayout(this);
		rootLayer.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		// y tracks the next free vertical position in virtual units.
		int y=0;
		
		//title label
		{
			TextView label = new TextView(this);
			ViewInitializer.initText(label, "추천하기", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, 
					ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
			label.setTypeface(Env.FONT_YETCHE);
			label.setTextScaleX(0.95f);
			label.setBackgroundResource(R.drawable.contents_title_background);
			rootLayer.addView(label, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		}
		//back button
		{
			ScaleButton button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_BACK, this);
			button.setBackgroundResource(R.drawable.common_title_button_back);
			rootLayer.addView(button, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		}
		//user button
		{
			ScaleButton button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_USER, this);
			button.setBackgroundResource(R.drawable.common_title_button_user);
			rootLayer.addView(button, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		}
		//title bar height 120
		y += 120+20;
		
		// Starts at y = 140 (title bar 120 plus a 20 gap) with height FULL_HEIGHT minus 140, so it
		// fills the rest of the screen.
		ExtScrollView scrollView = new ExtScrollView(this);
		rootLayer.addView(scrollView, VirtualLayoutParam.newInstance(0, y, 720, Env.FULL_HEIGHT-120-20));
		
		LinearLayout scrollLayer = new LinearLayout(this);
		scrollLayer.setOrientation(LinearLayout.VERTICAL);
		// Padding of 20 on each side leaves 680 units, within which the 660-wide message pieces
		// are centered.
		scrollLayer.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		scrollView.addView(scrollLayer);
		
		LinearLayout.LayoutParams param;
		
		//top
		{
			TextView label = new TextView(this);
			ViewInitializer.initText(label, "보내는 메세지", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, 
					ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
			label.setBackgroundResource(R.drawable.recommend_message_top);
			param = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(70));
			param.gravity = Gravity.CENTER_HORIZONTAL;
			scrollLayer.addView(label, param);
		}
		
		//middle
		{
			// The preview adds a last line after the message that the share buttons do not send.
			String msg = "["+Env.APP_NAME+"]\n\n"+SHARE_MESSAGE+"\n\n▶바로가기";
			
			TextView label = new TextView(this);
			ViewInitializer.initText(label, msg, 
					0xff33281c, ViewInitializer.TYPE_FACE.NORMAL, 
					ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(30,30,30,30));
			// The middle background is tiled at 660 units, so its height follows the text while
			// the fixed top (70) and bottom (21) pieces frame it.
			label.setBackgroundDrawable(Utility.getTileBitmapDrawable(this, R.drawable.recommend_message_middle, VirtualLayoutParam.toReal(660)));
			param = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), ViewGroup.LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.CENTER_HORIZONTAL;
			scrollLayer.addView(label, param);
		}
		
		//bottom
		{
			TextView label = new TextView(this);
			label.setBackgroundResource(R.drawable.recommend_message_bottom);
			param = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(21));
			param.gravity = Gravity.CENTER_HORIZONTAL;
			scrollLayer.addView(label, param);
		}
		
		{
			// Empty TextViews serve as fixed spacers; this one adds 50 units before the buttons.
			TextView label = new TextView(this);
			scrollLayer.addView(label, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(50)));
		}

		//buttons
		{
			// Four 100 × 100 buttons with three 25-unit gaps make a row 4 × 100 + 3 × 25 = 475
			// units wide, centered.
			int bw=100, bh=100, m=25;
			
			LinearLayout layer = new LinearLayout(this);
			layer.setOrientation(LinearLayout.HORIZONTAL);
			param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.CENTER_HORIZONTAL;
			scrollLayer.addView(layer, param);
			
			//kakaotalk
			{
				ScaleButton button = new ScaleButton(this);
				ViewInitializer.initButton(button, ID_BUTTON_KAKAOTALK, this);
				button.setBackgroundResource(R.drawable.share_button_kakaotalk);
				layer.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(bw), VirtualLayoutParam.toReal(bh)));
			}
			
			{
				TextView label = new TextView(this);
				layer.addView(label, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(m), VirtualLayoutParam.toReal(bh)));
			}
			
			//kakaostory
			{
				ScaleButton button = new ScaleButton(this);
				ViewInitializer.initButton(button, ID_BUTTON_KAKAOSTORY, this);
				button.setBackgroundResource(R.drawable.share_button_kakaostory);
				layer.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(bw), VirtualLayoutParam.toReal(bh)));
			}
			
			{
				TextView label = new TextView(this);
				layer.addView(label, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(m), VirtualLayoutParam.toReal(bh)));
			}
			
			//mms
			{
				ScaleButton button = new ScaleButton(this);
				ViewInitializer.initButton(button, ID_BUTTON_MMS, this);
				button.setBackgroundResource(R.drawable.share_button_mms);
				layer.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(bw), VirtualLayoutParam.toReal(bh)));
			}
			
			{
				TextView label = new TextView(this);
				layer.addView(label, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(m), VirtualLayoutParam.toReal(bh)));
			}
			
			//email
			{
				ScaleButton button = new ScaleButton(this);
				ViewInitializer.initButton(button, ID_BUTTON_EMAIL, this);
				button.setBackgroundResource(R.drawable.share_button_mail);
				layer.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(bw), VirtualLayoutParam.toReal(bh)));
			}
			
		}
		
		{
			TextView label = new TextView(this);
			scrollLayer.addView(label, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(40)));
		}
		
		// The panel is created after the layout is finished and attached to rootLayer with 120,
		// the same value as the title bar height.
		userLayer = new UserLayer(this);
		userLayer.add(rootLayer, 120);
		this.setContentView(rootLayer);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ID_BUTTON_BACK) {
			backwardFinish();
		}
		else if(id == ID_BUTTON_USER) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		}
		else if(id == ID_BUTTON_KAKAOTALK || id == ID_BUTTON_KAKAOSTORY || id == ID_BUTTON_EMAIL || id == ID_BUTTON_MMS) {
			String msg = SHARE_MESSAGE;
			// KAKAOTALK sends SHARE_MESSAGE unchanged; the other three put the bracketed app name
			// in front of it.
			if(id != ID_BUTTON_KAKAOTALK)
				msg = "["+Env.APP_NAME+"]\n\n"+msg;
			if(id == ID_BUTTON_KAKAOTALK)
				OrientSNSShare.kakaoTalkShare(msg, this);
			else if(id == ID_BUTTON_KAKAOSTORY)
				OrientSNSShare.kakaoStoryShare(msg, this);
			else if(id == ID_BUTTON_EMAIL)
				OrientSNSShare.emailShare(msg, this);
			else if(id == ID_BUTTON_MMS)
				OrientSNSShare.mmsShare(msg, this);
		}
	}
	@Override
	public void onBackPressed() {
		// The back key first closes an open user panel; only a press while the panel is hidden
		// leaves the screen.
		if(userLayer == null || !userLayer.getVisible())
			backwardFinish();
		else
			userLayer.setVisible(false, true);
	}
}
