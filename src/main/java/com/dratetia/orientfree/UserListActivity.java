/*
 * Shows the stored users as a list screen used for three purposes chosen by an Intent extra:
 * choosing the current user, choosing a partner, or choosing a partner and going on to a preview.
 * onResume rebuilds the whole view tree through init each time and keeps the list scroll position,
 * so edits made in UserAddActivity appear on return. Row taps arrive through onItemClick, which
 * reads which row button was pressed. Deleting goes through a slide-up confirm layer. One-time
 * guide overlays are drawn over everything and are dismissed by a tap or Back.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUser.SEX;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class UserListActivity extends ExtActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Click IDs handled in onClick(View, int); onBackPressed reuses ID_BUTTON_CANCEL without a
	 * view.
	 */
	private static final int ID_BUTTON_BACK = 101;
	private static final int ID_BUTTON_ADD = 102;
	private static final int ID_BUTTON_DELETE = 103;
	private static final int ID_BUTTON_CANCEL = 104;
	private static final int ID_BUTTON_GUIDE_VIEW = 105;
	
	/**
	 * Duration shared by the overlay fade, the button layer slide and the delayed touch re-enable,
	 * so input comes back only once both animations end.
	 */
	private static final int ANIMATE_TIME = 300;
	
	private ImageView centerLayerDisabler;
	private VirtualLayout buttonLayer;
	private ExtListView listView;
	private TextView noResultShower;
	
	private int listType;
	/**
	 * True while the delete confirm layer is up; onBackPressed uses it to cancel the layer instead
	 * of leaving the screen.
	 */
	private boolean isShowButtonLayer = false;
	/**
	 * List position saved by showButtonLayer and read when the delete button is pressed.
	 */
	private int deleteButtonPosition;
	
	/**
	 * User count seen by the last init. It starts far above any real count, so the second guide
	 * cannot appear on this instance's first build, only after a later init finds more users, for
	 * example after returning from adding one.
	 */
	private int oldUserCount = 100000000;
	private VirtualLayout guideLayout;
	/**
	 * Run-time flag of the guide currently shown, marked complete when that guide is dismissed.
	 */
	private String nowGuideParam = "PARAM_NAME_USER_LIST_GUIDE_1_VIEW";
	private int contentsType;
	private int contentsPoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // When isAppAlive() is false the activity finishes without reading its extras; otherwise
	    // the extras fix the list mode and the contents passed on to the preview.
	    if(isAppAlive() == false){
	    	finish();
	    }else{
	    	Intent nowIntent = this.getIntent();
	    	listType = nowIntent.getIntExtra("PARAM_NAME_USERLIST_TYPE", LIST_TYPE.USER_SELECT);
	    	contentsType = nowIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HARMONY);
	    	contentsPoint = nowIntent.getIntExtra("PARAM_NAME_CONTENTS_POINT", 0);
	    }
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Rebuilds the screen on every resume; on the first resume listView is still null, so no
	    // scroll position is restored.
	    init((listView != null) ? listView.getScrollPositionY() : null);
	}
	
	/**
	 * Builds a fresh view tree in 720-unit virtual coordinates and replaces the content view.
	 * Children are added in drawing order: title and buttons, list, empty message, dim overlay,
	 * delete layer, then any guide, so each later layer covers the earlier ones.
	 */
	private void init(int[] oldOffsetY){
		VirtualLayout mainLayout;
		TextView titleView;
		ScaleButton button;
		
		mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		titleView = new TextView(this);
		ViewInitializer.initText(titleView, LIST_TYPE.LIST_TITLE[listType], Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleView.setTypeface(Env.FONT_YETCHE);
		titleView.setTextScaleX(0.95f);
		titleView.setBackgroundResource(R.drawable.contents_title_background);
		mainLayout.addView(titleView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		button = new ScaleButton(this);
		ViewInitializer.initButton(button, ID_BUTTON_BACK, this);
		button.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(button, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		button = new ScaleButton(this);
		ViewInitializer.initButton(button, ID_BUTTON_ADD, this);
		button.setBackgroundResource(R.drawable.common_title_button_add);
		mainLayout.addView(button, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		
		// init listView
		listView = new ExtListView(this, 0);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(VirtualLayoutParam.toReal(20));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.TRANSPARENT);
		// The list starts 20 below the 120-high title and loses 40 from the full height, leaving a
		// 20 margin above and below.
		mainLayout.addView(listView, VirtualLayoutParam.newInstance(0, 120 + 20, 720, Env.FULL_HEIGHT - 120 - 40));
		
		Env.getCurrentUser(this);
		// The boolean is true for both partner modes, so those modes query the user list
		// differently from USER_SELECT.
		UserListAdapter listViewAdapter = new UserListAdapter(DynamicDBManager.getObject(this).getUserList(listType != LIST_TYPE.USER_SELECT, this), this);
		listView.setAdapter(listViewAdapter);
		
		noResultShower = new TextView(this);
		ViewInitializer.initText(noResultShower, "등록된 사용자가 없습니다.", Env.FONT_COLOR, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect( 20, 20, 0, 0 ));
		mainLayout.addView(noResultShower, VirtualLayoutParam.newInstance(20, 140, 680, LayoutParams.WRAP_CONTENT));
		// The empty message is hidden only when the adapter has rows; setCurrentUser toggles it
		// again after deletions.
		if(listView.getCount() > 0){
			noResultShower.setVisibility(View.INVISIBLE);
		}
		
		// init blackLayer
		centerLayerDisabler = new ImageView(this);
		// Half-transparent black overlay, hidden until showButtonLayer fades it in; it blocks
		// touches on the list only while it is clickable.
		centerLayerDisabler.setBackgroundColor(Color.argb(128, 0, 0, 0));
		centerLayerDisabler.setClickable(false);
		centerLayerDisabler.setSoundEffectsEnabled(false);
		centerLayerDisabler.setVisibility(View.INVISIBLE);
		mainLayout.addView(centerLayerDisabler, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
		
		// init buttonLayer
		buttonLayer = new VirtualLayout(this);
		buttonLayer.setBackgroundColor(Color.WHITE);
		// Placed at y = FULL_HEIGHT, just below the visible area, until showButtonLayer moves it
		// up by its 200 height.
		mainLayout.addView(buttonLayer, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT, 720, 200));
		
		button = new ScaleButton(this);
		ViewInitializer.initText(button, "삭    제", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initButton(button, ID_BUTTON_DELETE, this);
		button.setBackgroundResource(R.drawable.common_button_delete_normal);
		buttonLayer.addView(button, VirtualLayoutParam.newInstance(90, 20, 540, 70));
		
		button = new ScaleButton(this);
		ViewInitializer.initText(button, "취    소", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initButton(button, ID_BUTTON_CANCEL, this);
		button.setBackgroundResource(R.drawable.common_button_cancel_normal);
		buttonLayer.addView(button, VirtualLayoutParam.newInstance(90, 110, 540, 70));
		
		// Restores the scroll position captured in onResume from the previous list view.
		if(oldOffsetY != null)
			listView.setInitPosition(oldOffsetY);
		
		// The first guide shows while its run-time flag is still pending, and the user count
		// decides which images addGuide uses. The second guide shows only when the count grew
		// since the last init and its own flag is pending.
		if(Utility.isRunTime(this, "PARAM_NAME_USER_LIST_GUIDE_1_VIEW") == true){	// first guide view
			nowGuideParam = "PARAM_NAME_USER_LIST_GUIDE_1_VIEW";
			addGuide(mainLayout, DynamicDBManager.getObject(this).getUserList(listType != LIST_TYPE.USER_SELECT, this).size(), true);
		}else if(DynamicDBManager.getObject(this).getUserList(listType != LIST_TYPE.USER_SELECT, this).size() > oldUserCount
				&& Utility.isRunTime(this, "PARAM_NAME_USER_LIST_GUIDE_2_VIEW") == true){	// second guide view
			nowGuideParam = "PARAM_NAME_USER_LIST_GUIDE_2_VIEW";
			addGuide(mainLayout, DynamicDBManager.getObject(this).getUserList(listType != LIST_TYPE.USER_SELECT, this).size(), false);
		}
		// Recorded after the guide check so the next init compares against this build.
		oldUserCount = DynamicDBManager.getObject(this).getUserList(listType != LIST_TYPE.USER_SELECT, this).size();
		
		setContentView(mainLayout);
	}
	
	/**
	 * Mode constants double as indexes into LIST_TITLE, so a new mode needs a title entry at the
	 * same index; both partner modes share one title.
	 */
	public static class LIST_TYPE{
		public static final int USER_SELECT = 0;
		public static final int PARTNER_SELECT = 1;
		public static final int PARTNER_SELECT_AND_PREVIEW = 2;
		
		public static final String[] LIST_TITLE = {
			"사용자관리",
			"파트너선택",
			"파트너선택"
		};
	}
	
	/**
	 * Adds a full-screen dark clickable layer that routes taps to ID_BUTTON_GUIDE_VIEW. On the
	 * first guide with fewer than two users it shows one upper image. Otherwise it stacks upper,
	 * middle and lower images, with the middle one placed near the last row. That branch also
	 * marks the second guide complete, so the row guide is not shown again later.
	 */
	public void addGuide(VirtualLayout mainLayout, int userCount, boolean isFirstGuide){
		guideLayout = new VirtualLayout(this);
		guideLayout.setBackgroundColor(Color.argb(192, 0, 0, 0));
		ViewInitializer.initButton(guideLayout, ID_BUTTON_GUIDE_VIEW, this);
		mainLayout.addView(guideLayout, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
		
		if(userCount < 2 && isFirstGuide == true){
			TextView imageShower = new TextView(this);
			imageShower.setBackgroundResource(R.drawable.user_list_guide_upper_nonuser);
			guideLayout.addView(imageShower, VirtualLayoutParam.newInstance(0, 10, 720, 200));
		}else{
			TextView imageShower = new TextView(this);
			imageShower.setBackgroundResource(R.drawable.user_list_guide_upper_existuser);
			guideLayout.addView(imageShower, VirtualLayoutParam.newInstance(0, 10, 720, 100));
			
			final int ROW_PITCH = 130;
			// Example: 3 users give y = 2 * 130 + 145 = 405.
			int y = (userCount - 1) * ROW_PITCH + 145;
			
			// keep the middle and lower guide images inside the screen
			while(y + 500 > Env.FULL_HEIGHT){
				y -= ROW_PITCH;
			}
			
			imageShower = new TextView(this);
			imageShower.setBackgroundResource(R.drawable.user_list_guide_middle_existuser);
			guideLayout.addView(imageShower, VirtualLayoutParam.newInstance(0, y, 720, 250));
			
			imageShower = new TextView(this);
			imageShower.setBackgroundResource(R.drawable.user_list_guide_lower_existuser);
			guideLayout.addView(imageShower, VirtualLayoutParam.newInstance(0, y + 250 + 150, 720, 100));
			
			Utility.isRunTimeComplete(this, "PARAM_NAME_USER_LIST_GUIDE_2_VIEW");
		}
	}
	
	/**
	 * Shows or hides the empty message from the row count, then repaints the highlight on the
	 * visible child rows only; rows off screen get the current user when the adapter rebinds them.
	 * With no current user the index passed is -1.
	 */
	public void setCurrentUser(){
		if(listView.getCount() <= 0){
			if(noResultShower != null){
				noResultShower.setVisibility(View.VISIBLE);
			}
			return;
		}else if(noResultShower != null){
			noResultShower.setVisibility(View.INVISIBLE);
		}
		
		int count = listView.getChildCount();
		View rowView;
		LuckUser currentUser = Env.getCurrentUser(this);
		int currentIndex = (currentUser != null) ? currentUser.getID() : -1;
		for(int i = 0; i < count; i++){
			rowView = listView.getChildAt(i);
			if(rowView instanceof UserListItem){
				((UserListItem)rowView).setCurrentUser(currentIndex);
			}
		}
	}
	
	/**
	@return true if exist guide view.
	*/
	public boolean hideGuideView(){
		// Returns false when no guide is showing.
		if(guideLayout == null){
			return false;
		}else{
			View backupView = guideLayout;
			// Cleared before the fade so a second tap or Back during the animation finds no guide;
			// setClickable(false) keeps the fading view from taking clicks.
			guideLayout = null;
			backupView.setClickable(false);
			AnimateTool.alphaAnimate(1f, 0f, 200, true, backupView, null);
			return true;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Splits out the id so onBackPressed can trigger a button action with a null view.
		onClick(v, v.getId());
	}
	
	public void onClick(View v, int id) {
		if(id == ID_BUTTON_BACK){
			backwardFinish();
		}else if(id == ID_BUTTON_GUIDE_VIEW){
			// The guide's flag is marked complete only if a guide was actually removed, so that
			// guide will not be shown again.
			if(hideGuideView()){
				Utility.isRunTimeComplete(this, nowGuideParam);
			}
		}else if(id == ID_BUTTON_ADD){
			Intent intent = new Intent(this, UserAddActivity.class);
			if(listType != LIST_TYPE.USER_SELECT){	// 만일 파트너를 선택하고자 한다면 성별을 반전시켜야 한다.
				LuckUser item = Env.getCurrentUser(this);
				// Without a current user no sex extra is added.
				if(item != null)
					intent.putExtra("PARAM_NAME_USER_SEX", (item.getSex() == SEX.MALE) ? SEX.FEMALE : SEX.MALE );
			}
			forwardStartActivity(intent);
		}else if(id == ID_BUTTON_CANCEL){
			hideButtonLayer();
		}else if(id == ID_BUTTON_DELETE){
			// The layer is hidden even when no row ends up removed.
			hideButtonLayer();
			
			// Removes the row from the list view and the user from the database by ID;
			// setCurrentUser then shows the empty message if that was the last row.
			if(deleteButtonPosition >= 0){
				LuckUser item = (LuckUser)listView.getItem(deleteButtonPosition);
				if(item != null){
					listView.remove(deleteButtonPosition);
					DynamicDBManager.getObject(this).deleteUser(item.getID());
					setCurrentUser();
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View nowView, int position, long id) {
		// The cast holds because UserListAdapter builds only UserListItem rows; the row recorded
		// which of its three buttons was pressed before forwarding this call.
		UserListItem view = (UserListItem)nowView;
		int pressedButtonID = view.getPressedButtonID();
		if(pressedButtonID == UserListItem.ID_BUTTON_THIS){
			LuckUser item = view.getItem();
			if(listType == LIST_TYPE.USER_SELECT){
				Env.setCurrentUser(item.getID(), this);
				setCurrentUser();
				Utility.toast("현재 사용자가 " + item.getName() + "님으로 변경되었습니다.", this);
				// The screen closes after the current user changes; for PARTNER_SELECT only the
				// partner changes.
				backwardFinish();
			}else if(listType == LIST_TYPE.PARTNER_SELECT){
				Env.setCurrentPartner(item.getID(), this);
				Utility.toast("궁합 상대가 " + item.getName() + "님으로 변경되었습니다.", this);
				backwardFinish();
			}else if(listType == LIST_TYPE.PARTNER_SELECT_AND_PREVIEW){	// select and preview
				Env.setCurrentPartner(item.getID(), this);
				
				Intent intent = new Intent(this, PreviewActivity.class);
				intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
				intent.putExtra("PARAM_NAME_CONTENTS_POINT", contentsPoint);
				forwardStartActivity(intent);
				
				// finish() runs after the preview starts, so Back from the preview does not return
				// to this list.
				finish();
			}
		}else if(pressedButtonID == UserListItem.ID_BUTTON_MODIFY){
			LuckUser item = view.getItem();
			
			Intent intent = new Intent(this, UserAddActivity.class);
			intent.putExtra("PARAM_NAME_USER_ID", item.getID());
			forwardStartActivity(intent);
		}else if(pressedButtonID == UserListItem.ID_BUTTON_DELETE){
			// Opens the confirm layer, which stores the position for ID_BUTTON_DELETE.
			showButtonLayer(position);
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back closes the topmost layer first: the guide, then the delete confirm layer, and only
		// then the screen.
		if(hideGuideView()){
			Utility.isRunTimeComplete(this, nowGuideParam);
		}else if(isShowButtonLayer)
			onClick(null, ID_BUTTON_CANCEL);
		else
			backwardFinish();
	}
	
	/**
	 * Moves the layer to its final on-screen slot, then translates it from 200 below so it slides
	 * up. Touch is disabled for the ANIMATE_TIME it runs, and the clickable overlay keeps taps off
	 * the list behind it.
	 */
	public void showButtonLayer(int position){
		isShowButtonLayer = true;
		deleteButtonPosition = position;
		setTouchEnable(false);
		
		centerLayerDisabler.setClickable(true);
		AnimateTool.alphaAnimate(0f, 1f, ANIMATE_TIME, true, centerLayerDisabler, null);
		
		buttonLayer.setLayoutParams(VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT - 200, 720, 200));
		AnimateTool.translateAnimate(0, 0, VirtualLayoutParam.toReal(200), 0, ANIMATE_TIME, true, buttonLayer, null);
		
		setTouchEnable(true, ANIMATE_TIME);
	}
	
	/**
	 * Mirror of showButtonLayer: the layout goes back to y = FULL_HEIGHT and the translation
	 * starts 200 above that, where the layer was, so it slides down out of view.
	 */
	private void hideButtonLayer(){
		isShowButtonLayer = false;
		setTouchEnable(false);
		
		centerLayerDisabler.setClickable(false);
		AnimateTool.alphaAnimate(1f, 0f, ANIMATE_TIME, true, centerLayerDisabler, null);
		
		buttonLayer.setLayoutParams(VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT, 720, 200));
		AnimateTool.translateAnimate(0, 0, VirtualLayoutParam.toReal(-200), 0, ANIMATE_TIME, true, buttonLayer, null);
		
		setTouchEnable(true, ANIMATE_TIME);
	}
	
}
