/*
 * Shows a modal single-choice picker: a title bar, a label echoing the current choice, a one-slot
 * scroll picker over the given strings, and confirm and cancel buttons. The constructor disables
 * the activity's touch input while init builds the layout, then re-enables it with a 500 delay
 * argument. show clamps the starting index, positions the picker and fills the label.
 * scrollComplete then keeps index in step as the user scrolls. Confirm, cancel and the back key
 * each dismiss the dialog before telling the SelectListener the chosen index or the cancellation.
 */
package com.dratetia.tools.view.selector;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.scrollpicker.ScrollCompleteListener;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView.ScrollType;

public class SelectDialog extends ExtDialog implements OnClickListener, ScrollCompleteListener {

	private ExtActivity activity;
	
	private SelectListener listener;
	
	private TextView label;
	private ScrollPickerView picker;
	
	private String title;
	private String[] items;
	private int padding;
	
	/**
	 * Current position in items. show clamps it and picker callbacks update it. setLabel and the
	 * confirm result both read it.
	 */
	private int index;
	
	/**
	 * Assigned as view IDs by initButton, so onClick(int) can tell the two buttons apart.
	 */
	private static int ID_BUTTON_COMPLETE = 1;
	private static int ID_BUTTON_CANCEL = 2;
	
	public SelectDialog(ExtActivity activity, SelectListener listener, String title, String[] items, int padding) {
		super(activity);
		
		this.activity = activity;
		this.listener = listener;
		this.title = title;
		this.items = items;
		this.padding = padding;
		
		this.activity.setTouchEnable(false);
		
		// Because the dialog is not cancelable, it closes through the two buttons or the
		// overridden back handler, and each of those notifies the listener.
		this.setCancelable(false);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// A transparent window background leaves only the layout's own coloured views visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		init();
		
		this.activity.setTouchEnable(true, 500);
	}
	
	/**
	 * Stacks views down a 640-wide virtual grid, advancing yLoc as it goes: title 100, label 110,
	 * picker 350 plus a 10 gap, buttons 80 and spacer 10. The total height is 660.
	 */
	public void init() {		
		int yLoc = 0;
		int width = 640;
		
		VirtualLayout mainLayout = new VirtualLayout(activity);
		
		TextView backgroundView = new TextView(activity);
		backgroundView.setBackgroundColor(Color.rgb(232, 226, 215));
		// Added first so it draws behind everything else. Its size is set at the end, once yLoc
		// holds the total height.
		mainLayout.addView(backgroundView);
		
		TextView topLabel = new TextView(activity);
		ViewInitializer.initText(topLabel, title, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 40, new Rect(0, 30, 0, 0));
		topLabel.setBackgroundColor(Color.argb(76, 0, 0, 0));
		mainLayout.addView(topLabel, VirtualLayoutParam.newInstance(0, yLoc, width, 100));
		yLoc += 100;
		
		label = new TextView(activity);
		ViewInitializer.initText(label, "", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 40, new Rect(0, 35, 0, 0));		
		mainLayout.addView(label, VirtualLayoutParam.newInstance(0, yLoc, width, 110));
		yLoc += 110;
		
		picker = new ScrollPickerView(activity);
		picker.setTextSize(VirtualLayoutParam.toReal(30));
		picker.setScrollCompleteListener(this);
		// This is the only slot, showing 3 rows. show and scrollComplete address it as slot 0.
		picker.addSlot(items, 3, ScrollType.Ranged);
		// The horizontal padding comes from the constructor's virtual units, converted to real
		// pixels. The vertical padding is fixed at 20.
		picker.setPadding(VirtualLayoutParam.toReal(padding), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(padding), VirtualLayoutParam.toReal(20));
		mainLayout.addView(picker, VirtualLayoutParam.newInstance(10, yLoc, 620, 350));
		yLoc += 360;
		
		ScaleButton button1 = new ScaleButton(activity);
		ViewInitializer.initText(button1, "확인", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 26, new Rect(0, 27, 0, 0));		
		ViewInitializer.initButton(button1, ID_BUTTON_COMPLETE, this);
		button1.setBackgroundColor(Color.argb(255, 237, 50, 50));		
		mainLayout.addView(button1, VirtualLayoutParam.newInstance(0, yLoc, 320, 80));
		
		ScaleButton button2 = new ScaleButton(activity);
		ViewInitializer.initText(button2, "취소", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 26, new Rect(0, 27, 0, 0));		
		ViewInitializer.initButton(button2, ID_BUTTON_CANCEL, this);
		button2.setBackgroundColor(Color.argb(255, 145, 145, 145));		
		mainLayout.addView(button2, VirtualLayoutParam.newInstance(320, yLoc, 320, 80));
		yLoc += 80;		
		
		// An empty 10-unit strip that extends the background below the buttons.
		TextView baseView = new TextView(activity);
		mainLayout.addView(baseView, VirtualLayoutParam.newInstance(0, yLoc, width, 10));
		yLoc += 10;
		
		backgroundView.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, width, yLoc));
		
		this.setContentView(mainLayout);
	}
	
	/**
	 * An out-of-range index, such as -1 or items.length, falls back to 0.
	 */
	public void show(int index) {
		this.index = 0 <= index && index < items.length ? index : 0;
		
		picker.setSlotIndex(0, this.index);
		
		setLabel();
		
		// Any exception from displaying is caught and dropped, so the caller gets no signal.
		try {
			super.show();
		}
		catch(Exception e) {
			
		}
	}
	
	public void setLabel() {
		label.setText(items[index]);
	}
	
	@Override
	public void onClick(View v) {
		onClick(v.getId());
	}
	
	/**
	 * The dialog is dismissed before the listener runs. The listener may be null, in which case
	 * the dialog only closes.
	 */
	public void onClick(int id) {
		if(id == ID_BUTTON_COMPLETE) {
			dismiss();			
			if(listener != null) listener.selectComplete(index);			
		}
		else if(id == ID_BUTTON_CANCEL) {		
			dismiss();			
			if(listener != null) listener.selectCancel();		
		} 
	}

	@Override
	public void scrollComplete(View v, int slotIndex, int selectIndex) {
		// Only slot 0 exists here, but the check keeps other slot numbers from changing index.
		if(slotIndex == 0) this.index = selectIndex;
		
		setLabel();
	}
	
	/**
	 * The back key behaves exactly like the cancel button.
	 */
	@Override
	public void onBackPressed() {
		onClick(ID_BUTTON_CANCEL);
	}

}
