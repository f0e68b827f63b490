/*
 * Builds and runs the app's home screen: a startup check against the server, then a scrollable
 * menu of fortune contents with a slide-out left menu, a user layer, banners, a first-run guide
 * overlay and notice dialogs. startApp decides whether to reinitialise global state, then
 * restorePurchase queries the purchase list on a background timer and, on success, calls
 * enterService, which sets isRestoreCompleted so that init builds the real menu instead of the
 * intro image. Until that flag is set, every init call (including the one from onResume) only
 * shows the intro screen. Clicks from every button, banner and overlay go to the single onClick,
 * which maps view ids to a content type, a date or year parameter and a price before opening the
 * next activity.
 */
package com.dratetia.orientfree;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.NewReferrerReceiver;
import com.dratetia.tools.common.ReferrerListener;
import com.dratetia.tools.common.Sleeper;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.license.LicenseChecker;
import com.dratetia.tools.license.LicenseListener;
import com.dratetia.tools.luck.Jeolgi;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.Banner;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.OnSizeChangeListener;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.TimerTask;

public class MainActivity extends ExtActivity implements OnClickListener, ReferrerListener, LicenseListener
{
	/**
	 * Background images for section labels; getLabelID hands them out in turn, so neighbouring
	 * sections get different label colours.
	 */
	public static int[] LABEL_BACKGROUND = { R.drawable.main_contents_label_background_00, R.drawable.main_contents_label_background_01,
			R.drawable.main_contents_label_background_02, R.drawable.main_contents_label_background_03, R.drawable.main_contents_label_background_04 };
	/**
	 * Next position in LABEL_BACKGROUND; init resets it to 0 before adding labels so every rebuild
	 * gives each section the same colour.
	 */
	public static int LABEL_INDEX = 0;

	/**
	 * Shared by the title-bar menu button and the transparent center overlay, so tapping either
	 * one toggles the left layer.
	 */
	private static final int ID_BUTTON_LEFT_LAYER = 10;

	private static final int ID_BUTTON_USER = 11;
	private static final int ID_BUTTON_STORE = 12;
	private static final int ID_BUTTON_STORE_PREMIUM = 13;
	private static final int ID_BUTTON_GUIDE_VIEW = 14;

	/**
	 * Content button ids in the 1000 range; onClick groups them by value, so each id must stay
	 * unique and must stay outside the banner range 3001 to 3100.
	 */
	private static final int ID_BUTTON_CONTENTS_TODAY = 1010;
	private static final int ID_BUTTON_CONTENTS_NEXTDAY = 1011;
	private static final int ID_BUTTON_CONTENTS_CHOICEDAY = 1012;
	private static final int ID_BUTTON_CONTENTS_TOWEEK = 1020;
	private static final int ID_BUTTON_CONTENTS_NEXTWEEK = 1021;
	private static final int ID_BUTTON_CONTENTS_CHOICEWEEK = 1022;
	private static final int ID_BUTTON_CONTENTS_TOMONTH = 1030;
	private static final int ID_BUTTON_CONTENTS_NEXTMONTH = 1031;
	private static final int ID_BUTTON_CONTENTS_CHOICEMONTH = 1032;
	private static final int ID_BUTTON_CONTENTS_TOJUNG = 1040;
	private static final int ID_BUTTON_CONTENTS_TOJUNG_TOTAL = 1041;
	private static final int ID_BUTTON_CONTENTS_TOJUNG_LOVE = 1042;
	private static final int ID_BUTTON_CONTENTS_TOJUNG_MONEY = 1043;
	private static final int ID_BUTTON_CONTENTS_TOJUNG_HEALTH = 1044;
	private static final int ID_BUTTON_CONTENTS_TOJUNG_JOB = 1045;
	private static final int ID_BUTTON_CONTENTS_TOJUNG_MONTH = 1046;
	private static final int ID_BUTTON_CONTENTS_TOJUNG_TOTAL2 = 1047;
	private static final int ID_BUTTON_CONTENTS_SAJU = 1050;
	private static final int ID_BUTTON_CONTENTS_SINSAL = 1060;
	private static final int ID_BUTTON_CONTENTS_SAMJAE = 1070;
	private static final int ID_BUTTON_CONTENTS_HARMONY = 1080;

	private static final int ID_BUTTON_CONTENTS_DREAM_SEARCH = 1090;
	private static final int ID_BUTTON_CONTENTS_DREAM_DICTIONARY = 1091;
	private static final int ID_BUTTON_CONTENTS_DREAM_ANALYZED = 1092;

	private static final int ID_BUTTON_CONTENTS_DAILY_ZODIACAL = 1110;
	private static final int ID_BUTTON_CONTENTS_MONTHLY_CONSTELLATION = 1111;
	private static final int ID_BUTTON_CONTENTS_HARMONY_CONSTELLATION = 1120;
	private static final int ID_BUTTON_CONTENTS_HARMONY_BLOOD = 1122;
	private static final int ID_BUTTON_CONTENTS_HARMONY_ZODIACAL = 1121;

	private static final int ID_BUTTON_CONTENTS_HAND = 1101;
	private static final int ID_BUTTON_CONTENTS_FACE = 1100;

	private static final int ID_BUTTON_CONTENTS_LOVE_PSYCHOTEST = 1130;
	private static final int ID_BUTTON_CONTENTS_FUN_PSYCHOTEST = 1131;

	private static final int ID_BUTTON_CONTENTS_SAJU_TOTAL = 1140;
	private static final int ID_BUTTON_CONTENTS_SAJU_EARLY = 1141;
	private static final int ID_BUTTON_CONTENTS_SAJU_MIDDLE = 1142;
	private static final int ID_BUTTON_CONTENTS_SAJU_LATER = 1143;
	private static final int ID_BUTTON_CONTENTS_SAJU_LIFE = 1144;
	private static final int ID_BUTTON_CONTENTS_SAJU_HAPPY = 1145;
	private static final int ID_BUTTON_CONTENTS_SAJU_JOB = 1146;
	private static final int ID_BUTTON_CONTENTS_SAJU_HARMONY = 1147;
	private static final int ID_BUTTON_CONTENTS_SAJU_CHILDREN = 1148;
	private static final int ID_BUTTON_CONTENTS_SAJU_CHARACTER = 1149;
	private static final int ID_BUTTON_CONTENTS_SAJU_BODY = 1150;

	private static final int ID_BUTTON_CONTENTS_HARMONY_TOTAL = 1160;
	private static final int ID_BUTTON_CONTENTS_HARMONY_SEX = 1161;
	private static final int ID_BUTTON_CONTENTS_HARMONY_GUIDE = 1162;
	private static final int ID_BUTTON_CONTENTS_HARMONY_MARRY_AFTER = 1163;
	private static final int ID_BUTTON_CONTENTS_HARMONY_MARRY_GUIDE = 1164;
	private static final int ID_BUTTON_CONTENTS_HARMONY_ANALYZE = 1165;

	private static final int ID_BUTTON_CONTENTS_DAY_LOVE = 1000;
	private static final int ID_BUTTON_CONTENTS_DAY_MONEY = 1001;
	private static final int ID_BUTTON_CONTENTS_DAY_HEALTH = 1002;
	private static final int ID_BUTTON_CONTENTS_DAY_SEX = 1003;

	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG = 1170;
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL = 1171;
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2 = 1177;
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_LOVE = 1172;
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_MONEY = 1173;
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_HEALTH = 1174;
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_JOB = 1175;
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH = 1176;

	private static final int ID_BUTTON_CONTENTS_CHOICETOJUNG = 1180;

	private static final int ID_BUTTON_CONTENTS_DAILY_TAROT = 1190;
	private static final int ID_BUTTON_CONTENTS_LOVE_TAROT = 1200;

	/**
	 * Banner views get id BannerItem type plus this start value, and onClick treats any id from
	 * start to end as a banner and subtracts the start to get the type back.
	 */
	private static final int ID_BUTTON_BANNER_START = 3001;
	private static final int ID_BUTTON_BANNER_END = 3100;

	/**
	 * Static so a subscription-callback request made on one intent is still seen by enterService
	 * after the asynchronous purchase check, and by showIntro; enterService clears it after
	 * handling it.
	 */
	private static boolean isCallback = false;

	/**
	 * Holds the shadow strip and the main content; setLeftLayerVisible moves and animates this
	 * layout to reveal the left layer behind it.
	 */
	private VirtualLayout centerLayout = null;
	private UserLayer userLayer = null;
	private LeftLayer leftLayer = null;

	private ExtScrollView scrollView = null;

	/**
	 * Full-screen transparent view laid over the center content; it is clickable only while the
	 * left layer is open.
	 */
	private ImageView centerLayerDisabler = null;

	/**
	 * Non-null only while the first-run guide overlay is on screen; hideGuideView uses null as the
	 * "already hidden" signal.
	 */
	private VirtualLayout guideLayout = null;

	private static final long MIN_INTRO_DURATION = 500;

	/**
	 * Its start is marked in showIntro and restorePurchase calls sleep on it after the server
	 * request, using MIN_INTRO_DURATION as its duration.
	 */
	private Sleeper sleeper = new Sleeper(MIN_INTRO_DURATION);

	/**
	 * Gate for init: false until enterService runs, so init shows only the intro image before the
	 * server check succeeds.
	 */
	private boolean isRestoreCompleted = false;

	/**
	 * Set when the intro is shown for a normal launch; init uses it once to fade the intro image
	 * out over the freshly built menu.
	 */
	private boolean isShowIntro = false;

	private boolean isLeftLayerVisible = false;

	/**
	 * Overshoot with tension 1 gives the left-layer slide a small bounce past its end point.
	 */
	private OvershootInterpolator interpolator = new OvershootInterpolator(1);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Startup is routed through startApp for both a fresh create and a new intent, so both
		// follow the same reinitialisation rules.
		super.onCreate(savedInstanceState);

		startApp(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		startApp(intent);
	}

	public void startApp(Intent intent)
	{
		// A value of 1 marks a subscription callback; the extra is removed so the same intent does
		// not trigger the callback path a second time.
		if (intent.getIntExtra("PARAM_NAME_SUBSCRIBE_CALLBACK", -1) == 1)
		{
			intent.removeExtra("PARAM_NAME_SUBSCRIBE_CALLBACK");
			isCallback = true;
		}

		// Full reinitialisation runs when the app is not marked alive, on a callback, or when the
		// pause time is negative or at least 600000 in the units getPauseTime returns; otherwise
		// the existing screen is simply reused.
		if (!isAppAlive() || isCallback || getPauseTime() < 0 || getPauseTime() >= 600000L)
		{
			setAppAlive();

			// initApp must run before the database managers and the layout code, because it sets
			// the virtual screen ratio, database file names and fonts in Env.
			initApp(this);

			NewReferrerReceiver.getObject(this, this);
			StaticDBManager.getObject(this);
			DynamicDBManager.getObject(this);

			SubscribeActivity.resetSubscribe(this);

			// Without a network the server check is never started, so isRestoreCompleted stays
			// false and the screen stays on the intro image behind the error shown by Env.
			if (!Utility.isNetworkEnabled(this))
			{
				Env.showNetworkError(this);
			}
			else
			{
				// The user key is filled from the device account only once; later starts keep the
				// stored key.
				if (Env.getUserKey(this) == null)
				{
					Env.setUserKey(this, Utility.getGoogleAccount(this));
				}

				// Only vendor 0 runs the license check; its outcome arrives later through the
				// licenseCheck callbacks below.
				if (VersionControl.SERVICE.getVendor() == 0)
				{
					LicenseChecker.checkLicense(VersionControl.SERVICE, this, this, false, false);
				}

				restorePurchase();
			}
		}
	}

	/**
	 * Requests the purchase list from the server off the UI thread and branches on the result:
	 * success enters the service, a version failure shows a dialog whose buttons are driven by
	 * codes from the server, and any other result offers reconnect or exit.
	 */
	public void restorePurchase()
	{
		// Cleared first so that any init call during the request shows the intro rather than a
		// menu built from stale purchase data.
		isRestoreCompleted = false;

		Utility.timerTask(new TimerTask()
		{
			@Override
			public void run()
			{
				// Runs on the timer thread 100 after scheduling; the network call must not run on
				// the UI thread.
				final RequestResult requestResult = RequestClient.getPurchaseList(VersionControl.SERVICE.getServiceID(),
						Utility.getDeviceID(MainActivity.this), Env.getUserKey(MainActivity.this),
						Utility.getVersionName(MainActivity.this));
				// Called after the request, so the total wait also depends on the sleeper's
				// MIN_INTRO_DURATION from when showIntro marked its start.
				sleeper.sleep();

				// Skips all UI work when the activity is already finishing, since dialogs or a new
				// layout cannot be shown for it.
				if (!isFinishing())
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// The result handling is posted with runOnUiThread because it opens
							// dialogs and builds views.
							if (requestResult.result == RequestResult.CONNECT_RESULT.SUCCESS)
							{
								enterService();
							}
							else if (requestResult.result == RequestResult.CONNECT_RESULT.VERSION_FAIL)
							{
								String leftButton = "확인";
								String rightButton = null;

								// A right button appears only when the server gives it a non-zero
								// action code; otherwise the dialog has just the left button.
								if (requestResult.rightButton != 0)
								{
									rightButton = "취소";
								}

								OnClickListener listener = new OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										int buttonID;

										// The left button is treated as the positive button; any
										// other button id uses the right-button action code.
										if (view.getId() == Dialog.BUTTON_POSITIVE)
										{
											buttonID = requestResult.leftButton;
										}
										else
										{
											buttonID = requestResult.rightButton;
										}

										// Action codes from the server: 1 enters the service, 2
										// exits, 3 opens this service's store page, 4 opens the
										// store page of the main app setting, falling back to
										// AppSetting.ORIENT_FREE when none is set; any other code
										// only closes the dialog.
										if (buttonID == 1)
										{
											enterService();
										}
										else if (buttonID == 2)
										{
											Utility.exit();
										}
										else if (buttonID == 3)
										{
											Intent intent = VersionControl.SERVICE.getStoreIntent(MainActivity.this);

											// getStoreIntent may return null, in which case
											// nothing is started.
											if (intent != null)
											{
												forwardStartActivity(intent);
											}
										}
										else if (buttonID == 4)
										{
											AppSetting setting;

											if (Env.MAIN_APP_SETTING != null)
											{
												setting = Env.MAIN_APP_SETTING;
											}
											else
											{
												setting = AppSetting.ORIENT_FREE;
											}

											Intent intent = setting.getStoreIntent(MainActivity.this);

											if (intent != null)
											{
												forwardStartActivity(intent);
											}
										}
									}
								};

								Utility.showAlert(MainActivity.this, "안  내", requestResult.message, leftButton, rightButton, listener);
							}
							else
							{
								// Shown for any result other than success or version failure; the
								// positive button reconnects and the other button exits.
								OnClickListener listener = new OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										if (view.getId() == Dialog.BUTTON_POSITIVE)
										{
											// From API level 16 the request is simply repeated in
											// place; older levels restart the whole activity
											// instead.
											if (Utility.getApiLevel() >= 16)
											{
												restorePurchase();
											}
											else
											{
												Utility.restart(MainActivity.this, MainActivity.class);
											}
										}
										else
										{
											Utility.exit();
										}
									}
								};

								// Asks the user whether to reconnect after the server could not be
								// reached, with reconnect and exit as the two choices.
								Utility.showAlert(MainActivity.this, "안  내", "서버에 접속할 수 없습니다.\n데이터 통신이 지연되고 있거나,\n서버 점검중일 수 있습니다.\n\n다시 접속을 시도하시겠습니까?", "재접속", "종료", listener);

							}
						}
					});
				}
			}
		}, 100);
	}

	/**
	 * Completes startup after a successful purchase check; a pending subscription callback jumps
	 * straight to today's fortune, otherwise the home menu is built.
	 */
	public void enterService()
	{
		// Must be set before init, which otherwise shows only the intro image.
		isRestoreCompleted = true;

		// Applies the setting from Env before any fortune screen computes dates with Jeolgi.
		Jeolgi.setUseNewJeolgi(Env.SET_IS_NEW_JEOLGI);

		if (isCallback)
		{
			// Cleared at once so a later rebuild or resume does not repeat the callback jump.
			isCallback = false;

			LuckUser user = Env.getCurrentUser(this);

			if (user == null)
			{
				// LuckUtility.getDate(0, 0, 0) is today as year, month and day; they are joined as
				// "y|m|d", the same parameter format onClick uses for daily contents.
				int[] nowDate = LuckUtility.getDate(0, 0, 0);
				// With no current user the daily preview is opened at the first price tier, since
				// the content cannot be shown without user data.
				Intent intent = new Intent(this, PreviewActivity.class);
				intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_DAILY);
				intent.putExtra("PARAM_NAME_CONTENTS_PARAM", nowDate[0] + "|" + nowDate[1] + "|" + nowDate[2]);
				intent.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(0));
				intent.putExtra("PARAM_NAME_IS_CALLBACK", true);

				startActivity(intent);
			}
			else
			{
				int[] nowDate = LuckUtility.getDate(0, 0, 0);

				// A birth date later than today is rejected with a toast, and the normal menu is
				// built instead of opening today's fortune.
				if (!user.isAfterBirth(nowDate[0], nowDate[1], nowDate[2]))
				{
					Utility.toast("현재 사용자의 생년월일이 오늘 이후이므로 오늘운세 화면으로 이동하지 않습니다.", this);
					init(-1);
				}
				else
				{
					Intent intent = new Intent(this, ContentsViewActivity.class);
					intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_DAILY);
					intent.putExtra("PARAM_NAME_CONTENTS_PARAM", nowDate[0] + "|" + nowDate[1] + "|" + nowDate[2]);
					intent.putExtra("PARAM_NAME_IS_CALLBACK", true);
					startActivity(intent);
				}
			}
		}
		else
		{
			init(-1);
		}
	}

	/**
	 * Static so other activities can set up the same global environment; it fills Env with the
	 * virtual height, app name, database paths and fonts.
	 */
	public static void initApp(ExtActivity activity)
	{
		// Every later VirtualLayoutParam coordinate assumes a 720-unit wide virtual screen, which
		// is why the layouts below place views on a 720 grid.
		VirtualLayoutParam.setRatio(720, activity);
		Env.FULL_HEIGHT = VirtualLayoutParam.getVirtualHeight();
		Env.APP_NAME = Utility.getStringRes(activity, R.string.app_name);
		Env.STATIC_DB_NAME = Utility.getAppFolder(activity) + "orient.db";
		Env.DYNAMIC_DB_NAME = Utility.getAppFolder(activity) + "DREAM_DYNAMIC_DB";
		Env.FONT_YETCHE = Typeface.createFromAsset(activity.getAssets(), "fonts/HMFMOLD.TTF");
		SNSShareData.setAppName(Utility.getStringRes(activity, R.string.app_name));

		// A failure to load the body font is swallowed, leaving ViewInitializer with whatever
		// typeface it had.
		try
		{
			Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/NanumGothicBold.otf");

			ViewInitializer.setTypeFace(font, font);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// -1 means "no previous scroll position"; init skips restoring the offset in that case.
		int oldOffsetY = -1;

		if (scrollView != null)
		{
			oldOffsetY = scrollView.getScrollY();
		}

		// Rebuilds the whole screen on each resume so purchase labels and banners reflect changes
		// made in other activities; before startup finishes this only shows the intro.
		init(oldOffsetY);

		// Only the first handler that returns true shows its popup; the empty branches just stop
		// the chain so that two popups never stack.
		if (Env.processReviewRewardForOther(this))
		{

		}
		else if (Env.processReviewRewardForGoogle(this))
		{

		}
		else if (Env.processBithumbEventPopup(this))
		{

		}
		else if ((Env.SET_RATING_POPUP_TIMING == 0 || Env.SET_RATING_POPUP_TIMING == 1) && isBackwardResume() && Env.showSurveyDialog(this))
		{
		}
		else
		{
			// Reached only when none of the reward, event or survey popups above took over this
			// resume.
			showReviewPopup();
		}
	}

	/**
	 * Shows the intro image full screen while the server check runs; it also corrects
	 * Env.FULL_HEIGHT once the real layout height is known.
	 */
	public void showIntro()
	{
		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setFixedBackgroundResource(R.drawable.intro);
		mainLayout.setOnSizeChangeListener(new OnSizeChangeListener()
		{
			@Override
			public void onSizeChanged(View view, int width, int height)
			{
				// The virtual height is recomputed from the measured height, so layouts built
				// later by init use the device's actual screen height.
				Env.FULL_HEIGHT = VirtualLayoutParam.resetHeight(height);
			}
		});

		setContentView(mainLayout);

		// During a callback start the intro is not faded out later, because the callback opens
		// another activity instead of the menu.
		if (!isCallback)
		{
			isShowIntro = true;
		}

		// Marks the moment the intro appeared so that sleeper.sleep in restorePurchase can measure
		// the wait from here.
		sleeper.setStart();
	}

	/**
	 * Adds a rotating banner of 680 by 150 virtual units with one entry per visible banner type
	 * and reports whether anything was added, so the caller can adjust spacing.
	 */
	public boolean addBanner(LinearLayout layout)
	{
		Banner banner = new Banner(this);
		banner.setLowerBackgroundColor(Color.TRANSPARENT);
		LayoutParams params = new LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(150));
		params.gravity = Gravity.CENTER_HORIZONTAL;

		// The event banner needs both its visibility flag and either an active event or a known
		// event status; a status of -1 alone hides it.
		if (BannerItem.isShow(BannerItem.BANNER_EVENT_BITHUMB) && (Env.BITHUMB_EVENT_ACTIVATE || Env.BITHUMB_EVENT_STATUS != -1))
		{
			TextView bannerLabel = new TextView(this);
			bannerLabel.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_EVENT_BITHUMB));
			// Each banner view id encodes its type; for example type 2 becomes 3003, which onClick
			// decodes back to 2.
			bannerLabel.setId(BannerItem.BANNER_EVENT_BITHUMB + ID_BUTTON_BANNER_START);
			banner.addBanner(bannerLabel);
		}

		if (BannerItem.isShow(BannerItem.BANNER_REVIEW) && !Env.IS_REVIEW_USER)
		{
			TextView bannerLabel = new TextView(this);
			bannerLabel.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_REVIEW));
			bannerLabel.setId(BannerItem.BANNER_REVIEW + ID_BUTTON_BANNER_START);
			banner.addBanner(bannerLabel);
		}

		if (BannerItem.isShow(BannerItem.BANNER_DREAM_FREE))
		{
			TextView bannerLabel = new TextView(this);
			bannerLabel.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_DREAM_FREE));
			bannerLabel.setId(BannerItem.BANNER_DREAM_FREE + ID_BUTTON_BANNER_START);
			banner.addBanner(bannerLabel);
		}

		if (BannerItem.isShow(BannerItem.BANNER_LOVE_TAROT))
		{
			TextView bannerLabel = new TextView(this);
			bannerLabel.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_LOVE_TAROT));
			bannerLabel.setId(BannerItem.BANNER_LOVE_TAROT + ID_BUTTON_BANNER_START);
			banner.addBanner(bannerLabel);
		}

		if (BannerItem.isShow(BannerItem.BANNER_FREE_CHARGE))
		{
			TextView bannerLabel = new TextView(this);
			bannerLabel.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_FREE_CHARGE));
			bannerLabel.setId(BannerItem.BANNER_FREE_CHARGE + ID_BUTTON_BANNER_START);
			banner.addBanner(bannerLabel);
		}

		if (BannerItem.isShow(BannerItem.BANNER_RECOMMEND))
		{
			TextView bannerLabel = new TextView(this);
			bannerLabel.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_RECOMMEND));
			bannerLabel.setId(BannerItem.BANNER_RECOMMEND + ID_BUTTON_BANNER_START);
			banner.addBanner(bannerLabel);
		}

		boolean result = true;

		// An empty banner is never attached, so the method returns false and no click listener is
		// set.
		if (banner.getBannerCount() > 0)
		{
			layout.addView(banner, params);
			// One listener on the banner container; the clicked child's id tells onClick which
			// banner was tapped.
			banner.setOnClickListener(this);
		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Adds an empty view of the given virtual height as vertical spacing.
	 */
	public void addSpace(int height, LinearLayout layout)
	{
		TextView label = new TextView(this);
		layout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(height)));
	}

	/**
	 * Returns the next label background and advances the index; the modulo wraps it, so the sixth
	 * call (index 5) returns the first image again.
	 */
	public static int getLabelID()
	{
		return LABEL_BACKGROUND[(LABEL_INDEX++) % LABEL_BACKGROUND.length];
	}

	/**
	 * Adds a section heading 660 by 70 virtual units, centred, with the cycling background and the
	 * Env.FONT_YETCHE typeface.
	 */
	public void addLabel(String title, LinearLayout layout)
	{
		TextView label = new TextView(this);
		ViewInitializer.initText(label, title, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		label.setBackgroundResource(getLabelID());
		label.setTypeface(Env.FONT_YETCHE);
		label.setTextScaleX(0.95f);
		LayoutParams params = new LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(70));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(label, params);
	}

	public void addExplain(String title, LinearLayout layout)
	{
		TextView label = new TextView(this);
		ViewInitializer.initText(label, title, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 20, 0, 0));
		layout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Uses 80 virtual units of bottom padding to separate one section's buttons from the next
	 * label.
	 */
	public VirtualLayout getContentsLayout(LinearLayout layout)
	{
		return getContentsLayout(layout, 80);
	}

	/**
	 * Creates the container for a section's buttons; the buttons are placed inside it with
	 * absolute virtual coordinates, and its height wraps to them.
	 */
	public VirtualLayout getContentsLayout(LinearLayout layout, int paddingBottom)
	{
		VirtualLayout innerLayout = new VirtualLayout(this);
		innerLayout.setPadding(VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(12), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(paddingBottom));
		layout.addView(innerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return innerLayout;
	}

	/**
	 * Rebuilds the entire home screen from scratch when startup has finished, restoring the scroll
	 * offset if it is not -1; otherwise shows the intro image.
	 */
	private void init(int oldOffsetY)
	{
		if (isRestoreCompleted)
		{
			VirtualLayout mainLayout = new VirtualLayout(this);

			leftLayer = new LeftLayer(this);
			// The left layer lies at x 0 under everything else and is revealed only by moving the
			// center layout aside.
			mainLayout.addView(leftLayer, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
			isLeftLayerVisible = false;

			centerLayout = new VirtualLayout(this);
			// Placed at x -20 and 740 wide so its 20-unit shadow strip sits just off the left edge
			// while the content fills the 720-wide screen.
			mainLayout.addView(centerLayout, VirtualLayoutParam.newInstance(-20, 0, 740, Env.FULL_HEIGHT));

			TextView centerLeftShadow = new TextView(this);
			centerLeftShadow.setBackgroundDrawable(Utility.getShadowImage(this, VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(Env.FULL_HEIGHT),
					Utility.SHADOW_DIRECTION.LEFT, Color.argb(192, 0, 0, 0)));
			centerLayout.addView(centerLeftShadow, VirtualLayoutParam.newInstance(0, 0, 20, Env.FULL_HEIGHT));

			VirtualLayout centerMainLayout = new VirtualLayout(this);
			// Clickable so touches on the content do not fall through to the left layer lying
			// underneath.
			centerMainLayout.setClickable(true);
			centerMainLayout.setTileBackgroundResource(R.drawable.main_background, VirtualLayoutParam.toReal(135));
			centerLayout.addView(centerMainLayout, VirtualLayoutParam.newInstance(20, 0, 720, Env.FULL_HEIGHT));

			TextView centerTitleBar = new TextView(this);
			centerTitleBar.setBackgroundResource(R.drawable.main_title_background);
			centerMainLayout.addView(centerTitleBar, VirtualLayoutParam.newInstance(0, 0, 720, EnvPrivate.MAIN_TITLEBAR_HEIGHT));

			ScaleButton centerTitleLeftButton = new ScaleButton(this);
			ViewInitializer.initButton(centerTitleLeftButton, ID_BUTTON_LEFT_LAYER, this);
			centerTitleLeftButton.setBackgroundResource(R.drawable.common_title_button_menu);
			centerMainLayout.addView(centerTitleLeftButton, VirtualLayoutParam.newInstance(5, 45, 100, 100));

			ScaleButton centerTitleRightButton = new ScaleButton(this);
			ViewInitializer.initButton(centerTitleRightButton, ID_BUTTON_USER, this);
			centerTitleRightButton.setBackgroundResource(R.drawable.common_title_button_user);
			centerMainLayout.addView(centerTitleRightButton, VirtualLayoutParam.newInstance(615, 45, 100, 100));

			scrollView = new ExtScrollView(this);
			scrollView.setVerticalFadingEdgeEnabled(true);
			scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
			// The scroll area starts below the title bar and fills the rest of the screen height.
			centerMainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, EnvPrivate.MAIN_TITLEBAR_HEIGHT, 720, Env.FULL_HEIGHT - EnvPrivate.MAIN_TITLEBAR_HEIGHT));

			LinearLayout scrollContentsView = new LinearLayout(this);
			scrollContentsView.setOrientation(LinearLayout.VERTICAL);
			scrollContentsView.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0));
			scrollView.addView(scrollContentsView);
			VirtualLayout contentsLayout;

			// Each width adds a 15 gap to a button width, so three-per-row cells are 145,
			// two-per-row 305, the wide today cell 465, and three-across-the-row cells 198; rows
			// step by 150.
			int threeButtonWidth = 130 + 15;
			int twoButtonWidth = 290 + 15;
			int oneButtonWidth = 435 + 30;
			int oneButton333Width = 183 + 15;
			int allButtonHeight = 140 + 10;

			// Reset so that section labels get the same background order on every rebuild.
			LABEL_INDEX = 0;

			// ///////////////////////////////////////////////////////////////////////////
			// 무료운세
			// ///////////////////////////////////////////////////////////////////////////
			addSpace(20, scrollContentsView);

			// Larger gap below the banner when one exists, the smaller one when there is none.
			if (addBanner(scrollContentsView))
			{
				addSpace(40, scrollContentsView);
			}
			else
			{
				addSpace(20, scrollContentsView);
			}

			addLabel("무료운세", scrollContentsView);
			addExplain("가벼운 마음으로 즐길 수 있는 인기만점 무료운세", scrollContentsView);
			contentsLayout = getContentsLayout(scrollContentsView);

			int[] FREE_BUTTON_ID_ARRAY = { ID_BUTTON_CONTENTS_DAILY_ZODIACAL, ID_BUTTON_CONTENTS_MONTHLY_CONSTELLATION, ID_BUTTON_CONTENTS_FACE, ID_BUTTON_CONTENTS_HAND,
					ID_BUTTON_CONTENTS_LOVE_PSYCHOTEST, ID_BUTTON_CONTENTS_FUN_PSYCHOTEST, ID_BUTTON_CONTENTS_HARMONY_CONSTELLATION, ID_BUTTON_CONTENTS_HARMONY_ZODIACAL,
					ID_BUTTON_CONTENTS_HARMONY_BLOOD };

			int[] FREE_BUTTON_IMAGE_ARRAY = { R.drawable.main_contents_free_daily_zodiacal, R.drawable.main_contents_free_monthly_constellation, R.drawable.main_contents_free_face,
					R.drawable.main_contents_free_hand, R.drawable.main_contents_free_love_psychotest, R.drawable.main_contents_free_fun_psychotest,
					R.drawable.main_contents_free_harmony_constellation, R.drawable.main_contents_free_harmony_zodiacal, R.drawable.main_contents_free_harmony_blood };

			// The first six free buttons use a two-column grid: x is (i % 2) * 320 + 35 and y is
			// (i / 2) * 160, so i = 3 lands at x 355, y 160.
			for (int i = 0; i < FREE_BUTTON_ID_ARRAY.length; i++)
			{
				// The last three free buttons share one row at y 480 in three columns: x is (i -
				// 6) * 213 + 35, giving 35, 248 and 461 for i = 6, 7 and 8.
				if ((FREE_BUTTON_ID_ARRAY[i] == ID_BUTTON_CONTENTS_HARMONY_CONSTELLATION) || (FREE_BUTTON_ID_ARRAY[i] == ID_BUTTON_CONTENTS_HARMONY_ZODIACAL)
						|| (FREE_BUTTON_ID_ARRAY[i] == ID_BUTTON_CONTENTS_HARMONY_BLOOD))
				{
					ContentsButton button = new ContentsButton(this, FREE_BUTTON_IMAGE_ARRAY[i], null, LuckItem.getPrice(0), ContentsButton.LABEL_TYPE_NOT_PURCHSED, oneButton333Width - 15,
							140);
					ViewInitializer.initButton(button, FREE_BUTTON_ID_ARRAY[i], this);
					contentsLayout.addView(button, VirtualLayoutParam.newInstance((i - 6) * (oneButton333Width + 15) + 35, 480, oneButton333Width, allButtonHeight));
				}
				else
				{
					ContentsButton button = new ContentsButton(this, FREE_BUTTON_IMAGE_ARRAY[i], null, LuckItem.getPrice(0), ContentsButton.LABEL_TYPE_NOT_PURCHSED, twoButtonWidth - 15, 140);
					ViewInitializer.initButton(button, FREE_BUTTON_ID_ARRAY[i], this);
					contentsLayout.addView(button, VirtualLayoutParam.newInstance((i % 2) * (twoButtonWidth + 15) + 35, (i / 2) * (allButtonHeight + 10), twoButtonWidth, allButtonHeight));
				}
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 매일정통운세
			// ///////////////////////////////////////////////////////////////////////////
			addLabel("매일정통운세", scrollContentsView);
			addExplain("매일매일 확인하는 고품격 프리미엄 정통운세", scrollContentsView);
			contentsLayout = getContentsLayout(scrollContentsView);

			// Label type for each premium button, in the order today, tomorrow, this week, next
			// week, this month, next month.
			int[] isPurchased = new int[6];

			int[] nowDate = LuckUtility.getDate(0, 0, 0);
			int[] nextDate = LuckUtility.getDate(0, 0, 1);
			int[] nextWeek = LuckUtility.getDate(0, 0, 7);
			// Month offsets use getDate's second argument and week offsets add seven days; each
			// yields year, month and day.
			int[] nextMonth = LuckUtility.getDate(0, 1, 0);

			String nowStringDate = PurchaseStatus.getDateParam(nowDate[0], nowDate[1], nowDate[2]);
			// Premium takes priority over a single purchase, which takes priority over not
			// purchased; every button in the section follows this rule.
			isPurchased[0] = PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_DAILY, nowStringDate) ? ContentsButton.LABEL_TYPE_PREMIUM
					: PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_DAILY, nowStringDate) ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			String nextStringDate = PurchaseStatus.getDateParam(nextDate[0], nextDate[1], nextDate[2]);
			isPurchased[1] = PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_DAILY, nextStringDate) ? ContentsButton.LABEL_TYPE_PREMIUM
					: PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_DAILY, nextStringDate) ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			String nowStringWeek = PurchaseStatus.getDateParam(nowDate[0], nowDate[1], nowDate[2]);
			isPurchased[2] = PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_WEEK, nowStringWeek) ? ContentsButton.LABEL_TYPE_PREMIUM
					: PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_WEEK, nowStringWeek) ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			String nextStringWeek = PurchaseStatus.getDateParam(nextWeek[0], nextWeek[1], nextWeek[2]);
			isPurchased[3] = PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_WEEK, nextStringWeek) ? ContentsButton.LABEL_TYPE_PREMIUM
					: PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_WEEK, nextStringWeek) ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			// Month contents pass -1 as the day so the purchase key covers the whole month.
			String nowStringMonth = PurchaseStatus.getDateParam(nowDate[0], nowDate[1], -1);
			isPurchased[4] = PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_MONTH, nowStringMonth) ? ContentsButton.LABEL_TYPE_PREMIUM
					: PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_MONTH, nowStringMonth) ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			String nextStringMonth = PurchaseStatus.getDateParam(nextMonth[0], nextMonth[1], -1);
			isPurchased[5] = PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_MONTH, nextStringMonth) ? ContentsButton.LABEL_TYPE_PREMIUM
					: PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_MONTH, nextStringMonth) ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;

			TextView todayDayJoinImage = new TextView(this);
			todayDayJoinImage.setBackgroundResource(R.drawable.main_contents_link);
			// Connector images sit between the left and right buttons of each row at x 416, drawn
			// before the buttons.
			contentsLayout.addView(todayDayJoinImage, VirtualLayoutParam.newInstance(416, 10, 130, 140));

			// The today button shows a price of 0 on its label, while tapping it still passes
			// LuckItem.getPrice(0) to the preview.
			ContentsButton todayDayButton = new ContentsButton(this, R.drawable.main_contents_primium_today, null, 0, isPurchased[0], oneButtonWidth - 15, 140);
			ViewInitializer.initButton(todayDayButton, ID_BUTTON_CONTENTS_TODAY, this);
			contentsLayout.addView(todayDayButton, VirtualLayoutParam.newInstance(35, 0, oneButtonWidth, allButtonHeight));

			ContentsButton nextDayButton = new ContentsButton(this, R.drawable.main_contents_primium_nextday, null, LuckItem.getPrice(1), isPurchased[1], threeButtonWidth - 15, 140);
			ViewInitializer.initButton(nextDayButton, ID_BUTTON_CONTENTS_NEXTDAY, this);
			contentsLayout.addView(nextDayButton, VirtualLayoutParam.newInstance(515, 0, threeButtonWidth, allButtonHeight));

			// Y of the second row: one button height 150 plus a gap of 10 gives 160.
			int measureHeight = allButtonHeight + 10;

			ScaleButton storeButton = new ScaleButton(this);
			ViewInitializer.initButton(storeButton, ID_BUTTON_STORE_PREMIUM, this);
			storeButton.setBackgroundResource(
					PurchaseStatus.getObject().isPeriodPurchase() ? R.drawable.main_contents_primium_store_purchased : R.drawable.main_contents_primium_store_normal);
			// A tall 130 by 300 button at the left of the week and month rows, which start at x
			// 195 to leave room for it.
			contentsLayout.addView(storeButton, VirtualLayoutParam.newInstance(35, 172, 130, 300));

			TextView todayWeekJoinImage = new TextView(this);
			todayWeekJoinImage.setBackgroundResource(R.drawable.main_contents_link);
			contentsLayout.addView(todayWeekJoinImage, VirtualLayoutParam.newInstance(416, 170, 130, 140));

			ContentsButton toWeekButton = new ContentsButton(this, R.drawable.main_contents_primium_toweek, null, LuckItem.getPrice(3), isPurchased[2], twoButtonWidth - 15, 140);
			ViewInitializer.initButton(toWeekButton, ID_BUTTON_CONTENTS_TOWEEK, this);
			contentsLayout.addView(toWeekButton, VirtualLayoutParam.newInstance(195, measureHeight, twoButtonWidth, allButtonHeight));

			ContentsButton nextWeekButton = new ContentsButton(this, R.drawable.main_contents_primium_nextweek, null, LuckItem.getPrice(3), isPurchased[3], threeButtonWidth - 15, 140);
			ViewInitializer.initButton(nextWeekButton, ID_BUTTON_CONTENTS_NEXTWEEK, this);
			contentsLayout.addView(nextWeekButton, VirtualLayoutParam.newInstance(515, measureHeight, threeButtonWidth, allButtonHeight));

			// Third row starts 160 lower at 320, matching the month connector image at 330.
			measureHeight += 160;

			TextView todayMonthJoinImage = new TextView(this);
			todayMonthJoinImage.setBackgroundResource(R.drawable.main_contents_link);
			contentsLayout.addView(todayMonthJoinImage, VirtualLayoutParam.newInstance(416, 330, 130, 140));

			ContentsButton toMonthButton = new ContentsButton(this, R.drawable.main_contents_primium_tomonth, null, LuckItem.getPrice(4), isPurchased[4], twoButtonWidth - 15, 140);
			ViewInitializer.initButton(toMonthButton, ID_BUTTON_CONTENTS_TOMONTH, this);
			contentsLayout.addView(toMonthButton, VirtualLayoutParam.newInstance(195, measureHeight, twoButtonWidth, allButtonHeight));

			ContentsButton nextMonthButton = new ContentsButton(this, R.drawable.main_contents_primium_nextmonth, null, LuckItem.getPrice(4), isPurchased[5], threeButtonWidth - 15, 140);
			ViewInitializer.initButton(nextMonthButton, ID_BUTTON_CONTENTS_NEXTMONTH, this);
			contentsLayout.addView(nextMonthButton, VirtualLayoutParam.newInstance(515, measureHeight, threeButtonWidth, allButtonHeight));

			// ///////////////////////////////////////////////////////////////////////////
			// 매일미니운세
			// ///////////////////////////////////////////////////////////////////////////
			addLabel("미니운세", scrollContentsView);
			addExplain("복잡한 운세는 어려워, 원하는 내용만 쏙쏙 뽑아보는 미니운세", scrollContentsView);
			contentsLayout = getContentsLayout(scrollContentsView);

			int[] MINI_BUTTON_ID_ARRAY = { ID_BUTTON_CONTENTS_DAY_LOVE, ID_BUTTON_CONTENTS_DAY_MONEY, ID_BUTTON_CONTENTS_DAY_HEALTH, ID_BUTTON_CONTENTS_DAY_SEX };

			int[] MINI_BUTTON_IMAGE_ARRAY;

			// The sex-themed button and the four-image set are used only when this service allows
			// adult content for Env.SET_DAILY_SEX; otherwise a three-image set is used.
			if (VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX))
			{
				MINI_BUTTON_IMAGE_ARRAY = new int[] { R.drawable.main_contents_mini_love, R.drawable.main_contents_mini_money, R.drawable.main_contents_mini_health, R.drawable.main_contents_mini_sex };
			}
			else
			{
				MINI_BUTTON_IMAGE_ARRAY = new int[] { R.drawable.main_contents_mini_love2, R.drawable.main_contents_mini_money2, R.drawable.main_contents_mini_health2 };
			}

			nowDate = LuckUtility.getDate(0, 0, 0);
			String nowDateString = PurchaseStatus.getDateParam(nowDate[0], nowDate[1], nowDate[2]);

			int[] MINI_BUTTON_POINT_ID_ARRAY = { LuckItem.LUCK_DAILY_LOVE, LuckItem.LUCK_DAILY_MONEY, LuckItem.LUCK_DAILY_HEALTH, LuckItem.LUCK_DAILY_SEX };

			// The id and point arrays always have four entries while the image array may have
			// three; in the three-image case the fourth entry is skipped below, so the missing
			// image is never read.
			for (int i = 0; i < MINI_BUTTON_ID_ARRAY.length; i++)
			{
				int purchaseType = PurchaseStatus.getObject().isPremiumPurchase(MINI_BUTTON_POINT_ID_ARRAY[i], nowDateString) ? ContentsButton.LABEL_TYPE_PREMIUM
						: PurchaseStatus.getObject().isPurchaseContents(MINI_BUTTON_POINT_ID_ARRAY[i], nowDateString) ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;

				// Four buttons of width 145 go at x = i * 160 + 35, giving 35, 195, 355 and 515.
				if (VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX))
				{
					ContentsButton button = new ContentsButton(this, MINI_BUTTON_IMAGE_ARRAY[i], null, LuckItem.getPrice(2), purchaseType, threeButtonWidth - 15, 140);
					ViewInitializer.initButton(button, MINI_BUTTON_ID_ARRAY[i], this);
					contentsLayout.addView(button, VirtualLayoutParam.newInstance((i) * (threeButtonWidth + 15) + 35, 0, threeButtonWidth, allButtonHeight));
				}
				else if (MINI_BUTTON_POINT_ID_ARRAY[i] != LuckItem.LUCK_DAILY_SEX)
				{
					// Without adult content the three remaining buttons use the wider 198 cells at
					// x 35, 248 and 461.
					ContentsButton button = new ContentsButton(this, MINI_BUTTON_IMAGE_ARRAY[i], null, LuckItem.getPrice(2), purchaseType, oneButton333Width - 15, 140);
					ViewInitializer.initButton(button, MINI_BUTTON_ID_ARRAY[i], this);
					contentsLayout.addView(button, VirtualLayoutParam.newInstance((i) * (oneButton333Width + 15) + 35, 0, oneButton333Width, allButtonHeight));
				}
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 쪽집게운세
			// ///////////////////////////////////////////////////////////////////////////
			addLabel("쪽집게운세", scrollContentsView);
			addExplain("면접? 이사? 그날이 궁금할땐 콕 찝어보는 지정일운세", scrollContentsView);
			contentsLayout = getContentsLayout(scrollContentsView);

			int[] CHOICE_BUTTON_ID_ARRAY = { ID_BUTTON_CONTENTS_CHOICEDAY, ID_BUTTON_CONTENTS_CHOICEWEEK, ID_BUTTON_CONTENTS_CHOICEMONTH };

			int[] CHOICE_BUTTON_IMAGE_ARRAY = { R.drawable.main_contents_choice_oneday, R.drawable.main_contents_choice_oneweek, R.drawable.main_contents_choice_onemonth };

			// Day, week and month choice buttons use the same price tiers as the next-day, week
			// and month buttons.
			int[] CHOICE_BUTTON_POINT_ARRAY = { LuckItem.getPrice(1), LuckItem.getPrice(3), LuckItem.getPrice(4) };

			for (int i = 0; i < CHOICE_BUTTON_ID_ARRAY.length; i++)
			{
				// Choice buttons are always labelled not purchased, since the date is picked only
				// after tapping.
				ContentsButton button = new ContentsButton(this, CHOICE_BUTTON_IMAGE_ARRAY[i], null, CHOICE_BUTTON_POINT_ARRAY[i], ContentsButton.LABEL_TYPE_NOT_PURCHSED, oneButton333Width - 15,
						140);
				ViewInitializer.initButton(button, CHOICE_BUTTON_ID_ARRAY[i], this);
				contentsLayout.addView(button, VirtualLayoutParam.newInstance((i) * (oneButton333Width + 15) + 35, 0, oneButton333Width, allButtonHeight));
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 토정비결
			// ///////////////////////////////////////////////////////////////////////////
			addLabel("토정비결", scrollContentsView);
			addExplain("올 한해의 길흉화복 예측과, 월별로 알아보는 상세운세", scrollContentsView);
			contentsLayout = getContentsLayout(scrollContentsView);

			int[] TOJUNG_BUTTON_ID_ARRAY = { ID_BUTTON_CONTENTS_TOJUNG, ID_BUTTON_CONTENTS_NEXTTOJUNG, ID_BUTTON_CONTENTS_CHOICETOJUNG };
			int[][] TOJUNG_BUTTON_IMAGE_ARRAY = {

			{ R.drawable.main_contents_tojung_2014_toyear, R.drawable.main_contents_tojung_2014_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2015_toyear, R.drawable.main_contents_tojung_2015_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2016_toyear, R.drawable.main_contents_tojung_2016_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2017_toyear, R.drawable.main_contents_tojung_2017_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2018_toyear, R.drawable.main_contents_tojung_2018_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2019_toyear, R.drawable.main_contents_tojung_2019_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2020_toyear, R.drawable.main_contents_tojung_2020_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2021_toyear, R.drawable.main_contents_tojung_2021_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2022_toyear, R.drawable.main_contents_tojung_2022_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2023_toyear, R.drawable.main_contents_tojung_2023_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2024_toyear, R.drawable.main_contents_tojung_2024_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2025_toyear, R.drawable.main_contents_tojung_2025_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2026_toyear, R.drawable.main_contents_tojung_2026_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2027_toyear, R.drawable.main_contents_tojung_2027_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2028_toyear, R.drawable.main_contents_tojung_2028_nextyear, R.drawable.main_contents_tojung_oneyear },
					{ R.drawable.main_contents_tojung_2029_toyear, R.drawable.main_contents_tojung_2029_nextyear, R.drawable.main_contents_tojung_oneyear },

			};

			// The image table covers the years 2014 to 2029 (16 rows); a start year past 2029 is
			// clamped to 2029 so the row index stays in range.
			if (Env.TOJUNG_START_YEAR > 2014 + TOJUNG_BUTTON_IMAGE_ARRAY.length - 1)
			{
				Env.TOJUNG_START_YEAR = 2014 + TOJUNG_BUTTON_IMAGE_ARRAY.length - 1;
			}

			// Row index into the image table, for example 2016 gives row 2.
			int achieveIndex = Env.TOJUNG_START_YEAR - 2014;

			int[] TOJUNG_PURCHASED = new int[3];

			// Purchase status is keyed by year only, with -1 for month and day; the choice button
			// is always labelled not purchased.
			TOJUNG_PURCHASED[0] = PurchaseStatus.getObject().isPurchaseContents(LuckItem.TOJUNG, PurchaseStatus.getDateParam(Env.TOJUNG_START_YEAR, -1, -1)) ? ContentsButton.LABEL_TYPE_PURCHSED
					: ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			TOJUNG_PURCHASED[1] = PurchaseStatus.getObject().isPurchaseContents(LuckItem.TOJUNG, PurchaseStatus.getDateParam(Env.TOJUNG_START_YEAR + 1, -1, -1)) ? ContentsButton.LABEL_TYPE_PURCHSED
					: ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			TOJUNG_PURCHASED[2] = ContentsButton.LABEL_TYPE_NOT_PURCHSED;

			int[] TOJUNG_WIDTH_ARRAY = { twoButtonWidth, threeButtonWidth, threeButtonWidth };
			// Combined with the widths, the buttons land at x 35 (305 wide), 355 and 515 (145 wide
			// each).
			int[] TOJUNG_LEFT_ARRAY = { 0, 320, 480 };

			for (int i = 0; i < TOJUNG_BUTTON_ID_ARRAY.length; i++)
			{
				ContentsButton button = new ContentsButton(this, TOJUNG_BUTTON_IMAGE_ARRAY[achieveIndex][i], null, LuckItem.getPrice(5), TOJUNG_PURCHASED[i], TOJUNG_WIDTH_ARRAY[i] - 15,
						140);
				ViewInitializer.initButton(button, TOJUNG_BUTTON_ID_ARRAY[i], this);
				contentsLayout.addView(button, VirtualLayoutParam.newInstance(TOJUNG_LEFT_ARRAY[i] + 35, 0, TOJUNG_WIDTH_ARRAY[i], allButtonHeight));
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 사주 / 궁합
			// ///////////////////////////////////////////////////////////////////////////
			addLabel("사주 / 궁합", scrollContentsView);
			addExplain("지피지기면 백전백승, 나를알고 인생을 설계하자", scrollContentsView);

			contentsLayout = getContentsLayout(scrollContentsView);

			int[] saejuPurchased = new int[2];
			saejuPurchased[0] = PurchaseStatus.getObject().isPurchaseContents(LuckItem.SAJU, PurchaseStatus.getNullParam()) ? ContentsButton.LABEL_TYPE_PURCHSED
					: ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			// Harmony purchase is checked for the current user with the currently chosen partner.
			saejuPurchased[1] = PurchaseStatus.isPurchasedContents(LuckItem.HARMONY, PurchaseStatus.getPartnerParam(Env.getCurrentUser(this), Env.getCurrentPartner(this))) ? ContentsButton.LABEL_TYPE_PURCHSED
					: ContentsButton.LABEL_TYPE_NOT_PURCHSED;

			// When that pair has not been bought, the saved partner choice is cleared with -1.
			if (saejuPurchased[1] == ContentsButton.LABEL_TYPE_NOT_PURCHSED)
			{
				Env.setCurrentPartner(-1, this);
			}

			ContentsButton sajuTotalButton = new ContentsButton(this, R.drawable.main_contents_saju, null, LuckItem.getPrice(6), saejuPurchased[0], twoButtonWidth - 15, 140);
			ViewInitializer.initButton(sajuTotalButton, ID_BUTTON_CONTENTS_SAJU, this);
			contentsLayout.addView(sajuTotalButton, VirtualLayoutParam.newInstance(35, 0, twoButtonWidth, allButtonHeight));

			ContentsButton harmonyButton = new ContentsButton(this, R.drawable.main_contents_harmony, null, LuckItem.getPrice(7), saejuPurchased[1], twoButtonWidth - 15, 140);
			ViewInitializer.initButton(harmonyButton, ID_BUTTON_CONTENTS_HARMONY, this);
			contentsLayout.addView(harmonyButton, VirtualLayoutParam.newInstance(355, 0, twoButtonWidth, allButtonHeight));

			// ///////////////////////////////////////////////////////////////////////////
			// 살풀이 / 삼재
			// ///////////////////////////////////////////////////////////////////////////
			addLabel("살풀이 / 삼재", scrollContentsView);
			addExplain("사주에 끼어있는 살들과, 삼재에 대처하는 효과적인방법", scrollContentsView);

			contentsLayout = getContentsLayout(scrollContentsView);

			int[] SALSAMJAE_BUTTON_ID_ARRAY = { ID_BUTTON_CONTENTS_SINSAL, ID_BUTTON_CONTENTS_SAMJAE };

			int[] SALSAMJAE_BUTTON_IMAGE_ARRAY = { R.drawable.main_contents_sinsal, R.drawable.main_contents_samjae };

			int[] SALSAMJAE_PRICE_ARRAY = { LuckItem.getPrice(8), LuckItem.getPrice(9) };
			int[] SALSAMJAE_PURCHASED = new int[2];

			// Both are one-time contents, so the purchase key uses the null parameter instead of a
			// date.
			SALSAMJAE_PURCHASED[0] = PurchaseStatus.getObject().isPurchaseContents(LuckItem.SINSAL, PurchaseStatus.getNullParam()) ? ContentsButton.LABEL_TYPE_PURCHSED
					: ContentsButton.LABEL_TYPE_NOT_PURCHSED;
			SALSAMJAE_PURCHASED[1] = PurchaseStatus.getObject().isPurchaseContents(LuckItem.SAMJAE, PurchaseStatus.getNullParam()) ? ContentsButton.LABEL_TYPE_PURCHSED
					: ContentsButton.LABEL_TYPE_NOT_PURCHSED;

			for (int i = 0; i < SALSAMJAE_BUTTON_ID_ARRAY.length; i++)
			{
				ContentsButton salSamjaeButton = new ContentsButton(this, SALSAMJAE_BUTTON_IMAGE_ARRAY[i], null, SALSAMJAE_PRICE_ARRAY[i], SALSAMJAE_PURCHASED[i], twoButtonWidth - 15,
						140);
				ViewInitializer.initButton(salSamjaeButton, SALSAMJAE_BUTTON_ID_ARRAY[i], this);
				contentsLayout.addView(salSamjaeButton, VirtualLayoutParam.newInstance((i) * (twoButtonWidth + 15) + 35, 0, twoButtonWidth, allButtonHeight));
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 타로운세
			// ///////////////////////////////////////////////////////////////////////////
			addLabel("타로운세", scrollContentsView);
			addExplain("고대 서양철학과 심리학의 결정체 신비한 타로", scrollContentsView);

			contentsLayout = getContentsLayout(scrollContentsView);

			int[] TAROT_ARRAY = { ID_BUTTON_CONTENTS_DAILY_TAROT, ID_BUTTON_CONTENTS_LOVE_TAROT };
			int[] TAROT_ARRAY_IMAGE = { R.drawable.main_contents_tarot_daily, R.drawable.main_contents_tarot_love };
			// Tarot buttons always show the not-purchased label and use price tiers 19 and 20.
			int[] TAROT_ARRAY_POINT = { LuckItem.getPrice(19), LuckItem.getPrice(20) };

			for (int i = 0; i < TAROT_ARRAY.length; i++)
			{
				ContentsButton tarotButton = new ContentsButton(this, TAROT_ARRAY_IMAGE[i], null, TAROT_ARRAY_POINT[i], ContentsButton.LABEL_TYPE_NOT_PURCHSED, twoButtonWidth - 15, 140);
				ViewInitializer.initButton(tarotButton, TAROT_ARRAY[i], this);
				contentsLayout.addView(tarotButton, VirtualLayoutParam.newInstance((i) * (twoButtonWidth + 15) + 35, 0, twoButtonWidth, allButtonHeight));
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 정통꿈해몽
			// ///////////////////////////////////////////////////////////////////////////
			addLabel("정통꿈해몽", scrollContentsView);
			addExplain("15년 전통의 빠르고 정확한 꿈분석", scrollContentsView);
			contentsLayout = getContentsLayout(scrollContentsView);

			int[] DREAM_ARRAY = { ID_BUTTON_CONTENTS_DREAM_SEARCH, ID_BUTTON_CONTENTS_DREAM_DICTIONARY, ID_BUTTON_CONTENTS_DREAM_ANALYZED };
			int[] DREAM_ARRAY_IMAGE = { R.drawable.main_contents_dream_search, R.drawable.main_contents_dream_dictionary, R.drawable.main_contents_dream_analyzed };

			// One dream purchase applies to all three dream buttons, so their labels always match.
			int purchased = PurchaseStatus.getObject().isPurchaseContents(LuckItem.DREAM, PurchaseStatus.getNullParam()) ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;

			for (int i = 0; i < DREAM_ARRAY.length; i++)
			{
				ContentsButton dreamExampleButton = new ContentsButton(this, DREAM_ARRAY_IMAGE[i], null, LuckItem.getPrice(15), purchased, oneButton333Width - 15, 140);
				ViewInitializer.initButton(dreamExampleButton, DREAM_ARRAY[i], this);
				contentsLayout.addView(dreamExampleButton, VirtualLayoutParam.newInstance((i) * (oneButton333Width + 15) + 35, 0, oneButton333Width, allButtonHeight));
			}

			centerLayerDisabler = new ImageView(this);
			// Uses the left-layer button id, so a tap on the overlay while the menu is open goes
			// to the same toggle in onClick.
			ViewInitializer.initButton(centerLayerDisabler, ID_BUTTON_LEFT_LAYER, this);
			centerLayerDisabler.setBackgroundColor(Color.TRANSPARENT);
			// Starts non-clickable so touches reach the content; setLeftLayerVisible turns it on
			// only while the left layer is shown.
			centerLayerDisabler.setClickable(false);
			centerMainLayout.addView(centerLayerDisabler, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));

			// ///////////////////////////////////////////////////////////////////////////
			// 유저레이어
			// ///////////////////////////////////////////////////////////////////////////

			userLayer = new UserLayer(this);
			// The user layer is attached to the root layout.
			userLayer.add(mainLayout, EnvPrivate.MAIN_TITLEBAR_HEIGHT);

			// ///////////////////////////////////////////////////////////////////////////
			// 처리
			// ///////////////////////////////////////////////////////////////////////////

			if (oldOffsetY != -1)
			{
				// Restores the scroll offset captured in onResume so a rebuild does not jump back
				// to the top.
				scrollView.setInitPosition(0, oldOffsetY);
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 가이드뷰
			// ///////////////////////////////////////////////////////////////////////////
			if (Utility.isRunTime(this, "PARAM_NAME_GUIDE_VIEW"))
			{
				// Shown until isRunTimeComplete is called for the same key, which happens when the
				// overlay is closed by a tap or the back key.
				guideLayout = new VirtualLayout(this);
				guideLayout.setBackgroundColor(0xc0000000);
				// The whole dimmed overlay is one button; any tap on it closes the guide.
				ViewInitializer.initButton(guideLayout, ID_BUTTON_GUIDE_VIEW, this);
				mainLayout.addView(guideLayout, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));

				TextView guideUpperText = new TextView(this);
				guideUpperText.setBackgroundResource(R.drawable.main_guide_upper);
				guideLayout.addView(guideUpperText, VirtualLayoutParam.newInstance(0, 0, 720, 280));

				TextView guideCenterText = new TextView(this);
				guideCenterText.setBackgroundResource(R.drawable.main_guide_center);
				// Vertically centred with an offset: for a full height of 1280 the top is (1280 -
				// 440 + 120) / 2 = 480.
				guideLayout.addView(guideCenterText, VirtualLayoutParam.newInstance(140, (Env.FULL_HEIGHT - 440 + 120) / 2, 440, 440));
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 공지사항
			// ///////////////////////////////////////////////////////////////////////////
			while (!Env.NOTICE.isEmpty())
			{
				// Takes notices from the end of the list until it is empty, so each notice is
				// shown once and is not shown again on the next rebuild.
				final String content = Env.NOTICE.remove(Env.NOTICE.size() - 1);

				final ExtDialog dialog = Utility.createDialog(this, true);

				OnClickListener listener = new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						dialog.dismiss();
					}
				};

				VirtualLayout layout = new VirtualLayout(this);

				TextView noticeBkg = new TextView(this);
				noticeBkg.setBackgroundResource(R.drawable.main_notice_background);
				layout.addView(noticeBkg, VirtualLayoutParam.newInstance(0, 0, 600, 480));

				TextView noticeContent = new TextView(this);
				ViewInitializer.initText(noticeContent, content, 0xffb7852c, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 30, new Rect(0, 0, 0, 0));
				ViewInitializer.setLineSpacing(noticeContent, 45);
				layout.addView(noticeContent, VirtualLayoutParam.newInstance(20, 40, 560, 290));

				TextView noticeCheckButton = new TextView(this);
				// A transparent strip over the bottom 100 units of the notice image acts as the
				// close button for that dialog.
				ViewInitializer.initButton(noticeCheckButton, -1, listener);
				noticeCheckButton.setBackgroundColor(0x00000000);
				layout.addView(noticeCheckButton, VirtualLayoutParam.newInstance(0, 380, 600, 100));

				Utility.showDialog(dialog, layout);
			}

			// ///////////////////////////////////////////////////////////////////////////
			// 처리
			// ///////////////////////////////////////////////////////////////////////////

			if (isShowIntro)
			{
				// Cleared so the fade runs only for the first build after the intro, not on later
				// resumes.
				isShowIntro = false;
				VirtualLayout introLayout = new VirtualLayout(this);
				introLayout.setFixedBackgroundResource(R.drawable.intro);
				mainLayout.addView(introLayout, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
				introLayout.setVisibility(View.INVISIBLE);
				// The copy of the intro image over the new menu fades from 1 to 0 over 500, and
				// touches are blocked for the same 500 so nothing is tapped mid-fade.
				AnimateTool.alphaAnimate(1, 0, 500, true, introLayout, null);
				setTouchEnable(false);
				setTouchEnable(true, 500);
			}

			// Replaces the whole content view, discarding any previous layout and its listeners.
			setContentView(mainLayout);
		}
		else
		{
			showIntro();
		}
	}

	/**
	 * Decides whether to show the review prompt, only for users who have not reviewed and only for
	 * vendors other than 0.
	 */
	public void showReviewPopup()
	{
		boolean isCheckOnly = true;

		if (!Env.IS_REVIEW_USER && VersionControl.SERVICE.getVendor() != 0)
		{
			// On a fresh start the review state is only checked, without showing the prompt.
			if (!isBackwardResume())
			{
				Env.isReviewDialog(this, true);
			}
			else
			{
				// When the one-time check returns false, the prompt is shown (not just checked)
				// only if Env.IS_GOOD_LUCK was set, and that flag is cleared either way; a false
				// result from isReviewDialog stops here.
				if (!Utility.isOneTime(this, "PARAM_NAME_REVIEW_POPUP"))
				{
					if (Env.IS_GOOD_LUCK)
					{
						isCheckOnly = false;
					}

					Env.IS_GOOD_LUCK = false;

					if (!Env.isReviewDialog(this, isCheckOnly))
					{
						return;
					}
				}

				// The review handling runs 500 later on the UI thread, after the rebuilt screen
				// has been set.
				Utility.timerTask(new TimerTask()
				{
					@Override
					public void run()
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								LeftLayer.processReview(MainActivity.this);
							}
						});
					}
				}, 500);
			}
		}
	}

	/**
	 * Opens or closes the left menu by moving the center layout and animating it; nothing happens
	 * when the requested state equals the current one.
	 */
	public void setLeftLayerVisible(boolean visible)
	{
		if (isLeftLayerVisible != visible)
		{
			isLeftLayerVisible = visible;

			// Button labels on the left layer are refreshed each time it opens.
			if (isLeftLayerVisible && leftLayer != null)
			{
				leftLayer.resetButtonLabel();
			}

			// Touch is blocked during the slide and re-enabled after Env.ANIMATE_TIME_MOVE_LAYER,
			// so the toggle cannot be retriggered mid-animation.
			setTouchEnable(false);
			centerLayerDisabler.setClickable(isLeftLayerVisible);

			if (isLeftLayerVisible)
			{
				// The user layer is hidden when the left menu opens, so both are never visible
				// together.
				userLayer.setVisible(false, false);

				// The layout is moved to its final x of 580 at once, and the translate animation
				// starts it from -LEFT_LAYER_WIDTH back to 0 so it appears to slide right.
				centerLayout.setLayoutParams(VirtualLayoutParam.newInstance(580, 0, 740, Env.FULL_HEIGHT));

				AnimateTool.translateAnimate(-VirtualLayoutParam.toReal(Env.LEFT_LAYER_WIDTH), 0, 0, 0, Env.ANIMATE_TIME_MOVE_LAYER, true, centerLayout, interpolator);
			}
			else
			{
				// Closing moves the layout back to x -20 and animates from +LEFT_LAYER_WIDTH to 0
				// so it appears to slide left.
				centerLayout.setLayoutParams(VirtualLayoutParam.newInstance(-20, 0, 740, Env.FULL_HEIGHT));

				AnimateTool.translateAnimate(VirtualLayoutParam.toReal(Env.LEFT_LAYER_WIDTH), 0, 0, 0, Env.ANIMATE_TIME_MOVE_LAYER, true, centerLayout, interpolator);
			}

			setTouchEnable(true, Env.ANIMATE_TIME_MOVE_LAYER);
		}
	}

	/**
	 * Fades out the guide overlay if it is showing; the return value tells callers whether a guide
	 * was actually closed.
	 */
	public boolean hideGuideView()
	{
		boolean result = true;

		if (guideLayout == null)
		{
			result = false;
		}
		else
		{
			View closeView = guideLayout;

			// The field is cleared before the fade starts, so a second tap or back press during
			// the animation returns false and does nothing.
			guideLayout = null;

			closeView.setClickable(false);
			AnimateTool.alphaAnimate(1, 0, 200, true, closeView, null);
		}

		return result;
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();

		// ///////////////////////////////////////////////////////////////////////////
		// 메뉴 레이어 처리
		// ///////////////////////////////////////////////////////////////////////////
		if (id == ID_BUTTON_LEFT_LAYER) // Left Layer 보기/숨기기
		{
			// The same id also comes from the center overlay, so tapping the covered content
			// closes the open menu.
			setLeftLayerVisible(!isLeftLayerVisible);
		}
		else if (id == ID_BUTTON_USER) // User Layer 보기/숨기기
		{
			userLayer.setVisible(!userLayer.getVisible(), true);
		}
		else if (id == ID_BUTTON_GUIDE_VIEW) // 가이드뷰 숨기기
		{
			// The guide is marked as seen only when it was actually closed by this tap.
			if (hideGuideView())
			{
				Utility.isRunTimeComplete(this, "PARAM_NAME_GUIDE_VIEW");
			}
		}
		else if (id == ID_BUTTON_STORE || id == ID_BUTTON_STORE_PREMIUM)
		{
			Intent intent = new Intent(this, StoreActivity.class);
			// Page tab 0 for the store button and 1 for the premium store button.
			intent.putExtra("PARAM_NAME_PAGE_TAB", id == ID_BUTTON_STORE ? 0 : 1);
			forwardStartActivity(intent);
		}
		else if (id >= ID_BUTTON_BANNER_START && id <= ID_BUTTON_BANNER_END)
		{
			// Recovers the banner type from its view id, for example 3003 gives type 2.
			int bannerType = id - ID_BUTTON_BANNER_START;

			if (bannerType == BannerItem.BANNER_EVENT_BITHUMB)
			{
				Intent intent = new Intent(this, EventBithumbActivity.class);
				forwardStartActivity(intent);
			}
			else if (bannerType == BannerItem.BANNER_LOVE_TAROT)
			{
				Intent intent = new Intent(this, LoveTarotIntroActivity.class);
				forwardStartActivity(intent);
			}
			else if (bannerType == BannerItem.BANNER_FREE_CHARGE)
			{
				Intent intent = new Intent(this, StoreActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 2);
				forwardStartActivity(intent);
			}
			else if (bannerType == BannerItem.BANNER_RECOMMEND)
			{
				Intent intent = new Intent(this, RecommendStatusActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 0);
				forwardStartActivity(intent);
			}
			else if (bannerType == BannerItem.BANNER_REVIEW)
			{
			}
			else if (bannerType == BannerItem.BANNER_DREAM_FREE)
			{
				Intent intent = new Intent(this, DreamMainActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
				forwardStartActivity(intent);
			}
		}

		// ///////////////////////////////////////////////////////////////////////////
		// 콘텐츠 처리
		// ///////////////////////////////////////////////////////////////////////////
		else if (id == ID_BUTTON_CONTENTS_TODAY || id == ID_BUTTON_CONTENTS_NEXTDAY || id == ID_BUTTON_CONTENTS_CHOICEDAY || id == ID_BUTTON_CONTENTS_DAY_HEALTH
				|| id == ID_BUTTON_CONTENTS_DAY_LOVE || id == ID_BUTTON_CONTENTS_DAY_MONEY || id == ID_BUTTON_CONTENTS_DAY_SEX)
		{
			// One branch serves the premium day buttons, the day choice button and the four mini
			// buttons; the mini buttons swap in their own content type.
			int type = LuckItem.LUCK_DAILY;
			if (id == ID_BUTTON_CONTENTS_DAY_LOVE)
			{
				type = LuckItem.LUCK_DAILY_LOVE;
			}
			else if (id == ID_BUTTON_CONTENTS_DAY_MONEY)
			{
				type = LuckItem.LUCK_DAILY_MONEY;
			}
			else if (id == ID_BUTTON_CONTENTS_DAY_HEALTH)
			{
				type = LuckItem.LUCK_DAILY_HEALTH;
			}
			else if (id == ID_BUTTON_CONTENTS_DAY_SEX)
			{
				type = LuckItem.LUCK_DAILY_SEX;
			}

			int price;

			// Price tiers: 0 for today, 1 for next day or day choice, 2 for every mini button.
			if (id == ID_BUTTON_CONTENTS_TODAY)
			{
				price = LuckItem.getPrice(0);
			}
			else if (id == ID_BUTTON_CONTENTS_NEXTDAY || id == ID_BUTTON_CONTENTS_CHOICEDAY)
			{
				price = LuckItem.getPrice(1);
			}
			else
			{
				price = LuckItem.getPrice(2);
			}

			int[] date;

			// Only the next-day button uses tomorrow; all others, including the choice button,
			// start from today.
			if (id == ID_BUTTON_CONTENTS_NEXTDAY)
			{
				date = LuckUtility.getDate(0, 0, 1);
			}
			else
			{
				date = LuckUtility.getDate(0, 0, 0);
			}

			Intent intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", type);
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM", date[0] + "|" + date[1] + "|" + date[2]);
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", price);
			// Only the choice button lets the preview screen change the date.
			intent.putExtra("PARAM_NAME_DATE_SELECTABLE", id == ID_BUTTON_CONTENTS_CHOICEDAY);

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_TOWEEK || id == ID_BUTTON_CONTENTS_NEXTWEEK || id == ID_BUTTON_CONTENTS_CHOICEWEEK)
		{
			// Next week is today plus seven days; this week and week choice start from today.
			int[] date = LuckUtility.getDate(0, 0, id == ID_BUTTON_CONTENTS_NEXTWEEK ? 7 : 0);

			Intent intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_WEEK);
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM", date[0] + "|" + date[1] + "|" + date[2]);
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(3));
			intent.putExtra("PARAM_NAME_DATE_SELECTABLE", id == ID_BUTTON_CONTENTS_CHOICEWEEK);

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_TOMONTH || id == ID_BUTTON_CONTENTS_NEXTMONTH || id == ID_BUTTON_CONTENTS_CHOICEMONTH)
		{
			// Monthly contents pass only "y|m", unlike the daily and weekly "y|m|d" format.
			int[] date = LuckUtility.getDate(0, id == ID_BUTTON_CONTENTS_NEXTMONTH ? 1 : 0, 0);

			Intent intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_MONTH);
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM", date[0] + "|" + date[1]);
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(4));
			intent.putExtra("PARAM_NAME_DATE_SELECTABLE", id == ID_BUTTON_CONTENTS_CHOICEMONTH);

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_TOJUNG || id == ID_BUTTON_CONTENTS_TOJUNG_TOTAL || id == ID_BUTTON_CONTENTS_TOJUNG_LOVE || id == ID_BUTTON_CONTENTS_TOJUNG_MONEY
				|| id == ID_BUTTON_CONTENTS_TOJUNG_HEALTH || id == ID_BUTTON_CONTENTS_TOJUNG_JOB || id == ID_BUTTON_CONTENTS_TOJUNG_MONTH || id == ID_BUTTON_CONTENTS_CHOICETOJUNG
				|| id == ID_BUTTON_CONTENTS_NEXTTOJUNG || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_LOVE || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_MONEY
				|| id == ID_BUTTON_CONTENTS_NEXTTOJUNG_HEALTH || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_JOB || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH || id == ID_BUTTON_CONTENTS_CHOICETOJUNG
				|| id == ID_BUTTON_CONTENTS_TOJUNG_TOTAL2 || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2)
		{
			// Each current-year id and its next-year counterpart map to the same content type; the
			// plain and choice buttons keep LuckItem.TOJUNG.
			int contentsType = LuckItem.TOJUNG;
			if (id == ID_BUTTON_CONTENTS_TOJUNG_TOTAL || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL)
			{
				contentsType = LuckItem.TOJUNG_TOTAL;
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_TOTAL2 || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2)
			{
				contentsType = LuckItem.TOJUNG_TOTAL2;
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_LOVE || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_LOVE)
			{
				contentsType = LuckItem.TOJUNG_LOVE;
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_MONEY || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_MONEY)
			{
				contentsType = LuckItem.TOJUNG_MONEY;
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_HEALTH || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_HEALTH)
			{
				contentsType = LuckItem.TOJUNG_HEALTH;
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_JOB || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_JOB)
			{
				contentsType = LuckItem.TOJUNG_JOB;
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_MONTH || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH)
			{
				contentsType = LuckItem.TOJUNG_MONTH;
			}

			// Starts from the year clamped in init, so the year here matches the year shown on the
			// buttons.
			int year = Env.TOJUNG_START_YEAR;

			// Any next-year id adds one, for example a start year of 2020 opens 2021.
			if (id == ID_BUTTON_CONTENTS_NEXTTOJUNG || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2 || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_LOVE
					|| id == ID_BUTTON_CONTENTS_NEXTTOJUNG_MONEY || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_HEALTH || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_JOB
					|| id == ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH)
			{
				year++;
			}

			int price;

			// Price tiers: 5 for the main and choice buttons, 16 and 22 for the two total
			// variants, 18 for monthly, 17 for the rest.
			if (id == ID_BUTTON_CONTENTS_TOJUNG || id == ID_BUTTON_CONTENTS_NEXTTOJUNG || id == ID_BUTTON_CONTENTS_CHOICETOJUNG)
			{
				price = LuckItem.getPrice(5);
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_TOTAL || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL)
			{
				price = LuckItem.getPrice(16);
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_TOTAL2 || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2)
			{
				price = LuckItem.getPrice(22);
			}
			else if (id == ID_BUTTON_CONTENTS_TOJUNG_MONTH || id == ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH)
			{
				price = LuckItem.getPrice(18);
			}
			else
			{
				price = LuckItem.getPrice(17);
			}

			Intent intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			// Tojung contents take only the year as their parameter.
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM", String.valueOf(year));
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", price);
			intent.putExtra("PARAM_NAME_DATE_SELECTABLE", id == ID_BUTTON_CONTENTS_CHOICETOJUNG);

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_SAJU || id == ID_BUTTON_CONTENTS_SAJU_TOTAL || id == ID_BUTTON_CONTENTS_SAJU_EARLY || id == ID_BUTTON_CONTENTS_SAJU_MIDDLE
				|| id == ID_BUTTON_CONTENTS_SAJU_LATER || id == ID_BUTTON_CONTENTS_SAJU_LIFE || id == ID_BUTTON_CONTENTS_SAJU_HAPPY || id == ID_BUTTON_CONTENTS_SAJU_JOB
				|| id == ID_BUTTON_CONTENTS_SAJU_HARMONY || id == ID_BUTTON_CONTENTS_SAJU_CHILDREN || id == ID_BUTTON_CONTENTS_SAJU_CHARACTER || id == ID_BUTTON_CONTENTS_SAJU_BODY)
		{
			int contentsType = LuckItem.SAJU;
			if (id == ID_BUTTON_CONTENTS_SAJU_TOTAL)
			{
				contentsType = LuckItem.SAJU_TOTAL;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_EARLY)
			{
				contentsType = LuckItem.SAJU_EARLY;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_MIDDLE)
			{
				contentsType = LuckItem.SAJU_MIDDLE;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_LATER)
			{
				contentsType = LuckItem.SAJU_LATER;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_LIFE)
			{
				contentsType = LuckItem.SAJU_LIFE;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_HAPPY)
			{
				contentsType = LuckItem.SAJU_HAPPY;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_JOB)
			{
				contentsType = LuckItem.SAJU_JOB;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_HARMONY)
			{
				contentsType = LuckItem.SAJU_HARMONY;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_CHILDREN)
			{
				contentsType = LuckItem.SAJU_CHILDREN;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_CHARACTER)
			{
				contentsType = LuckItem.SAJU_CHARACTER;
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_BODY)
			{
				contentsType = LuckItem.SAJU_BODY;
			}

			int price;

			// Price tiers: 6 for the main saju button, 21 for the total, 11 for every other saju
			// part; saju contents send no date parameter.
			if (id == ID_BUTTON_CONTENTS_SAJU)
			{
				price = LuckItem.getPrice(6);
			}
			else if (id == ID_BUTTON_CONTENTS_SAJU_TOTAL)
			{
				price = LuckItem.getPrice(21);
			}
			else
			{
				price = LuckItem.getPrice(11);
			}

			Intent intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", price);

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_SINSAL)
		{
			Intent intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.SINSAL);
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(8));

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_SAMJAE)
		{
			Intent intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.SAMJAE);
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(9));

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_HARMONY || id == ID_BUTTON_CONTENTS_HARMONY_TOTAL || id == ID_BUTTON_CONTENTS_HARMONY_SEX || id == ID_BUTTON_CONTENTS_HARMONY_GUIDE
				|| id == ID_BUTTON_CONTENTS_HARMONY_MARRY_AFTER || id == ID_BUTTON_CONTENTS_HARMONY_MARRY_GUIDE || id == ID_BUTTON_CONTENTS_HARMONY_ANALYZE)
		{
			int contentsType = LuckItem.HARMONY;
			if (id == ID_BUTTON_CONTENTS_HARMONY_TOTAL)
			{
				contentsType = LuckItem.HARMONY_TOTAL;
			}
			else if (id == ID_BUTTON_CONTENTS_HARMONY_SEX)
			{
				contentsType = LuckItem.HARMONY_SEX;
			}
			else if (id == ID_BUTTON_CONTENTS_HARMONY_GUIDE)
			{
				contentsType = LuckItem.HARMONY_GUIDE;
			}
			else if (id == ID_BUTTON_CONTENTS_HARMONY_MARRY_AFTER)
			{
				contentsType = LuckItem.HARMONY_MARRY_AFTER;
			}
			else if (id == ID_BUTTON_CONTENTS_HARMONY_MARRY_GUIDE)
			{
				contentsType = LuckItem.HARMONY_MARRY_GUIDE;
			}
			else if (id == ID_BUTTON_CONTENTS_HARMONY_ANALYZE)
			{
				contentsType = LuckItem.HARMONY_ANALYZE;
			}

			int price;

			// Price tiers: 7 for the main harmony button, 12 for total, 14 for analyze, 13 for the
			// other harmony parts.
			if (id == ID_BUTTON_CONTENTS_HARMONY)
			{
				price = LuckItem.getPrice(7);
			}
			else if (id == ID_BUTTON_CONTENTS_HARMONY_TOTAL)
			{
				price = LuckItem.getPrice(12);
			}
			else if (id == ID_BUTTON_CONTENTS_HARMONY_ANALYZE)
			{
				price = LuckItem.getPrice(14);
			}
			else
			{
				price = LuckItem.getPrice(13);
			}

			Intent intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", price);

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_DAILY_TAROT)
		{
			Intent intent = new Intent(this, TarotChoiceActivity.class);
			// The title is built from the content type with -1 for year, month and day.
			intent.putExtra("PARAM_NAME_TITLE_TEXT", LuckItem.getTitle(LuckItem.DAILY_TAROT, -1, -1, -1));
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.DAILY_TAROT);
			intent.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(19));

			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_LOVE_TAROT)
		{
			Intent intent = new Intent(this, LoveTarotIntroActivity.class);
			forwardStartActivity(intent);
		}

		else if (id == ID_BUTTON_CONTENTS_DREAM_SEARCH)
		{
			// Search, dictionary and analysis open the dream screen on tabs 1, 2 and 3; the dream
			// banner also opens tab 1.
			Intent intent = new Intent(this, DreamMainActivity.class);
			intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_DREAM_DICTIONARY)
		{
			Intent intent = new Intent(this, DreamMainActivity.class);
			intent.putExtra("PARAM_NAME_PAGE_TAB", 2);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_DREAM_ANALYZED)
		{
			Intent intent = new Intent(this, DreamMainActivity.class);
			intent.putExtra("PARAM_NAME_PAGE_TAB", 3);
			forwardStartActivity(intent);
		}

		else if (id == ID_BUTTON_CONTENTS_FACE)
		{
			// Free contents go to the pick screen with only their content type; no price or date
			// is passed.
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.FACE);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_HAND)
		{
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HAND);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_DAILY_ZODIACAL)
		{
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_DAILY_ZODIACAL);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_MONTHLY_CONSTELLATION)
		{
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_MONTHLY_CONSTELLATION);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_HARMONY_CONSTELLATION)
		{
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HARMONY_CONSTELLATION);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_HARMONY_ZODIACAL)
		{
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HARMONY_ZODIACAL);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_HARMONY_BLOOD)
		{
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HARMONY_BLOOD);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_LOVE_PSYCHOTEST)
		{
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LOVE_PSYCHOTEST);
			forwardStartActivity(intent);
		}
		else if (id == ID_BUTTON_CONTENTS_FUN_PSYCHOTEST)
		{
			Intent intent = new Intent(this, FreeLuckPickActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.FUN_PSYCHOTEST);
			forwardStartActivity(intent);
		}
	}

	@Override
	public void referrer(String referrer)
	{
		// Forwards the install referrer to the server together with the service id, device id and
		// user key.
		RequestClient.sendReferrer(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), referrer);
	}

	@Override
	public void licenseCheckSuccess()
	{
		// A success message is encoded and sent to an external service, using the same channel as
		// a failure with only the flag changed.
		String message = Utility.getEncodedLicenseMessage(this, true);
		Utility.messageToService("com.trustmea.cashrun", "com.trustmea.cashrun.MessageReceiveService", "YAN_INSTALL_MESSAGE", message, this);
	}

	@Override
	public void licenseCheckFail()
	{
		String message = Utility.getEncodedLicenseMessage(this, false);
		Utility.messageToService("com.trustmea.cashrun", "com.trustmea.cashrun.MessageReceiveService", "YAN_INSTALL_MESSAGE", message, this);
	}

	@Override
	public void licenseCheckError()
	{
		// A license check error is reported the same way as a failure.
		licenseCheckFail();
	}

	@Override
	public void onBackPressed()
	{
		// Back closes overlays in order: the guide, then the left menu, then the user layer; only
		// when none is open does the activity's normal back handling run.
		if (hideGuideView())
		{
			Utility.isRunTimeComplete(this, "PARAM_NAME_GUIDE_VIEW");
		}
		else if (isLeftLayerVisible)
		{
			setLeftLayerVisible(false);
		}
		else if (userLayer != null && userLayer.getVisible())
		{
			userLayer.setVisible(false, true);
		}
		else
		{
			processMainBackPressed();
		}
	}
}
