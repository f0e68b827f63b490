/*
 * Shows one paid fortune result screen and rebuilds its whole view tree whenever the state
 * changes. onCreate reads the content type and a "|"-separated parameter from the launching
 * intent. Each onResume calls init with the current scroll offset, so the reading position
 * survives the rebuild. init picks a user and partner from sample profiles, a history record or
 * the stored current user, and hands them to ContentsViewPage to fill the scroll area. It then
 * appends purchase links for the next period, a share row and the user overlay. onClick routes
 * every button by its numeric ID: a successful purchase either re-runs init in place or finishes
 * and starts a new instance for the bought date, and tab buttons re-run init with the new tab
 * index.
 */
package com.dratetia.orientfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUser.BIRTH_TYPE;
import com.dratetia.tools.luck.LuckUser.BLOOD;
import com.dratetia.tools.luck.LuckUser.SEX;
import com.dratetia.tools.luck.LuckUser.USER_TYPE;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtButton;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

/**
 * Serves as the click listener for every button it builds and for the buttons ContentsViewPage
 * builds, since both receive this instance; onClick tells them apart only by view ID.
 */
public class ContentsViewActivity extends ExtActivity implements OnClickListener {
	/**
	 * These IDs are compared exactly in onClick before the tab range check. They must stay unique
	 * and outside 1001–1100, or a click would be routed to the wrong branch.
	 */
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;
	public static final int ID_BUTTON_USER_CHANGE = 103;
	
	public static final int ID_BUTTON_EXPLAIN_ZODIACAL = 111;
	public static final int ID_BUTTON_PURCHASE_DAILY = 112;
	public static final int ID_BUTTON_PURCHASE_PERIOD = 113;
	public static final int ID_BUTTON_SAMPLE = 114;
	public static final int ID_BUTTON_NEXT = 115;
	public static final int ID_BUTTON_PARTNER = 116;
	public static final int ID_BUTTON_WEEK = 117;
	public static final int ID_BUTTON_MONTH = 118;
	
	public static final int ID_BUTTON_SHARE = 201;
	public static final int ID_BUTTON_KAKAOTALK = 202;
	public static final int ID_BUTTON_KAKAOSTORY = 203;
	public static final int ID_BUTTON_EMAIL = 204;
	public static final int ID_BUTTON_MMS = 205;
	
	/**
	 * Inclusive tab ID range: a click on ID_BUTTON_TAB_START + n selects tab n, so tab indices run
	 * from 0 to 99.
	 */
	public static final int ID_BUTTON_TAB_START = 1001;
	public static final int ID_BUTTON_TAB_END = 1100;
	
	/**
	 * Created once on the first init and reused; later calls to init only strip its children.
	 */
	private VirtualLayout mainLayout;
	/**
	 * Replaced on every init. onResume and onClick read its scroll offset before rebuilding, so
	 * the new view can start at the same place.
	 */
	private ExtScrollView scrollView;
	
	/**
	 * Rebuilt on every init. The user button toggles it, and the back key hides it before leaving
	 * the screen.
	 */
	private UserLayer userLayer;
	
	/**
	 * Read from the intent, and -1 when the extra is missing; it selects the page content, the
	 * title, the next-period link and the price.
	 */
	private int contentsType;
	/**
	 * For live views this is "year|month|day" with an optional fourth part. For history views it
	 * is a longer record whose fields init parses by index.
	 */
	private String contentsParam;
	
	/**
	 * -1 marks a part that the parameter did not supply. Sample and history modes overwrite these
	 * values in init.
	 */
	private int targetYear = -1;
	private int targetMonth = -1;
	private int targetDay = -1;
	private int targetEtc = -1;
	
	/**
	 * When either flag is set, the screen skips view counting, the user button, purchase links,
	 * the friend link and the post-callback popups.
	 */
	private boolean isSample = false;
	private boolean isHistory = false;
	/**
	 * Cleared the first time the popups are offered, so later rebuilds on resume or tab change do
	 * not show them again.
	 */
	private boolean isCallback = false;
	
	/**
	 * Zero-based selected tab. It persists across rebuilds and is passed to ContentsViewPage.
	 */
	private int tab = 0;
	
	/**
	 * Returned by ContentsViewPage. When it is null, no share row is drawn and the share buttons
	 * do nothing.
	 */
	private SNSShareData shareData;
	
	/**
	 * User string recorded at the last history write. init compares it with the current user to
	 * decide whether to write history and whether to reset the scroll position.
	 */
	private String oldUserString = "";
	
	private LuckUser currentUser;
	private LuckUser currentPartner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Leaves before reading any extras when isAppAlive reports false.
		if( !isAppAlive() ) {
			finish();
			return;
		}
		
		Intent paramIntent = getIntent();
		contentsType = paramIntent.getIntExtra( "PARAM_NAME_CONTENTS_TYPE", -1 );
		contentsParam = paramIntent.getStringExtra( "PARAM_NAME_CONTENTS_PARAM" );
		isSample = paramIntent.getBooleanExtra( "PARAM_NAME_CONTENTS_IS_SAMPLE", false );
		isHistory = paramIntent.getBooleanExtra( "PARAM_NAME_IS_HISTORY", false );
		isCallback = paramIntent.getBooleanExtra( "PARAM_NAME_IS_CALLBACK", false );
		
		// A three-part parameter such as "Y|M|D" fills year, month and day and leaves targetEtc at
		// -1; a missing part stays -1. In history mode this same parse runs too, but init later
		// replaces the results.
		if( contentsParam != null ) {
			String []temp = Utility.strSplit( contentsParam, "|" );
			targetYear = (temp != null && temp.length >= 1) ? Utility.parseInt( temp[0] ) : -1;
			targetMonth = (temp != null && temp.length >= 2) ? Utility.parseInt( temp[1] ) : -1;
			targetDay = (temp != null && temp.length >= 3) ? Utility.parseInt( temp[2] ) : -1;
			targetEtc = (temp != null && temp.length >= 4) ? Utility.parseInt( temp[3] ) : -1;
		}
		
		// Only live views are counted; samples and history replays are not.
		if( !isSample && !isHistory )
			Env.addContentsViewCount( this );
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		
		// scrollView is still null on the first resume, so -1 tells init not to restore a scroll
		// offset.
		init( scrollView != null ? scrollView.getScrollY() : -1 );
		if(Env.processReviewRewardForGoogle(this)) {

		}
	}
	
	/**
	 * Rebuilds the entire screen from the fields. oldOffsetY is the scroll position to restore, or
	 * -1 for none. It is called from onResume, after an in-place purchase and on tab change, so
	 * every step must be repeatable.
	 */
	private void init( int oldOffsetY ) {
		// On the first call it creates the root with a background tiled across the 720-unit
		// virtual width; later calls remove all children, so each view is rebuilt from current
		// state.
		if( mainLayout == null ) {
			mainLayout = new VirtualLayout( this );
			mainLayout.setTileBackgroundResource( R.drawable.contents_background, VirtualLayoutParam.toReal( 720 ) );
		}
		else
			mainLayout.removeAllViews();
		
		final TextView textTitle = new TextView( this );
		// This first title uses the targets parsed in onCreate. It is reset once sample or history
		// mode has adjusted them.
		ViewInitializer.initText( textTitle, LuckItem.getTitle( contentsType, targetYear, targetMonth, targetDay ), Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect( 0, 30, 0, 0 ) );
		textTitle.setTypeface( Env.FONT_YETCHE );
		textTitle.setTextScaleX( 0.95f );
		textTitle.setBackgroundResource( R.drawable.contents_title_background );
		// Sizes are in virtual units on a 720-wide canvas; VirtualLayoutParam converts them to
		// real pixels.
		mainLayout.addView( textTitle, VirtualLayoutParam.newInstance( 0, 0, 720, Env.TITLEBAR_HEIGHT ) );
		
		final ScaleButton buttonBack = new ScaleButton( this );
		ViewInitializer.initButton( buttonBack, ID_BUTTON_BACK, this );
		buttonBack.setBackgroundResource( R.drawable.common_title_button_back );
		mainLayout.addView( buttonBack, VirtualLayoutParam.newInstance( 5, 10, 100, 100 ) );
		
		// The user button appears only on live views of non-harmony content.
		if( !isSample && !isHistory && contentsType != LuckItem.HARMONY
										&& contentsType != LuckItem.HARMONY_TOTAL
										&& contentsType != LuckItem.HARMONY_SEX
										&& contentsType != LuckItem.HARMONY_GUIDE
										&& contentsType != LuckItem.HARMONY_MARRY_AFTER
										&& contentsType != LuckItem.HARMONY_MARRY_GUIDE
										&& contentsType != LuckItem.HARMONY_ANALYZE ) {
			final ScaleButton buttonUser = new ScaleButton( this );
			ViewInitializer.initButton( buttonUser, ID_BUTTON_USER, this );
			buttonUser.setBackgroundResource( R.drawable.common_title_button_user );
			mainLayout.addView( buttonUser, VirtualLayoutParam.newInstance( 615, 10, 100, 100 ) );
		}
		
		// A missing user, or a female current user, gets the sample female profile as the user and
		// the sample male profile as the partner; a male user gets the reverse.
		if( isSample ) {
			currentUser = Env.getCurrentUser(this);
			if(currentUser == null || currentUser.getSex() == SEX.FEMALE){
				currentUser = Env.sampleFemaleUser;
				currentPartner = Env.sampleMaleUser;
			}
			else{
				currentUser = Env.sampleMaleUser;
				currentPartner = Env.sampleFemaleUser;
			}

			// Sample pages use fixed targets. LOVE_TAROT gets 0|1|1|0, and every other type gets
			// the fixed date below.
			if(contentsType == LuckItem.LOVE_TAROT){
				targetYear = 0;
				targetMonth = 1;
				targetDay = 1;
				targetEtc = 0;
			}
			else {
				targetYear = 1970;
				targetMonth = 5;
				targetDay = 1;
				targetEtc = 0;
			}
		}
		else if( isHistory ) {
			try {
				// Record layout: indices 0–6 hold the user's fields. Harmony types also need
				// indices 7–13 for the partner; other types read an optional target date from
				// indices 7–10. Blood is always A and the id is -1. A record with fewer than seven
				// parts throws an index exception, which the catch below handles.
				String []temp = Utility.strSplit( contentsParam, "|" );
				currentUser = new LuckUser( -1, temp[0], Utility.parseInt( temp[1], SEX.MALE), Utility.parseInt( temp[2], 1980 ), Utility.parseInt( temp[3], 1 ), Utility.parseInt( temp[4], 1 ), Utility.parseInt( temp[5], 0 ), Utility.parseInt( temp[6], BIRTH_TYPE.SOLAR ), BLOOD.A, USER_TYPE.NORMAL );
				if( contentsType == LuckItem.HARMONY || contentsType == LuckItem.HARMONY_TOTAL
														|| contentsType == LuckItem.HARMONY_SEX
														|| contentsType == LuckItem.HARMONY_GUIDE
														|| contentsType == LuckItem.HARMONY_MARRY_AFTER
														|| contentsType == LuckItem.HARMONY_MARRY_GUIDE
														|| contentsType == LuckItem.HARMONY_ANALYZE ) {
					currentPartner = new LuckUser( -1, temp[7], Utility.parseInt( temp[8], SEX.FEMALE), Utility.parseInt( temp[9], 1980 ), Utility.parseInt( temp[10], 1 ), Utility.parseInt( temp[11], 1 ), Utility.parseInt( temp[12], 0 ), Utility.parseInt( temp[13], BIRTH_TYPE.SOLAR ), BLOOD.A, USER_TYPE.NORMAL );
				}
				else {	
					// Each missing trailing field gets a default. For example, a nine-field record
					// takes the year from temp[7] and the month from temp[8], and sets day 1 and
					// etc 1.
					targetYear = temp.length >= 8 ? Utility.parseInt( temp[7], 2000 ) : 2000;
					targetMonth = temp.length >= 9 ? Utility.parseInt( temp[8], 1 ) : 1;
					targetDay = temp.length >= 10 ? Utility.parseInt( temp[9], 1 ) : 1;
					targetEtc = temp.length >= 11 ? Utility.parseInt( temp[10], 1 ) : 1;
				}
			}
			catch( Exception e ) {
				// A broken record shows an alert whose confirm button leaves the screen, and init
				// returns before building any content.
				OnClickListener listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						backwardFinish();
					}
				};
				
				Utility.showAlert( this, "안  내", "해당 보관함 정보에 오류가 발생했습니다.", "확인", null, listener );
				return;
			}
		}
		else {
			// The two tarot types use the sample profiles even in live mode, so they need no
			// registered user.
			if( contentsType == LuckItem.DAILY_TAROT || contentsType == LuckItem.LOVE_TAROT ) {
				currentUser = Env.sampleMaleUser;
				currentPartner = Env.sampleFemaleUser;
			}
			else {
				currentUser = Env.getCurrentUser( this );
				currentPartner = Env.getCurrentPartner( this );
				
				// Without a user, only the title and back button are shown, beneath an alert that
				// leaves the screen on confirm.
				if( currentUser == null ) {
					OnClickListener listener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							backwardFinish();
						}
					};
					
					setContentView( mainLayout );
					Utility.showAlert( this, "안  내", "현재 등록된 사용자가 없습니다.\n이전 화면으로 이동됩니다.", "확인", null, listener );
					return;
				}
				else if( !currentUser.isAfterBirth( targetYear, targetMonth, targetDay ) ) {
					OnClickListener listener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							backwardFinish();
						}
					};
					
					setContentView( mainLayout );
					Utility.showAlert( this, "안  내", "태어나기 전 날짜의 운세는 볼 수 없습니다. 이전 화면으로 이동됩니다.", "확인", null, listener );
					return;
				}
			}
		}
		
		// Re-titles the page now that sample or history mode may have changed the targets.
		textTitle.setText( LuckItem.getTitle( contentsType, targetYear, targetMonth, targetDay ) );
		
		boolean isWriteHistory = false;
		// History is written only when the user has changed since the last build, and the saved
		// offset is dropped so a new user starts at the top. A plain resume with the same user
		// keeps the offset and writes nothing.
		if( !isSample && !isHistory && !(currentUser.getUserString()).equals( oldUserString ) ) {
			oldUserString = currentUser.getUserString();
			oldOffsetY = -1;
			
			isWriteHistory = true;
		}
		
		// A fresh scroll view fills everything below the title bar, with a 5-unit fading edge.
		scrollView = new ExtScrollView( this );
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		mainLayout.addView( scrollView, VirtualLayoutParam.newInstance( 0, Env.TITLEBAR_HEIGHT, 720, Env.FULL_HEIGHT - Env.TITLEBAR_HEIGHT ) );
		
		LinearLayout scrollViewLayout = new LinearLayout( this );
		scrollViewLayout.setOrientation( LinearLayout.VERTICAL );
		scrollViewLayout.setPadding( VirtualLayoutParam.toReal( 20 ), VirtualLayoutParam.toReal( 20 ), VirtualLayoutParam.toReal( 20 ), VirtualLayoutParam.toReal( 20 ) );
		scrollView.addView( scrollViewLayout );
		
		// Passing this twice gives ContentsViewPage both the context and the click listener, so
		// its buttons dispatch to onClick here.
		shareData = ContentsViewPage.addContentsPage( contentsType, targetYear, targetMonth, targetDay, targetEtc, isSample, isHistory, currentUser, currentPartner, tab, isWriteHistory, scrollViewLayout, mainLayout, this, this );
		if( !isSample && !isHistory ) {
			boolean isNeedSpace = false;
			
			int []nextDate = getNextDate();
			// getNextDate returns null for types with no next period, and the 2050 cap hides the
			// link beyond that year.
			if( nextDate != null && nextDate[0] <= 2050 ) {
				int price = getNextPrice();
				String title = getNextTitle( contentsType, nextDate, true );
				// The purchased state changes only the badge background; the link still runs the
				// purchase flow.
				boolean isPurchased = PurchaseStatus.getObject().isPurchaseContents( contentsType, PurchaseStatus.getDateParam( nextDate[0], nextDate[1], nextDate[2] ) );
				
				addNextLuckButton( scrollViewLayout, price, title, isPurchased, ID_BUTTON_NEXT );
				isNeedSpace = true;
			}
			
			// Daily types also offer this week's and this month's fortune for today's date. The
			// month check uses day -1, matching the parameter that the ID_BUTTON_MONTH branch in
			// onClick purchases with.
			if( contentsType == LuckItem.LUCK_DAILY || contentsType == LuckItem.LUCK_DAILY_TOTAL
					|| contentsType == LuckItem.LUCK_DAILY_LOVE || contentsType == LuckItem.LUCK_DAILY_MONEY
					|| contentsType == LuckItem.LUCK_DAILY_HEALTH || contentsType == LuckItem.LUCK_DAILY_SEX ) {
				int []nowDate = LuckUtility.getDate( 0, 0, 0 );
				
				// Price indices 3 and 4 are the ones getNextPrice uses for LUCK_WEEK and
				// LUCK_MONTH.
				int price = LuckItem.getPrice( 3 );
				String title = getNextTitle( LuckItem.LUCK_WEEK, nowDate, false );
				boolean isPurchased = PurchaseStatus.getObject().isPurchaseContents( LuckItem.LUCK_WEEK, PurchaseStatus.getDateParam( nowDate[0], nowDate[1], nowDate[2] ) );
				
				addNextLuckButton( scrollViewLayout, price, title, isPurchased, ID_BUTTON_WEEK );
				
				price = LuckItem.getPrice( 4 );
				title = getNextTitle( LuckItem.LUCK_MONTH, nowDate, false );
				isPurchased = PurchaseStatus.getObject().isPurchaseContents( LuckItem.LUCK_MONTH, PurchaseStatus.getDateParam( nowDate[0], nowDate[1], -1 ) );
				
				addNextLuckButton( scrollViewLayout, price, title, isPurchased, ID_BUTTON_MONTH );
				
				isNeedSpace = true;
			}
			
			// The friend link is skipped for harmony and tarot types; it opens the user list so
			// another person can be viewed.
			if( contentsType != LuckItem.HARMONY && contentsType != LuckItem.HARMONY_TOTAL
													&& contentsType != LuckItem.HARMONY_SEX
													&& contentsType != LuckItem.HARMONY_GUIDE
													&& contentsType != LuckItem.HARMONY_MARRY_AFTER
													&& contentsType != LuckItem.HARMONY_MARRY_GUIDE
													&& contentsType != LuckItem.HARMONY_ANALYZE
													&& contentsType != LuckItem.DAILY_TAROT
													&& contentsType != LuckItem.LOVE_TAROT ) {
				ExtButton buttonPartner = new ExtButton( this );
				ViewInitializer.initText( buttonPartner, "▶ 친구의 운세를 무료로 봐주세요", Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect( 20, 20, 0, 0 ) );
				ViewInitializer.addTextStyle( buttonPartner, Paint.UNDERLINE_TEXT_FLAG );
				buttonPartner.setButtonColor( Color.BLUE, Color.rgb( 0, 128, 0 ) );
				ViewInitializer.initButton( buttonPartner, ID_BUTTON_USER_CHANGE, this );
				scrollViewLayout.addView( buttonPartner, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, VirtualLayoutParam.toReal( 70 ) ) );
				
				isNeedSpace = true;
			}
			
			// A single 60-unit spacer follows the link block whenever any link was added.
			if( isNeedSpace ) {
				TextView textEmpty = new TextView( this );
				scrollViewLayout.addView( textEmpty, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal( 60 ) ) );
			}
			
			// The popups are chained: the second is tried only if the first showed nothing, and
			// the survey only if neither showed and SET_RATING_POPUP_TIMING is 0 or 2.
			if( isCallback ) {
				isCallback = false;
				
				boolean isPopup = Env.doublePointDialog( this, false );
				if(!isPopup) isPopup = Env.processBithumbEventPopup( this );
				if(!isPopup && (Env.SET_RATING_POPUP_TIMING == 0 || Env.SET_RATING_POPUP_TIMING == 2)) Env.showSurveyDialog(this);
			}
		}
		
		// Centered row of four 100-unit buttons with three 35-unit gaps, 4×100 + 3×35 = 505 units
		// wide, which fits inside the 680 units left after the 20-unit side padding.
		if( shareData != null ) {
			final int width = 100;
			final int height = 100;
			
			LinearLayout shareLayout = new LinearLayout( this );
			shareLayout.setOrientation( LinearLayout.HORIZONTAL );
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			param.gravity = Gravity.CENTER_HORIZONTAL;
			scrollViewLayout.addView( shareLayout, param );
			
			final ScaleButton buttonKakaoTalk = new ScaleButton( this );
			ViewInitializer.initButton( buttonKakaoTalk, ID_BUTTON_KAKAOTALK, this );
			buttonKakaoTalk.setBackgroundResource( R.drawable.share_button_kakaotalk );
			shareLayout.addView( buttonKakaoTalk, new LinearLayout.LayoutParams( VirtualLayoutParam.toReal( width ), VirtualLayoutParam.toReal( height ) ) );
			
			TextView textEmpty1 = new TextView( this );
			shareLayout.addView( textEmpty1, new LinearLayout.LayoutParams( VirtualLayoutParam.toReal( 35 ), VirtualLayoutParam.toReal( height ) ) );
			
			final ScaleButton buttonKakaoStory = new ScaleButton( this );
			ViewInitializer.initButton( buttonKakaoStory, ID_BUTTON_KAKAOSTORY, this );
			buttonKakaoStory.setBackgroundResource( R.drawable.share_button_kakaostory );
			shareLayout.addView( buttonKakaoStory, new LinearLayout.LayoutParams( VirtualLayoutParam.toReal( width ), VirtualLayoutParam.toReal( height ) ) );
			
			TextView textEmpty2 = new TextView( this );
			shareLayout.addView( textEmpty2, new LinearLayout.LayoutParams( VirtualLayoutParam.toReal( 35 ), VirtualLayoutParam.toReal( height ) ) );
			
			final ScaleButton buttonMMS = new ScaleButton( this );
			ViewInitializer.initButton( buttonMMS, ID_BUTTON_MMS, this );
			buttonMMS.setBackgroundResource( R.drawable.share_button_mms );
			shareLayout.addView( buttonMMS, new LinearLayout.LayoutParams( VirtualLayoutParam.toReal( width ), VirtualLayoutParam.toReal( height ) ) );
			
			TextView textEmpty3 = new TextView( this );
			shareLayout.addView( textEmpty3, new LinearLayout.LayoutParams( VirtualLayoutParam.toReal( 35 ), VirtualLayoutParam.toReal( height ) ) );
			
			final ScaleButton buttonEmail = new ScaleButton( this );
			ViewInitializer.initButton( buttonEmail, ID_BUTTON_EMAIL, this );
			buttonEmail.setBackgroundResource( R.drawable.share_button_mail );
			shareLayout.addView( buttonEmail, new LinearLayout.LayoutParams( VirtualLayoutParam.toReal( width ), VirtualLayoutParam.toReal( height ) ) );
			
			TextView textEmpty = new TextView( this );
			scrollViewLayout.addView( textEmpty, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal( 20 ) ) );
		}
		
		// The end decoration always closes the scroll content, whatever was added above it.
		final TextView textBottom = new TextView( this );
		textBottom.setBackgroundResource( R.drawable.contents_end_background );
		scrollViewLayout.addView( textBottom, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal( 26 ) ) );
		
		// In sample mode a 300-unit band is centered on the full screen height over the content.
		if( isSample ) {
			final TextView textSampleBackground = new TextView( this );
			textSampleBackground.setBackgroundResource( R.drawable.contents_sample_background );
			mainLayout.addView( textSampleBackground, VirtualLayoutParam.newInstance( 0, Env.FULL_HEIGHT/2 - 150, 720, 300 ) );
		}
		
		// Added last so the overlay draws above the title bar and the scroll content.
		userLayer = new UserLayer( this );
		userLayer.add( mainLayout, Env.TITLEBAR_HEIGHT );
		
		// Only a real offset is restored; -1, including the reset for a changed user, leaves the
		// view at the top.
		if( oldOffsetY != -1 )
			scrollView.setInitPosition( 0, oldOffsetY );
		
		// Set on every rebuild, because the root's children were replaced.
		setContentView( mainLayout );
	}
	
	/**
	 * Appends one row holding an underlined link carrying buttonID and a 66×40 badge showing the
	 * price with a "p" suffix. The badge background switches when isPurchased is true.
	 */
	public void addNextLuckButton( LinearLayout layout, int price, String title, boolean isPurchased, int buttonID ) {
		LinearLayout buttonLayout = new LinearLayout( this );
		buttonLayout.setOrientation( LinearLayout.HORIZONTAL );
		layout.addView( buttonLayout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		
		ExtButton buttonNext = new ExtButton( this );
		ViewInitializer.initText( buttonNext, title, Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect( 20, 20, 10, 0 ) );
		ViewInitializer.addTextStyle( buttonNext, Paint.UNDERLINE_TEXT_FLAG );
		buttonNext.setButtonColor( Color.BLUE, Color.rgb( 0, 128, 0 ) );
		ViewInitializer.initButton( buttonNext, buttonID, this );
		buttonLayout.addView( buttonNext, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, VirtualLayoutParam.toReal( 70 ) ) );
		
		TextView textPoint = new TextView( this );
		ViewInitializer.initText( textPoint, price + "p", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect( 1, 7, 0, 0 ) );
		textPoint.setBackgroundResource( isPurchased ? R.drawable.point_background_purchased : R.drawable.point_background_normal );
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( VirtualLayoutParam.toReal( 66 ), VirtualLayoutParam.toReal( 40 ) );
		param.gravity = Gravity.CENTER_VERTICAL;
		buttonLayout.addView( textPoint, param );
	}
	
	/**
	 * Returns {year, month, day} for the period after the current target, or null for types
	 * without one. Daily types add 1 day and LUCK_WEEK adds 7 through dateAdd. LUCK_MONTH rolls
	 * month 12 over to month 1 of the next year and keeps the day. TOJUNG types add one year.
	 */
	public int []getNextDate() {
		int []result = null;
		
		if( contentsType == LuckItem.LUCK_DAILY || contentsType == LuckItem.LUCK_DAILY_TOTAL
					|| contentsType == LuckItem.LUCK_DAILY_LOVE || contentsType == LuckItem.LUCK_DAILY_MONEY
					|| contentsType == LuckItem.LUCK_DAILY_HEALTH || contentsType == LuckItem.LUCK_DAILY_SEX )
			result = LuckUtility.dateAdd( targetYear, targetMonth, targetDay, 1 );
		else if( contentsType == LuckItem.LUCK_WEEK )
			result = LuckUtility.dateAdd( targetYear, targetMonth, targetDay, 7 );
		else if( contentsType == LuckItem.LUCK_MONTH )
			result = (targetMonth >= 12) ? new int[] {targetYear + 1, 1, targetDay } : new int[] {targetYear, targetMonth + 1, targetDay };
		else if( contentsType == LuckItem.TOJUNG || contentsType == LuckItem.TOJUNG_TOTAL
															|| contentsType == LuckItem.TOJUNG_TOTAL2
															|| contentsType == LuckItem.TOJUNG_LOVE
															|| contentsType == LuckItem.TOJUNG_MONEY
															|| contentsType == LuckItem.TOJUNG_HEALTH
															|| contentsType == LuckItem.TOJUNG_JOB
															|| contentsType == LuckItem.TOJUNG_MONTH ) {
			result = new int[] { targetYear + 1, targetMonth, targetDay };
		}
		
		return result;
	}
	
	/**
	 * Maps the content type to a LuckItem price index. Every type for which getNextDate returns a
	 * date has an entry here, so the fallback of 0 is not reached from init or the next-period
	 * click.
	 */
	public int getNextPrice() {
		int price = 0;
		
		if( contentsType == LuckItem.LUCK_DAILY )
			price = LuckItem.getPrice( 1 );
		else if( contentsType == LuckItem.LUCK_DAILY_TOTAL
					|| contentsType == LuckItem.LUCK_DAILY_LOVE
					|| contentsType == LuckItem.LUCK_DAILY_MONEY
					|| contentsType == LuckItem.LUCK_DAILY_HEALTH
					|| contentsType == LuckItem.LUCK_DAILY_SEX )
			price = LuckItem.getPrice( 2 );
		else if( contentsType == LuckItem.LUCK_WEEK )
			price = LuckItem.getPrice( 3 );
		else if( contentsType == LuckItem.LUCK_MONTH )
			price = LuckItem.getPrice( 4 );
		else if( contentsType == LuckItem.TOJUNG )
			price = LuckItem.getPrice( 5 );
		else if( contentsType == LuckItem.TOJUNG_TOTAL )
			price = LuckItem.getPrice( 16 );
		else if( contentsType == LuckItem.TOJUNG_TOTAL2 )
			price = LuckItem.getPrice( 22 );
		else if( contentsType == LuckItem.TOJUNG_LOVE
							|| contentsType == LuckItem.TOJUNG_MONEY
							|| contentsType == LuckItem.TOJUNG_HEALTH
							|| contentsType == LuckItem.TOJUNG_JOB )
			price = LuckItem.getPrice( 17 );
		else if( contentsType == LuckItem.TOJUNG_MONTH )
			price = LuckItem.getPrice( 18 );
		
		return price;
	}
	
	/**
	 * The contentsType parameter shadows the field, so init can request LUCK_WEEK and LUCK_MONTH
	 * titles while showing a daily page. next switches between "next" and "this" wording for week
	 * and month only. An unmatched type returns an empty string.
	 */
	public String getNextTitle( int contentsType, int []nextDate, boolean next ) {
		String title = "";
		
		if( contentsType == LuckItem.LUCK_DAILY )
			title = "▶ 다음날 ("+nextDate[1]+"월 "+nextDate[2]+"일) 운세보기";
		else if( contentsType == LuckItem.LUCK_DAILY_TOTAL )
			title = "▶ 다음날 ("+nextDate[1]+"월 "+nextDate[2]+"일) 총운보기";
		else if( contentsType == LuckItem.LUCK_DAILY_LOVE )
			title = "▶ 다음날 ("+nextDate[1]+"월 "+nextDate[2]+"일) 애정운보기";
		else if( contentsType == LuckItem.LUCK_DAILY_MONEY )
			title = "▶ 다음날 ("+nextDate[1]+"월 "+nextDate[2]+"일) 재물운보기";
		else if( contentsType == LuckItem.LUCK_DAILY_HEALTH )
			title = "▶ 다음날 ("+nextDate[1]+"월 "+nextDate[2]+"일) 건강운보기";
		else if( contentsType == LuckItem.LUCK_DAILY_SEX )
			title = "▶ 다음날 ("+nextDate[1]+"월 "+nextDate[2]+"일) 황홀경보기";
		else if( contentsType == LuckItem.LUCK_WEEK ) {
			// The week label spans from the week's first date, date[0], to its last, date[1],
			// found from the week-of-month that contains nextDate.
			int weekOfMonth = LuckUtility.getWeekOfMonth( nextDate[0], nextDate[1], nextDate[2] );
			int [][]date = LuckUtility.getWeekDate( nextDate[0], nextDate[1], weekOfMonth );
			
			title = next
					? "▶ 다음주 ("+date[0][1]+"월 "+date[0][2]+"일~"+date[1][1]+"월 "+date[1][2]+"일) 운세보기"
					: "▶ 이번주 ("+date[0][1]+"월 "+date[0][2]+"일~"+date[1][1]+"월 "+date[1][2]+"일) 운세보기";
		}
		else if( contentsType == LuckItem.LUCK_MONTH ) {
			title = next
					? "▶ 다음달 ("+nextDate[0]+"년 "+nextDate[1]+"월) 운세보기"
					: "▶ 이번달 ("+nextDate[0]+"년 "+nextDate[1]+"월) 운세보기";
		}
		else if( contentsType == LuckItem.TOJUNG ) {
			title = "▶ 다음해 ("+nextDate[0]+"년) 운세보기";
		}
		else if( contentsType == LuckItem.TOJUNG_TOTAL || contentsType == LuckItem.TOJUNG_TOTAL2 ) {
			title = "▶ 다음해 ("+nextDate[0]+"년) 총운보기";
		}
		else if( contentsType == LuckItem.TOJUNG_LOVE ) {
			title = "▶ 다음해 ("+nextDate[0]+"년) 애정운보기";
		}
		else if( contentsType == LuckItem.TOJUNG_MONEY ) {
			title = "▶ 다음해 ("+nextDate[0]+"년) 재물운보기";
		}
		else if( contentsType == LuckItem.TOJUNG_HEALTH ) {
			title = "▶ 다음해 ("+nextDate[0]+"년) 건강운보기";
		}
		else if( contentsType == LuckItem.TOJUNG_JOB ) {
			title = "▶ 다음해 ("+nextDate[0]+"년) 직업운보기";
		}
		else if( contentsType == LuckItem.TOJUNG_MONTH ) {
			title = "▶ 다음해 ("+nextDate[0]+"년) 월별운보기";
		}
		
		return title;
	}
	
	@Override
	public void onClick(View v) {
		final int vID = v.getId();
		
		if( vID == ID_BUTTON_BACK ) {
			backwardFinish();
		}
		else if( vID == ID_BUTTON_USER ) {
			userLayer.setVisible( !userLayer.getVisible(), true );
		}
		else if( vID == ID_BUTTON_USER_CHANGE ) {
			Intent tempIntent = new Intent( this, UserListActivity.class );
			forwardStartActivity( tempIntent );
		}
		else if( vID == ID_BUTTON_EXPLAIN_ZODIACAL ) {
			Utility.showAlert( this, "안  내", "명리학상의 사주는 음력이 아닌 절기의 변화를 기준으로 합니다. 띠가 바뀌는 시점은 음력 1월 1일이 아닌 입춘이 기준이 되며, 그 외에 년주와 월주 또한 절기의 변화를 기준으로 하기 때문에 단순히 음력을 변환한 값들과는 차이가 있을 수 있습니다.", GRAVITY.TOP_LEFT, "확인", null, null );
		}
		else if( vID == ID_BUTTON_PURCHASE_DAILY ) {
			// On success the page is rebuilt in place at the same scroll position, so the
			// now-purchased content can show.
			boolean result = PurchaseStatus.purchaseContents( LuckItem.LUCK_DAILY, PurchaseStatus.getDateParam( targetYear, targetMonth, targetDay ), LuckItem.getPrice( 1 ), this );
			if( result ) {
				init( scrollView.getScrollY() );
			}
		}
		else if( vID == ID_BUTTON_PURCHASE_PERIOD ) {
			// Uses the first period item. An existing period is extended from the day after its
			// end; an unparsable end date aborts without any message. The end is start + day − 1,
			// so a 30-day item covers start through start + 29 inclusive. The request goes
			// straight to the server, and its three outcomes are handled below.
			final PeriodItem item = LuckItem.periodItemVector.get( 0 );
			
			int []startDate = null;
			if( PurchaseStatus.getObject().isPeriodPurchase() ) {
				int []endingPeriod = LuckUtility.getDateFromString( PurchaseStatus.getObject().getEndingPeriod() );
				if( endingPeriod == null )
					return;
				else
					startDate = LuckUtility.dateAdd( endingPeriod[0], endingPeriod[1], endingPeriod[2], 1 );
			}
			else {
				startDate = LuckUtility.getDate( 0, 0, 0 );
			}
			
			int []endDate = LuckUtility.dateAdd( startDate[0], startDate[1], startDate[2], item.day - 1 );
			String param = PurchaseStatus.getPeriodParam( startDate, endDate );
			
			int result = RequestClient.purchaseContents( VersionControl.SERVICE.getServiceID(), Utility.getDeviceID( this ), Env.getUserKey( this ), LuckItem.LUCK_PERIOD, param, item.point );
			if( result == RequestClient.PURCHASE_RESULT.SUCCESS ) {
				Utility.toast( item.point + "포인트가 차감되었습니다.", this );
				init( scrollView.getScrollY() );
			}
			else if( result == RequestClient.PURCHASE_RESULT.FAIL ) {
				OnClickListener listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						int viewID = v.getId();
						// Only the positive button opens the store; any other button just closes
						// the alert.
						if( viewID == DialogInterface.BUTTON_POSITIVE ) {
							Intent tempIntent = new Intent( ContentsViewActivity.this, StoreActivity.class );
							forwardStartActivity( tempIntent );
						}
					}
				};
				
				Utility.showAlert( this, "안  내", "포인트가 부족합니다.\n스토어로 이동하시겠습니까?\n\n현재보유포인트 : "+PurchaseStatus.getObject().getPoint(), "예", "아니오", listener );
			}
			else {
				Utility.showAlert( this, "안  내", "서버에 연결할 수 없습니다. 네트웍 상태를 확인해주세요.", "확인", null, null );
			}
		}
		else if( vID == ID_BUTTON_NEXT ) {
			int []nextDate = getNextDate();
			int price = getNextPrice();
			
			// The && short-circuit skips the purchase entirely when there is no next date. On
			// success this screen finishes and a new instance starts with the next date as its
			// parameter, so it re-reads everything from the intent.
			boolean result = (nextDate != null) && PurchaseStatus.purchaseContents( contentsType, PurchaseStatus.getDateParam( nextDate[0], nextDate[1], nextDate[2] ), price, this );
			
			if( result ) {
				finish();
				
				Intent tempIntent = new Intent( this, ContentsViewActivity.class );
				tempIntent.putExtra( "PARAM_NAME_CONTENTS_TYPE", contentsType );
				tempIntent.putExtra( "PARAM_NAME_CONTENTS_PARAM", nextDate[0]+"|"+nextDate[1]+"|"+nextDate[2] );
				forwardStartActivity( tempIntent );
			}
		}
		else if( vID == ID_BUTTON_WEEK ) {
			int []nowDate = LuckUtility.getDate( 0, 0, 0 );
			
			int price = LuckItem.getPrice( 3 );
			
			// Buys this week's fortune for today's date, whatever the page's own target is.
			boolean result = (nowDate != null) && PurchaseStatus.purchaseContents( LuckItem.LUCK_WEEK, PurchaseStatus.getDateParam( nowDate[0], nowDate[1], nowDate[2] ), price, this );
			
			if( result ) {
				finish();
				
				Intent tempIntent = new Intent( this, ContentsViewActivity.class );
				tempIntent.putExtra( "PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_WEEK );
				tempIntent.putExtra( "PARAM_NAME_CONTENTS_PARAM", nowDate[0]+"|"+nowDate[1]+"|"+nowDate[2] );
				forwardStartActivity( tempIntent );
			}
		}
		else if( vID == ID_BUTTON_MONTH ) {
			int []nowDate = LuckUtility.getDate( 0, 0, 0 );
			
			int price = LuckItem.getPrice( 4 );
			
			// The month purchase uses day -1, and the new instance gets only "year|month", so its
			// targetDay and targetEtc stay -1.
			boolean result = (nowDate != null) && PurchaseStatus.purchaseContents( LuckItem.LUCK_MONTH, PurchaseStatus.getDateParam( nowDate[0], nowDate[1], -1 ), price, this );
			
			if( result ) {
				finish();
				
				Intent tempIntent = new Intent( this, ContentsViewActivity.class );
				tempIntent.putExtra( "PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_MONTH );
				tempIntent.putExtra( "PARAM_NAME_CONTENTS_PARAM", nowDate[0]+"|"+nowDate[1] );
				forwardStartActivity( tempIntent );
			}
		}
		else if( vID == ID_BUTTON_PARTNER ) {
			// Leaves for the preview screen carrying the price for the current harmony type. Four
			// harmony types share price index 13, and any non-harmony type sends -1.
			finish();
			
			int price = -1;
			if( contentsType == LuckItem.HARMONY )
				price = LuckItem.getPrice( 7 );
			else if( contentsType == LuckItem.HARMONY_TOTAL )
				price = LuckItem.getPrice( 12 );
			else if( contentsType == LuckItem.HARMONY_SEX )
				price = LuckItem.getPrice( 13 );
			else if( contentsType == LuckItem.HARMONY_GUIDE )
				price = LuckItem.getPrice( 13 );
			else if( contentsType == LuckItem.HARMONY_MARRY_AFTER )
				price = LuckItem.getPrice( 13 );
			else if( contentsType == LuckItem.HARMONY_MARRY_GUIDE )
				price = LuckItem.getPrice( 13 );
			else if( contentsType == LuckItem.HARMONY_ANALYZE )
				price = LuckItem.getPrice( 14 );
			
			Intent tempIntent = new Intent( this, PreviewActivity.class );
			tempIntent.putExtra( "PARAM_NAME_CONTENTS_TYPE", contentsType );
			tempIntent.putExtra( "PARAM_NAME_CONTENTS_POINT", price );
			backwardStartActivity( tempIntent );
		}
		else if( vID == ID_BUTTON_SAMPLE ) {
			// Opens a sample-mode copy of this content type on top of this screen.
			Intent tempIntent = new Intent( this, ContentsViewActivity.class );
			tempIntent.putExtra( "PARAM_NAME_CONTENTS_TYPE", contentsType );
			tempIntent.putExtra( "PARAM_NAME_CONTENTS_IS_SAMPLE", true );
			forwardStartActivity( tempIntent );
		}
		else if( vID == ID_BUTTON_SHARE ) {
			// Sharing is refused in sample mode. Otherwise both message variants are handed to the
			// preview screen, with true selecting the variant for the first share target.
			if( isSample ) {
				Utility.showAlert( this, "안  내", "샘플보기 이용중에는 공유 기능을 이용하실 수 없습니다.", "확인", null, null );
			}
			else if( shareData != null ) {
				Intent tempIntent = new Intent( this, SharePreviewActivity.class );
				tempIntent.putExtra( "PARAM_NAME_SHARE_DATA_KAKAOTALK", shareData.getMessage( true ) );
				tempIntent.putExtra( "PARAM_NAME_SHARE_DATA_OTHER", shareData.getMessage( false ) );
				forwardStartActivity( tempIntent );
			}
		}
		else if( vID == ID_BUTTON_KAKAOTALK || vID == ID_BUTTON_KAKAOSTORY
																	|| vID == ID_BUTTON_EMAIL
																	|| vID == ID_BUTTON_MMS ) {
			if( isSample ) {
				Utility.showAlert( this, "안  내", "샘플보기 이용중에는 공유 기능을 이용하실 수 없습니다.", "확인", null, null );
			}
			else if( shareData != null ) {
				// Only the first share button gets the true message variant; the other three share
				// the false one.
				String content = shareData.getMessage( vID == ID_BUTTON_KAKAOTALK );
				
				if( vID == ID_BUTTON_KAKAOTALK )
					OrientSNSShare.kakaoTalkShare( content, this );
				else if( vID == ID_BUTTON_KAKAOSTORY )
					OrientSNSShare.kakaoStoryShare( content, this );
				else if( vID == ID_BUTTON_EMAIL )
					OrientSNSShare.emailShare( content, this );
				else if( vID == ID_BUTTON_MMS )
					OrientSNSShare.mmsShare( content, this );
			}
		}
		else if( vID >= ID_BUTTON_TAB_START && vID <= ID_BUTTON_TAB_END ) {
			// A click on the already-selected tab does nothing. Otherwise the scroll offset is
			// clamped to getMaxTabLocation in virtual units before rebuilding: for example, 1500
			// virtual units with a maximum of 800 rebuilds at 800, converted back to real pixels.
			if( tab != vID - ID_BUTTON_TAB_START ) {
				tab = vID - ID_BUTTON_TAB_START;
				int maxOffset = ContentsViewPage.getMaxTabLocation();
				init( VirtualLayoutParam.toReal( Math.min( VirtualLayoutParam.toVirtual( scrollView.getScrollY() ), maxOffset ) ) );
			}
		}
	}
	
	@Override
    public void onBackPressed() {
		// The back key first hides an open user overlay; it leaves the screen only when the
		// overlay is closed.
		if( userLayer != null && userLayer.getVisible() ) {
			userLayer.setVisible( false, true );
		}
		else
			backwardFinish();
	}
}
