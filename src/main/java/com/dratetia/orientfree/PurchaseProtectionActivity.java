/*
 * Shows a screen that explains purchase protection and lets the user link an account so that
 * purchases can be restored on another device. init builds the whole view tree in 720-wide virtual
 * units. It shows either an "already active" notice or an agree toggle with a setup button,
 * depending on whether Env holds a user key. onClick either toggles the agreement field and
 * rebuilds the screen, or launches the account chooser once the user has agreed. onActivityResult
 * stores the chosen Google account as the key and exits the process after the alert is confirmed.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ApiLevelControl;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class PurchaseProtectionActivity extends ExtActivity implements OnClickListener{

	/**
	 * Ids given to clickable views through ViewInitializer.initButton and matched in onClick, so
	 * the three values must stay distinct.
	 */
	public final static int ID_BUTTON_BACK = 101;
	public final static int ID_BUTTON_PURCHASE_PROTECTION = 102;
	public final static int ID_BUTTON_AGREE = 103;
	
	/**
	 * Consent flag, holding 0 or 1; it is toggled by the agree view and checked before the account
	 * chooser opens.
	 */
	private int agreeStatus = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the app is not alive, the activity closes before building any view.
		if(!isAppAlive()) finish();
		else {
			init();
		}		
	}

	/**
	 * Builds a new view tree on each call and swaps it in with setContentView, so onClick can call
	 * it again to redraw after the consent flag changes.
	 */
	public void init(){		
		VirtualLayout mainLayout = new VirtualLayout(this);		
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		// title bar
		TextView title = new TextView(this);
		ViewInitializer.initText(title, "구매보호", 0xff000000, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		title.setTypeface(Env.FONT_YETCHE);
		title.setTextScaleX(0.95f);
		title.setBackgroundResource(R.drawable.contents_title_background);
		mainLayout.addView(title, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		// button_back
		ScaleButton button_back = new ScaleButton(this);
		ViewInitializer.initButton(button_back, ID_BUTTON_BACK, this);
		button_back.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(button_back, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		// guide
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setPadding(0, VirtualLayoutParam.toReal(55), 0, VirtualLayoutParam.toReal(55));
		// The scroll area starts at 120, directly under the 120-high title, and fills the rest of
		// FULL_HEIGHT.
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT-120));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout);
		
		TextView text;
		String str = "ⓘ구매보호";
		text = new TextView(this);
		ViewInitializer.initText(text, str, 0xff33281c, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 34, 
				new Rect(55, 0, 55, 0));
		ViewInitializer.setLineSpacing(text, 45);
		layout.addView(text, new LayoutParams(-1, -2));
		
		str = "단말기를 변경해도, 기존에 구매하셨던 이용권 및 잔여포인트를 변경된 단말기에서 복원하여 계속 사용할 수 있게 해주는 기능입니다.\n\n설정하지 않으면, 변경한 단말에서 복원이 불가능합니다.";
		text = new TextView(this);
		ViewInitializer.initText(text, str, 0xff33281c, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, 
				new Rect(55, 25, 50, 0));
		ViewInitializer.setLineSpacing(text, 45);
		layout.addView(text, new LayoutParams(-1, -2));
		
		// An empty TextView used only as a 70-unit vertical spacer.
		text = new TextView(this);
		layout.addView(text, new LayoutParams(-1, VirtualLayoutParam.toReal(70)));
		
		text = new TextView(this);
		text.setBackgroundResource(R.drawable.purchase_protection_explain);
		LayoutParams params = new LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(150));
		params.gravity = Gravity.CENTER;
		layout.addView(text, params);
		
		// Tries to fill a missing user key from the device's Google account first, so the check
		// below may find a key and skip the setup controls entirely.
		if(Env.getUserKey(this) == null){
			Env.setUserKey(this, Utility.getGoogleAccount(this));
		}
		
		if(Env.getUserKey(this) != null) {
			str = "※구매보호 기능이 활성화되어 있습니다.";
			text = new TextView(this);
			ViewInitializer.initText(text, str, 0xffed3232, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, 
					new Rect(55, 75, 55, 0));
			ViewInitializer.setLineSpacing(text, 45);
			layout.addView(text, new LayoutParams(-1, -2));
		
		}else{
			text = new TextView(this);		
			// Picks the unchecked or checked image from agreeStatus; because init rebuilds
			// everything, the image follows each toggle.
			text.setBackgroundResource(agreeStatus == 0 ? R.drawable.purchase_protection_button_0 : R.drawable.purchase_protection_button_1);
			ViewInitializer.initButton(text, ID_BUTTON_AGREE, this);
			params = new LayoutParams(VirtualLayoutParam.toReal(340), VirtualLayoutParam.toReal(80));
			params.gravity = Gravity.CENTER;
			layout.addView(text, params);		
			
			text = new TextView(this);
			layout.addView(text, new LayoutParams(-1, VirtualLayoutParam.toReal(40)));
			
			// button
			text = new ScaleButton(this);
			ViewInitializer.initText(text, "구매보호 설정/복원", 0xffffffff, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, 
					new Rect(0, 25, 0, 0));
			ViewInitializer.initButton((ScaleButton)text, ID_BUTTON_PURCHASE_PROTECTION, this);
			text.setBackgroundResource(R.drawable.recommend_button_recommend);
			params = new LayoutParams(VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
			params.gravity = Gravity.CENTER_HORIZONTAL;
			layout.addView(text, params);
		}
		
		setContentView(mainLayout);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ID_BUTTON_BACK) {
			backwardFinish();
		}else if(id == ID_BUTTON_PURCHASE_PROTECTION) {
			// Setup is blocked until consent is given, and an alert is shown instead.
			if(agreeStatus == 1){
				String message = "\uc5f0\ub3d9\ud560 \uacc4\uc815\uc744 \uc120\ud0dd\ud558\uc138\uc694                                                            \n";
				Intent intent = ApiLevelControl.getChooseAccountIntent(message);
				// A null intent is treated as the device having no Google account.
				if (intent != null) {
					startActivityForResult(intent, 1);
				}else{
					String alertTitle = "안  내";
					String alertMsg = "고객님은 구글계정이 없어 구매보호를\n이용하실 수 없습니다.";
					Utility.showAlert(this, alertTitle, alertMsg, "확인", null, null);
				}
			}else{
				String alertTitle = "안  내";
				String alertMsg = "이메일정보제공에 동의하셔야\n구매보호를 이용하실 수 있습니다.";
				Utility.showAlert(this, alertTitle, alertMsg, "확인", null, null);
			}
		}else if(id == ID_BUTTON_AGREE){
			// Flips 0 to 1 or 1 to 0, then rebuilds so the agree image matches the new value.
			agreeStatus = agreeStatus == 0 ? 1 : 0;
			init();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one passed to startActivityForResult in onClick.
		if (requestCode == 1) {
			// A null result is treated as the user cancelling the chooser.
			if(data == null) {
				String alertTitle = "안  내";
				String alertMsg = "구매보호를 취소하였습니다.";
				Utility.showAlert(this, alertTitle, alertMsg, "확인", null, null);
				return;
			}
			String name = data.getStringExtra("authAccount");
			String type = data.getStringExtra("accountType");
			if (name != null && name.trim().length() > 0 && type != null && type.indexOf("com.google") >= 0) {
				Env.setUserKey(this, "Account_" + name.trim());
				OnClickListener listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ends the whole process after the user confirms, so the app starts over
						// with the new key.
						System.exit(0);
					}
				};
				String alertTitle = "안  내";
				String alertMsg = "구매 보호가 완료되었습니다.\n확인을 누르시면 앱이 다시 시작됩니다.";
				Utility.showAlert(this, alertTitle, alertMsg, "확인", null, listener);
			} else {
				// Any other result reports an error with the service id, device id and current
				// key, and shows the user no alert.
				RequestClient.sendError(
						VersionControl.SERVICE.getServiceID(), 
						Utility.getDeviceID(this), 
						Env.getUserKey(this), 
						"구매보호 진행중 오류 발생함. 구글이 계정을 넘겨주지 않음"
				);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key goes through the same exit path as the title bar's back button.
		backwardFinish();
	}
	
	
}
