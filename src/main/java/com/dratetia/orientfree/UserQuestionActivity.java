/*
 * Shows an inquiry screen with a fixed title bar holding back and complete buttons, laid over a
 * scrolling column of FAQ buttons, a guide text, and email and message fields. Tapping an FAQ
 * button opens a dialog with that entry's title and answer. Tapping complete checks both fields,
 * asks the user to confirm the reply address, then sends the inquiry through RequestClient. If
 * sending fails, the same details can be handed to a mail app instead. init builds every view and
 * must run before any click or key handler, because the handlers read the two edit fields it
 * assigns.
 */
package com.dratetia.orientfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtButton;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

/**
 * Handles clicks on its own buttons and key events from the email field, and tells the clicks
 * apart by the view ids defined below.
 */
public class UserQuestionActivity extends ExtActivity implements OnClickListener, OnKeyListener{
	
	/**
	 * Fixed ids for the two title-bar buttons, dispatched in onClick.
	 */
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_COMPLETE = 102;
	
	/**
	 * FAQ button i gets id ID_BUTTON_FAQ_START + i, so the entry with i = 2 gets 1103 and onClick
	 * maps it back to index 2. Only ids 1101 through 1200 are matched there.
	 */
	public static final int ID_BUTTON_FAQ_START = 1101;
	public static final int ID_BUTTON_FAQ_END = 1200;
	
	/**
	 * Assigned in init and read by onClick, onKey and registUserQuestion.
	 */
	private ExtEditText emailEdit;
	private ExtEditText contentsEdit;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// When isAppAlive is false the activity finishes without calling init, so no views or edit
		// fields are created.
		if(!isAppAlive()){
			finish();
		}else{
			init();
		}
		
	}
	
	public void init(){
		
		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		// The scroll view fills the whole screen, including the area under the 120-high title bar
		// drawn at y 0. The 130 top padding starts the scrolled content just below that bar.
		scrollView.setPadding(0, VirtualLayoutParam.toReal(130), 0, VirtualLayoutParam.toReal(20));
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		LinearLayout scrollLayout = new LinearLayout(this);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		scrollView.addView(scrollLayout);
		
		TextView titleBar = new TextView(this);
		ViewInitializer.initText(titleBar, "문의하기", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleBar.setTypeface(Env.FONT_YETCHE);
		titleBar.setTextScaleX(0.95f);
		titleBar.setBackgroundResource(R.drawable.contents_title_background);
		// Added after the scroll view, so the title bar is drawn on top of it.
		mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);		
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton completeButton = new ScaleButton(this);
		ViewInitializer.initButton(completeButton, ID_BUTTON_COMPLETE, this);
		completeButton.setBackgroundResource(R.drawable.common_title_button_complete);		
		mainLayout.addView(completeButton, VirtualLayoutParam.newInstance(600, 10, 100, 100));
		
		ExtButton faqButton;
		// Adds one button per FAQ entry, labelled with element 0 of its array. Elements 1 and 2
		// are the dialog title and message shown when it is clicked.
		for(int i = 0 ; i < Env.FAQ.size() ; i ++){
			faqButton = new ExtButton(this);
			ViewInitializer.initText(faqButton, Env.FAQ.get(i)[0], Color.BLUE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(10, 10, 0, 0));
			faqButton.setButtonColor(Color.BLUE, Color.rgb(0, 128, 0));
			ViewInitializer.initButton(faqButton, ID_BUTTON_FAQ_START + i, this);
			scrollLayout.addView(faqButton, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(50)));
		}

		// Empty 20-high views act as vertical spacers between sections.
		TextView emptyLabel = new TextView(this);
		scrollLayout.addView(emptyLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));	

		String guideText = "※고객센터운영시간&nbsp;&nbsp;&nbsp;평일 10:00 ~ 17:00<br>" +
							"※업무시간 외에 주신 문의는 다음 업무시간에<br>" +
							"<small>&nbsp;&nbsp;&nbsp;&nbsp;</small>최대한 빠르게 답변드리겠습니다.";			
			
		TextView guideView = new TextView(this);
		// Html.fromHtml turns the br tags into line breaks and the nbsp entities into spaces,
		// which indent the third line of the notice.
		ViewInitializer.initText(guideView,	Html.fromHtml(guideText), Color.rgb(51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(10, 0, 10, 0));
		ViewInitializer.setLineSpacing(guideView, 40);
		scrollLayout.addView(guideView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView emptyLabel1 = new TextView(this);
		scrollLayout.addView(emptyLabel1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));	

		VirtualLayout bodyLayout = new VirtualLayout(this);
		bodyLayout.setBackgroundResource(R.drawable.user_question_background);

		scrollLayout.addView(bodyLayout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680),	VirtualLayoutParam.toReal(700)));
				
		emailEdit = new ExtEditText(this);
		ViewInitializer.initText(emailEdit, "", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 100));
		ViewInitializer.initEdit(emailEdit, ViewInitializer.EDIT_TYPE.SINGLE, "터치하여 입력하세요", Color.argb(255, 188, 147, 108));		
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Input caps are 100 characters for the email and 2000 for the message.
		emailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		// Only the email field gets the key listener, so pressing Enter there hides the keyboard
		// (see onKey).
		emailEdit.setOnKeyListener(this);
		emailEdit.invisibleKeyboardFirst();
		emailEdit.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// When the flag is set, the email field is prefilled from Utility.getAccount, and the user
		// can still edit it before sending.
		if(Env.SET_USER_QUESTION_WEB_DEFAULT){
			emailEdit.setText(Utility.getAccount(this));		
		}		
		bodyLayout.addView(emailEdit, VirtualLayoutParam.newInstance(180, 35, 470, 170));
		
		contentsEdit = new ExtEditText(this);
		ViewInitializer.initText(contentsEdit, "", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 100));
		ViewInitializer.initEdit(contentsEdit, ViewInitializer.EDIT_TYPE.MULTI, "터치하여 입력하세요", Color.argb(255, 188, 147, 108));		
		contentsEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
		contentsEdit.invisibleKeyboardFirst();
		contentsEdit.setBackgroundColor(Color.argb(0, 0, 0, 0));
		bodyLayout.addView(contentsEdit, VirtualLayoutParam.newInstance(180, 191, 470, 575));
		
		setContentView(mainLayout);
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
			case ID_BUTTON_BACK : 
				backwardFinish();				
				break;
				
			case ID_BUTTON_COMPLETE :		
				// Each check below hides the keyboard for both fields before showing its toast,
				// and stops at the first failure: empty email, then invalid email, then empty
				// message.
				String email = emailEdit.getText().toString();
				String contents;
				
				if(email == null || email.trim().length() <= 0){
					Utility.hideKeyboard(this, emailEdit);
					Utility.hideKeyboard(this, contentsEdit);
					Utility.toast("이메일을 입력해주세요.", this);
				}else{
					email = email.trim();
					if(!Utility.isEmailAddress(email)){
						Utility.hideKeyboard(this, emailEdit);
						Utility.hideKeyboard(this, contentsEdit);
						Utility.toast("이메일이 잘못 입력되었습니다.", this);
					}else{
						contents = contentsEdit.getText().toString();
						// A message of only whitespace has trimmed length 0 and is treated as
						// empty.
						if(contents == null || contents.trim().length() <= 0){
							Utility.hideKeyboard(this, emailEdit);
							Utility.hideKeyboard(this, contentsEdit);
							Utility.toast("내용을 입력해주세요.", this);
						}else{
							contents = contents.trim();
							// Final copies let the anonymous listener capture the trimmed values.
							final String contentsForMail = contents;
							final String emailForMail = email;
							OnClickListener listener = new OnClickListener(){
								public void onClick(View v){
									// Only the positive button registers the inquiry. Any other id
									// leaves the screen open with its input intact.
									if(v.getId() == AlertDialog.BUTTON_POSITIVE){		
										registUserQuestion(emailForMail, contentsForMail);
									}
								}
							};
							Utility.showAlert(this, "이메일 확인", email + "\n\n위의 이메일로 답변을 보내드립니다.\n이메일 주소가 맞습니까?", "예", "아니오", listener);
						}
					}
				}		
				
				break;
				
			default : 
				// Any other id in the FAQ range is turned back into a list index. The size check
				// skips ids with no entry, such as 1150 when the list holds ten items.
				if(v.getId() >= ID_BUTTON_FAQ_START && v.getId() <= ID_BUTTON_FAQ_END){
					int faqIndex = v.getId() - ID_BUTTON_FAQ_START;
					if(faqIndex < Env.FAQ.size()){
						Utility.showAlert(this, Env.FAQ.get(faqIndex)[1], Env.FAQ.get(faqIndex)[2], Gravity.LEFT, "확인", null, null);
					}
				}
		}
	}
	
	public void registUserQuestion(final String email, final String contents){
		// The boolean from RequestClient.registUserQuestion picks the path: success finishes the
		// screen, and failure offers a mail fallback.
		boolean result = RequestClient.registUserQuestion(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), email, contents);
		if(result){
			Utility.toast("문의 완료하였습니다.", this);
			// After a successful send, sendError is also called with the same service, device and
			// user identifiers plus a fixed note.
			RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "문의 단말 정보 전달");
			backwardFinish();
		}else{
			Utility.hideKeyboard(this, emailEdit);
			Utility.hideKeyboard(this, contentsEdit);
			OnClickListener listener = new OnClickListener(){
				public void onClick(View v){
					if(v.getId() == AlertDialog.BUTTON_POSITIVE){
						// The mail body lists the version, device id, user key and reply address,
						// followed by the message entered on the screen.
						String defaultText = "Version" + " : " + Utility.getVersionName(UserQuestionActivity.this) + "\n";
						defaultText += "AD_ID" + " : " + Utility.getDeviceID(UserQuestionActivity.this) + "\n";
						defaultText += "EMAIL" + " : " + Env.getUserKey(UserQuestionActivity.this) + "\n";
						defaultText += "수신할 이메일" + " : " + email + "\n";
						defaultText += "(위의 내용을 지우지 마세요)." + "\n\n";
						defaultText += "문의 : " + contents;
						
				        Intent intent = new Intent(Intent.ACTION_SENDTO);
				        // setData below clears this type, so the intent is resolved by its mailto
				        // URI alone. Swapping the two calls would drop the URI instead.
				        intent.setType("text/plain");
				        intent.putExtra(Intent.EXTRA_SUBJECT, Env.APP_NAME + " 문의");
				        intent.putExtra(Intent.EXTRA_TEXT, defaultText);
				        intent.setData(Uri.parse("mailto:" + Env.INQUERY_ADDRESS)); 
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				        forwardStartActivity(intent);
					}
				}
			};
			Utility.showAlert(this, "안  내", "죄송합니다. 문의 실패했습니다.\n해당 내용을 이메일로 발송하시겠습니까??\n",
					"이메일발송", "취소", listener);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The hardware back key takes the same exit as the title-bar back button.
		backwardFinish();
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the key-down of Enter is consumed. Every other key, and the matching key-up,
		// returns false and reaches the field as usual.
		if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode){
	            case KeyEvent.KEYCODE_ENTER:                
	                Utility.hideKeyboard(this, emailEdit);
	                result = true;               				    
                    break;
            }
        }
		return result;
	}

}
