/*
 * Shows the saved history list, opens a chosen entry, and handles deleting one entry or all of
 * them. onResume rebuilds the whole view tree through init each time, reloading the entries from
 * DynamicDBManager and restoring the previous scroll offset. A tap on a row's delete control, or
 * on the delete-all title button, slides a white button layer up over a dimming overlay. It
 * records the target in deleteButtonPosition, where -1 means delete all and a value of 0 or more
 * is a row position. The confirm button then reads that shared state and deletes. Back and cancel
 * close the layer before anything else happens.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

//----------------------------------------------------------------------------------------------------
public class HistoryListActivity extends ExtActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Duration in milliseconds of the overlay fade and slide, and also how long touch stays
	 * disabled.
	 */
	private static final int ANIMATE_TIME = 300;

	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_DELETE_ALL = 102;
	public static final int ID_BUTTON_DELETE = 103;
	public static final int ID_BUTTON_CANCEL = 104;

	private ExtListView listView;
	private TextView noResultShower;

	
	private ImageView centerLayerDisabler;
	private VirtualLayout buttonLayer;
	private ScaleButton deleteButton;
	/**
	 * A row index, or -1 for delete all, set by showButtonLayer and read when the delete button is
	 * confirmed.
	 */
	private int deleteButtonPosition;
	/**
	 * Lets onBackPressed close the open button layer instead of leaving the screen.
	 */
	private boolean isShowButtonLayer = false;

//----------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When isAppAlive reports false, finish is requested.
		if( !isAppAlive() ) {
			finish();
		}
	}

//----------------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();

		// On the first resume listView is still null, so null is passed and no scroll is restored.
		// Later resumes keep the old list's offset across the rebuild.
		init( listView != null ? listView.getScrollPositionY() : null );
	}
	
//----------------------------------------------------------------------------------------------------
	private void init( int[] oldOffsetY ) {

		// Positions are in a 720-unit-wide virtual layout that VirtualLayoutParam converts to real
		// pixels.
		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		//title bar
		TextView titleBar = new TextView(this);
		ViewInitializer.initText(titleBar, "보관함", 0xFF000000, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleBar.setTypeface(Env.FONT_YETCHE);		
		titleBar.setTextScaleX(0.95f);		
		titleBar.setBackgroundResource(R.drawable.contents_title_background);
		mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton deleteAllButton = new ScaleButton(this);
		ViewInitializer.initButton(deleteAllButton, ID_BUTTON_DELETE_ALL, this);
		deleteAllButton.setBackgroundResource(R.drawable.common_title_button_delete_all);
		mainLayout.addView(deleteAllButton, VirtualLayoutParam.newInstance(560, 10, 140, 100));
			
		String statusText = "이용하신 운세는 보관함에 자동 저장됩니다.\n보관함의 운세는 1주일간 보존됩니다.";
		TextView statusView = new TextView(this);
		ViewInitializer.initText(statusView, statusText, 0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
		ViewInitializer.setLineSpacing(statusView, 40);
		statusView.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
		mainLayout.addView(statusView, VirtualLayoutParam.newInstance(60, 140, 600, 120));
		
		//contents list
		listView = new ExtListView(this, 0);
		listView.setDivider(new ColorDrawable(0));
		listView.setDividerHeight(VirtualLayoutParam.toReal(20));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(0);
		// The list starts at y 280, below the 120-unit title bar and the status box that ends at
		// 260. Its height, Env.FULL_HEIGHT minus 300, leaves 20 units free at the bottom.
		mainLayout.addView(listView, VirtualLayoutParam.newInstance(0, 280, 720, Env.FULL_HEIGHT-120-160-20));
		
		HistoryListAdapter listViewAdapter = new HistoryListAdapter(DynamicDBManager.getObject(this).getHistoryList(), this);
		listView.setAdapter(listViewAdapter);

		noResultShower = new TextView(this);
		ViewInitializer.initText(noResultShower, "보관함이 비어있습니다.", Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(20, 20, 0, 0));
		// Placed over the list's top area and hidden whenever the freshly loaded list has at least
		// one entry.
		mainLayout.addView(noResultShower, VirtualLayoutParam.newInstance(20, 280, 680, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		if (listView.getCount() > 0) 
			noResultShower.setVisibility(View.INVISIBLE);
			
		
		// A full-screen half-transparent overlay that stays invisible and non-clickable until
		// showButtonLayer makes it clickable, so it absorbs taps aimed at the list behind it.
		centerLayerDisabler = new ImageView(this);
		centerLayerDisabler.setBackgroundColor(Color.argb(128, 0, 0, 0));
		centerLayerDisabler.setClickable(false);
		centerLayerDisabler.setSoundEffectsEnabled(false);
		centerLayerDisabler.setVisibility(View.INVISIBLE);
		mainLayout.addView(centerLayerDisabler, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
		
		buttonLayer = new VirtualLayout(this);
		buttonLayer.setBackgroundColor(0xFFFFFFFF);
		// Placed with its top at Env.FULL_HEIGHT, just below the visible area, until
		// showButtonLayer moves it up by its 200-unit height.
		mainLayout.addView(buttonLayer, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT, 720, 200));

		deleteButton = new ScaleButton(this);
		// Starts with empty text. showButtonLayer fills it with either the single-delete or the
		// delete-all caption.
		ViewInitializer.initText(deleteButton, "", 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initButton(deleteButton, ID_BUTTON_DELETE, this);
		deleteButton.setBackgroundResource(R.drawable.common_button_delete_normal);
		buttonLayer.addView(deleteButton, VirtualLayoutParam.newInstance(90, 20, 540, 70));

		ScaleButton cancelButton = new ScaleButton(this);
		ViewInitializer.initText(cancelButton, "취    소", 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initButton(cancelButton, ID_BUTTON_CANCEL, this);
		cancelButton.setBackgroundResource(R.drawable.common_button_cancel_normal);
		buttonLayer.addView(cancelButton, VirtualLayoutParam.newInstance(90, 110, 540, 70));
		
		if( oldOffsetY != null ) {

			// Applied before setContentView, so the new list opens at the old scroll offset.
			listView.setInitPosition(oldOffsetY);
		}
		
		setContentView(mainLayout);
	}

//----------------------------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		// Forwards to the id-based overload, which onBackPressed also calls directly with
		// ID_BUTTON_CANCEL.
		onClick(v.getId());
	}

//----------------------------------------------------------------------------------------------------
	public void onClick(int id) {
		
		if( id == ID_BUTTON_BACK ) 
			backwardFinish();
		else if( id == ID_BUTTON_DELETE_ALL )
			showButtonLayer("전체삭제", -1);
		else if( id == ID_BUTTON_CANCEL )
			hideButtonLayer();
		else if( id == ID_BUTTON_DELETE ) {
			// The layer closes before either delete path runs. On the delete-all path, init then
			// replaces the whole view tree.
			hideButtonLayer();
			
			//delete
			if( deleteButtonPosition >= 0 ) {

				// The entry is fetched before it is removed so that its database id is still
				// available.
				HistoryDBListItem item = (HistoryDBListItem)listView.getItem(deleteButtonPosition);
				listView.remove(deleteButtonPosition);
				DynamicDBManager.getObject(this).deleteHistory((int)item.getItemId());
				
				if( noResultShower != null ) {

					// Shows the empty message once the last row has been removed.
					noResultShower.setVisibility(listView.getCount()<=0 ? View.VISIBLE : View.INVISIBLE);
				}
			}
			else if( deleteButtonPosition == -1 ) {
				DynamicDBManager.getObject(this).deleteAllHistory();
				// Rebuilding with null drops the scroll offset, because the list is now empty.
				init(null);
			}
		}
	}

//----------------------------------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Each row view is a HistoryListItem, and the control pressed inside it decides the
		// action. Taps on other controls do nothing.
		HistoryListItem listItem = (HistoryListItem)view;

		if (listItem.getPressedButtonID() == HistoryListItem.ID_BUTTON_THIS)
			gotoHistoryContents(listItem.getItem());
		else if (listItem.getPressedButtonID() == HistoryListItem.ID_BUTTON_DELETE)
			showButtonLayer("삭    제", position);
	}

//----------------------------------------------------------------------------------------------------
	private void gotoHistoryContents(HistoryDBListItem item) {
		int contentsType = item.contentsType;
		Intent intent;
		// Types in this group open FreeLuckViewActivity, dreams open DreamContentsActivity by
		// numeric id, and every other type opens ContentsViewActivity. Each route flags the launch
		// as coming from history.
		if( item.contentsType == LuckItem.FACE ||
			contentsType == LuckItem.HAND ||
			contentsType == LuckItem.LUCK_DAILY_ZODIACAL || 
			contentsType == LuckItem.LUCK_MONTHLY_CONSTELLATION ||
			contentsType == LuckItem.HARMONY_CONSTELLATION ||
			contentsType == LuckItem.HARMONY_ZODIACAL ||
			contentsType == LuckItem.HARMONY_BLOOD ||
			contentsType == LuckItem.LOVE_PSYCHOTEST ||
			contentsType == LuckItem.FUN_PSYCHOTEST ) {
			
			intent = new Intent(this, FreeLuckViewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM", item.contentsParam);
			intent.putExtra("PARAM_NAME_IS_HISTORY", true);

			forwardStartActivity(intent);
		}
		else if( contentsType == LuckItem.DREAM ) {
			
			int dreamID = Utility.parseInt(item.contentsParam);

			// Only a non-negative parsed id opens the dream screen. Otherwise the tap is ignored.
			if( dreamID >= 0 ) {

				intent = new Intent(this, DreamContentsActivity.class);
				intent.putExtra("PARAM_NAME_DREAM_ID", dreamID);
				intent.putExtra("PARAM_NAME_IS_HISTORY", true);
				forwardStartActivity(intent);
			}
		}
		else {
			intent = new Intent(this, ContentsViewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM", item.contentsParam);
			intent.putExtra("PARAM_NAME_IS_HISTORY", true);
			forwardStartActivity(intent);
		}
	}

//----------------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		
		// While the layer is open, back acts as cancel.
		if( isShowButtonLayer ) onClick(ID_BUTTON_CANCEL);
		else backwardFinish();
	}

//----------------------------------------------------------------------------------------------------
	public void showButtonLayer(String buttonTitle, int position) {
		
		isShowButtonLayer = true;
		
		deleteButton.setText(buttonTitle);
		deleteButtonPosition = position;

		// Touch stays off for ANIMATE_TIME so that no second tap can arrive mid-animation.
		setTouchEnable(false);

		centerLayerDisabler.setClickable(true);
		AnimateTool.alphaAnimate(0.f, 1.f, ANIMATE_TIME, true, centerLayerDisabler, null);
		
		// The layout is set to the final raised position first, and the translate animation starts
		// 200 units lower, so the layer appears to slide up.
		buttonLayer.setLayoutParams(VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT-200, 720, 200));
		AnimateTool.translateAnimate(0, 0, VirtualLayoutParam.toReal(200), 0, ANIMATE_TIME, true, buttonLayer, null);

		setTouchEnable(true, ANIMATE_TIME);
	}

//----------------------------------------------------------------------------------------------------
	private void hideButtonLayer() {
		
		isShowButtonLayer = false;

		setTouchEnable(false);
		
		centerLayerDisabler.setClickable(false);
		AnimateTool.alphaAnimate(1.f, 0.f, ANIMATE_TIME, true, centerLayerDisabler, null);
		
		// The reverse of showButtonLayer: the layer is moved back below the screen, and the
		// animation starts 200 units higher, at its old visible spot.
		buttonLayer.setLayoutParams(VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT, 720, 200));
		AnimateTool.translateAnimate(0, 0, VirtualLayoutParam.toReal(-200), 0, ANIMATE_TIME, true, buttonLayer, null);
		
		setTouchEnable(true, ANIMATE_TIME);
	}

}
