/*
 * Runs the in-app store screen with a point-pack tab, a premium period-pass tab and, when the
 * offer wall is enabled, a free-charge tab. onCreate reads the starting tab, builds the screen
 * with init and gets a Purchaser, whose callbacks (setup, purchase, restore, already-purchased)
 * report billing results back here. A completed billing item is turned into a price, matched to a
 * PointItem and credited on the server through purchasePoint. Period passes are paid for with
 * points through purchasePeriodContents. The fields tab, restoreType and periodItemIndex carry
 * state between clicks, dialogs and billing callbacks, and init rebuilds the whole view whenever
 * it runs.
 */
package com.dratetia.orientfree;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.service.BillItem;
import com.dratetia.tools.billing.PurchaseListener;
import com.dratetia.tools.billing.Purchaser;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.common.VirtualIAPHostChecker;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtButton;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Vector;

/**
 * Acts as the click listener for every button it creates, and every click is routed through
 * onClick(int) by view ID. It is also the PurchaseListener that the Purchaser calls back with
 * billing results.
 */
public class StoreActivity extends ExtActivity implements View.OnClickListener, PurchaseListener{
	/**
	 * Fixed IDs for single buttons; they sit outside the tab and purchase ID ranges below, so the
	 * range checks in onClick(int) never claim them.
	 */
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_CHECK_CHARGE = 102;
	public static final int ID_BUTTON_REFRESH = 103;
	public static final int ID_BUTTON_PURCHASE_PROTECTION = 104;
	
	/**
	 * Tab buttons use ID_BUTTON_TAB_START plus the tab index, so onClick gets the index back by
	 * subtracting the start, e.g. 1002 gives tab 1.
	 */
	public static final int ID_BUTTON_TAB_START = 1001;
	public static final int ID_BUTTON_TAB_END = 1100;
	
	/**
	 * Point buttons use this start plus their position in LuckItem.pointItemVector, so the range
	 * covers positions 0 to 19.
	 */
	public static final int ID_BUTTON_PURCHASE_POINT_START = 201;
	public static final int ID_BUTTON_PURCHASE_POINT_END = 220;
	
	/**
	 * Period buttons use this start plus their position in LuckItem.periodItemVector, again
	 * covering positions 0 to 19.
	 */
	public static final int ID_BUTTON_PURCHASE_PERIOD_START = 301;
	public static final int ID_BUTTON_PURCHASE_PERIOD_END = 320;
	
	/**
	 * Passed to purchasePoint to choose between the billing-purchase follow-up and the free-charge
	 * follow-up.
	 */
	public static final int PURCHASE_TYPE_PURCHASE = 0;
	public static final int PURCHASE_TYPE_FREECHARGE = 1;
	
	public static final int RESTORE_TYPE_USER 				= 0;		// 사용자가 직접 누를때.
	public static final int RESTORE_TYPE_CHECK 				= 1;		// 남은 복구 거래 체크.
	public static final int RESTORE_TYPE_FINISH 			= 2;		// 스토어를 나가기전에 자동진행.
	public static final int RESTORE_TYPE_IGNORE 			= 3;		// 복구 하지 않음.
	/**
	 * Set by restoreStart just before a restore request, so that purchaseRestore knows which
	 * trigger started it and whether to alert, leave the store or ignore the result. It starts as
	 * RESTORE_TYPE_USER.
	 */
	private int restoreType = 0;
	
	/**
	 * Selected tab: 0 is points, 1 is premium passes, 2 is free charge (only offered when the
	 * offer wall is shown). init reads it to decide what to draw.
	 */
	private int tab = 0;
	/**
	 * Position of the last period item the user tapped, or -1 if none. It is kept after the
	 * confirmation dialog so that purchasePoint can reopen that confirmation once missing points
	 * have been bought.
	 */
	private int periodItemIndex = -1;
	
	/**
	 * Backgrounds are picked by item position. Items beyond the fifth reuse the last entry, as the
	 * index checks in init show.
	 */
	public static final int[] POINT_BACKGROUND_ARRAY = {R.drawable.store_button_point_10, R.drawable.store_button_point_20,R.drawable.store_button_point_30,R.drawable.store_button_point_50,R.drawable.store_button_point_100};
	public static final int[] PREMIUM_BACKGROUND_ARRAY = {R.drawable.store_button_period_30, R.drawable.store_button_period_60,R.drawable.store_button_period_90,R.drawable.store_button_period_180,R.drawable.store_button_period_365};
	
	/**
	 * Recreated on every init call; resetStatusView writes the current balance and pass end date
	 * into it.
	 */
	private TextView statusView;
	/**
	 * Created in onCreate and replaced by the instance handed to purchaseSetupComplete. onDestroy
	 * disposes it and onActivityResult forwards results to it.
	 */
	private Purchaser purchaser;
	
	/**
	 * Normal billing completion: not a restore, and no further items waiting, so remainCount is 0.
	 */
	@Override
	public void purchase(BillItem billItem){
		purchase(billItem, false, 0);
	}
	
	/**
	 * Credits points for one completed billing item. isRestore and remainCount come from
	 * purchaseRestore, where remainCount is the number of restorable items still waiting after
	 * this one. Every failure is reported through RequestClient.sendError rather than thrown.
	 */
	public void purchase(BillItem billItem, boolean isRestore, int remainCount){
		try{
			if(billItem != null){
				
				// 1. (일회결제) 상품의 가격을 billItem의 가격으로 변환.
				int price = 0;
				
				// An unrecognised bill item leaves price at 0, which then matches only a PointItem
				// priced 0; otherwise the no-match error below is sent.
				if(billItem.compare(VersionControl.BILL_ITEM_1000)){
					price = 1000;
				}else if(billItem.compare(VersionControl.BILL_ITEM_2000)){
					price = 2000;
				}else if(billItem.compare(VersionControl.BILL_ITEM_3000)){
					price = 3000;
				}else if(billItem.compare(VersionControl.BILL_ITEM_5000)){
					price = 5000;
				}else if(billItem.compare(VersionControl.BILL_ITEM_10000)){
					price = 10000;
				}else if(billItem.compare(VersionControl.BILL_ITEM_20000)){
					price = 20000;
				}
				
				// 2. (일회결제) 비즈아이템에서 같은 가격을 가진 아이템을 검색.
				for(PointItem pointItem : LuckItem.pointItemVector){
					// The first PointItem with the same price wins, and the return below makes
					// sure only one credit is requested.
					if(price == pointItem.price){
						// 3. (일회결제) 포인트 구매에 성공하였으니 포인트를 충전한다.
						int _point = pointItem.point;
						
						// 더블포인트 - 모든 상품 더블이 아닐 때
						if(!Env.SET_STORE_DOUBLE_POINT_ALL){
							// These overrides apply only when the all-double flag is off, and they
							// replace the item's point value outright. For example, a 10000
							// purchase with SET_STORE_DOUBLE_POINT credits 300 whatever
							// pointItem.point holds. With the all-double flag on, pointItem.point
							// is used unchanged. onClick(int) applies the same rule, so the server
							// check and the credit agree.
							if(Env.SET_STORE_DOUBLE_POINT && price == 10000){
								_point = 300;
							}
							if(Env.SET_STORE_DOUBLE_POINT_NEW && price == 20000){
								_point = 600;
							}
						}
						
						purchasePoint(PURCHASE_TYPE_PURCHASE, pointItem.price, _point, RequestClient.getTID(), isRestore, remainCount);
						return;
					}
				}
				
				// 4. (일회결제) 가격에 맞는 아이템이 없음.
				RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "포인트 구매했으나 충전 실패. 가격에 맞는 아이템 없음. 가격="+price);
			}else{
				// 5. billItem 자체가 없음. 예외상황.
				RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "포인트 구매했으나 충전 실패. billItem=null");
			}
		}catch(Exception e){
			// Any exception ends the attempt after an error report, so no point credit is made for
			// this item.
			RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "포인트 구매했으나 충전 실패. 익셉션="+e.toString());
		}
	}
	
	@Override
	public void purchaseCancel(BillItem billItem){
	}

	/**
	 * On confirm, a fresh StoreActivity is started and this one finished, which reruns onCreate
	 * and the billing setup from the start.
	 */
	@Override
	public void restoreFail(){
		View.OnClickListener onClickListener = new View.OnClickListener(){
			public void onClick(View view){
				Intent intent = new Intent(StoreActivity.this, StoreActivity.class);
				startActivity(intent);
				finish();
			}
		};
		
		Utility.showAlert(this, "안  내", "구매내역 복구 오류\n\n스토어를 재시작합니다.", "확인", null, onClickListener);
	}
	
	/**
	 * Asks the server to credit points and branches on its boolean result. The arguments are final
	 * because the failure dialog's retry listener calls this method again with exactly the same
	 * values, including the same tid.
	 */
	public void purchasePoint(final int purchaseType, final int price, final int point, final String tid, final boolean isRestore, final int remainCount){
		boolean result = RequestClient.purchasePoint(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), price, point, tid);
		
		if(result){
			// 포인트 충전 성공.
			if(purchaseType == PURCHASE_TYPE_PURCHASE){
				// On a restore with more items left, confirming the alert calls
				// restoreStart(RESTORE_TYPE_CHECK), which fetches the restorable list again so the
				// next item is processed. This repeats one item at a time until remainCount
				// reaches 0.
				if(isRestore){
					RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "포인트 복구. price="+price+" point="+point);
					
					if(remainCount <= 0){
						Utility.showAlert(this, "안  내", point+" 포인트가 충전되었습니다.", "확인", null, null);
					}else{
						View.OnClickListener onClickListener = new View.OnClickListener(){
							public void onClick(View view){
								StoreActivity.this.restoreStart(RESTORE_TYPE_CHECK);
							}
						};
						
						Utility.showAlert(this, "안  내", point+" 포인트가 충전되었습니다.\n충전되지 않은 포인트가 남아있어\n계속 진행합니다.", "확인", null, onClickListener);
					}
					
				}else if(tab == 0){
					Utility.showAlert(this, "안  내", point+" 포인트가 충전되었습니다.", "확인", null, null);
				}else{
					Utility.toast(point+"포인트가 충전되었습니다.", true, this);
				}
				
				// Rebuilds the screen so the status box shows the new balance.
				init();
				
				// Simulates a click on the remembered period button, so after topping up, the user
				// goes straight back to the pass confirmation.
				if(tab == 1 && periodItemIndex >= 0){
					onClick(periodItemIndex+ID_BUTTON_PURCHASE_PERIOD_START);
				}
			}else if(purchaseType == PURCHASE_TYPE_FREECHARGE){
				// Free charge refreshes only the status text instead of rebuilding the whole
				// screen.
				Utility.showAlert(this, "안  내", "무료충전소에서\n"+point+" 포인트가 충전되었습니다.", "확인", null, null);
				resetStatusView();
			}
		}else{
			// 포인트 충전 실패
			View.OnClickListener onClickListener = new View.OnClickListener(){
				public void onClick(View view){
					StoreActivity.this.purchasePoint(purchaseType, price, point, tid, isRestore, remainCount);
				}
			};
			
			Utility.showAlert(this, "안  내", "포인트 충전중 네트웍 오류가 발생했습니다.\n확인을 누르면 포인트 충전을 재시도합니다.\n지속적으로 포인트가 충전되지 않을 경우 문의를 통해 포인트 충전을 요청해주세요", "확인", null, onClickListener);
		}
	}

	/**
	 * Called once the Purchaser has finished setting up. The instance passed in replaces the field
	 * so later requests use it.
	 */
	@Override
	public void purchaseSetupComplete(Purchaser _purchaser, boolean isSuccess) {
		this.purchaser = _purchaser;
		
		if(isSuccess){
			if(Env.SET_STORE_ENTER_MESSAGE){
				RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "중요. purchaseSetupComplete 성공");
			}
			
			// 복구관리
			if(Env.SET_STORE_ENTER_RECOVERY){
				// With RESTORE_TYPE_IGNORE the restore request is still sent when restoreStart's
				// conditions hold, but purchaseRestore discards what comes back while restoreType
				// stays at this value.
				restoreStart(RESTORE_TYPE_IGNORE);
			}
		}else{
			// If billing cannot start the store is unusable, so confirming the alert closes the
			// activity.
			View.OnClickListener onClickListener = new View.OnClickListener(){
				public void onClick(View view){
					finish();
				}
			};
			
			RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "중요. purchaseSetupComplete 오류");
			Utility.showAlert(this, "안  내", "결제 시스템 활성화에 실패했습니다.\n휴대폰을 리부팅한 후 다시 시도해주세요.", "확인", null, onClickListener);
		}
	}

	/**
	 * Restore result handler. Nothing happens while restoreType is RESTORE_TYPE_IGNORE.
	 */
	@Override
	public void purchaseRestore(Vector<BillItem> billItemVector) {
		if(restoreType != RESTORE_TYPE_IGNORE){
			// Proceeds only with at least one item and when Utility.isSeveralTimeOfDay allows it
			// for this key with the value 3. Only the first item is credited, and the rest are
			// counted: with 3 items, remainCount is 2, and purchasePoint's alert then triggers the
			// next check.
			if(billItemVector.size() >= 1 && Utility.isSeveralTimeOfDay(this, "PARAM_NAME_GOOGLE_PURCHASE_RESTORE", 3)){
				// 첫번째 BillItem만 처리함.
				purchase(billItemVector.elementAt(0), true, billItemVector.size()-1);
				
				// This report is sent once purchase returns, whether or not the server credit
				// inside it succeeded.
				RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "포인트 복구 시도 성공. 잔여개수 = "+(billItemVector.size()-1));
			}else{
				RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "포인트 복구 시도 실패.");
				
				// Only a user-started restore gets an alert, whose positive button opens the
				// inquiry screen. A back-press restore leaves the store, and a CHECK restore ends
				// with just the error report.
				if(restoreType == RESTORE_TYPE_USER){
					View.OnClickListener onClickListener = new View.OnClickListener(){
						public void onClick(View view){
							if(view.getId() == Dialog.BUTTON_POSITIVE){
								LeftLayer.processInquery(StoreActivity.this);
							}
						}
					};
					
					Utility.showAlert(this, "안  내", "충전오류가 발견되지 않았습니다.\n문제가있다면 문의주세요\n\n※구글에서 신용카드 확인을 위해 1달러를\n결제하는 경우가 있으며, 이 결제는 잠시 후\n취소되오니 오해 없으시길 부탁드립니다.", "문의하기", "닫기", onClickListener);
				}else if(restoreType == RESTORE_TYPE_FINISH){
					// 스토어액티비티 종료.
					backwardFinish();
				}
			}
		}
	}
	
	/**
	 * Called when billing reports an item the user already owns. The alert is posted with
	 * runOnUiThread so it shows on the UI thread whichever thread the callback arrives on, and
	 * confirming it starts a CHECK restore so the item is credited.
	 */
	@Override
	public void alreadyPurchased(BillItem billItem){
		// vendor 0 : 구글
		if(VersionControl.SERVICE.getVendor() == 0 && Env.GOOGLE_IAP_RESTORE_STATUS){
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					View.OnClickListener onClickListener = new View.OnClickListener(){
						public void onClick(View view){
							StoreActivity.this.restoreStart(RESTORE_TYPE_CHECK);
						}
					};
					
					Utility.showAlert(StoreActivity.this, "안  내", "기존에 충전되지 않았던 포인트가\n확인되어 포인트를 복구합니다.", "확인", null, onClickListener);
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The purchaser may still be null if the activity finished early in onCreate, hence the
		// check.
		if(purchaser != null) purchaser.dispose();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Billing flows finish through activity results, so they must reach the purchaser for
        // purchase callbacks to fire.
        if(purchaser != null) purchaser.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stops before building the UI or creating a purchaser, so none of the billing callbacks
		// can arrive.
		if(!isAppAlive()){
			finish();
			return;
		}
		
		// Callers choose the opening tab through this extra; missing means the points tab.
		tab = getIntent().getIntExtra("PARAM_NAME_PAGE_TAB", 0);
		
		init();
		
		if(Env.SET_STORE_ENTER_MESSAGE){
			RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "중요. 스토어 진입 시도");
		}
		
		// Created after init so that statusView already exists; setup completes later through
		// purchaseSetupComplete.
		purchaser = Purchaser.getPurchaser(VersionControl.SERVICE, this, this);
	}
	
	/**
	 * Builds the whole screen on a VirtualLayout using a 720-unit-wide coordinate system, with
	 * offset tracking the next free y position. Each call creates fresh views and replaces the
	 * content view, so it is used both for the first build and as a refresh after tab changes and
	 * purchases.
	 */
	private void init(){
		VirtualLayout virtualLayout = new VirtualLayout(this);
		virtualLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		int offset = 0;
		
		// ===============================
		// ===== title =====
		// ===============================
		TextView textView = new TextView(this);
		ViewInitializer.initText(textView, "스토어", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		textView.setTypeface(Env.FONT_YETCHE);
		textView.setTextScaleX(0.95f);
		textView.setBackgroundResource(R.drawable.contents_title_background);
		virtualLayout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		// back button
		{
			ScaleButton scaleButton = new ScaleButton(this);
			ViewInitializer.initButton(scaleButton, ID_BUTTON_BACK, this);
			
			scaleButton.setBackgroundResource(R.drawable.common_title_button_back);
			virtualLayout.addView(scaleButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		}
		
		// The title bar is 120 tall plus a 20 gap, so the tabs start at y 140.
		offset += 120 + 20;
		
		// ===============================
		// ===== tab =====
		// ===============================
		{
			String[] strTab = null;
			
			if(Env.SET_SHOW_OFFER_WALL){
				strTab = new String[3];
				strTab[0] = "포인트";
				strTab[1] = "프리미엄이용권";
				strTab[2] = "무료충전소";
			}else{
				strTab = new String[2];
				strTab[0] = "포인트";
				strTab[1] = "프리미엄이용권";
			}
			
			// Tabs share 680 units starting at x 20, with integer division. With 3 tabs each is
			// 226 wide at x 20, 246 and 473; with 2 tabs each is 340 wide at x 20 and 360. The
			// selected tab gets dark red text and a pressed background.
			for(int i=0;i<strTab.length;i++){
				textView = new TextView(this);
				ViewInitializer.initText(textView, strTab[i], (i == tab) ? Color.argb(255, 73, 8, 19) : Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
				ViewInitializer.initButton(textView, (ID_BUTTON_TAB_START + i), this);
				
				if(strTab.length == 3){
					textView.setBackgroundResource((i == tab) ? R.drawable.store_tab_pressed : R.drawable.store_tab_normal);
				}else{
					textView.setBackgroundResource((i == tab) ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);
				}
				
				textView.setSingleLine();
				
				virtualLayout.addView(textView, VirtualLayoutParam.newInstance(i * 680 / strTab.length + 20, offset, 680 / strTab.length, 70));
			}
			
			// Tabs end at y 210; the 20 gap below puts the status box at y 230.
			offset += 70;
		}
		
		offset += 20;
		
		// ===============================
		// ===== status =====
		// ===============================
		statusView = new TextView(this);
		ViewInitializer.initText(statusView, "", 0xff33281c, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(85, 18, 0, 0));
		ViewInitializer.setLineSpacing(statusView, 54);
		statusView.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
		virtualLayout.addView(statusView, VirtualLayoutParam.newInstance(60, offset, 600, 120));
		
		resetStatusView();

		// ===============================
		// ===== tnk point button =====
		// ===============================
		if(tab == 2){
			ScaleButton scaleButton = new ScaleButton(this);
			ViewInitializer.initText(scaleButton, "적립확인", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 18, 0, 0));
			ViewInitializer.initButton(scaleButton, ID_BUTTON_CHECK_CHARGE, this);
			scaleButton.setBackgroundResource(R.drawable.recommend_button_refresh);
			virtualLayout.addView(scaleButton, VirtualLayoutParam.newInstance(480, 235, 110, 60));
		}
		
		// Below the status box (120) and a 10 gap, offset is 360 on every tab.
		offset += 120;
		offset += 10;
		
		if(tab == 0){
			// ====구글프리미엄 - 구글결제복구=====
			if(VersionControl.SERVICE.getVendor() == 0 && Env.GOOGLE_IAP_RESTORE_STATUS){
				String str;
				str = "※ 결제후 충전이 안됐다면";
				textView = new TextView(this);
				ViewInitializer.initText(textView, str, Color.argb(255, 73, 8, 19), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(60, 10, 0, 0));
				virtualLayout.addView(textView, VirtualLayoutParam.newInstance(0, offset, 520, 50));
				
				TextView tempTextView = new ExtButton(this);
				ViewInitializer.initText(tempTextView, "구매확인", Color.BLUE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_RIGHT, 30, new Rect(0, 10, 0, 0));
				ViewInitializer.addTextStyle(tempTextView, Paint.UNDERLINE_TEXT_FLAG);
				((ExtButton)tempTextView).setButtonColor(Color.BLUE, Color.rgb(0, 128, 0));
				ViewInitializer.initButton(tempTextView, ID_BUTTON_REFRESH, StoreActivity.this);
				virtualLayout.addView(tempTextView, VirtualLayoutParam.newInstance(520, offset, 140, 50));
				
				offset += 50;
			}
			
			// ====운영체제 - 버전 - 소정의 복구관리=====
			if(Utility.isRuntimePermission(this)){
				String str;
				str = "※ 구매내역을 보호하려면";		
				textView = new TextView(this);
				ViewInitializer.initText(textView, str, Color.argb(255, 73, 8, 19), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(60, 10, 0, 0));
				virtualLayout.addView(textView, VirtualLayoutParam.newInstance(0, offset, 520, 50));
				
				TextView tempTextView = new ExtButton(this);
				ViewInitializer.initText(tempTextView, "구매보호", Color.BLUE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_RIGHT, 30, new Rect(0, 10, 0, 0));
				ViewInitializer.addTextStyle(tempTextView, Paint.UNDERLINE_TEXT_FLAG);
				((ExtButton)tempTextView).setButtonColor(Color.BLUE, Color.rgb(0, 128, 0));
				ViewInitializer.initButton(tempTextView, ID_BUTTON_PURCHASE_PROTECTION, StoreActivity.this);
				virtualLayout.addView(tempTextView, VirtualLayoutParam.newInstance(520, offset, 140, 50));
				
				offset += 50;
			}
			
			offset += 10;
		}else if(tab == 1){
			String str;
			str = "※ 파격적으로 할인된 가격으로 해당 기간동안<br>&nbsp;&nbsp;&nbsp;&nbsp;<font color=#FF0000>매일운세, 주간운세, 월간운세</font>를 이용하세요.";
			textView = new TextView(this);
			ViewInitializer.initText(textView, Html.fromHtml(str), Color.argb(255, 73, 8, 19), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(60, 10, 0, 0));
			ViewInitializer.setLineSpacing(textView, 40);
			virtualLayout.addView(textView, VirtualLayoutParam.newInstance(0, offset, 720, 90));
			
			offset += 90;
			
			// ====운영체제 - 버전 - 소정의 복구관리=====
			if(Utility.isRuntimePermission(this)){
				str = "※ 구매내역을 보호하려면";		
				textView = new TextView(this);
				ViewInitializer.initText(textView, str, Color.argb(255, 73, 8, 19), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(60, 10, 0, 0));
				virtualLayout.addView(textView, VirtualLayoutParam.newInstance(0, offset, 520, 50));
				
				TextView tempTextView = new ExtButton(this);
				ViewInitializer.initText(tempTextView, "구매보호", Color.BLUE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_RIGHT, 30, new Rect(0, 10, 0, 0));
				ViewInitializer.addTextStyle(tempTextView, Paint.UNDERLINE_TEXT_FLAG);
				((ExtButton)tempTextView).setButtonColor(Color.BLUE, Color.rgb(0, 128, 0));
				ViewInitializer.initButton(tempTextView, ID_BUTTON_PURCHASE_PROTECTION, StoreActivity.this);
				virtualLayout.addView(tempTextView, VirtualLayoutParam.newInstance(520, offset, 140, 50));
				
				offset += 50;
			}
						
			offset += 10;
		}
		
		// ===============================
		// ===== scroll view =====
		// ===============================
		if(tab == 0 || tab == 1){
			// scroll view
			{
				ExtScrollView extScrollView = new ExtScrollView(this);
				// The list fills the rest of the screen. For example, starting at 460 it gets
				// Env.FULL_HEIGHT - 460 of height.
				virtualLayout.addView(extScrollView, VirtualLayoutParam.newInstance(0, offset, 720, Env.FULL_HEIGHT - offset));
				
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setPadding(VirtualLayoutParam.toReal(60), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(60), VirtualLayoutParam.toReal(20));
				extScrollView.addView(linearLayout);
				
				if(tab == 0){
					for(int i=0;i<LuckItem.pointItemVector.size();i++){
						PointItem pointItem = LuckItem.pointItemVector.elementAt(i);
						// The checks run in order, so the all-double flag wins over the single
						// double-point flags for the same price. Event buttons show only the
						// tax-included price on a special background and are taller (160 or 194)
						// than normal buttons (110). Every branch uses i +
						// ID_BUTTON_PURCHASE_POINT_START, so a click maps back to the same vector
						// position.
						if(Env.SET_STORE_DOUBLE_POINT_ALL && pointItem.price == 10000){
							ScaleButton scaleButton = new ScaleButton(this);
							ViewInitializer.initButton(scaleButton, i+ID_BUTTON_PURCHASE_POINT_START, StoreActivity.this);
							ViewInitializer.initText(scaleButton, pointItem.getPriceIncludeTax()+"원", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 24, new Rect(0, 0, 25, 42));
							scaleButton.setBackgroundResource(R.drawable.store_button_point_100_event_new);
							linearLayout.addView(scaleButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(160)));
							TextView blankText = new TextView(this);
							linearLayout.addView(blankText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
						}else if(Env.SET_STORE_DOUBLE_POINT_ALL && pointItem.price == 20000){
							ScaleButton scaleButton = new ScaleButton(this);
							ViewInitializer.initButton(scaleButton, i+ID_BUTTON_PURCHASE_POINT_START, StoreActivity.this);
							ViewInitializer.initText(scaleButton, pointItem.getPriceIncludeTax()+"원", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 24, new Rect(0, 0, 25, 42));
							scaleButton.setBackgroundResource(R.drawable.store_button_point_200_event_new);
							linearLayout.addView(scaleButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(160)));
							TextView blankText = new TextView(this);
							linearLayout.addView(blankText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
						}else if(Env.SET_STORE_DOUBLE_POINT && pointItem.price == 10000){
							ScaleButton scaleButton = new ScaleButton(this);
							ViewInitializer.initButton(scaleButton, i+ID_BUTTON_PURCHASE_POINT_START, StoreActivity.this);
							ViewInitializer.initText(scaleButton, pointItem.getPriceIncludeTax()+"원", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 24, new Rect(0, 0, 35, 45));
							scaleButton.setBackgroundResource(R.drawable.store_button_point_100_event);
							linearLayout.addView(scaleButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(194)));
							TextView blankText = new TextView(this);
							linearLayout.addView(blankText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
						}else if(Env.SET_STORE_DOUBLE_POINT_NEW && pointItem.price == 20000){
							ScaleButton scaleButton = new ScaleButton(this);
							ViewInitializer.initButton(scaleButton, i+ID_BUTTON_PURCHASE_POINT_START, StoreActivity.this);
							ViewInitializer.initText(scaleButton, pointItem.getPriceIncludeTax()+"원", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 24, new Rect(0, 0, 35, 45));
							scaleButton.setBackgroundResource(R.drawable.store_button_point_200_event);
							linearLayout.addView(scaleButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(194)));
							TextView blankText = new TextView(this);
							linearLayout.addView(blankText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
						}else{
							addButton(LuckItem.pointItemVector.elementAt(i).getTitle(), LuckItem.pointItemVector.elementAt(i).getSubtitle(), i+ID_BUTTON_PURCHASE_POINT_START, (i < POINT_BACKGROUND_ARRAY.length) ? POINT_BACKGROUND_ARRAY[i] : POINT_BACKGROUND_ARRAY[POINT_BACKGROUND_ARRAY.length-1], linearLayout);
						}
					}
				}else if(tab == 1){
					for(int i=0;i<LuckItem.periodItemVector.size();i++){
						PeriodItem periodItem = LuckItem.periodItemVector.get(i);
						addButton(periodItem.getTitle(), periodItem.getSubtitle(), i+ID_BUTTON_PURCHASE_PERIOD_START, (i < PREMIUM_BACKGROUND_ARRAY.length) ? PREMIUM_BACKGROUND_ARRAY[i] : PREMIUM_BACKGROUND_ARRAY[PREMIUM_BACKGROUND_ARRAY.length-1], linearLayout);
					}
				}
			}
		}
		
		// Env.doublePointDialog is called on every points-tab build, including rebuilds after a
		// purchase.
		if(tab == 0){
			Env.doublePointDialog(this, true);
		}
		
		// Setting the content last swaps the fully built tree in at once.
		setContentView(virtualLayout);
	}

	/**
	 * Adds one list entry: a clickable ScaleFrameLayout with an HTML title across the full
	 * background and an HTML subtitle in a 160-wide column on the right, followed by a 20-tall
	 * spacer. The button ID is set on the frame, so taps anywhere on the entry report it.
	 */
	public void addButton(String title, String subTitle, int buttonID, int background, LinearLayout linearLayout){
		ScaleFrameLayout scaleFrameLayout = new ScaleFrameLayout(this);
		
		TextView textTitle = new TextView(this);
		ViewInitializer.initText(textTitle, Html.fromHtml(title), 0xffffffff, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 36, new Rect(0, 0, 0, 0));
		ViewInitializer.setLineSpacing(textTitle, 50);
		textTitle.setBackgroundResource(background);
		scaleFrameLayout.addView(textTitle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		
		TextView textSubTitle = new TextView(this);
		ViewInitializer.setLineSpacing(textSubTitle, 40);
		ViewInitializer.initText(textSubTitle, Html.fromHtml(subTitle), 0xffffffff, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 23, 0, 0));
		scaleFrameLayout.addView(textSubTitle, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(160), LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		
		ViewInitializer.initButton(scaleFrameLayout, buttonID, StoreActivity.this);
		linearLayout.addView(scaleFrameLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(110)));
		
		TextView blankText = new TextView(this);
		linearLayout.addView(blankText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
	}
	
	@Override
	public void onClick(View view){
		onClick(view.getId());
	}
	
	/**
	 * Dispatches on the ID ranges defined above. isForcedConsume is only set on the point purchase
	 * path.
	 */
	public void onClick(int id){
		boolean isForcedConsume = false;
		
		if(id == ID_BUTTON_BACK){
			backwardFinish();
		}else if(id == ID_BUTTON_CHECK_CHARGE){
			requestTNKPoint(true);
		}else if(id == ID_BUTTON_REFRESH){
			restoreStart(RESTORE_TYPE_USER);
		}else if(id == ID_BUTTON_PURCHASE_PROTECTION){
			Intent intent = new Intent(this, PurchaseProtectionActivity.class);
			forwardStartActivity(intent);
		}else if(id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END){
			// Tapping the tab that is already selected does nothing; otherwise the screen is
			// rebuilt for the new tab.
			if(tab != id - ID_BUTTON_TAB_START){
				tab = id - ID_BUTTON_TAB_START;
				init();
			}
		}else if(id >= ID_BUTTON_PURCHASE_POINT_START && id <= ID_BUTTON_PURCHASE_POINT_END){
			// 가상구매모듈이 감지되면 안내문구를 출력하고 결제를 하지 않음.
			if(isVirtualIHost() == true){
				return;
			}
			
			final PointItem pointItem = LuckItem.pointItemVector.get(id - ID_BUTTON_PURCHASE_POINT_START);
			
			int _point = pointItem.point;
			
			// 더블포인트 - 모든 상품 더블이 아닐 때
			if(!Env.SET_STORE_DOUBLE_POINT_ALL){
				if(Env.SET_STORE_DOUBLE_POINT && pointItem.price == 10000){
					_point = 300;
				}
				if(Env.SET_STORE_DOUBLE_POINT_NEW && pointItem.price == 20000){
					_point = 600;
				}
			}

			// The server is checked with the same price and point values the credit will use, and
			// billing starts only if it responds.
			if(RequestClient.checkServer(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), pointItem.price, _point) == false){
				Utility.showAlert(this, "안  내", Env.APP_NAME+" 서버가 동작하지 않습니다.\n잠시 후 다시 구매를 시도해주세요.", "확인", null, null);
				return;
			}
			
			// Forced consume is requested only when the restore feature is off.
			isForcedConsume = Env.GOOGLE_IAP_RESTORE_STATUS ? false : true;
			
			// Only the six known prices start billing; any other price silently does nothing.
			if(pointItem.price == 1000){
				purchaser.requestPurchase(VersionControl.BILL_ITEM_1000, isForcedConsume);
			}else if(pointItem.price == 2000){
				purchaser.requestPurchase(VersionControl.BILL_ITEM_2000, isForcedConsume);
			}else if(pointItem.price == 3000){
				purchaser.requestPurchase(VersionControl.BILL_ITEM_3000, isForcedConsume);
			}else if(pointItem.price == 5000){
				purchaser.requestPurchase(VersionControl.BILL_ITEM_5000, isForcedConsume);
			}else if(pointItem.price == 10000){
				purchaser.requestPurchase(VersionControl.BILL_ITEM_10000, isForcedConsume);
			}else if(pointItem.price == 20000){
				purchaser.requestPurchase(VersionControl.BILL_ITEM_20000, isForcedConsume);
			}
		}else if(id >= ID_BUTTON_PURCHASE_PERIOD_START && id <= ID_BUTTON_PURCHASE_PERIOD_END){
			// Stored before the dialog so purchasePoint can reopen this confirmation after a
			// top-up.
			periodItemIndex = id - ID_BUTTON_PURCHASE_PERIOD_START;
			final PeriodItem periodItem = LuckItem.periodItemVector.get(periodItemIndex);
			
			View.OnClickListener onClickListener = new View.OnClickListener(){
				public void onClick(View view){
					if(view.getId() == Dialog.BUTTON_POSITIVE){
						purchasePeriodContents(periodItem);
					}
				}
			};
			
			Utility.showAlert(this, "안  내", periodItem.day+"일 프리미엄 이용권을 구매하시겠습니까?", "예", "아니오", onClickListener);
		}
	}
	
	/**
	 * Restore runs only for vendor 0 with restore enabled. The type is recorded before the request
	 * because purchaseRestore reads it when the result arrives.
	 */
	public void restoreStart(int type){
		if(VersionControl.SERVICE.getVendor() == 0 && Env.GOOGLE_IAP_RESTORE_STATUS){
			restoreType = type;
			
			purchaser.requestRestore(VersionControl.BILL_ITEM_FOR_RESTORE);
		}
	}
	
	/**
	 * Buys a premium pass with points. The new period starts the day after an existing pass ends,
	 * so passes stack rather than overlap. Otherwise it starts at the date from
	 * LuckUtility.getDate(0, 0, 0).
	 */
	public void purchasePeriodContents(PeriodItem periodItem){
		int startPeriod[];
		
		if(PurchaseStatus.getObject().isPeriodPurchase()){
			int temp[] = LuckUtility.getDateFromString(PurchaseStatus.getObject().getEndingPeriod());
			
			// If the stored end date cannot be parsed, the purchase is abandoned without a
			// message.
			if(temp == null){
				return;
			}
			
			startPeriod = LuckUtility.dateAdd(temp[0], temp[1], temp[2], 1);
		}else{
			startPeriod = LuckUtility.getDate(0, 0, 0);
		}
		
		// The end is start plus day - 1, so the range is inclusive: a 30-day pass starting on day
		// D ends on D + 29.
		int endPeriod[] = LuckUtility.dateAdd(startPeriod[0], startPeriod[1], startPeriod[2], periodItem.day - 1);
		String param = PurchaseStatus.getPeriodParam(startPeriod, endPeriod);
		
		int result = RequestClient.purchaseContents(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), LuckItem.LUCK_PERIOD, param, periodItem.point);
		
		if(result == RequestClient.PURCHASE_RESULT.SUCCESS){
			Utility.showAlert(this, "안  내", "프리미엄이용권 구매완료!\n\n"+periodItem.point+"포인트가 차감되었습니다.\n(잔여포인트 : "+PurchaseStatus.getObject().getPoint()+"p)", "확인", null, null);
			
			init();
		}else if(result == RequestClient.PURCHASE_RESULT.FAIL){
			// requiredPoint is the shortfall. For example, a cost of 100 with 30 held gives 70,
			// and the first point item in list order with at least 70 points is offered. The
			// comparison uses the item's base point value, not the double-point override.
			int requiredPoint = periodItem.point - PurchaseStatus.getObject().getPoint();
			
			int index = -1;
			
			for(int i=0;i<LuckItem.pointItemVector.size();i++){
				PointItem pointItem = LuckItem.pointItemVector.get(i);
				
				if(pointItem.point >= requiredPoint){
					index = i;
					break;
				}
			}
			
			if(index >= 0){
				final int buttonID = index + ID_BUTTON_PURCHASE_POINT_START;
				
				View.OnClickListener onClickListener = new View.OnClickListener(){
					public void onClick(View view){
						if(view.getId() == Dialog.BUTTON_POSITIVE){
							// Confirming simulates a tap on that point button, which goes through
							// the normal virtual-host check, server check and billing.
							StoreActivity.this.onClick(buttonID);
						}
					}
				};
				
				Utility.showAlert(this, "안  내", "포인트가 부족합니다.\n"+LuckItem.pointItemVector.get(index).point+"포인트 ("+LuckItem.pointItemVector.get(index).getPriceIncludeTax()+"원)\n구매하시겠습니까?\n\n현재보유포인트 : "+PurchaseStatus.getObject().getPoint(), "확인", "취소", onClickListener);
			}else{
				Utility.showAlert(this, "안  내", "포인트가 부족합니다.\n\n현재보유포인트 : "+PurchaseStatus.getObject().getPoint(), "확인", null, null);
			}
		}else{
			Utility.showAlert(this, "안  내", "서버에 연결할 수 없습니다. 네트웍 상태를 확인해주세요.", "확인", null, null);
		}
	}
	
	public void requestTNKPoint(boolean isClickEvent){
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	public void resetStatusView(){
		// Does nothing until init has created statusView. The text is HTML, with the pass end date
		// in red or a no-pass note on the second line.
		if(statusView != null){
			String text = "현재보유포인트 : "+PurchaseStatus.getObject().getPoint()+"p";
			text += "<br>프리미엄이용권 : ";
			if(PurchaseStatus.getObject().isPeriodPurchase()){
				text += "<font color=#FF0000>"+PurchaseStatus.getObject().getEndingPeriod()+"</font> 까지";
			}else{
				text += "이용권 사용안함";
			}
			statusView.setText(Html.fromHtml(text));
		}
	}
	
	@Override
	public void onBackPressed(){
		// For vendor 0, leaving goes through a FINISH restore, and purchaseRestore closes the
		// store when nothing is waiting to be restored. Other vendors leave directly.
		if(VersionControl.SERVICE.getVendor() == 0){
			restoreStart(RESTORE_TYPE_FINISH);
		}else{
			backwardFinish();
		}
	}
	
	/**
	 * Returns true and shows an alert when either check finds a virtual purchase module: the
	 * purchaser's isVirtualStore, or a non-null result from VirtualIAPHostChecker.check. Each
	 * detection is also reported with sendError. For vendors other than 0 it always returns false.
	 */
	public boolean isVirtualIHost(){
		// 구글 결제에서 가상구매모듈 사용을 막음.
		if(VersionControl.SERVICE.getVendor() == 0){
			if(purchaser.isVirtualStore(VersionControl.SERVICE) == true){
				RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "InAppPurchase Use LuckyPatcher");
				
				Utility.showAlert(this, "안  내", "가상구매모듈을 감지하여 포인트 구매가 진행되지 않습니다. 만약 가상구매모듈을 사용하지 않으셨다면 문의를 통하여 수정을 요청해주세요.", "확인", null, null);
				
				return true;
			}
			
			String result = VirtualIAPHostChecker.check();
			
			if(result != null){
				RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "InAppPurchase Use Freedom "+result);
				
				Utility.showAlert(this, "안  내", "가상구매모듈을 감지하여 포인트 구매가 진행되지 않습니다. 만약 가상구매모듈을 사용하지 않으셨다면 문의를 통하여 수정을 요청해주세요.", "확인", null, null);
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Shows a full-image guide dialog for vendor 0 at most once per 86,400,000 ms (24 hours),
	 * tracked by Utility.isAfterPeriod under this key.
	 */
	public void showGooglePurchaseGuideDialog(){
		if(VersionControl.SERVICE.getVendor() == 0){
			// 하루에 한 번만 출력
			if(Utility.isAfterPeriod(this, "PARAM_NAME_GOOGLE_PURCHASE_GUIDE", 86400000L)){
				final ExtDialog dialog = Utility.createDialog(this, true);
				
				View.OnClickListener onClickListener = new View.OnClickListener(){
					public void onClick(View view){
						dialog.dismiss();
					}
				};
				
				VirtualLayout virtualLayout = new VirtualLayout(this);
				
				TextView textView;
				
				textView = new TextView(this);
				textView.setBackgroundResource(R.drawable.store_playstore_guide_background);
				virtualLayout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 600, 1000));
				
				// A transparent 600 by 100 touch area over the bottom of the 1000-tall image
				// dismisses the dialog.
				textView = new TextView(this);
				ViewInitializer.initButton(textView, -1, onClickListener);
				textView.setBackgroundColor(0);
				virtualLayout.addView(textView, VirtualLayoutParam.newInstance(0, 900, 600, 100));
				
				Utility.showDialog(dialog, virtualLayout);
			}
		}
	}
}
