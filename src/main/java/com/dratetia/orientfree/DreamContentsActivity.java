/*
 * Shows one dream-interpretation record, loaded by ID from StaticDBManager. The screen holds the
 * dream title, then either the interpretation text or a purchase panel, then four score bars and
 * an optional row of share buttons. onCreate reads the intent flags and decides whether the text
 * may be shown, then calls init to build the whole view tree through the public static add*
 * helpers. Clicks are routed by view ID in onClick(int). A successful purchase sets isView,
 * records history and calls init again, so the screen is rebuilt with the text visible.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;

public class DreamContentsActivity extends ExtActivity implements OnClickListener
{
	/**
	 * View IDs set through initButton and compared in onClick(int); the purchase and sample IDs go
	 * on buttons that addDreamContents builds and wires to the listener it is given.
	 */
	public final static int ID_BUTTON_BACK = 101;
	public final static int ID_BUTTON_USER = 102;
	
	public final static int ID_BUTTON_PURCHASE = 111;
	public final static int ID_BUTTON_PURCHASE_ELEMENT = 112;
	public final static int ID_BUTTON_SAMPLE = 113;
	
	public final static int ID_BUTTON_KAKAOTALK = 201;
	public final static int ID_BUTTON_KAKAOSTORY = 202;
	public final static int ID_BUTTON_EMAIL = 203;
	public final static int ID_BUTTON_MMS = 204;
	
	/**
	 * Tells addDreamContents whether to insert a history row; init clears it after the first build
	 * so a later rebuild cannot insert a second row.
	 */
	private boolean isWriteHistory = true;
	private boolean isHistory = false;
	/**
	 * True when the interpretation text is shown instead of the purchase panel; sharing is refused
	 * while it is false.
	 */
	private boolean isView = false;
	/**
	 * Sample mode hides the user button, adds an overlay image, skips history and the view count,
	 * and refuses sharing.
	 */
	private boolean isSample = false;
	
	private DreamDBContentsItem dreamItem;
	
	private UserLayer userLayer;
	/**
	 * Set from the return of addDreamContents in init, which always builds a new object, so the
	 * null checks only matter before init has run.
	 */
	private SNSShareData shareData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// When the app is not alive the activity closes without reading the intent or building any
		// view.
		if(isAppAlive() == false)
		{
			finish();
		}
		else
		{
			Intent data = getIntent();
			isSample = data.getBooleanExtra("PARAM_NAME_CONTENTS_IS_SAMPLE", false);
			isHistory = data.getBooleanExtra("PARAM_NAME_IS_HISTORY", false);
			// A missing ID defaults to 0 and is passed to getDreamContents as is.
			int dreamID = data.getIntExtra("PARAM_NAME_DREAM_ID", 0);
			boolean dreamIsView = data.getBooleanExtra("PARAM_NAME_DREAM_IS_VIEW", false);
			
			dreamItem = StaticDBManager.getObject(this).getDreamContents(dreamID);
			
			isWriteHistory = isSample == false && isHistory == false;
			// Any one condition is enough: a sample, a history entry, the passed view flag, a
			// price of 0 or less from getPrice(15), or an existing purchase for this dream's
			// parameter makes the text visible without paying.
			isView = isSample || dreamIsView || isHistory || LuckItem.getPrice(15) <= 0 || PurchaseStatus.getObject().isPurchaseContents(LuckItem.DREAM, PurchaseStatus.getDreamParam(dreamID));
			if(isView == false)
			{
				isWriteHistory = false;
			}
			
			// Counts a view only for a normal open whose text is visible; a purchase made later
			// counts separately in onClick.
			if(isSample == false && isHistory == false && isView == true)
			{
				Env.addContentsViewCount(this);
			}
			
			init();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Hides the user layer each time the screen comes back to the foreground, passing false as
		// the second argument where the button and the back key pass true.
		if(userLayer != null)
		{
			userLayer.setVisible(false, false);
		}
	}
	
	/**
	 * Rebuilds the entire screen from the fields and replaces the content view; it runs from
	 * onCreate and again after each successful purchase, so all state it needs must live in
	 * fields. Positions and sizes are virtual units converted by VirtualLayoutParam, with the full
	 * width taken as 720.
	 */
	private void init()
	{
		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		TextView viewTitle = new TextView(this);
		ViewInitializer.initText(viewTitle, LuckItem.getTitle(LuckItem.DREAM, -1, -1, -1), Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0,30,0,0));
		viewTitle.setTypeface(Env.FONT_YETCHE);
		viewTitle.setTextScaleX(0.95f);
		viewTitle.setBackgroundResource(LuckItem.getTitleBackground(LuckItem.DREAM));
		mainLayout.addView(viewTitle, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton buttonBack = new ScaleButton(this);
		ViewInitializer.initButton(buttonBack, ID_BUTTON_BACK, this);
		buttonBack.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(buttonBack, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		// The user button appears only on a normal open, not in sample or history mode.
		if(isSample == false && isHistory == false)
		{
			ScaleButton buttonUser = new ScaleButton(this);
			ViewInitializer.initButton(buttonUser, ID_BUTTON_USER, this);
			buttonUser.setBackgroundResource(R.drawable.common_title_button_user);
			mainLayout.addView(buttonUser, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		}
		
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		// The scroll area starts under the 120-unit title bar and fills the rest of
		// Env.FULL_HEIGHT.
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));
		
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		scrollView.addView(rootLayout);
		
		// addDreamContents fills rootLayout and may insert the history row; clearing the flag
		// right after means the rebuild after a purchase cannot insert it again.
		shareData = addDreamContents(this, rootLayout, dreamItem, this, isView, isWriteHistory);
		isWriteHistory = false;
		
		if(shareData != null)
		{
			// Four 100x100 buttons separated by three empty 35-wide views make a row of 4*100 +
			// 3*35 = 505 units, centred horizontally.
			int buttonWidth = 100;
			int buttonHeight = buttonWidth;
			
			LinearLayout shareButtonLayout = new LinearLayout(this);
			shareButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams shareButtonParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			shareButtonParam.gravity = Gravity.CENTER_HORIZONTAL;
			rootLayout.addView(shareButtonLayout, shareButtonParam);
			
			ScaleButton buttonKakaoTalk = new ScaleButton(this);
			ViewInitializer.initButton(buttonKakaoTalk, ID_BUTTON_KAKAOTALK, this);
			buttonKakaoTalk.setBackgroundResource(R.drawable.share_button_kakaotalk);
			shareButtonLayout.addView(buttonKakaoTalk, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(buttonWidth), VirtualLayoutParam.toReal(buttonHeight)));
			
			TextView labelKakaoTalk = new TextView(this);
			shareButtonLayout.addView(labelKakaoTalk, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35), VirtualLayoutParam.toReal(buttonHeight)));
			
			ScaleButton buttonKakaoStory = new ScaleButton(this);
			ViewInitializer.initButton(buttonKakaoStory, ID_BUTTON_KAKAOSTORY, this);
			buttonKakaoStory.setBackgroundResource(R.drawable.share_button_kakaostory);
			shareButtonLayout.addView(buttonKakaoStory, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(buttonWidth), VirtualLayoutParam.toReal(buttonHeight)));
			
			TextView labelKakaoStory = new TextView(this);
			shareButtonLayout.addView(labelKakaoStory, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35), VirtualLayoutParam.toReal(buttonHeight)));
			
			ScaleButton buttonMms = new ScaleButton(this);
			ViewInitializer.initButton(buttonMms, ID_BUTTON_MMS, this);
			buttonMms.setBackgroundResource(R.drawable.share_button_mms);
			shareButtonLayout.addView(buttonMms, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(buttonWidth), VirtualLayoutParam.toReal(buttonHeight)));
			
			TextView labelMms = new TextView(this);
			shareButtonLayout.addView(labelMms, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35), VirtualLayoutParam.toReal(buttonHeight)));
		
			ScaleButton buttonEmail = new ScaleButton(this);
			ViewInitializer.initButton(buttonEmail, ID_BUTTON_EMAIL, this);
			buttonEmail.setBackgroundResource(R.drawable.share_button_mail);
			shareButtonLayout.addView(buttonEmail, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(buttonWidth), VirtualLayoutParam.toReal(buttonHeight)));
			
			// This last empty view goes into rootLayout, not the button row, leaving 20 units of
			// vertical space under the buttons.
			TextView labelEmail = new TextView(this);
			rootLayout.addView(labelEmail, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
		}
		
		TextView labelEnd = new TextView(this);
		labelEnd.setBackgroundResource(R.drawable.contents_end_background);
		rootLayout.addView(labelEnd, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(26)));
		
		// The sample image is 300 units tall with its top at FULL_HEIGHT/2 - 150, so it sits
		// centred vertically over the content.
		if(isSample == true)
		{
			TextView labelSample = new TextView(this);
			labelSample.setBackgroundResource(R.drawable.contents_sample_background);
			mainLayout.addView(labelSample, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT/2 - 150, 720, 300));
		}
		
		// A new UserLayer is made on every init and attached to the new main layout with the value
		// 120, the same as the title bar height.
		userLayer = new UserLayer(this);
		userLayer.add(mainLayout, 120);
		
		setContentView(mainLayout);
	}
	
	/**
	 * Adds a full-width strip 100 units tall with white text placed 32 units from its top.
	 */
	public static void addDreamLabel(String title, LinearLayout rootLayout, Activity uiContext)
	{
		TextView label = new TextView(uiContext);
		ViewInitializer.initText(label, title, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 36, new Rect(0,32,0,0));
		label.setBackgroundResource(R.drawable.dream_title_label);
		label.setTypeface(Env.FONT_YETCHE);
		label.setTextScaleX(0.95f);
		rootLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(100)));
	}
	
	/**
	 * Same as addDreamLabel but uses a 70-unit strip with the text 17 units from its top.
	 */
	public static void addSubLabel(String title, LinearLayout rootLayout, Activity uiContext)
	{
		TextView label = new TextView(uiContext);
		ViewInitializer.initText(label, title, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 36, new Rect(0,17,0,0));
		label.setBackgroundResource(R.drawable.dream_contents_label);
		label.setTypeface(Env.FONT_YETCHE);
		label.setTextScaleX(0.95f);
		rootLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(70)));
	}
	
	/**
	 * Adds wrapped body text with 20-unit side padding and 48-unit line spacing; its height
	 * follows the text.
	 */
	public static void addContents(String contents, LinearLayout rootLayout, Activity uiContext)
	{
		WrapTextView contentsView = new WrapTextView(uiContext);
		ViewInitializer.initText(contentsView, contents, Env.FONT_COLOR, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(20,0,20,0));
		ViewInitializer.setLineSpacing(contentsView, 48);
		rootLayout.addView(contentsView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Draws a titled bar of five cells: cell i gets colorBlack when score > i and colorWhite
	 * otherwise. A score of 3 fills cells 0 to 2 and leaves 3 and 4 light; a score of 0 or less
	 * fills none, and 5 or more fills all. The cells sit 100 units apart from x=160, so the last
	 * one ends at 660.
	 */
	public static void addGraph(String title, int score, int colorBlack, int colorWhite, LinearLayout rootLayout, Activity uiContext)
	{
		FreeLuckViewPage.addSpace(10, rootLayout, uiContext);
		
		VirtualLayout graphLayout = new VirtualLayout(uiContext);
		rootLayout.addView(graphLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView labelTitle = new TextView(uiContext);
		ViewInitializer.initText(labelTitle, title, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,10,0,0));
		labelTitle.setBackgroundDrawable(Utility.getRoundRectDrawable(Color.argb(255, 95, 95, 82), VirtualLayoutParam.toReal(25)));
		graphLayout.addView(labelTitle, VirtualLayoutParam.newInstance(20, 0, 120, 50));
		
		for(int i=0;i<5;i++)
		{
			TextView graphItem = new TextView(uiContext);
			graphItem.setBackgroundDrawable(Utility.getRoundRectDrawable((score > i)?colorBlack:colorWhite, VirtualLayoutParam.toReal(10)));
			graphLayout.addView(graphItem, VirtualLayoutParam.newInstance(160+i*100, 10, 100, 30));
		}
	}
	
	/**
	 * Appends the dream title, the text or a purchase panel, the four graphs and an optional
	 * history row to rootLayout, then returns share text built from the same item. The share
	 * object is returned even when isView is false, so callers check visibility before sharing.
	 * item is read field by field and must not be null.
	 */
	public static SNSShareData addDreamContents(Activity uiContext, LinearLayout rootLayout, DreamDBContentsItem item, OnClickListener listener, boolean isView, boolean isWriteHistory)
	{
		addDreamLabel("꿈내용", rootLayout, uiContext);
		
		FreeLuckViewPage.addSpace(20, rootLayout, uiContext);
		
		TextView labelKeyword = new TextView(uiContext);
		ViewInitializer.initText(labelKeyword, item.title, Env.FONT_COLOR, TYPE_FACE.NORMAL, GRAVITY.CENTER, 30, new Rect(25,27,25,0));
		ViewInitializer.setLineSpacing(labelKeyword, 54);
		labelKeyword.setBackgroundResource(R.drawable.psytest_question_background);
		LinearLayout.LayoutParams labelKeywordParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(244));
		labelKeywordParam.gravity = Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(labelKeyword, labelKeywordParam);
		
		FreeLuckViewPage.addSpace(20, rootLayout, uiContext);
		
		addSubLabel("해몽풀이", rootLayout, uiContext);
		
		FreeLuckViewPage.addSpace(20, rootLayout, uiContext);
		
		// Without viewing rights, a 660x400 panel holds a prompt and three buttons wired to
		// listener: sample, single purchase and full purchase.
		if(isView == true)
		{
			addContents(item.contents, rootLayout, uiContext);
		}
		else
		{
			VirtualLayout purchaseLayout = new VirtualLayout(uiContext);
			purchaseLayout.setBackgroundDrawable(Utility.getTileBitmapDrawable(uiContext, R.drawable.contents_shader_background, VirtualLayoutParam.toReal(60)));
			LinearLayout.LayoutParams purchaseLayoutParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(400));
			purchaseLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
			rootLayout.addView(purchaseLayout, purchaseLayoutParam);
			
			String message = "해몽풀이를\n확인하시겠습니까?";
			
			TextView messageLabel = new TextView(uiContext);
			ViewInitializer.initText(messageLabel, message, Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(0,0,0,0));
			ViewInitializer.setLineSpacing(messageLabel, 36);
			purchaseLayout.addView(messageLabel, VirtualLayoutParam.newInstance(0, 145, 330, 70));
			
			ScaleButton buttonSample = new ScaleButton(uiContext);
			ViewInitializer.initText(buttonSample, "샘플보기", Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(0,26,0,0));
			ViewInitializer.addTextStyle(buttonSample, Paint.UNDERLINE_TEXT_FLAG);
			ViewInitializer.initButton(buttonSample, ID_BUTTON_SAMPLE, listener);
			purchaseLayout.addView(buttonSample, VirtualLayoutParam.newInstance(100, 205, 130, 70));
			
			// The single-purchase label shows getPrice(15), the same price that onCreate checks
			// for free viewing and that onClick charges for ID_BUTTON_PURCHASE_ELEMENT.
			message = "확인\n ("+LuckItem.getPrice(15)+"p) ";
			ScaleButton btnFreeLuck = new ScaleButton(uiContext);
			ViewInitializer.initText(btnFreeLuck, message, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(0,48,0,0));
			ViewInitializer.initButton(btnFreeLuck, ID_BUTTON_PURCHASE_ELEMENT, listener);
			ViewInitializer.setLineSpacing(btnFreeLuck, 30);
			btnFreeLuck.setBackgroundResource(R.drawable.contents_button_purchase_medium);
			purchaseLayout.addView(btnFreeLuck, VirtualLayoutParam.newInstance(330, 125, 150, 150));
			
			// The full-purchase label shows getPrice(10), which onClick charges for
			// ID_BUTTON_PURCHASE.
			message = "꿈해몽\n무제한이용권\n ("+LuckItem.getPrice(10)+"p) ";
			ScaleButton btnPersonLuck = new ScaleButton(uiContext);
			ViewInitializer.initText(btnPersonLuck, message, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(0,33,0,0));
			ViewInitializer.initButton(btnPersonLuck, ID_BUTTON_PURCHASE, listener);
			ViewInitializer.setLineSpacing(btnPersonLuck, 30);
			btnPersonLuck.setBackgroundResource(R.drawable.contents_button_purchase_medium);
			purchaseLayout.addView(btnPersonLuck, VirtualLayoutParam.newInstance(490, 125, 150, 150));
		}
		FreeLuckViewPage.addSpace(20, rootLayout, uiContext);
		
		// Each graph fills its cells with one RGB colour at full alpha (0xFF) and draws the empty
		// cells in the same colour at alpha 0x20.
		addGraph("길 몽", item.good, 0xFF781E20, 0x20781E20, rootLayout, uiContext);
		addGraph("인 복", item.interpersonal, 0xFFB69667, 0x20B69667, rootLayout, uiContext);
		addGraph("재 물", item.money, 0xFF1D374A, 0x201D374A, rootLayout, uiContext);
		addGraph("건 강", item.health, 0xFFD6634B, 0x20D6634B, rootLayout, uiContext);
		
		FreeLuckViewPage.addSpace(60, rootLayout, uiContext);
		
		// The history row is keyed by the item title, the DREAM type and the item ID written as a
		// string.
		if(isWriteHistory == true)
		{
			DynamicDBManager.getObject(uiContext).insertHistory(item.title, LuckItem.DREAM, String.valueOf(item.id));
		}
		
		// The share text has a line with the user ID, a header, the dream title, the
		// interpretation text and the tail that addTail appends.
		SNSShareData snsData = new SNSShareData();
		snsData.addContents("추천코드 : " + Env.USER_ID);
		snsData.addLine();
		
		snsData.addContents("[정통꿈해몽]");
		snsData.addLine();
		
		snsData.addContents("●꿈내용");
		snsData.addContents(item.title);
		snsData.addLine();
		
		snsData.addContents("●해몽풀이");
		snsData.addContents(item.contents);
		
		snsData.addTail();
		
		return snsData;
	}
	
	@Override
	public void onClick(View v)
	{
		// Passes the view ID to onClick(int), which also accepts an ID directly.
		onClick(v.getId());
	}
	
	public void onClick(int id)
	{
		if(id == ID_BUTTON_BACK)
		{
			backwardFinish();
		}
		else if(id == ID_BUTTON_USER)
		{
			userLayer.setVisible(!userLayer.getVisible(), true);
		}
		else if(id == ID_BUTTON_PURCHASE || id == ID_BUTTON_PURCHASE_ELEMENT)
		{
			// The full-purchase button charges getPrice(10) under the null category parameter; the
			// single button charges getPrice(15) under this dream's parameter, the one
			// isPurchaseContents checks in onCreate.
			int nCost;
			if(id == ID_BUTTON_PURCHASE)
			{
				nCost = LuckItem.getPrice(10);
			}
			else
			{
				nCost = LuckItem.getPrice(15);
			}
			
			String categoryName = (id == ID_BUTTON_PURCHASE)?PurchaseStatus.getNullParam():PurchaseStatus.getDreamParam(dreamItem.id);
			
			// On success the text becomes visible, history and the view count are recorded here,
			// and init rebuilds the screen; isWriteHistory was already cleared, so no second
			// history row is added.
			if(PurchaseStatus.purchaseContents(LuckItem.DREAM, categoryName, nCost, this))
			{
				isView = true;
				DynamicDBManager.getObject(this).insertHistory(dreamItem.title, LuckItem.DREAM, String.valueOf(dreamItem.id));
				
				Env.addContentsViewCount(this);
				
				init();
			}
		}
		else if(id == ID_BUTTON_SAMPLE)
		{
			// Opens a new instance of this activity in sample mode with a fixed dream ID; the
			// sample flag makes onCreate show the text while skipping history and the view count.
			Intent itemIntent = new Intent(this, DreamContentsActivity.class);
			itemIntent.putExtra("PARAM_NAME_DREAM_ID", 946);
			itemIntent.putExtra("PARAM_NAME_CONTENTS_IS_SAMPLE", true);
			forwardStartActivity(itemIntent);
		}
		else if(id == ID_BUTTON_KAKAOTALK || id == ID_BUTTON_KAKAOSTORY || id == ID_BUTTON_EMAIL || id == ID_BUTTON_MMS)
		{
			// The checks run in order: sample mode is refused first even though its text is
			// visible, then content that has not been bought.
			if(isSample == true)
			{
				Utility.showAlert(this, "안  내", "샘플보기 이용중에는 공유 기능을 이용하실 수 없습니다.", "확인", null, null);
			}
			else if(isView == false)
			{
				Utility.showAlert(this, "안  내", "정통꿈해몽을 구매해야만 사용하실 수 있습니다.", "확인", null, null);
			}
			else if(shareData != null)
			{
				// getMessage is passed true only for ID_BUTTON_KAKAOTALK and false for the other
				// three targets.
				String sharedMessage = shareData.getMessage(id == ID_BUTTON_KAKAOTALK);
				if(id == ID_BUTTON_KAKAOTALK)
				{
					OrientSNSShare.kakaoTalkShare(sharedMessage, this);
				}
				else if(id == ID_BUTTON_KAKAOSTORY)
				{
					OrientSNSShare.kakaoStoryShare(sharedMessage, this);
				}
				else if(id == ID_BUTTON_EMAIL)
				{
					OrientSNSShare.emailShare(sharedMessage, this);
				}
				else if(id == ID_BUTTON_MMS)
				{
					OrientSNSShare.mmsShare(sharedMessage, this);
				}
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The back key first closes an open user layer and only leaves the screen when the layer
		// is already hidden.
		if(userLayer != null && userLayer.getVisible() == true)
		{
			userLayer.setVisible(false, true);
		}
		else
		{
			backwardFinish();
		}
	}
}
