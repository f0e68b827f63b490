/*
 * Shows the referral screen with two tabs: one to share a referral and collect points, and one to
 * enter someone else's referral code. init() throws away the whole view tree and rebuilds it from
 * the current tab and recommendResult. It runs in onCreate, after each server response, after a
 * tab switch and after a successful registration. timerRequest fetches status off the UI thread,
 * posts the result back and guards against overlapping requests with isRequested. onClick routes
 * every button by view ID.
 */
package com.dratetia.orientfree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.EDIT_TYPE;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;

import java.util.TimerTask;

public class RecommendStatusActivity extends ExtActivity implements View.OnClickListener, View.OnKeyListener {
	
	/**
	 * onClick tells buttons apart only by v.getId(), so these IDs must stay distinct from each
	 * other and outside the tab ID range.
	 */
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;
	
	public static final int ID_BUTTON_REFRESH = 201;
	public static final int ID_BUTTON_RECEIVE = 202;
	public static final int ID_BUTTON_RECOMMEND = 203;
	public static final int ID_BUTTON_REGIST_RECOMMEND = 204;
	
	/**
	 * Each tab button gets ID TAB_START + index, and onClick turns an ID in this range back into a
	 * tab index by subtracting TAB_START.
	 */
	public static final int ID_BUTTON_TAB_START = 1001;
	public static final int ID_BUTTON_TAB_END = 1100;
	
	// 사용자 정보
	private UserLayer userLayer;
	
	// 탭 정보
	private int tab = 0;
	
	// 추천 결과 정보
	private RecommendResult recommendResult;
	
	// 추천코드 입력 에디트
	private ExtEditText userIDEdit;
	
	// 중복서버통신방지
	private boolean isRequested = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the app is not alive, the activity finishes before any view or userLayer exists,
		// which is why later code checks userLayer for null.
		if (!isAppAlive()) {
			finish();
			return;
		}
		// The value indexes title[] in init(), so it must be 0 or 1; any other value throws there.
		tab = getIntent().getIntExtra("PARAM_NAME_PAGE_TAB", 0);
		// The screen is built once before the request so that it shows zero counts while the first
		// response is pending.
		init();
		timerRequest(false, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the user layer when returning from another screen; the second argument is false
		// here, while a back press passes true.
		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}
	
	private void timerRequest(final boolean isReward, final boolean showEnding) {
		// 서버 중복통신 방지
		if (isRequested) {
			Utility.toast("서버 응답 대기중입니다.\n잠시만 기다려주세요", this);
			return;
		}
		// Set on the UI thread before the task is scheduled, so a second tap on refresh or receive
		// is refused with a toast until the flag is cleared.
		isRequested = true;
		// The request runs inside a TimerTask handed to Utility.timerTask with 10, so the network
		// call stays off the UI thread.
		Utility.timerTask(new TimerTask() {
			
			@Override
			public void run() {
				// 서버 통신 후 추천 코드 결과 정보 반환
				final RecommendResult result = RequestClient.getRecommendStatus(VersionControl.SERVICE.getServiceID(),
					Utility.getDeviceID(RecommendStatusActivity.this),
					Env.getUserKey(RecommendStatusActivity.this),
					isReward);

				// UI 스레드에서 화면 재구성 및 토스트 표시
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// A null result keeps the previous recommendResult and the current screen
						// and only shows the network error.
						if (result != null) {
							recommendResult = result;
							init();
							// A positive reward point toast takes precedence over the
							// refresh-complete toast, so a refresh that also pays points shows
							// only the point message.
							if (recommendResult.rewardPoint > 0) {
								Utility.toast(recommendResult.rewardPoint + " point가 지급되었습니다.",
									RecommendStatusActivity.this);
							} else if (showEnding) {
								Utility.toast("새로고침이 완료되었습니다.", RecommendStatusActivity.this);
							}
						} else {
							Env.showNetworkError(RecommendStatusActivity.this);
						}
					}
				});
				
				// Cleared on the timer thread right after the UI runnable is posted, whether or
				// not the result was null.
				isRequested = false;
			}
		}, 10);
	}

	// UI 초기화
	private void init() {
		// 탭
		String[] title = new String[] { "추천하기", "추천코드등록" };
		
		// 메인 레이아웃
		VirtualLayout mainLayout = new VirtualLayout(this);
		// Sizes and positions in this method are virtual units that VirtualLayoutParam converts,
		// with the background tiled at 720 of them.
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		// 메인 스크롤뷰
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		// Top padding 230 equals title 120 + gap 20 + tab row 70 + gap 20, so the scrolling
		// content starts below the fixed tab row that mainLayout holds.
		scrollView.setPadding(0, VirtualLayoutParam.toReal(230), 0, VirtualLayoutParam.toReal(20));
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 0, -1, -1));
		
		// 메인 스크롤 뷰 레이아웃
		LinearLayout scrollLayout = new LinearLayout(this);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		scrollView.addView(scrollLayout);
		
		
		// 타이틀 바
		TextView titleBar = new TextView(this);
		ViewInitializer.initText(titleBar, title[tab],
				Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleBar.setTypeface(Env.FONT_YETCHE);
		titleBar.setTextScaleX(0.95f);
		titleBar.setBackgroundResource(R.drawable.contents_title_background);
		mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		// 뒤로가기 버튼
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		// 사용자 정보 팝업 호출 버튼
		ScaleButton userButton = new ScaleButton(this);
		ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
		userButton.setBackgroundResource(R.drawable.common_title_button_user);
		mainLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		
		// 탭 영역 구성
		int offsetY = 0;
		// The tab row sits below the 120-high title bar plus a 20 gap, at y = 140.
		offsetY += 120;
		offsetY += 20;

		
		// 탭 title
		String[] tabTitle = new String[] { "추천하고 포인트받기", "추천코드등록" };
		
		// 탭 메뉴버튼 생성
		for (int i = 0; i < tabTitle.length; i++) {
			TextView tabButton = new TextView(this);
			ViewInitializer.initText(tabButton, tabTitle[i], (i == tab ? Color.argb(255, 73, 8, 19) : Color.WHITE),
					TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
			ViewInitializer.initButton(tabButton, ID_BUTTON_TAB_START + i, this);
			tabButton.setBackgroundResource((i == tab ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal));
			// x = 20 + 680*i/2 gives 20 for tab 0 and 360 for tab 1, so two 340-wide tabs span 20
			// to 700 with no gap.
			mainLayout.addView(tabButton, VirtualLayoutParam.newInstance(20 + (680 * i / 2), offsetY, 340, 70));
		}
		offsetY += 70;
		offsetY += 20;
		
		// 추천하고 포인트 받기
		if (tab == 0) {
			VirtualLayout statusLayout = new VirtualLayout(this);
			statusLayout.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000,
					VirtualLayoutParam.toReal(10)));
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(150));
			param.gravity = Gravity.CENTER_HORIZONTAL;
			scrollLayout.addView(statusLayout, param);
			
			String personText = "";
			if (recommendResult != null) {
				// The count label reads totalCount[0] and the point label below reads
				// remainCount[1]; both fall back to 0 before any result has arrived.
				personText = "내 추천코드 등록 : " + recommendResult.totalCount[0] + " 명";
			} else {
				personText = "내 추천코드 등록 : 0 명";
			}
			TextView personView = new TextView(this);
			ViewInitializer.initText(personView, personText, 0xff33281c, TYPE_FACE.NORMAL, 
				GRAVITY.TOP_LEFT, 30, new Rect(0, 22, 0, 0));
			statusLayout.addView(personView, VirtualLayoutParam.newInstance(30, 4, 470, 75));
			
			// 새로고침 버튼
			ScaleButton refreshButton = new ScaleButton(this);
			ViewInitializer.initText(refreshButton, "새로고침", Color.WHITE, TYPE_FACE.NORMAL,
					GRAVITY.TOP_CENTER, 24, new Rect(0, 18, 0, 0));
			ViewInitializer.initButton(refreshButton, ID_BUTTON_REFRESH, this);
			refreshButton.setBackgroundResource(R.drawable.recommend_button_refresh);
			statusLayout.addView(refreshButton, VirtualLayoutParam.newInstance(500, 11, 110, 60));

			// point
			String s = "";
			if (recommendResult != null) {
				s = "적립된 포인트 : " + recommendResult.remainCount[1] + " point";
			} else {
				s = "적립된 포인트 : 0 point";
			}
			TextView pointView = new TextView(this);
			ViewInitializer.initText(pointView, s, 0xff33281c, TYPE_FACE.NORMAL,
				GRAVITY.TOP_LEFT, 30, new Rect(0, 22, 0, 0));
			statusLayout.addView(pointView, VirtualLayoutParam.newInstance(30, 71, 470, 75));
			
			// 내려받기 버튼
			ScaleButton receiveButton = new ScaleButton(this);
			ViewInitializer.initText(receiveButton, "내려받기", Color.WHITE, TYPE_FACE.NORMAL,
					GRAVITY.TOP_CENTER, 24, new Rect(0, 18, 0, 0));
			ViewInitializer.initButton(receiveButton, ID_BUTTON_RECEIVE, this);
			receiveButton.setBackgroundResource(R.drawable.recommend_button_refresh);
			statusLayout.addView(receiveButton, VirtualLayoutParam.newInstance(500, 78, 110, 60));
			
			// spacer
			TextView emptyLabel = new TextView(this);
			scrollLayout.addView(emptyLabel, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(50)));
			
			// 설명
			TextView explainView = new TextView(this);
			explainView.setBackgroundResource(R.drawable.recommend_explain_contents);
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
					VirtualLayoutParam.toReal(630), VirtualLayoutParam.toReal(280));
			param1.gravity = Gravity.CENTER_HORIZONTAL;
			scrollLayout.addView(explainView, param1);
			
			// spacer
			TextView emptyLabel1 = new TextView(this);
			scrollLayout.addView(emptyLabel1, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(100)));

			// 추천하기 버튼
			ScaleButton recommendButton = new ScaleButton(this);
			ViewInitializer.initText(recommendButton, "지금 추천하기", Color.WHITE, TYPE_FACE.NORMAL,
					GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
			ViewInitializer.initButton(recommendButton, ID_BUTTON_RECOMMEND, this);
			recommendButton.setBackgroundResource(R.drawable.recommend_button_recommend);
			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
					VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
			param2.gravity = Gravity.CENTER_HORIZONTAL;
			scrollLayout.addView(recommendButton, param2);
		}
		// 추천코드등록
		else {
			VirtualLayout statusLayout = new VirtualLayout(this);
			scrollLayout.addView(statusLayout, new LinearLayout.LayoutParams(
					VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(140)));
			
			// 추천코드 등록이 되어있지 않으면,
			if (recommendResult != null && recommendResult.registUserID == null) {
				statusLayout.setBackgroundResource(R.drawable.recommend_status_input_background);
				
				// 추천코드 입력란
				userIDEdit = new ExtEditText(this);
				ViewInitializer.initText(userIDEdit, "", Color.argb(255, 51, 40, 28), TYPE_FACE.NORMAL,
						GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
				ViewInitializer.initEdit(userIDEdit, EDIT_TYPE.SINGLE, "추천코드를 입력하세요", Color.argb(255, 188, 147, 108));
				userIDEdit.setPrivateImeOptions("defaultInputmode=english");
				// Caps the code at 12 characters; together with the 6-character minimum in
				// onClick, accepted codes are 6 to 12 long.
				userIDEdit.setFilters(new InputFilter[] { new LengthFilter(12) });
				// Enter on this field is caught in onKey to close the keyboard.
				userIDEdit.setOnKeyListener(this);
				userIDEdit.invisibleKeyboardFirst();
				userIDEdit.setBackgroundColor(0);
				statusLayout.addView(userIDEdit, VirtualLayoutParam.newInstance(65, 35, 390, 70));
				
				// 등록버튼
				ScaleButton registButton = new ScaleButton(this);
				ViewInitializer.initText(registButton, "등록", Color.WHITE, TYPE_FACE.NORMAL,
						GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
				ViewInitializer.initButton(registButton, ID_BUTTON_REGIST_RECOMMEND, this);
				registButton.setBackgroundResource(R.drawable.recommend_button_regist);
				statusLayout.addView(registButton, VirtualLayoutParam.newInstance(520, 30, 140, 80));
			} 
			// 추천코드가 등록되어있으면,
			else {
				statusLayout.setBackgroundResource(R.drawable.recommend_status_background);
				String s = "";
				// With recommendResult still null the status text stays empty.
				if (recommendResult != null && recommendResult.registUserID != null) {
					s = "추천코드가 등록되었습니다 (" + recommendResult.registUserID + ")";
				}
				
				TextView statusView = new TextView(this);
				ViewInitializer.initText(statusView, s, 0xff33281c, TYPE_FACE.NORMAL, 
						GRAVITY.TOP_CENTER, 30, new Rect(0, 55, 0, 0));
				statusLayout.addView(statusView, VirtualLayoutParam.newInstance(0, 0, 680, 140));
			}
			
			// spacer
			TextView emptyLabel = new TextView(this);
			scrollLayout.addView(emptyLabel, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(50)));
			
			// 설명 텍스트
			String explain = "앱 설치 후 추천해주신분의 추천코드를 등록하시면, "
				+ "추천하신분과 추천받으신분 모두에게 "
				+ "5포인트를 드립니다.\n\n"
				+ "※ 추천코드 확인 방법\n"
				+ "추천받은 카톡, 문자, 카카오스토리 등을 보시면 내용 상단에 추천코드가 포함되어있습니다.";
			WrapTextView explainView = new WrapTextView(this);
			ViewInitializer.initText(explainView, explain, 0xff33281c, TYPE_FACE.NORMAL,
					GRAVITY.TOP_LEFT, 30, new Rect(40, 0, 40, 0));
			ViewInitializer.setLineSpacing(explainView, 45);
			scrollLayout.addView(explainView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		// 사용자 정보
		userLayer = new UserLayer(this);
		userLayer.add(mainLayout, 120);
		setContentView(mainLayout);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if (id == ID_BUTTON_USER) {
			// Toggles the user layer; onBackPressed closes it before leaving the screen.
			userLayer.setVisible(!userLayer.getVisible() ? true : false, true);
		} else if (id == ID_BUTTON_REFRESH) {
			timerRequest(false, true);
		} else if (id == ID_BUTTON_RECEIVE) {
			// With no result loaded yet, the check is skipped and the reward request is sent
			// anyway.
			if (recommendResult != null && recommendResult.remainCount[1] <= 0) {
				Utility.toast("적립된 point가 없습니다.", this);
			} else {
				timerRequest(true, false);
			}
		} else if (id == ID_BUTTON_RECOMMEND) {
			Intent intent = new Intent(RecommendStatusActivity.this, RecommendActivity.class);
			forwardStartActivity(intent);
		} else if (id == ID_BUTTON_REGIST_RECOMMEND) {
			// The code is trimmed and uppercased before checks, e.g. " ab12cd " becomes "AB12CD",
			// so the self check compares against that form.
			String name = userIDEdit.getText().toString().trim().toUpperCase();
			if (name == null || name.length() < 6) {
				Utility.toast("추천코드를 정확히 입력해주세요", this);
				return;
			}
			// Blocks registering the user's own code, matched against Env.USER_ID after
			// uppercasing.
			if (name.equals(Env.USER_ID)) {
				Utility.toast("자기 자신은 추천할 수 없습니다.", this);
				return;
			}
			
			// 서버로 요청하여 추천코드 등록여부를 받는다.
			int result = RequestClient.registRecommend(VersionControl.SERVICE.getServiceID(),
					Utility.getDeviceID(RecommendStatusActivity.this), Env.getUserKey(this), name);

			if (result == RequestClient.COMMON_REGIST.SUCCESS) {
				// On success the registered code is stored locally and the screen is rebuilt to
				// show the registered status without another status request.
				if (recommendResult != null) {
					recommendResult.registUserID = name;
					init();
				}
				Utility.showAlert(this, "안  내", "추천코드를 등록하고 포인트를 지급받았습니다.",
						"확인", null, null);
			} else if (result == RequestClient.COMMON_REGIST.FAIL) {
				Utility.toast("추천코드 등록에 실패했습니다.\n추천코드를 다시 확인하여 입력해주세요.", this);
			} else {
				Utility.toast("네트웍 오류로 추천코드 등록에 실패했습니다.\n잠시 후 다시 진행해주세요.", this);
			}
		} else if (id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END) {
			// Tapping the current tab does nothing; otherwise ID 1002, for example, gives tab 1
			// and rebuilds the screen.
			if (tab != id - ID_BUTTON_TAB_START) {
				tab = id - ID_BUTTON_TAB_START;
				init();
			}
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only an Enter key-down is consumed; other keys return false so the edit field still
		// handles them.
		if (userIDEdit != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				Utility.hideKeyboard(this, userIDEdit);
				return true;
			}	
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open user layer; only a second press leaves the screen.
		if (userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);
		} else {
			backwardFinish();
		}
	}
}
