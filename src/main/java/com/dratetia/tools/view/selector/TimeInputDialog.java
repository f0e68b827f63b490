/*
 * Shows a modal hour-and-minute picker laid out like a two-slot scroll picker, with a label
 * echoing the time and confirm and cancel buttons. The fields hour and minute hold real clock
 * values. show and scrollComplete write them, and the label and the confirm result read them. The
 * minute slot maps to minutes through minutePeriod in both directions. Confirm, cancel and the
 * back key each dismiss the dialog before notifying the TimeInputListener.
 */
package com.dratetia.tools.view.selector;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.scrollpicker.ScrollCompleteListener;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView.ScrollType;

/**
 * Time picker with slot 0 for hours 0-23 and slot 1 for minutes in steps of minutePeriod.
 */
public class TimeInputDialog extends ExtDialog implements OnClickListener, ScrollCompleteListener {

	/**
	 * With period 1 the minute slot has 60 entries, with 5 it has 12, and with 10 it has 6 entries
	 * from 00 to 50.
	 */
	public final static int MINUTE_PERIOD_1 = 1;
	public final static int MINUTE_PERIOD_5 = 5;
	public final static int MINUTE_PERIOD_10 = 10;
	
	private ExtActivity activity;
	
	/**
	 * Divisor for building the minute slot and for the show mapping. It multiplies the slot index
	 * back into a minute in scrollComplete. Zero would make init divide by zero.
	 */
	private int minutePeriod;	

	private TextView timeLabel;
	private ScrollPickerView timePicker;
	
	private TimeInputListener listener;
	
	/**
	 * These hold actual hour and minute values, not slot positions.
	 */
	private int hour;
	private int minute;
	
	/**
	 * Assigned as view IDs by initButton, so onClick(int) can tell the two buttons apart.
	 */
	private static int ID_BUTTON_COMPLETE = 1;
	private static int ID_BUTTON_CANCEL = 2;
	
	/**
	 * minutePeriod is stored before init because init builds the minute slot from it.
	 */
	public TimeInputDialog(ExtActivity activity, TimeInputListener listener, int minutePeriod) {
		super(activity);
		
		this.activity = activity;
		this.listener = listener;
		this.minutePeriod = minutePeriod;		
		
		// Touch input is disabled while the layout is built and re-enabled afterwards with a 500
		// delay argument.
		this.activity.setTouchEnable(false);
		
		this.setCancelable(false);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		init();
		
		this.activity.setTouchEnable(true, 500);
	}
	
	/**
	 * Uses the same vertical stack as the single-choice dialog: 100 + 110 + 360 + 80 + 10 = 660
	 * units tall on a 640-wide grid.
	 */
	public void init() {		
		int yLoc = 0;
		int width = 640;
		
		VirtualLayout mainLayout = new VirtualLayout(activity);
		
		TextView backgroundView = new TextView(activity);
		backgroundView.setBackgroundColor(Color.rgb(232, 226, 215));
		mainLayout.addView(backgroundView);
		
		TextView topLabel = new TextView(activity);
		ViewInitializer.initText(topLabel, "시간 선택", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 40, new Rect(0, 30, 0, 0));
		topLabel.setBackgroundColor(Color.argb(76, 0, 0, 0));
		mainLayout.addView(topLabel, VirtualLayoutParam.newInstance(0, yLoc, width, 100));
		yLoc += 100;
		
		timeLabel = new TextView(activity);
		ViewInitializer.initText(timeLabel, "", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 40, new Rect(0, 35, 0, 0));		
		mainLayout.addView(timeLabel, VirtualLayoutParam.newInstance(0, yLoc, width, 110));
		yLoc += 110;
		
		timePicker = new ScrollPickerView(activity);
		timePicker.setTextSize(VirtualLayoutParam.toReal(30));
		timePicker.setScrollCompleteListener(this);		
		// The fixed 100-unit side padding narrows the picker's content area.
		timePicker.setPadding(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(20));
		mainLayout.addView(timePicker, VirtualLayoutParam.newInstance(10, yLoc, 620, 350));
		yLoc += 360;
		
		// Entry i is labelled with hour i, so a slot position equals the hour. This is what lets
		// show pass hour straight to setSlotIndex.
		String[] array = new String[24];
		for(int i = 0; i < 24; i++) {
			array[i] = Utility.fillString(i, 2)+"시";
		}
		timePicker.addSlot(array, 3, ScrollType.Ranged);
		
		// Entry i stands for i*minutePeriod, so a period of 5 gives 12 entries from 0 to 55.
		array = new String[60/minutePeriod];
		for(int i = 0; i < array.length; i++) {
			array[i] = Utility.fillString(i*minutePeriod, 2)+"분";
		}
		// The order of the addSlot calls fixes hours at slot 0 and minutes at slot 1. show and
		// scrollComplete depend on that numbering.
		timePicker.addSlot(array, 3, ScrollType.Ranged);
		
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
		
		setContentView(mainLayout);
	}
	
	/**
	 * hour is used directly as a slot index, so it must be 0-23. The minute slot shows
	 * minute/minutePeriod, so with a period of 10, 37 selects the 30 entry while the label and the
	 * result keep 37 until the minute slot is scrolled.
	 */
	public void show(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;		
		
		timePicker.setSlotIndex(0, hour);
		timePicker.setSlotIndex(1, minute/minutePeriod);
		
		setTimeLabel();
		
		// Any exception from displaying is caught and dropped, so the caller gets no signal.
		try {
			super.show();
		}
		catch(Exception e) {
			
		}
	}
	
	/**
	 * Joins the hour and minute, each run through fillString with width 2, and appends the unit
	 * suffixes.
	 */
	public void setTimeLabel() {
		timeLabel.setText(Utility.fillString(hour, 2)+"시 "+Utility.fillString(minute, 2)+"분");
	}
	
	@Override
	public void onClick(View v) {
		onClick(v.getId());
	}
	
	/**
	 * The dialog is dismissed before the listener gets the stored hour and minute. A null listener
	 * means the dialog only closes.
	 */
	public void onClick(int id) {
		if(id == ID_BUTTON_COMPLETE) {
			dismiss();			
			if(listener != null) listener.timeInputComplete(hour, minute);			
		}
		else if(id == ID_BUTTON_CANCEL) {		
			dismiss();			
			if(listener != null) listener.timeInputCancel();		
		} 
	}

	@Override
	public void scrollComplete(View v, int slotIndex, int selectIndex) {
		// The minute slot position is turned back into minutes. With a period of 5, position 7
		// gives 35.
		if(slotIndex == 0) this.hour = selectIndex;
		else if(slotIndex == 1) this.minute = selectIndex*minutePeriod;
		
		setTimeLabel();
	}
	
	/**
	 * The back key behaves exactly like the cancel button.
	 */
	@Override
	public void onBackPressed() {
		onClick(ID_BUTTON_CANCEL);
	}


}
