/*
 * Shows the preview screen for one fortune content item before it is opened or bought. onCreate
 * reads the content type, a "|"-separated target parameter, a point price and two flags from the
 * intent. init then rebuilds the whole screen on every onResume and after every date change,
 * choosing a tarot, harmony (user and partner) or dated layout from the type. Clicks are routed by
 * view id through onClick(View, int). The done button checks the current user, buys through
 * PurchaseStatus and forwards to ContentsViewActivity or DreamMainActivity, flipping the tarot
 * card first for tarot types.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Debug;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;
import com.dratetia.tools.view.selector.DateInputDialog;
import com.dratetia.tools.view.selector.DateInputListener;

import java.util.TimerTask;

/**
 * Deprecation warnings are suppressed because the class calls View.setBackgroundDrawable, which
 * Android marks deprecated.
 */
@SuppressWarnings({ "deprecation" })
public class PreviewActivity extends ExtActivity implements View.OnClickListener, DateInputListener
{
	// View ids that onClick(View, int) compares against; each button gets one through
	// ViewInitializer.initButton.
	public static final int ID_BUTTON_BACK				= 101;
	public static final int ID_BUTTON_USER				= 102;
	public static final int ID_BUTTON_DONE				= 103;
	public static final int ID_BUTTON_SAMPLE			= 104;
	public static final int ID_BUTTON_GUIDE_VIEW		= 105;
	
	// ID_BUTTON_DATE is also passed directly from onCreate with a null view, so its handling must
	// not touch the view.
	public static final int ID_BUTTON_DATE				= 201;
	public static final int ID_BUTTON_SELECT_USER		= 202;
	public static final int ID_BUTTON_SELECT_PARTNER	= 203;
	// Read from the intent with -1 as the default; every branch in init, addPreviewContents,
	// getPurchaseParam and done compares against it.
	private int				contentsType;
	// Raw target parameter; onCreate splits it on "|" into the four target fields and it is not
	// used afterwards.
	private String			contentsParam;
	// Point price: above zero it shows the price, the sample button and the purchase notice; zero
	// or below labels the done button "(free)".
	private int				contentsPoint;
	
	// Target fields stay -1 unless the matching field of contentsParam exists. For DAILY_TAROT,
	// targetEtc carries the card index and version; for LOVE_TAROT, targetYear carries them.
	private int				targetYear					= -1;
	private int				targetMonth					= -1;
	private int				targetDay					= -1;
	private int				targetEtc					= -1;
	
	// When true, the date dialog opens from onCreate, and non-harmony layouts show the date-change
	// button.
	private boolean				isDateSelectable			= false;
	// One-shot flag: init clears it before showing the double-point dialog, so later rebuilds on
	// resume or date change do not show it again.
	private boolean				isCallback					= false;
	
	// Replaced on every init, so onClick and onBackPressed always act on the layer of the current
	// layout.
	private UserLayer		userLayer;
	// Non-null only while the first-run guide overlay is showing; hideGuideView clears it, so it
	// is hidden at most once.
	private VirtualLayout	guideLayout;
	// Assigned only by the tarot branch of init; done requires it before running the card flip.
	private TextView		tarotView;
	
	
	
	
	// Maps the content type to the date dialog's input type. -1 means the type has no selectable
	// date, which makes the date button do nothing.
	public int getTargetDayType()
	{
		if(	contentsType == LuckItem.LUCK_DAILY	||
			contentsType == LuckItem.LUCK_DAILY_TOTAL ||
			contentsType == LuckItem.LUCK_DAILY_LOVE ||
			contentsType == LuckItem.LUCK_DAILY_MONEY ||
			contentsType == LuckItem.LUCK_DAILY_HEALTH ||
			contentsType == LuckItem.LUCK_DAILY_SEX ||
			contentsType == LuckItem.LUCK_DAILY_ZODIACAL)
			return DateInputDialog.INPUT_TYPE.DATE;
		else if(contentsType == LuckItem.LUCK_WEEK)
			return DateInputDialog.INPUT_TYPE.WEEK;
		else if(contentsType == LuckItem.LUCK_MONTH ||
				contentsType == LuckItem.LUCK_MONTHLY_CONSTELLATION)
			return DateInputDialog.INPUT_TYPE.MONTH;
		else if(contentsType == LuckItem.TOJUNG ||
				contentsType == LuckItem.TOJUNG_TOTAL ||
				contentsType == LuckItem.TOJUNG_TOTAL2 ||
				contentsType == LuckItem.TOJUNG_LOVE ||
				contentsType == LuckItem.TOJUNG_MONEY ||
				contentsType == LuckItem.TOJUNG_HEALTH ||
				contentsType == LuckItem.TOJUNG_JOB ||
				contentsType == LuckItem.TOJUNG_MONTH)
			return DateInputDialog.INPUT_TYPE.YEAR;
		
		return -1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Finishes before any extra is read if the app is not alive, so none of the fields below
		// are set in that case.
		if(!isAppAlive())
		{
			finish();
			return;
		}
		
		Intent nowIntent = getIntent();
		contentsType = nowIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
		contentsParam = nowIntent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
		contentsPoint = nowIntent.getIntExtra("PARAM_NAME_CONTENTS_POINT", -1);
		isDateSelectable = nowIntent.getBooleanExtra("PARAM_NAME_DATE_SELECTABLE", false);
		isCallback = nowIntent.getBooleanExtra("PARAM_NAME_IS_CALLBACK", false);
		// If the parameter is missing, all four target fields keep -1. A three-field value such as
		// Y|M|D fills year, month and day and leaves targetEtc at -1.
		if(contentsParam != null)
		{
			String[] paramFields = Utility.strSplit(contentsParam, "|");
			targetYear	= (paramFields != null && paramFields.length >= 1) ? Utility.parseInt(paramFields[0]) : -1;
			targetMonth	= (paramFields != null && paramFields.length >= 2) ? Utility.parseInt(paramFields[1]) : -1;
			targetDay	= (paramFields != null && paramFields.length >= 3) ? Utility.parseInt(paramFields[2]) : -1;
			targetEtc	= (paramFields != null && paramFields.length >= 4) ? Utility.parseInt(paramFields[3]) : -1;
		}
		
		// The dialog can open here, before onResume builds the layout; its completion callback
		// sets the date and calls init.
		if(isDateSelectable)
			onClick(null, ID_BUTTON_DATE);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		init();
	}
	
	private void init()
	{
		// Each call builds a complete new tree and installs it with setContentView, so no view
		// from an earlier call is reused. Positions are in virtual units on a 720-wide grid, as
		// the full-width views at x 0, width 720 show.
		VirtualLayout layout = new VirtualLayout(this);
		TextView view;
		FrameLayout temp;
		
		layout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		// The upper header band is only drawn for non-tarot types; the tarot layout uses that
		// space for the card.
		if(contentsType != LuckItem.DAILY_TAROT &&
				contentsType != LuckItem.LOVE_TAROT)
		{
			view = new TextView(this);
			view.setBackgroundResource(R.drawable.preview_upper_background);
			layout.addView(view, VirtualLayoutParam.newInstance(0, 160, 720, 150));
		}
		
		ScaleButton button = new ScaleButton(this);
		ViewInitializer.initButton(button, ID_BUTTON_BACK, this);
		button.setBackgroundResource(R.drawable.common_title_button_back);
		layout.addView(button, VirtualLayoutParam.newInstance(5, 10, 100, 100));
			
		button = new ScaleButton(this);
		ViewInitializer.initButton(button, ID_BUTTON_USER, this);
		button.setBackgroundResource(R.drawable.common_title_button_user);
		layout.addView(button, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		
		// With no header band, the tarot title is smaller (80) and sits between the back button
		// (ending at x 105) and the user button (starting at x 615). Other types get size 100
		// across the full width at y 230.
		if(contentsType == LuckItem.DAILY_TAROT ||
				contentsType == LuckItem.LOVE_TAROT)
		{
			int fontSize = 80;
			
			view = new TextView(this);
			ViewInitializer.initText(view, LuckItem.getTitle(contentsType, targetYear, targetMonth, targetDay),
					Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER,
					fontSize, new Rect(0, 0, 0, 0));
			view.setTypeface(Env.FONT_YETCHE);
			view.setTextScaleX(0.95f);
			layout.addView(view, VirtualLayoutParam.newInstance(120, 80, 480, fontSize));
		}
		else
		{
			int fontSize = 100;
			
			view = new TextView(this);
			ViewInitializer.initText(view, LuckItem.getTitle(contentsType, targetYear, targetMonth, targetDay),
					Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER,
					fontSize, new Rect(0, 0, 0, 0));
			view.setTypeface(Env.FONT_YETCHE);
			view.setTextScaleX(0.95f);
			layout.addView(view, VirtualLayoutParam.newInstance(0, 230, 720, fontSize));
		}
			
		// Non-tarot types get a translucent rounded box at y 364, 240 high, holding the type's
		// explanation text centered vertically.
		if(contentsType != LuckItem.DAILY_TAROT &&
				contentsType != LuckItem.LOVE_TAROT)
		{
			temp = new FrameLayout(this);
			temp.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
			layout.addView(temp, VirtualLayoutParam.newInstance(40, 364, 640, 240));
			WrapTextView wrapView = new WrapTextView(this);
			ViewInitializer.initText(wrapView, LuckItem.getExplain(contentsType),
					0xff33281c, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT,
					30, new Rect(30, 0, 30, 0));
			ViewInitializer.setLineSpacing(wrapView, 45);
			temp.addView(wrapView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		else
		{
			// The card height is the screen height minus 600 reserved units, capped at 1100, and
			// the width keeps a 360:600 ratio. Example: FULL_HEIGHT 1280 gives height 680, width
			// round(680 × 360 / 600) = 408, and x = (720 − 408) / 2 = 156.
			int tarotHeight = Math.min(Env.FULL_HEIGHT - 200 - 400, 1100);
			int tarotWidth = Math.round(tarotHeight * 1f * 360 / 600);
			
			tarotView = new TextView(this);
			tarotView.setBackgroundResource(ContentsViewPage.TAROT_BACK_IMAGE);
			layout.addView(tarotView, VirtualLayoutParam.newInstance((720 - tarotWidth) / 2, 200, tarotWidth, tarotHeight));
			
			view = new TextView(this);
			ViewInitializer.initText(view, "확인하시겠습니까?", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
			layout.addView(view, VirtualLayoutParam.newInstance(0, 200 + tarotHeight + 20, 720, 80));
		}
		
		// The contents area starts at y 604, right below the explanation box (364 + 240). Its
		// height leaves the bottom 300 units free for the button row placed at FULL_HEIGHT − 300.
		if(contentsType != LuckItem.DAILY_TAROT &&
			contentsType != LuckItem.LOVE_TAROT)
		{
			temp = new FrameLayout(this);
			layout.addView(temp, VirtualLayoutParam.newInstance(0, 604, 720, Env.FULL_HEIGHT - 364 - 240 - 300));
			LinearLayout verticalLayout = new LinearLayout(this);
			verticalLayout.setOrientation(LinearLayout.VERTICAL);
			temp.addView(verticalLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			addPreviewContents(verticalLayout);
		}
		
		// The partner button and the date button share the bottom-left slot, so harmony types
		// never show a date button, even when isDateSelectable is set.
		if(contentsType == LuckItem.HARMONY ||
				contentsType == LuckItem.HARMONY_TOTAL ||
				contentsType == LuckItem.HARMONY_SEX ||
				contentsType == LuckItem.HARMONY_GUIDE ||
				contentsType == LuckItem.HARMONY_MARRY_AFTER ||
				contentsType == LuckItem.HARMONY_MARRY_GUIDE ||
				contentsType == LuckItem.HARMONY_ANALYZE)
		{
			ScaleButton partnerButton = new ScaleButton(this);
			ViewInitializer.initText(partnerButton, "파트너변경", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(56, 38, 0, 0));
			ViewInitializer.initButton(partnerButton, ID_BUTTON_SELECT_PARTNER, this);
			partnerButton.setBackgroundResource(R.drawable.preview_button_partner);
			layout.addView(partnerButton, VirtualLayoutParam.newInstance(40, (Env.FULL_HEIGHT - 300) + 50, 200, 100));
		}
		else
		{
			if(isDateSelectable)
			{
				ScaleButton dateButton = new ScaleButton(this);
				ViewInitializer.initText(dateButton, "날짜변경", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(56, 38, 0, 0));
				ViewInitializer.initButton(dateButton, ID_BUTTON_DATE, this);
				dateButton.setBackgroundResource(R.drawable.preview_button_date_select);
				layout.addView(dateButton, VirtualLayoutParam.newInstance(40, (Env.FULL_HEIGHT - 300) + 50, 200, 100));
			}
		}

		// The sample button takes the bottom-right slot only for paid content; for DREAM it opens
		// the browse tab instead of a sample, hence the other label.
		if(contentsPoint > 0)
		{
			String text;
			if(contentsType != LuckItem.DREAM)
				text = "샘플보기";
			else
				text = "둘러보기";
			
			button = new ScaleButton(this);
			ViewInitializer.initText(button, text, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(56, 38, 0, 0));
			ViewInitializer.initButton(button, ID_BUTTON_SAMPLE, this);
			button.setBackgroundResource(R.drawable.preview_button_sample);
			layout.addView(button, VirtualLayoutParam.newInstance(480, (Env.FULL_HEIGHT - 300) + 50, 200, 100));
		}
		
		// Uses the same key as the purchase in done, so the button's look matches what done will
		// find as already bought.
		boolean isPurchased =
				PurchaseStatus.isPurchasedContents(contentsType, getPurchaseParam());
			
		String text = "";
		if(contentsPoint > 0)
			text = " (" + contentsPoint + "p) ";
		else
			text = "(free)";
		
		button = new ScaleButton(this);
		ViewInitializer.initText(button, text, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 105, 0, 0));
		ViewInitializer.initButton(button, ID_BUTTON_DONE, this);
		
		// Free or already-bought content gets the "purchased" background. A paid item that is
		// already bought also has its price struck through.
		if(contentsPoint <= 0 || isPurchased)
			button.setBackgroundResource(R.drawable.preview_button_ok_purchased);
		else
			button.setBackgroundResource(R.drawable.preview_button_ok_unpurchased);
			
		
		if(contentsPoint > 0 && isPurchased)
			button.setPaintFlags(button.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		layout.addView(button, VirtualLayoutParam.newInstance(260, Env.FULL_HEIGHT - 300, 200, 200));
		
		// The red notice bar fills the bottom 70 units only for paid, unbought, non-dream content;
		// every other case gets the plain 100-high lower band.
		if(contentsPoint > 0 &&
			!isPurchased &&
			contentsType != LuckItem.DREAM)
		{
			String bottomText;
			if(	contentsType == LuckItem.DAILY_TAROT ||
				contentsType == LuckItem.LOVE_TAROT)
				bottomText = "※ 확인시 7일간 다시보기 무료 (보관함 이용)";
			else if(contentsType == LuckItem.HARMONY ||
					contentsType == LuckItem.HARMONY_TOTAL ||
					contentsType == LuckItem.HARMONY_SEX ||
					contentsType == LuckItem.HARMONY_GUIDE ||
					contentsType == LuckItem.HARMONY_MARRY_AFTER ||
					contentsType == LuckItem.HARMONY_MARRY_GUIDE ||
					contentsType == LuckItem.HARMONY_ANALYZE)
				bottomText = "※ 확인시 동일 파트너에 대하여 7일간 다시보기 무료";
			else
				bottomText = "※ 확인시 7일간 다시보기 무료 + 친구운세보기 무료";
			
			TextView bottomView = new TextView(this);
			ViewInitializer.initText(bottomView, bottomText, 0xffed3232, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
			bottomView.setBackgroundColor(0x30000000);
			bottomView.setSingleLine(true);
			layout.addView(bottomView, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT - 70, 720, 70));
		}
		else
		{
			view = new TextView(this);
			view.setBackgroundResource(R.drawable.preview_lower_background);
			layout.addView(view, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT - 100, 720, 100));
		}
		
		// A fresh user layer is attached on each rebuild; ID_BUTTON_USER toggles it and back press
		// hides it.
		userLayer = new UserLayer(this);
		userLayer.add(layout, 120);
		
		// Only harmony types show the guide, and only when Utility.isRunTime reports true for this
		// key. Tapping the overlay or pressing back hides it and calls isRunTimeComplete with the
		// same key.
		if(	(contentsType == LuckItem.HARMONY ||
			contentsType == LuckItem.HARMONY_TOTAL ||
			contentsType == LuckItem.HARMONY_SEX ||
			contentsType == LuckItem.HARMONY_GUIDE ||
			contentsType == LuckItem.HARMONY_MARRY_AFTER ||
			contentsType == LuckItem.HARMONY_MARRY_GUIDE ||
			contentsType == LuckItem.HARMONY_ANALYZE) &&
			Utility.isRunTime(this, "PARAM_NAME_PREVIEW_GUIDE_VIEW"))
		{
			guideLayout = new VirtualLayout(this);
			guideLayout.setBackgroundColor(0xc0000000);
			// The overlay covers the full screen and is clickable, so it takes taps meant for the
			// buttons underneath until hideGuideView makes it unclickable.
			ViewInitializer.initButton(guideLayout, ID_BUTTON_GUIDE_VIEW, this);
			layout.addView(guideLayout, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
			
			TextView image = new TextView(this);
			image.setBackgroundResource(R.drawable.preview_guide);
			guideLayout.addView(image,
				VirtualLayoutParam.newInstance(
					380,
					(Env.FULL_HEIGHT - 1134) / 2 + 410,
					310,
					260));
			Debug.print(Env.FULL_HEIGHT);
		}
		
		setContentView(layout);
		
		// Cleared before the dialog is shown, so an onResume that follows the dialog does not show
		// it again.
		if(isCallback)
		{
			isCallback = false;
			Env.doublePointDialog(this, false);
		}
	}
	
	private void addPreviewContents(LinearLayout layout)
	{
		// For harmony types, the user name sits right-aligned in the left 320 units and the
		// partner name left-aligned in the right 320, with a 50-unit heart between them. Each name
		// is a button that opens the matching selection screen.
		if(contentsType == LuckItem.HARMONY ||
			contentsType == LuckItem.HARMONY_TOTAL ||
			contentsType == LuckItem.HARMONY_SEX ||
			contentsType == LuckItem.HARMONY_GUIDE ||
			contentsType == LuckItem.HARMONY_MARRY_AFTER ||
			contentsType == LuckItem.HARMONY_MARRY_GUIDE ||
			contentsType == LuckItem.HARMONY_ANALYZE)
		{
			LinearLayout horizontalLayout = new LinearLayout(this);
			horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams horizontalParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			horizontalParam.gravity = Gravity.CENTER;
			layout.addView(horizontalLayout, horizontalParam);
			
			FrameLayout leftLayout = new FrameLayout(this);
			horizontalLayout.addView(leftLayout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(320), LayoutParams.WRAP_CONTENT));
			LuckUser user = Env.getCurrentUser(this);
			// Falls back to a "no user" label so the button still shows and leads to the user-add
			// screen.
			String userName = (user != null) ? user.getName() + "님" : "사용자없음";
			ScaleButton button = new ScaleButton(this);
			ViewInitializer.initText(button, userName, Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 15, 0, 15));
			ViewInitializer.initButton(button, ID_BUTTON_SELECT_USER, this);
			ViewInitializer.addTextStyle(button, 8);
			leftLayout.addView(button, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
			
			TextView heartView = new TextView(this);
			ViewInitializer.initText(heartView, "♥", Color.argb(255, 237, 50, 50), TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 15, 0, 15));
			horizontalLayout.addView(heartView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(50), LayoutParams.WRAP_CONTENT));
			
			FrameLayout rightLayout = new FrameLayout(this);
			horizontalLayout.addView(rightLayout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(320), LayoutParams.WRAP_CONTENT));
			LuckUser partner = Env.getCurrentPartner(this);
			String partnerName = (partner != null) ? partner.getName() + "님" : "파트너없음";
			button = new ScaleButton(this);
			ViewInitializer.initText(button, partnerName, Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 15, 0, 15));
			ViewInitializer.initButton(button, ID_BUTTON_SELECT_PARTNER, this);
			ViewInitializer.addTextStyle(button, 8);
			rightLayout.addView(button, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT));
		}
		else if(contentsType != LuckItem.DREAM)
		{
			LuckUser user = Env.getCurrentUser(this);
			String userName = (user != null) ? user.getName() + "님" : "사용자없음";
			ScaleButton button = new ScaleButton(this);
			ViewInitializer.initText(button, userName, Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 15, 0, 15));
			ViewInitializer.initButton(button, ID_BUTTON_SELECT_USER, this);
			ViewInitializer.addTextStyle(button, 8);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.CENTER;
			layout.addView(button, param);
		}
		
		String bottomText = "";
		
		// LUCK_DAILY_TOTAL and LUCK_DAILY_ZODIACAL are not in this list, so they fall through to
		// the bare confirmation prompt without a date.
		if( contentsType == LuckItem.LUCK_DAILY ||
			contentsType == LuckItem.LUCK_DAILY_LOVE ||
			contentsType == LuckItem.LUCK_DAILY_MONEY ||
			contentsType == LuckItem.LUCK_DAILY_HEALTH ||
			contentsType == LuckItem.LUCK_DAILY_SEX)
		{
			// calcResult[3] == 1 marks a lunar leap month. Indices 1 and 2 give the lunar month
			// and day, each passed through Utility.fillString with width 2.
			int[] calcResult = CalendarConverter.solarToLunarByLeapMonth(targetYear, targetMonth, targetDay);
			bottomText += targetYear	+ "년 "
						+ targetMonth	+ "월 "
						+ targetDay		+ "일 ";
			
			bottomText += "(" + (calcResult[3] == 1 ? "윤달 " : "음력 ")
								+ Utility.fillString(calcResult[1], 2) + "."
								+ Utility.fillString(calcResult[2], 2) + ")" + "\n"
						+ "확인하시겠습니까?";
		}
		else if(contentsType == LuckItem.LUCK_WEEK)
		{
			// The target day is turned into its week of the month. getWeekDate returns the first
			// and last day of that week, each as year, month, day, so the range can cross a month
			// or year.
			int weekOfMonth = LuckUtility.getWeekOfMonth(targetYear, targetMonth, targetDay);
			int[][] date = LuckUtility.getWeekDate(targetYear, targetMonth, weekOfMonth);
			
			bottomText += date[0][0]	+ "년 "
						+ date[0][1]	+ "월 "
						+ date[0][2]	+ "일 ~ "
						+ date[1][0]	+ "년 "
						+ date[1][1]	+ "월 "
						+ date[1][2]	+ "일" + "\n";
			
			bottomText += "확인하시겠습니까?";
		}
		else if(contentsType == LuckItem.LUCK_MONTH)
		{
			bottomText = targetYear	+ "년 "
						+ targetMonth	+ "월" + "\n"
						+ "확인하시겠습니까?";
		}
		else if(contentsType == LuckItem.TOJUNG ||
				contentsType == LuckItem.TOJUNG_TOTAL ||
				contentsType == LuckItem.TOJUNG_TOTAL2 ||
				contentsType == LuckItem.TOJUNG_LOVE ||
				contentsType == LuckItem.TOJUNG_MONEY ||
				contentsType == LuckItem.TOJUNG_HEALTH ||
				contentsType == LuckItem.TOJUNG_JOB ||
				contentsType == LuckItem.TOJUNG_MONTH)
		{
			bottomText = targetYear	+ "년" + "\n"
						+ "확인하시겠습니까?";
		}
		else if(contentsType == LuckItem.DREAM)
		{
			// DREAM uses its own one-time-purchase message, replacing the prompt entirely.
			bottomText = "한번 구매하시면 정통꿈해몽의 모든 메뉴를\n기간 제한없이 계속 이용하실 수 있습니다.\n구매하시겠습니까?";
		}
		else
			bottomText += "확인하시겠습니까?";
		
		TextView textView = new TextView(this);
		ViewInitializer.initText(textView, bottomText, Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
		ViewInitializer.setLineSpacing(textView, 45);
		layout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	
	// Chooses the purchase key that both init and done pass to PurchaseStatus. Harmony keys on the
	// user and partner, so changing the partner changes the key; tarot uses getUnicParam; every
	// other type keys on the target date.
	private String getPurchaseParam()
	{
		if(	contentsType == LuckItem.HARMONY ||
			contentsType == LuckItem.HARMONY_TOTAL ||
			contentsType == LuckItem.HARMONY_SEX ||
			contentsType == LuckItem.HARMONY_GUIDE ||
			contentsType == LuckItem.HARMONY_MARRY_AFTER ||
			contentsType == LuckItem.HARMONY_MARRY_GUIDE ||
			contentsType == LuckItem.HARMONY_ANALYZE)
			return PurchaseStatus.getPartnerParam(Env.getCurrentUser(this),  Env.getCurrentPartner(this));
		else if(	contentsType == LuckItem.DAILY_TAROT ||
					contentsType == LuckItem.LOVE_TAROT)
			return PurchaseStatus.getUnicParam();
		else
			return PurchaseStatus.getDateParam(targetYear, targetMonth, targetDay);
	}
	
	
	
	
	private boolean checkLuckParameter()
	{
		// Dream and tarot need neither a user nor a date, so they pass without checks.
		if(contentsType == LuckItem.DREAM ||
			contentsType == LuckItem.DAILY_TAROT ||
			contentsType == LuckItem.LOVE_TAROT)
			return true;
		
		LuckUser user = Env.getCurrentUser(this);
		if(user == null)
		{
			Env.noUserDialog(this);
			return false;
		}
			
		
		// Rejects a target date before the current user's birth and shows an alert.
		if(!user.isAfterBirth(targetYear, targetMonth, targetDay))
		{
			Utility.showAlert(this, "안  내", "태어나기 전 날짜의 운세는 볼 수 없습니다.", "확인", null, null);
			return false;
		}
		
		if(contentsType == LuckItem.HARMONY ||
			contentsType == LuckItem.HARMONY_TOTAL ||
			contentsType == LuckItem.HARMONY_SEX ||
			contentsType == LuckItem.HARMONY_GUIDE ||
			contentsType == LuckItem.HARMONY_MARRY_AFTER ||
			contentsType == LuckItem.HARMONY_MARRY_GUIDE ||
			contentsType == LuckItem.HARMONY_ANALYZE)
		{
			LuckUser partner = Env.getCurrentPartner(this);
			
			if(partner == null)
			{
				Utility.showAlert(this, "안  내", "궁합 상대가 입력되지 않았습니다.", "확인", null, null);
				return false;
			}
			else if(user.getSex() == partner.getSex())
			{
				Utility.showAlert(this, "안  내", "동성간에는 궁합을 보실 수 없습니다..", "확인", null, null);
				return false;
			}
		}
		
		return true;
	}
	
	private void done()
	{
		// Validation comes before purchase, so no points are spent on a request that would be
		// rejected. When purchaseContents returns false, the screen simply stays.
		if(!checkLuckParameter())
			return;
		
		if(!PurchaseStatus.purchaseContents(contentsType, getPurchaseParam(), contentsPoint, this))
			return;
		
		if((contentsType == LuckItem.DAILY_TAROT ||
			contentsType == LuckItem.LOVE_TAROT) && tarotView != null)
		{
			// Touch stays off while the card flips and is turned back on just before leaving.
			setTouchEnable(false);
			
			// The timer fires off the UI thread, so the restore and navigation are posted with
			// runOnUiThread. The 500 ms delay is longer than the two 150 ms flip halves, so the
			// card face is shown before the screen changes.
			TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							setTouchEnable(true);
							Intent intent = new Intent(PreviewActivity.this, ContentsViewActivity.class);
							intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
							intent.putExtra("PARAM_NAME_CONTENTS_PARAM",
								targetYear	+ "|"
								+ targetMonth	+ "|"
								+ targetDay	+ "|"
								+ targetEtc);
							forwardStartActivity(intent);
							finish();
						}
					});
				}
			};
			Utility.timerTask(task, 500);
			
			int tarotIndex, version;
			if(contentsType == LuckItem.DAILY_TAROT)
			{
				// The last two digits pick the card and values of 100 and up select version 1.
				// Example: targetEtc 112 gives card 12, version 1; targetEtc 7 gives card 7,
				// version 0.
				tarotIndex = targetEtc % 100;
				version = (targetEtc < 100) ? 0 : 1;
			}
			else
			{
				tarotIndex = targetYear % 100;
				version = (targetYear < 100) ? 0 : 1;
			}
			final BitmapDrawable tarotDrawable = ContentsViewPage.getTarotImage(tarotIndex, version, this);
			
			// Flip the card: shrink horizontally, swap in the face image, then expand again
			Animation.AnimationListener listener = new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{}
				@Override
				public void onAnimationRepeat(Animation animation)
				{}
				
				@Override
				public void onAnimationEnd(Animation animation)
				{
					tarotView.setBackgroundDrawable(tarotDrawable);
					
					AnimateTool.scaleAnimate(
							0f,
							1f,
							1f,
							1f,
							Animation.RELATIVE_TO_SELF,
							0.5f,
							Animation.RELATIVE_TO_SELF,
							0.5f,
							150,
							true,
							tarotView,
							null,
							null);
				}
			};
			
			AnimateTool.scaleAnimate(
					1f,
					0f,
					1f,
					1f,
					Animation.RELATIVE_TO_SELF,
					0.5f,
					Animation.RELATIVE_TO_SELF,
					0.5f,
					150,
					true,
					tarotView,
					null,
					listener);
		}
		else if(contentsType == LuckItem.DREAM)
		{
			// Tab 1 is opened after purchase; the sample button opens tab 0.
			Intent intent = new Intent(this, DreamMainActivity.class);
			intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
			forwardStartActivity(intent);
			finish();
		}
		else
		{
			// Re-encodes the target fields in the same "|" order that onCreate parses, including
			// -1 for any field that was missing.
			Intent intent = new Intent(this, ContentsViewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM",
				targetYear	+ "|"
				+ targetMonth	+ "|"
				+ targetDay	+ "|"
				+ targetEtc);
			forwardStartActivity(intent);
			finish();
		}
	}
	
	
	public boolean hideGuideView()
	{
		// Returns false when no overlay is showing, which lets onBackPressed move on to the next
		// case.
		if(guideLayout == null)
			return false;
			
		final View target = guideLayout;
		// The field is cleared before the fade, so a second tap or back press during the 200 ms
		// animation finds no overlay.
		guideLayout = null;
		target.setClickable(false);
		AnimateTool.alphaAnimate(1, 0, 200, true, target, null);
		return true;
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Routes by the view's id; the two-argument form is also called directly with a null view.
		onClick(v, v.getId());
	}
	
	public void onClick(View v, int id)
	{
		if(id == ID_BUTTON_BACK)
			backwardFinish();
		else if(id == ID_BUTTON_USER)
			userLayer.setVisible(!userLayer.getVisible(), true);
		else if(id == ID_BUTTON_GUIDE_VIEW)
		{
			if(hideGuideView())
				Utility.isRunTimeComplete(this, "PARAM_NAME_PREVIEW_GUIDE_VIEW");
		}
		else if(id == ID_BUTTON_DATE)
		{
			// Types mapped to -1 by getTargetDayType ignore the date button.
			int inputType = getTargetDayType();
			if(inputType == -1)
				return;
			
			// The dialog starts at the current target date as a solar date and reports back
			// through dateInputComplete or dateInputCancel.
			DateInputDialog dateInputDialog = new DateInputDialog(this, this, inputType);
			dateInputDialog.show(
				targetYear,
				targetMonth,
				targetDay,
				LuckUser.BIRTH_TYPE.SOLAR);
		}
		else if(id == ID_BUTTON_SELECT_USER)
		{
			// Without a current user, the user-add screen opens instead of the user list.
			if(Env.getCurrentUser(this) == null)
			{
				Intent intent = new Intent(this, UserAddActivity.class);
				forwardStartActivity(intent);
			}
			else
			{
				Intent intent = new Intent(this, UserListActivity.class);
				forwardStartActivity(intent);
			}
		}
		else if(id == ID_BUTTON_SELECT_PARTNER)
		{
			// A partner cannot be chosen before a user exists, so the user-add screen opens with
			// an explaining toast.
			if(Env.getCurrentUser(this) == null)
			{
				Intent intent = new Intent(this, UserAddActivity.class);
				forwardStartActivity(intent);
				Utility.toast("사용자 정보를 먼저 입력하셔야 합니다.\n사용자 정보 입력 화면으로 이동합니다.", this);
			}
			else
			{
				// If getUserList returns no entries, the add screen opens in partner-select mode;
				// otherwise the list opens in PARTNER_SELECT mode.
				if(DynamicDBManager.getObject(this).getUserList(true, this).size() <= 0)
				{
					Intent intent = new Intent(this, UserAddActivity.class);
					intent.putExtra("PARAM_NAME_PARTNER_SELECT", true);
					forwardStartActivity(intent);
				}
				else
					{
						Intent intent = new Intent(this, UserListActivity.class);
						intent.putExtra("PARAM_NAME_USERLIST_TYPE", UserListActivity.LIST_TYPE.PARTNER_SELECT);
						forwardStartActivity(intent);
					}
			}
		}
		else if(id == ID_BUTTON_SAMPLE)
		{
			if(contentsType != LuckItem.DREAM)
			{
				// Sample mode sends only the type and no target parameter.
				Intent intent = new Intent(this, ContentsViewActivity.class);
				intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
				intent.putExtra("PARAM_NAME_CONTENTS_IS_SAMPLE", true);
				forwardStartActivity(intent);
			}
			else
			{
				Intent intent = new Intent(this, DreamMainActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 0);
				forwardStartActivity(intent);
			}
		}
		else if(id == ID_BUTTON_DONE)
			done();
	}

	// Cancelling keeps the current target date and layout.
	@Override
	public void dateInputCancel()
	{}

	
	@Override
	public void dateInputComplete(int year, int month, int day,
			int inputType)
	{
		// Only year, month and day change; targetEtc and inputType are ignored. init then rebuilds
		// so the title, date text and purchase state use the new date.
		targetYear = year;
		targetMonth = month;
		targetDay = day;
		
		init();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back closes the guide overlay first, then an open user layer, and only then leaves the
		// screen.
		if(hideGuideView())
			Utility.isRunTimeComplete(this, "PARAM_NAME_PREVIEW_GUIDE_VIEW");
		else if(userLayer != null && userLayer.getVisible())
			userLayer.setVisible(false, true);
		else
			backwardFinish();
	}
}
