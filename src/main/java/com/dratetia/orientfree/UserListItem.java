/*
 * One list row made of three buttons side by side: the user's name and birthday, modify, and
 * delete. A click on any button records that button's ID and is re-sent to the parent ListView's
 * item-click listener as a click on the whole row, so the activity reads getPressedButtonID to
 * tell them apart. reset binds a user, and setCurrentUser picks the normal or selected
 * backgrounds.
 */
package com.dratetia.orientfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

@SuppressLint("ViewConstructor")
public class UserListItem extends VirtualLayout implements View.OnClickListener{

	/**
	 * Returned by getPressedButtonID and matched in UserListActivity.onItemClick.
	 */
	public static final int ID_BUTTON_THIS = 101;
	public static final int ID_BUTTON_MODIFY = 102;
	public static final int ID_BUTTON_DELETE = 103;
	
	private ScaleButton thisButton, modifyButton, deleteButton;
	private Activity activity;
	
	private int pressedID;
	private LuckUser item;
	
	/**
	 * Indexed by selected * 2 + getSex(), so getSex() must be 0 or 1; a selected row with sex 1
	 * uses index 3.
	 */
	private int[] BACKGROUND_ID = {
		R.drawable.user_list_male_normal,
		R.drawable.user_list_female_normal,
		R.drawable.user_list_male_selected,
		R.drawable.user_list_female_selected
	};
	private int[] MODIFY_BACKGROUND_ID = {
		R.drawable.user_list_modify_normal,
		R.drawable.user_list_modify_selected
	};
	private int[] DELETE_BACKGROUND_ID = {
		R.drawable.user_list_delete_normal,
		R.drawable.user_list_delete_selected
	};
	/**
	 * Last resource set on each button. The -1 start makes the first setCurrentUser always apply
	 * one, and later calls skip unchanged resources when the row is rebound or refreshed.
	 */
	private int oldBackground = -1;
	private int oldModifyBackground = -1;
	private int oldDeleteBackground = -1;
	
	public UserListItem(Activity _activity){
		super(_activity);
		
		activity = _activity;
		init();
	}
	
	protected void init(){
		// init thisButton
		thisButton = new ScaleButton(activity);
		ViewInitializer.initText(thisButton, null, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 36, new Rect(80, 15, 0, 0));
		ViewInitializer.initButton(thisButton, ID_BUTTON_THIS, this);
		ViewInitializer.setLineSpacing(thisButton, 50);
		thisButton.setCenterGap(10, 0);
		// Widths 498 + 102 + 120 fill the full 720-unit row, 110 high.
		addView(thisButton, VirtualLayoutParam.newInstance(0, 0, 498, 110));
		
		// init modifyButton
		modifyButton = new ScaleButton(activity);
		ViewInitializer.initButton(modifyButton, ID_BUTTON_MODIFY, this);
		addView(modifyButton, VirtualLayoutParam.newInstance(498, 0, 102, 110));
		
		// init deleteButton
		deleteButton = new ScaleButton(activity);
		ViewInitializer.initButton(deleteButton, ID_BUTTON_DELETE, this);
		deleteButton.setCenterGap(-10, 0);
		addView(deleteButton, VirtualLayoutParam.newInstance(600, 0, 120, 110));
		
	}

	@Override
	public void onClick(View v) {
		// Stored before forwarding so onItemClick can read it from this row.
		pressedID = v.getId();
		ListView listView = (ListView)getParent();
		if(listView != null && listView.getOnItemClickListener() != null){
			// The position subtracts header views to match adapter positions, and the item ID
			// comes from the bound user, so reset must have run first.
			listView.getOnItemClickListener().onItemClick(listView, this, listView.getPositionForView(this) - listView.getHeaderViewsCount(), item.getItemId());
		}
	}
	
	public int getPressedButtonID(){
		return pressedID;
	}
	
	public void reset(LuckUser _item, int currentUserIndex){
		item = _item;
		// Name on the first line and the birthday smaller on the second, rendered from HTML.
		String title = item.getName() + "<br><small><small>" + item.getBirthdayString() + "</small></small>";
		thisButton.setText(Html.fromHtml(title));
		setCurrentUser(currentUserIndex);
	}
	
	public void setCurrentUser(int currentUserIndex){
		// Example: the current user's row with sex 0 gets index 1 * 2 + 0 = 2; any other row gets
		// its sex as the index.
		int backgroundID = BACKGROUND_ID[((item.getID() == currentUserIndex) ? 1 : 0) * 2 + item.getSex()];
		if(backgroundID != oldBackground){
			oldBackground = backgroundID;
			thisButton.setBackgroundResource(backgroundID);
		}
		
		backgroundID = MODIFY_BACKGROUND_ID[(item.getID() == currentUserIndex) ? 1 : 0];
		if(backgroundID != oldModifyBackground){
			oldModifyBackground = backgroundID;
			modifyButton.setBackgroundResource(backgroundID);
		}
		
		backgroundID = DELETE_BACKGROUND_ID[(item.getID() == currentUserIndex) ? 1 : 0];
		if(backgroundID != oldDeleteBackground){
			oldDeleteBackground = backgroundID;
			deleteButton.setBackgroundResource(backgroundID);
		}
	}
	
	public LuckUser getItem(){
		return item;
	}
	
}
