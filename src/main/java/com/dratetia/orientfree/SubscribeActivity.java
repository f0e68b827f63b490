/*
 * Lets the user turn a daily notification on or off and pick its time, storing the choice in
 * Config and keeping the SubscribeReceiver alarm in step. The instance side draws a header, two
 * on/off toggles and a time button. Every change goes through setSubscribe or setTime, which
 * redraw the controls and call setSubscribeUtil only when the value differs from the stored one.
 * The static side owns the three Config keys with their defaults (state 1, hour 8, minute 0), and
 * setSubscribeUtil writes all three before it schedules or cancels the alarm. resetSubscribe lets
 * SubscribeReceiver re-arm from the stored values after the alarm fires.
 */
package com.dratetia.orientfree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.selector.TimeInputDialog;
import com.dratetia.tools.view.selector.TimeInputListener;

public class SubscribeActivity extends ExtActivity
    implements View.OnClickListener, TimeInputListener {

    public static final int ID_BUTTON_BACK          = 101;
    public static final int ID_BUTTON_USER          = 102;

    /**
     * Ids for the controls inside bodyLayout; they must differ from 101 and 102, because onClick
     * compares a tapped view against all five.
     */
    private static int ID_BUTTON_SUBSCRIBE_ON       = 21;
    private static int ID_BUTTON_SUBSCRIBE_OFF      = 22;
    private static int ID_BUTTON_TIME               = 31;

    /**
     * Kept as fields because setSubscribe and setTime restyle and relabel them after init; both
     * methods expect init to have created them already.
     */
    private TextView buttonSubscribeOn;
    private TextView buttonSubscribeOff;
    private TextView timeButton;

    private UserLayer userLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isAppAlive is false, finish runs before init, so userLayer stays null; onResume and
        // onBackPressed check for that.
        if (!isAppAlive()) {
            finish();
        } else {
            init();
        }
    }

    public void init() {
        VirtualLayout mainLayout = new VirtualLayout(this);
        mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

        TextView titleBar = new TextView(this);
        ViewInitializer.initText(titleBar, "알림", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
        titleBar.setTypeface(Env.FONT_YETCHE);
        titleBar.setTextScaleX(0.95f);
        titleBar.setBackgroundResource(R.drawable.contents_title_background);
        mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));

        ScaleButton backButton = new ScaleButton(this);
        ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
        backButton.setBackgroundResource(R.drawable.common_title_button_back);
        mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));

        ScaleButton userButton = new ScaleButton(this);
        ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
        userButton.setBackgroundResource(R.drawable.common_title_button_user);
        mainLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));

        String statusText = "매일 원하는 시간에 오늘운세를 알려드립니다.";
        TextView statusView = new TextView(this);
        ViewInitializer.initText(statusView, statusText, Color.rgb(51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 30, new Rect(0, 3, 0, 0));
        ViewInitializer.setLineSpacing(statusView, 40);
        statusView.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
        mainLayout.addView(statusView, VirtualLayoutParam.newInstance(60, 140, 600, 120));

        VirtualLayout bodyLayout = new VirtualLayout(this);
        bodyLayout.setBackgroundResource(R.drawable.subscribe_background);
        // bodyLayout is itself a VirtualLayout, and the three controls below are added to it
        // rather than to mainLayout.
        mainLayout.addView(bodyLayout, VirtualLayoutParam.newInstance(20, 280, 680, 260));

        buttonSubscribeOn = new TextView(this);
        ViewInitializer.initText(buttonSubscribeOn, "켜기", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(80, 30, 0, 0));
        ViewInitializer.initButton(buttonSubscribeOn, ID_BUTTON_SUBSCRIBE_ON, this);
        bodyLayout.addView(buttonSubscribeOn, VirtualLayoutParam.newInstance(165, 24, 160, 90));

        buttonSubscribeOff = new TextView(this);
        ViewInitializer.initText(buttonSubscribeOff, "끄기", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(80, 30, 0, 0));
        ViewInitializer.initButton(buttonSubscribeOff, ID_BUTTON_SUBSCRIBE_OFF, this);
        bodyLayout.addView(buttonSubscribeOff, VirtualLayoutParam.newInstance(345, 24, 160, 90));

        timeButton = new TextView(this);
        ViewInitializer.initText(timeButton, "", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
        ViewInitializer.initButton(timeButton, ID_BUTTON_TIME, this);
        bodyLayout.addView(timeButton, VirtualLayoutParam.newInstance(180, 155, 470, 70));

        // Passing the stored values back in makes the comparisons inside setSubscribe and setTime
        // equal, so these calls only draw the current state and never rewrite Config or
        // reschedule. They must come after the three controls are created.
        this.setSubscribe(SubscribeActivity.getSubscribeState(this));
        this.setTime(SubscribeActivity.getSubscribeHour(this), SubscribeActivity.getSubscribeMinute(this));

        userLayer = new UserLayer(this);
        userLayer.add(mainLayout, 120);
        setContentView(mainLayout);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (userLayer != null) {
            // Each return to this screen starts with the user layer hidden.
            userLayer.setVisible(false, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ID_BUTTON_BACK) {
            this.backwardFinish();

        } else if (id == ID_BUTTON_USER) {
            userLayer.setVisible(!userLayer.getVisible(), true);

        } else if (id == ID_BUTTON_SUBSCRIBE_ON || id == ID_BUTTON_SUBSCRIBE_OFF) {
            // ON maps to state 1 and OFF to state 0, the only two values that setSubscribe
            // highlights and that setSubscribeUtil tells apart.
            setSubscribe((id == ID_BUTTON_SUBSCRIBE_ON) ? 1 : 0);

        } else if (id == ID_BUTTON_TIME) {
            // The dialog opens at the stored time; its result arrives in timeInputComplete, and
            // cancelling it changes nothing.
            TimeInputDialog timeInputDialog = new TimeInputDialog(this, this, 5);
            timeInputDialog.show(SubscribeActivity.getSubscribeHour(this), SubscribeActivity.getSubscribeMinute(this));
        }
    }

    public void setSubscribe(int subscribeState) {
        // State 1 highlights the on button and state 0 the off button; any other value would leave
        // both unhighlighted.
        buttonSubscribeOn.setBackgroundResource((subscribeState == 1) ? R.drawable.user_add_button_pressed : R.drawable.user_add_button_normal);
        buttonSubscribeOff.setBackgroundResource((subscribeState == 0) ? R.drawable.user_add_button_pressed : R.drawable.user_add_button_normal);

        // Skipping an unchanged state avoids rewriting Config and cancelling then re-arming the
        // same alarm, for example when ON is tapped while already on.
        if (SubscribeActivity.getSubscribeState(this) != subscribeState) {
            SubscribeActivity.setSubscribeUtil(subscribeState, SubscribeActivity.getSubscribeHour(this), SubscribeActivity.getSubscribeMinute(this), this);
        }
    }

    public void setTime(int hour, int minute) {
        // The label shows the hour and minute, each passed through Utility.fillString with width 2
        // and followed by its unit text.
        timeButton.setText(Utility.fillString(hour, 2) + "시  " + Utility.fillString(minute, 2) + "분");

        // The new time is saved with the current state. When subscribed, the alarm moves to the
        // new time. When off, setSubscribeUtil cancels again, so the time is kept but nothing is
        // scheduled.
        if (SubscribeActivity.getSubscribeHour(this) != hour || SubscribeActivity.getSubscribeMinute(this) != minute) {
            SubscribeActivity.setSubscribeUtil(SubscribeActivity.getSubscribeState(this), hour, minute, this);
        }
    }

    @Override
    public void timeInputComplete(int hour, int minute) {
        // The dialog result goes through setTime, so the label always updates and the alarm is
        // rescheduled only when the hour or minute actually changed.
        this.setTime(hour, minute);
    }

    @Override
    public void timeInputCancel() {
    }

    @Override
    public void onBackPressed() {
        // Back closes an open user layer first and leaves the screen only when it is hidden or was
        // never built.
        if (userLayer != null && userLayer.getVisible()) {
            userLayer.setVisible(false, true);
        } else {
            this.backwardFinish();
        }
    }

    public static int getSubscribeState(Context context) {
        // With default 1, a key that was never written reads as subscribed, and together with the
        // hour and minute defaults that means 08:00.
        return Config.getIntValue(context, "PARAM_NAME_SUBSCRIBE_STATE", 1);
    }

    public static void setSubscribeState(int subscribeState, Context context) {
        Config.setIntValue(context, "PARAM_NAME_SUBSCRIBE_STATE", subscribeState);
    }

    public static int getSubscribeHour(Context context) {
        return Config.getIntValue(context, "PARAM_NAME_SUBSCRIBE_HOUR", 8);
    }

    public static void setSubscribeHour(int hour, Context context) {
        Config.setIntValue(context, "PARAM_NAME_SUBSCRIBE_HOUR", hour);
    }

    public static int getSubscribeMinute(Context context) {
        return Config.getIntValue(context, "PARAM_NAME_SUBSCRIBE_MINUTE", 0);
    }

    public static void setSubscribeMinute(int minute, Context context) {
        Config.setIntValue(context, "PARAM_NAME_SUBSCRIBE_MINUTE", minute);
    }

    /**
     * Re-arms the alarm from the stored values only when subscribed; when off it does nothing.
     * SubscribeReceiver.onReceive calls this on each firing.
     */
    public static void resetSubscribe(Context context) {
        int subscribeState = SubscribeActivity.getSubscribeState(context);

        if (subscribeState == 1) {
            setSubscribeUtil(subscribeState, getSubscribeHour(context), getSubscribeMinute(context), context);
        }
    }

    public static void setSubscribeUtil(int subscribeState, int hour, int minute, Context context) {
        // All three values are stored before the alarm call, so Config holds the new values
        // whichever of repeat or cancel follows.
        SubscribeActivity.setSubscribeState(subscribeState, context);
        SubscribeActivity.setSubscribeHour(hour, context);
        SubscribeActivity.setSubscribeMinute(minute, context);

        // Only state 1 schedules; any other value, including 0, cancels both alarms for ORIENT.
        if (subscribeState == 1) {
            SubscribeReceiver.repeat(SubscribeReceiver.ORIENT, hour, minute, context);
        } else {
            SubscribeReceiver.cancel(SubscribeReceiver.ORIENT, context);
        }
    }
}
