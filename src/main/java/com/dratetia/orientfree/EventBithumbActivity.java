/*
 * Builds a scrolling event screen whose content is chosen from global event state in Env: the
 * registration status, the registered ID, whether the event is active, and the write time used to
 * compute the announcement date. onCreate clears the popup flag and calls init, which builds the
 * whole view tree from scratch and installs it with setContentView. onClick dispatches on the
 * button ids: going back, opening the event URL in a browser, opening the store, or validating and
 * sending the entered ID through RequestClient. After a successful registration, init runs again
 * so the screen is rebuilt from the current Env values.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtButton;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.EDIT_TYPE;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.sql.Timestamp;

public class EventBithumbActivity extends ExtActivity implements View.OnClickListener, View.OnKeyListener
{
	/**
	 * Registration status codes compared against Env.BITHUMB_EVENT_STATUS. Only NOT_REGIST hides
	 * the stored ID and the status message. onClick refuses registration for REGIST_FIXED and
	 * RESULT_SUCCESS, while REWRITABLE and RESULT_FAIL allow a new ID to be sent.
	 */
	public final static int STATUS_NOT_REGIST = -1, STATUS_REGIST_REWRITABLE = 0, STATUS_REGIST_FIXED = 1, STATUS_RESULT_FAIL = 2, STATUS_RESULT_SUCCESS = 3;
	/**
	 * View ids given to buttons through ViewInitializer.initButton and matched in onClick.
	 */
	public final static int ID_BUTTON_BACK = 101, ID_BUTTON_GOTO_BITHUMB = 102, ID_BUTTON_REGIST_EMAIL = 103, ID_BUTTON_STORE = 104;
	
	/**
	 * Kept as a field so onClick can read the entered ID and onKey can hide the keyboard for it;
	 * each init call replaces it with a new view.
	 */
	private ExtEditText emailEdit;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the app is no longer alive the activity finishes before any view is built; the
		// return keeps init from running.
		if (!isAppAlive())
		{
			finish();
			return;
		}
		// Cleared on every creation of this screen, before the layout is built.
		Env.BITHUMB_EVENT_POPUP = false;
		init();
	}
	
	public void init()
	{
		VirtualLayout mainLayout = new VirtualLayout(this);
		// The layout works in a 720-unit-wide space: the title takes 0 to 120 vertically, and the
		// scroll view below fills the remaining Env.FULL_HEIGHT - 120.
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		TextView titleBar = new TextView(this);
		String title = "이벤트";
		ViewInitializer.initText(titleBar, title, Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleBar.setTypeface(Env.FONT_YETCHE);
		titleBar.setTextScaleX(0.95f);
		titleBar.setBackgroundResource(R.drawable.contents_title_background);
		mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));
		
		LinearLayout scrollLayout = new LinearLayout(this);
		// Twenty units of padding on each side leave 720 - 40 = 680 units, the width given to the
		// status row below.
		scrollLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(scrollLayout);
		
		VirtualLayout statusLayout = new VirtualLayout(this);
		scrollLayout.addView(statusLayout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(140)));
		statusLayout.setBackgroundResource(R.drawable.recommend_status_input_background);
		
		emailEdit = new ExtEditText(this);
		ViewInitializer.initText(emailEdit, "", Color.argb(255, 51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initEdit(emailEdit, EDIT_TYPE.SINGLE, "빗썸ID를 등록하세요", Color.argb(255, 188, 147, 108));
		emailEdit.setPrivateImeOptions("defaultInputmode=english");
		// The input is capped at 50 characters.
		emailEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		emailEdit.setOnKeyListener(this);
		emailEdit.invisibleKeyboardFirst();
		emailEdit.setBackgroundColor(Color.TRANSPARENT);
		// The stored ID is prefilled only once the user has registered; otherwise the hint text
		// shows.
		if(Env.BITHUMB_EVENT_STATUS != STATUS_NOT_REGIST) emailEdit.setText(Env.BITHUMB_EVENT_EMAIL);
		statusLayout.addView(emailEdit, VirtualLayoutParam.newInstance(65, 35, 390, 70));
		
		// The same button reads as edit when an ID exists and as register otherwise; both go to
		// ID_BUTTON_REGIST_EMAIL.
		String buttonTitle = "";
		if(Env.BITHUMB_EVENT_STATUS != STATUS_NOT_REGIST) buttonTitle = "수정";
		else buttonTitle = "등록";
		ScaleButton registButton = new ScaleButton(this);
		ViewInitializer.initText(registButton, buttonTitle, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
		ViewInitializer.initButton(registButton, ID_BUTTON_REGIST_EMAIL, this);
		registButton.setBackgroundResource(R.drawable.recommend_button_regist);
		statusLayout.addView(registButton, VirtualLayoutParam.newInstance(520, 30, 140, 80));
		
		// The status message appears only after registration; a status value outside the four
		// listed codes leaves the message empty.
		if(Env.BITHUMB_EVENT_STATUS != STATUS_NOT_REGIST)
		{
			addSpace(20, scrollLayout, this);
			String contents = "";
			// Both registered states show the announcement date from getResultTime, which depends
			// on BITHUMB_EVENT_WRITETIME being set.
			if(Env.BITHUMB_EVENT_STATUS == STATUS_REGIST_REWRITABLE) contents = Env.BITHUMB_EVENT_EMAIL + " 으로 이벤트에 등록되었습니다.\n수정하려면 ID를 다시 등록하세요\n결과는 " + getResultTime() + "에 발표됩니다.";
			else if(Env.BITHUMB_EVENT_STATUS == STATUS_REGIST_FIXED) contents = Env.BITHUMB_EVENT_EMAIL + " 으로 이벤트에 등록되었습니다.\n결과는 " + getResultTime() + "에 발표됩니다.";
			else if(Env.BITHUMB_EVENT_STATUS == STATUS_RESULT_FAIL) contents = Env.BITHUMB_EVENT_EMAIL + " 은 빗썸 신규계정이 아닙니다.\n다시 참여하시려면 빗썸 신규ID를 등록하세요.";
			else if(Env.BITHUMB_EVENT_STATUS == STATUS_RESULT_SUCCESS) contents = "이벤트당첨 축하합니다. 60p가 지급되었습니다.\n해당포인트로 스토어에서 프리미엄이용권 90일 이용권을 구매하실 수 있습니다.";
			
			TextView statusTextView = new TextView(this);
			ViewInitializer.initText(statusTextView, contents, Color.RED, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(10, 0, 10, 0));
			ViewInitializer.setLineSpacing(statusTextView, 45);
			scrollLayout.addView(statusTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			// The store link is added only for a winning result.
			if(Env.BITHUMB_EVENT_STATUS == STATUS_RESULT_SUCCESS)
			{
				addSpace(5, scrollLayout, this);
				ExtButton storeButton = new ExtButton(this);
				ViewInitializer.initText(storeButton, "스토어로 이동▶", Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.CENTER, 30, new Rect(0, 10, 0, 0));
				ViewInitializer.addTextStyle(storeButton, Paint.UNDERLINE_TEXT_FLAG);
				storeButton.setButtonColor(Color.BLUE, Color.rgb(0, 128, 0));
				ViewInitializer.initButton(storeButton, ID_BUTTON_STORE, this);
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, VirtualLayoutParam.toReal(60));
				layoutParam.gravity = Gravity.CENTER;
				scrollLayout.addView(storeButton, layoutParam);
			}
		}
		
		addSpace(30, scrollLayout, this);
		TextView titleView = new TextView(this);
		titleView.setBackgroundResource(R.drawable.bithumb_title);
		scrollLayout.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(150)));
		
		addSpace(40, scrollLayout, this);
		String titleText = "신규회원가입하고\n프리미엄90일이용권(60p) 받자";
		TextView titleTextView = new TextView(this);
		ViewInitializer.initText(titleTextView, titleText, Color.rgb(51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 48, new Rect(0, 0, 0, 0));
		ViewInitializer.setLineSpacing(titleTextView, 60);
		scrollLayout.addView(titleTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		addSpace(40, scrollLayout, this);
		TextView explainTitleTextView = new TextView(this);
		ViewInitializer.initText(explainTitleTextView, "-참여방법-", Color.rgb(51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
		scrollLayout.addView(explainTitleTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		addSpace(16, scrollLayout, this);
		TextView explainTextView = new TextView(this);
		ViewInitializer.initText(explainTextView, "1. 빗썸에 신규회원 가입을 한다.\n2. 빗썸 회원ID를 등록한다.", Color.rgb(51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(20, 0, 0, 0));
		ViewInitializer.setLineSpacing(explainTextView, 45);
		scrollLayout.addView(explainTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		addSpace(56, scrollLayout, this);
		ScaleButton joinBithumbButton = new ScaleButton(this);
		ViewInitializer.initText(joinBithumbButton, "빗썸회원 가입하러가기", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
		ViewInitializer.initButton(joinBithumbButton, ID_BUTTON_GOTO_BITHUMB, this);
		joinBithumbButton.setBackgroundResource(R.drawable.recommend_button_recommend);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
		param.gravity = Gravity.CENTER_HORIZONTAL;
		scrollLayout.addView(joinBithumbButton, param);
		
		// The join button stays visible after the event ends; this notice is added, and onClick
		// rejects the tap.
		if(!Env.BITHUMB_EVENT_ACTIVATE)
		{
			addSpace(10, scrollLayout, this);
			TextView endingTextView = new TextView(this);
			ViewInitializer.initText(endingTextView, "이벤트가 종료되었습니다", Color.RED, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
			scrollLayout.addView(endingTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		addSpace(56, scrollLayout, this);
		// The guide is HTML, so line breaks are written as <br> because Html.fromHtml treats a
		// plain newline as whitespace.
		String guide = "※빗썸에 신규로 가입하는 사람만 참여가능합니다.<br>※<font color=#ff0000>경품은 포인트(60p)로 지급됩니다.</font><br>※해당포인트로 프리미엄 이용권을 구매하실 수 있습니다.<br>※참여결과는 다음날 발표되며 경품은 자동으로 지급됩니다.<br><small>&nbsp;&nbsp;&nbsp;&nbsp;</small>(단, 주말 및 공휴일인 경우 그 다음 영업일)";
		TextView guideTextView = new TextView(this);
		ViewInitializer.initText(guideTextView, Html.fromHtml(guide), Color.rgb(51, 40, 28), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 24, new Rect(20, 0, 0, 0));
		ViewInitializer.setLineSpacing(guideTextView, 36);
		scrollLayout.addView(guideTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		addSpace(36, scrollLayout, this);
		// Runs after every child is added; on a repeated init call it replaces the previous view
		// tree.
		setContentView(mainLayout);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == ID_BUTTON_BACK)
		{
			backwardFinish();
		}
		else if(id == ID_BUTTON_GOTO_BITHUMB)
		{
			// Event activity is checked again at tap time, not only when the screen was built.
			if(!Env.BITHUMB_EVENT_ACTIVATE)
			{
				Utility.toast("빗썸 이벤트가 종료되었습니다.", this);
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(Env.BITHUMB_EVENT_URL));
			startActivity(i);
		}
		else if(id == ID_BUTTON_STORE)
		{
			Intent intent = new Intent(this, StoreActivity.class);
			// The extra asks StoreActivity to open at tab index 1.
			intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
			forwardStartActivity(intent);
		}
		else if(id == ID_BUTTON_REGIST_EMAIL)
		{
			if(!Env.BITHUMB_EVENT_ACTIVATE)
			{
				Utility.toast("빗썸 이벤트가 종료되었습니다.", this);
				return;
			}
			// Checks run in order: event active, status allows change, input format, different
			// from the stored ID, and only then the server request.
			if(Env.BITHUMB_EVENT_STATUS == STATUS_REGIST_FIXED)
			{
				Utility.toast("수정하실 수 없습니다. 이미 빗썸에서 해당 ID에 대해 가입확인중입니다.", this);
				return;
			}
			if(Env.BITHUMB_EVENT_STATUS == STATUS_RESULT_SUCCESS)
			{
				Utility.toast("이미 이벤트 참여가 완료되었습니다.", this);
				return;
			}
			String email = emailEdit.getText().toString().trim();
			// The trimmed input is accepted in either email or phone-number form.
			if(!Utility.isEmailAddress(email) && !Utility.isPhoneNumber(email))
			{
				Utility.toast("빗썸ID를 정확히 입력해주세요", this);
				return;
			}
			// The null check covers the case where no ID has been stored yet.
			if(Env.BITHUMB_EVENT_EMAIL != null && Env.BITHUMB_EVENT_EMAIL.equals(email))
			{
				Utility.toast("기존에 등록된 이메일 주소와 같습니다.", this);
				return;
			}
			// The call returns its result directly, so the handler waits for it; any code other
			// than SUCCESS or FAIL is reported as a network error.
			int registResult = RequestClient.registBithumbEmail(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
					Env.getUserKey(this), email);
			if(registResult == RequestClient.COMMON_REGIST.SUCCESS)
			{
				// The screen is rebuilt before the alert is shown, so the alert appears over the
				// new layout.
				init();
				Utility.showAlert(this, "안  내", "ID 등록이 완료되었습니다.", "확인", null, null);
				return;
			}
			else if(registResult == RequestClient.COMMON_REGIST.FAIL)
			{
				Utility.toast("빗썸ID 등록에 실패했습니다.\nID를 다시 확인하여 입력해주세요.", this);
			}
			else
			{
				Utility.toast("네트웍 오류로 ID 등록에 실패했습니다.\n잠시 후 다시 진행해주세요.", this);
			}
		}
	}
	
	/**
	 * Adds an empty TextView of the given height, in the same virtual units as the layout, as
	 * vertical spacing; being static and public, it can be called with any activity and
	 * LinearLayout.
	 */
	public static void addSpace(int height, LinearLayout mLayout, Activity activity)
	{
		TextView emptyLabel = new TextView(activity);
		mLayout.addView(emptyLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(height)));
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only an Enter key-down is consumed, which hides the keyboard; every other key returns
		// false and gets default handling.
		boolean result = false;
		if (emailEdit != null)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					Utility.hideKeyboard(this, emailEdit);
					result = true;
				}
			}
		}
		return result;
	}
	
	@Override
	public void onBackPressed()
	{
		// The system back key takes the same exit path as the title back button.
		backwardFinish();
	}
	
	/**
	 * Slash-separated date strings in the form yyyy-MM-dd, matched by substring search in
	 * getResultTime.
	 */
	private static String IMPOSSIBLE_TIME = "2017-12-25/2018-01-01/2018-02-15/2018-02-16/2018-02-17/2018-03-01";
	public static String getResultTime()
	{
		// The stored write time carries no seconds, so ":00.0" is appended to complete the
		// timestamp form before parsing.
		long longTime = Utility.parseTimestamp(Env.BITHUMB_EVENT_WRITETIME + ":00.0", 0L).getTime();
		
		String dateString = "";
		// advance day by day past the listed holidays and week indexes 5 and 6
		while(true)
		{
			// The first candidate is always the day after the write time, even when the write day
			// itself would qualify. If that day is listed or has week index 5 or 6, the loop moves
			// one more day, and so on until a date passes both tests.
			longTime = longTime + LuckUtility.ONE_DAY;
			// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f in the default time zone, so the
			// first ten characters are the date used for the lookup.
			dateString = (new Timestamp(longTime)).toString().substring(0, 10);
			int year = Utility.parseInt(dateString.substring(0, 4));
			int month = Utility.parseInt(dateString.substring(5, 7));
			int day = Utility.parseInt(dateString.substring(8, 10));
			int week = LuckUtility.getWeekIndex(year, month, day);
			if(IMPOSSIBLE_TIME.indexOf(dateString) < 0 && week != 5 && week != 6) break;
		}
		
		// A fixed time of day is appended to the chosen date.
		return (dateString + " 오후 3시");
	}
}
