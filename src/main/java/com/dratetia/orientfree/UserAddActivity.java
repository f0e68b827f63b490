/*
 * Shows a form for adding a new user or editing an existing one, with name, sex, birth date with
 * calendar type, and birth hour. onCreate reads the intent extras to either load a stored user or
 * pick a default sex, then init builds the views and fills them. The date and hour buttons open
 * dialogs whose callbacks write back through setBirthday and setBirthTime. The complete button
 * validates the fields, inserts or modifies the record through DynamicDBManager, and closes the
 * screen. The form state lives in the sex, birth and birthType fields, which all these handlers
 * share.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.selector.DateInputDialog;
import com.dratetia.tools.view.selector.DateInputListener;
import com.dratetia.tools.view.selector.SelectDialog;
import com.dratetia.tools.view.selector.SelectListener;

import java.util.Calendar;

public class UserAddActivity extends ExtActivity implements View.OnClickListener, View.OnKeyListener, DateInputListener, SelectListener {

    public static final int ID_BUTTON_BACK = 1;
    public static final int ID_BUTTON_COMPLETE = 2;

	/**
	 * Row 0 is the "unknown" entry and rows 1 to 12 are the two-hour periods. A stored birthTime t
	 * is shown at row (t + 1) % 13, so stored 12 maps to row 0 and stored 0 maps to row 1.
	 */
	public static final String[] BIRTH_TIME_ARRAY = {
			"생시 모름", "23:30 ~ 01:30  자시", "01:30 ~ 03:30  축시", "03:30 ~ 05:30  인시",
			"05:30 ~ 07:30  묘시", "07:30 ~ 09:30  진시", "09:30 ~ 11:30  사시", "11:30 ~ 13:30  오시",
			"13:30 ~ 15:30  미시", "15:30 ~ 17:30  신시", "17:30 ~ 19:30  유시", "19:30 ~ 21:30  술시",
			"21:30 ~ 23:30  해시"
	};

	/**
	 * onClick compares these view ids against the ids of clicked views, so they must stay distinct
	 * from each other and from ID_BUTTON_BACK and ID_BUTTON_COMPLETE.
	 */
	private static int ID_BUTTON_SEX_MALE = 21;
	private static int ID_BUTTON_SEX_FEMALE = 22;

	private static int ID_BUTTON_BIRTHDAY = 31;
	private static int ID_BUTTON_BIRTH_TIME = 32;

	private ExtEditText nameEdit;
	private TextView buttonSexMale;
	private TextView buttonSexFemale;
	private TextView buttonBirthday;
	private TextView buttonBirthTime;

	private LuckUser user;
	private int defaultSex;
	private int sex;
	/**
	 * A value of -1 means no date has been entered yet, and the complete button refuses to save
	 * while any of the three is -1.
	 */
	private int birthYear = -1;
	private int birthMonth = -1;
	private int birthDay = -1;
	private int birthType;
	/**
	 * A value of -1 means no hour has been chosen; saving replaces it with 12, which displays as
	 * the "unknown" row.
	 */
	private int birthTime;
	private boolean isPartnerSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the app is not alive, init is skipped, so no views are built before the activity
		// finishes.
		if(!isAppAlive()) {
			finish();
		}
		else {
			Intent nowIntent = getIntent();
			int userID = nowIntent.getIntExtra("PARAM_NAME_USER_ID", -1);
			isPartnerSelect = nowIntent.getBooleanExtra("PARAM_NAME_PARTNER_SELECT", false);
			// A non-negative id selects edit mode. In that mode defaultSex is left unset because
			// init takes the sex from the loaded user.
			if(userID >= 0) {
				user = DynamicDBManager.getObject(this).getUser(userID);
			}
			else {
				if(isPartnerSelect) {
					//Partner select 일때는 user의 남녀등록의 반대로 파트너 성별을 설정
					LuckUser currentUser = Env.getCurrentUser(this);
					// The partner defaults to the opposite sex of the current user. If there is no
					// current user, or the current user is not MALE, the default is MALE.
					defaultSex = currentUser != null && currentUser.getSex() == LuckUser.SEX.MALE ?
							LuckUser.SEX.FEMALE : LuckUser.SEX.MALE;
				}
				else {
					defaultSex = nowIntent.getIntExtra("PARAM_NAME_USER_SEX", LuckUser.SEX.MALE);
				}
			}

			init();
		}
	}

	public void init() {
		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		// The 140 top padding starts the scrolling content below the title bar, which is 120 high
		// and sits over the scroll view because it is added later.
		scrollView.setPadding(0, VirtualLayoutParam.toReal(140), 0, VirtualLayoutParam.toReal(20));
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 0, -1, -1));

		LinearLayout scrollLayout = new LinearLayout(this);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		scrollView.addView(scrollLayout);

		//Title < Back/Complete 버튼
		{
			TextView titleBar = new TextView(this);
			ViewInitializer.initText(titleBar, user != null ? "사용자수정" : "사용자추가",
				Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0,30,0,0));
			titleBar.setTypeface(Env.FONT_YETCHE);
			titleBar.setTextScaleX(0.95f);
			titleBar.setBackgroundResource(R.drawable.contents_title_background);
			mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));

			ScaleButton backButton = new ScaleButton(this);
			ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
			backButton.setBackgroundResource(R.drawable.common_title_button_back);
			mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));

			ScaleButton completeButton = new ScaleButton(this);
			ViewInitializer.initButton(completeButton, ID_BUTTON_COMPLETE, this);
			completeButton.setBackgroundResource(R.drawable.common_title_button_complete);
			mainLayout.addView(completeButton, VirtualLayoutParam.newInstance(600, 10, 100, 100));
		}

		VirtualLayout bodyLayout = new VirtualLayout(this);
		bodyLayout.setBackgroundResource(R.drawable.user_add_background);
		scrollLayout.addView(bodyLayout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(500)));

		//Name
		{
			nameEdit = new ExtEditText(this);
			ViewInitializer.initText(nameEdit, "", Color.argb(255, 51, 40, 28),
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0,20,0,0));
			ViewInitializer.initEdit(nameEdit, ViewInitializer.EDIT_TYPE.SINGLE, "터치하여 입력하세요",
				Color.argb(255, 188, 147, 108));
			// Names are capped at 8 characters.
			nameEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });
			nameEdit.setOnKeyListener(this);
			nameEdit.invisibleKeyboardFirst();
			nameEdit.setBackgroundColor(Color.TRANSPARENT);
			bodyLayout.addView(nameEdit, VirtualLayoutParam.newInstance(180, 35, 470, 70));
		}

		//성별
		{
			buttonSexMale = new TextView(this);
			ViewInitializer.initText(buttonSexMale, "남자", Color.argb(255, 51, 40, 28),
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(80,30,0,0));
			ViewInitializer.initButton(buttonSexMale, ID_BUTTON_SEX_MALE, this);
			bodyLayout.addView(buttonSexMale, VirtualLayoutParam.newInstance(165, 144, 160, 90));

			buttonSexFemale = new TextView(this);
			ViewInitializer.initText(buttonSexFemale, "여자", Color.argb(255, 51, 40, 28),
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(80,30,0,0));
			ViewInitializer.initButton(buttonSexFemale, ID_BUTTON_SEX_FEMALE, this);
			bodyLayout.addView(buttonSexFemale, VirtualLayoutParam.newInstance(345, 144, 160, 90));
		}

		//생년월일
		{
			buttonBirthday = new TextView(this);
			ViewInitializer.initText(buttonBirthday, "터치하여 입력하세요", Color.argb(255, 188, 147, 108),
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0,20,0,0));
			ViewInitializer.initButton(buttonBirthday, ID_BUTTON_BIRTHDAY, this);
			bodyLayout.addView(buttonBirthday, VirtualLayoutParam.newInstance(180, 275, 470, 70));
		}

		//태어난시간
		{
			buttonBirthTime = new TextView(this);
			ViewInitializer.initText(buttonBirthTime, "터치하여 입력하세요", Color.argb(255, 188, 147, 108),
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0,20,0,0));
			ViewInitializer.initButton(buttonBirthTime, ID_BUTTON_BIRTH_TIME, this);
			bodyLayout.addView(buttonBirthTime, VirtualLayoutParam.newInstance(180, 395, 470, 70));
		}

		//Explain
		String explain = "※생년월일등의 사주정보는 서버로 전송되지 않으며,<br><small>&nbsp;&nbsp;&nbsp;</small>&nbsp;앱 삭제시 같이 삭제됩니다.";
		TextView explainView = new TextView(this);
		ViewInitializer.initText(explainView, Html.fromHtml(explain), Color.argb(255, 51, 40, 28),
			ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 30, 0, 0));
		ViewInitializer.setLineSpacing(explainView, 45);
		scrollLayout.addView(explainView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), LinearLayout.LayoutParams.WRAP_CONTENT));

		// birthType is assigned before setBirthday because setBirthday reads it to choose the
		// calendar label.
		if(user != null) {
			nameEdit.setText(user.getName());
			setSex(user.getSex());
			birthType = user.getBirthType();
			setBirthday(user.getBirthYear(), user.getBirthMonth(), user.getBirthDay());
			setBirthTime(user.getBirthTime());
		}
		else {
			setSex(defaultSex);
			// Passing -1 only stores the "unset" markers. setBirthday and setBirthTime update
			// their labels only for valid values, so the placeholder text stays.
			birthType = -1;
			setBirthday(-1, -1, -1);
			setBirthTime(-1);
		}

		setContentView(mainLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ID_BUTTON_BACK) {
			backwardFinish();
		}
		else if(id == ID_BUTTON_COMPLETE) {
			// After trimming, a name made only of spaces is rejected as empty.
			String name = nameEdit.getText().toString().trim();
			if(name == null || name.length() <= 0) {
				Utility.toast("이름을 입력해주세요", this);
			}
			else if(birthYear == -1 || birthMonth == -1 || birthDay == -1) {
				Utility.toast("생년월일을 입력해주세요", this);
			}
			else {
				String explain = "";
				// The explanation text for an unknown hour is shown only in the insert toast, not
				// when an existing user is modified.
				if(birthTime == -1) {
					birthTime = 12;
					explain = "생시 정보를 선택하지 않아 '모름'으로 등록됩니다.";
				}

				if(user != null) {
					DynamicDBManager.getObject(this).modifyUser(
							user.getID(), name, sex, birthYear, birthMonth, birthDay, birthTime, birthType);
					Utility.toast("" + name + "님의 사용자 정보가 수정되었습니다.", this);
				}
				else {
					// The returned id is used to set the new user as the current partner, but only
					// when the screen was opened for partner selection and the id is non-negative.
					int userID = DynamicDBManager.getObject(this).insertUser(
							name, sex, birthYear, birthMonth, birthDay, birthTime, birthType);
					Utility.toast(""+name+"님이 사용자로 등록되었습니다.\n"+explain, this);

					//추가된 사용자를 파트너로 세팅
					if (isPartnerSelect && userID >= 0) {
						Env.setCurrentPartner(userID, this);
					}
				}
				// The screen closes only after a successful save. Validation failures show a toast
				// and leave the form open.
				backwardFinish();
			}
		}
		else if(id == ID_BUTTON_SEX_MALE || id == ID_BUTTON_SEX_FEMALE) {
			sex = id == ID_BUTTON_SEX_MALE ? LuckUser.SEX.MALE : LuckUser.SEX.FEMALE;
			setSex(sex);
		}
		else if(id == ID_BUTTON_BIRTHDAY) {
			DateInputDialog dialog = new DateInputDialog(this, this, DateInputDialog.INPUT_TYPE.BIRTH);
			// With no date entered, the dialog opens on today's date as solar. One is added to
			// Calendar.MONTH because it is zero-based, so January becomes 1.
			if(birthYear == -1 || birthMonth == -1 || birthDay == -1) {
				Calendar cal = Calendar.getInstance();

				dialog.show(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), LuckUser.BIRTH_TYPE.SOLAR);
			}
			else {
				dialog.show(birthYear, birthMonth, birthDay, birthType);
			}
		}
		else if(id == ID_BUTTON_BIRTH_TIME) {
			SelectDialog dialog = new SelectDialog(this, this, "생시 선택", BIRTH_TIME_ARRAY, 100);
			// This preselects the row for the stored hour: stored 3 selects row 4 ("05:30 ~
			// 07:30"), and unset (-1) selects row 0.
			int convertedBirthTime = (birthTime + 1) % 13;
			dialog.show(convertedBirthTime);
		}
	}

	/**
	 * The chosen button gets the pressed background. A value other than MALE or FEMALE leaves both
	 * buttons in the normal background.
	 */
	public void setSex(int sex) {
		this.sex = sex;
		buttonSexMale.setBackgroundResource(sex == LuckUser.SEX.MALE ?
				R.drawable.user_add_button_pressed : R.drawable.user_add_button_normal);
		buttonSexFemale.setBackgroundResource(sex == LuckUser.SEX.FEMALE ?
				R.drawable.user_add_button_pressed : R.drawable.user_add_button_normal);
	}

	public void setBirthday(int birthYear, int birthMonth, int birthDay) {
		this.birthYear = birthYear;
		this.birthMonth = birthMonth;
		this.birthDay = birthDay;
		// When any part is not positive, the values are still stored but the label keeps its
		// previous text. Any birthType other than SOLAR or LUNAR gets the third label.
		if(birthYear > 0 && birthMonth > 0 && birthDay > 0) {
			String s = birthType == LuckUser.BIRTH_TYPE.SOLAR
					? "양력" : birthType == LuckUser.BIRTH_TYPE.LUNAR ? "음력" : "윤달";

			String dateString = s + "  ";
			dateString += "" + birthYear + "년";
			dateString += "  ";
			dateString += "" + birthMonth + "월";
			dateString += "  ";
			dateString += "" + birthDay + "일";

			buttonBirthday.setTextColor(Color.argb(255, 51, 40, 28));
			buttonBirthday.setText(dateString);
		}
	}

	public void setBirthTime(int birthTime) {
		this.birthTime = birthTime;
		// Only stored hours 0 to 12 update the label, so -1 is kept in the field while the
		// placeholder remains.
		if(birthTime >= 0 && birthTime < BIRTH_TIME_ARRAY.length) {
			buttonBirthTime.setTextColor(Color.argb(255, 51, 40, 28));
			int convertedBirthTime = (birthTime + 1) % 13;
			buttonBirthTime.setText(BIRTH_TIME_ARRAY[convertedBirthTime]);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter on key-down hides the keyboard and consumes the event. Other keys return false so
		// the edit text still handles them.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)  {
			Utility.hideKeyboard(this, nameEdit);
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the title bar's back button.
		backwardFinish();
	}

	@Override
	public void dateInputComplete(int year, int month, int day, int birthType) {
		// The type is stored before setBirthday so the label shows the calendar type just chosen.
		this.birthType = birthType;
		setBirthday(year, month, day);
	}

	/**
	 * Cancelling keeps the previously stored date and label.
	 */
	@Override
	public void dateInputCancel() {
		
	}

	@Override
	public void selectComplete(int index) {
		// This inverts the display mapping used when the dialog opens: row 0 becomes 12 (unknown),
		// row 1 becomes 0, and row 4 becomes 3, so a stored hour survives a round trip through the
		// dialog.
		int convertedIndex = (index + 12) % 13;
		setBirthTime(convertedIndex);
	}

	@Override
	public void selectCancel() {
		
	}
}
