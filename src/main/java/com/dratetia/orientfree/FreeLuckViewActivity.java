/*
 * Shows a result screen for a content type and up to three integer parameters taken from the
 * intent. FreeLuckViewPage.addContentsPage fills the scroll area. When it returns share data, a
 * row of four share buttons is added, and onClick sends the share message built from that data.
 * The PARAM_NAME_IS_HISTORY extra sets history mode. In that mode the view count is not raised, no
 * history write is asked for, and the user button is not added.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class FreeLuckViewActivity extends ExtActivity implements View.OnClickListener {

	private ExtScrollView scrollView;
	private UserLayer userLayer;
	private int param1 = -1;
	private int param2 = -1;
	/**
	 * All three stay -1 unless the parameter string has that many parts; for example "1|3|0" gives
	 * 1, 3 and 0.
	 */
	private int param3 = -1;
	private String contentsParam;
	private int contentsType;
	/**
	 * Null when the page builder returns no share data; then no share buttons are built and share
	 * clicks are ignored.
	 */
	private SNSShareData shareData;
	/**
	 * Passed to addContentsPage as the request to write history; true only for a non-history
	 * opening, and init clears it after its first use.
	 */
	private boolean isWriteHistory = true;
	private boolean isHistory = false;

	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;
	/**
	 * Share button ids; they must differ from the back and user ids because onClick compares
	 * against all of them.
	 */
	public static final int ID_BUTTON_KAKAOTALK = 201;
	public static final int ID_BUTTON_KAKAOSTORY = 202;
	public static final int ID_BUTTON_EMAIL = 203;
	public static final int ID_BUTTON_MMS = 204;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (!isAppAlive()) {
			finish();
		} else {

			Intent nowIntent = getIntent();
			contentsType = nowIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);

			contentsParam = nowIntent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");

			// Defaults to false, so a launch without this extra, such as gotoViewPage in
			// FreeLuckPickActivity, counts as a new view.
			isHistory = nowIntent.getBooleanExtra("PARAM_NAME_IS_HISTORY", false);

			if (contentsParam != null) {
				String[] cuttedString = Utility.strSplit(contentsParam, "|");
				param1 = cuttedString.length >= 1 ? Utility.parseInt(cuttedString[0]) : -1;
				param2 = cuttedString.length >= 2 ? Utility.parseInt(cuttedString[1]) : -1;
				param3 = cuttedString.length >= 3 ? Utility.parseInt(cuttedString[2]) : -1;
			}

			// Both follow from isHistory, so the view count and the history write happen only when
			// a result is opened fresh.
			isWriteHistory = !isHistory;
			if (isHistory == false) {
				Env.addContentsViewCount(this);
			}

			init();
		}
	}

	protected void onResume() {
		super.onResume();
		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}

	private void init() {

		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

		TextView titleBar = new TextView(this);
		ViewInitializer.initText(titleBar, LuckItem.getTitle(contentsType, -1, -1, -1), 0xff000000,
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleBar.setTypeface(Env.FONT_YETCHE);
		titleBar.setTextScaleX(0.95f);
		titleBar.setBackgroundResource(LuckItem.getTitleBackground(contentsType));
		mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));

		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));

		// In history mode no user button is added, so the user branch of onClick cannot be
		// reached, but userLayer is still created below.
		if (!isHistory) {
			ScaleButton userButton = new ScaleButton(this);
			ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
			userButton.setBackgroundResource(R.drawable.common_title_button_user);
			mainLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		}

		scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));

		LinearLayout scrollLayout = new LinearLayout(this);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20),
				VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));

		scrollView.addView(scrollLayout);

		// The page builder gets this activity as click listener, and its return value decides
		// whether the share row appears.
		shareData = FreeLuckViewPage.addContentsPage(contentsType, param1, param2, param3, isWriteHistory, scrollLayout,
				mainLayout, this, this);

		// Cleared right after the call, so this instance asks for a history write at most once.
		isWriteHistory = false;

		if (shareData != null) {
			// Each button is 100 by 100 virtual units with 35-unit empty TextViews between them.
			// The row is 4 × 100 + 3 × 35 = 505 units wide and is centred horizontally.
			int imageWidth = 100;
			int imageHeight = 100;
			LinearLayout buttonLayout = new LinearLayout(this);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.CENTER_HORIZONTAL;
			scrollLayout.addView(buttonLayout, param);

			ScaleButton kakaoTalkButton = new ScaleButton(this);
			ViewInitializer.initButton(kakaoTalkButton, ID_BUTTON_KAKAOTALK, this);
			kakaoTalkButton.setBackgroundResource(R.drawable.share_button_kakaotalk);
			buttonLayout
					.addView(kakaoTalkButton, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(imageWidth),
							VirtualLayoutParam.toReal(imageHeight)));
			TextView lable = new TextView(this);
			buttonLayout.addView(lable, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35),
					VirtualLayoutParam.toReal(imageHeight)));

			ScaleButton kakaoStoryButton = new ScaleButton(this);
			ViewInitializer.initButton(kakaoStoryButton, ID_BUTTON_KAKAOSTORY, this);
			kakaoStoryButton.setBackgroundResource(R.drawable.share_button_kakaostory);
			buttonLayout.addView(kakaoStoryButton, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(imageWidth),
					VirtualLayoutParam.toReal(imageHeight)));
			TextView lable2 = new TextView(this);
			buttonLayout.addView(lable2, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35),
					VirtualLayoutParam.toReal(imageHeight)));

			ScaleButton mmsButton = new ScaleButton(this);
			ViewInitializer.initButton(mmsButton, ID_BUTTON_MMS, this);
			mmsButton.setBackgroundResource(R.drawable.share_button_mms);
			buttonLayout.addView(mmsButton, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(imageWidth),
					VirtualLayoutParam.toReal(imageHeight)));
			TextView lable3 = new TextView(this);
			buttonLayout.addView(lable3, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35),
					VirtualLayoutParam.toReal(imageHeight)));

			ScaleButton emailButton = new ScaleButton(this);
			ViewInitializer.initButton(emailButton, ID_BUTTON_EMAIL, this);
			emailButton.setBackgroundResource(R.drawable.share_button_mail);
			buttonLayout.addView(emailButton, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(imageWidth),
					VirtualLayoutParam.toReal(imageHeight)));

			// A 20-unit spacer between the share row and the end marker.
			TextView blank = new TextView(this);
			scrollLayout.addView(blank,
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, VirtualLayoutParam.toReal(20)));

		}

		/* end-of-contents marker */
		TextView contentsEndLabel = new TextView(this);
		// The end marker is always added last in the scroll content, below the share row when
		// there is one.
		contentsEndLabel.setBackgroundResource(R.drawable.contents_end_background);
		scrollLayout.addView(contentsEndLabel,
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, VirtualLayoutParam.toReal(26)));

		userLayer = new UserLayer(this);
		userLayer.add(mainLayout, 120);

		setContentView(mainLayout);
	}

	public void onClick(View v) {

		int id = v.getId();

		if (id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if (id == ID_BUTTON_USER) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		} else if (id == ID_BUTTON_KAKAOTALK || id == ID_BUTTON_KAKAOSTORY || id == ID_BUTTON_EMAIL
				|| id == ID_BUTTON_MMS) {

			// The guard matters only when shareData is null, and then none of these buttons exist.
			if (shareData != null) {

				boolean isKakaoTalk = (id == ID_BUTTON_KAKAOTALK);
				// KakaoTalk asks for its own variant of the message with true; the other three
				// services all get the false variant.
				String message = shareData.getMessage(isKakaoTalk);

				if (id == ID_BUTTON_KAKAOTALK) {
					OrientSNSShare.kakaoTalkShare(message, this);
				} else if (id == ID_BUTTON_KAKAOSTORY) {
					OrientSNSShare.kakaoStoryShare(message, this);
				} else if (id == ID_BUTTON_EMAIL) {
					OrientSNSShare.emailShare(message, this);
				} else if (id == ID_BUTTON_MMS) {
					OrientSNSShare.mmsShare(message, this);
				}

			}

		}

	}

	public void onBackPressed() {
		// Back closes the user layer first when it is showing, and leaves the screen only when it
		// is not.
		if (userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);
		} else {
			backwardFinish();
		}
	}
}
