/*
 * Feeds the Vector of users to the list as UserListItem rows, reusing a recycled row when one is
 * given and marking the current user through reset.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class UserListAdapter extends ExtListAdapter{

	protected Activity activity;
	
	public UserListAdapter(Vector<ExtListItem> vector, Activity _activity) {
		super(vector);
		activity = _activity;
	}

	@Override
	public ExtListItem getDynamicLabelItem(String labelName) {
		return null;
	}
	
	/**
	 * Any convertView is cast to UserListItem, the only row type this adapter builds; a null item
	 * yields a null view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserListItem listItem = null;
		
		if(convertView != null)
			listItem = (UserListItem)convertView;
		else
			listItem = new UserListItem(activity);
		
		LuckUser item = (LuckUser)getItem(position);
		if(item != null){
			listItem.reset(item, Env.getCurrentUserIndex(activity));
		}else{
			listItem = null;
		}
		
		return listItem;
	}
}
