/*
 * Shows a preview of a share message and offers four buttons that hand the message to
 * OrientSNSShare for sending. onCreate reads two strings from the launching Intent. The one under
 * PARAM_NAME_SHARE_DATA_KAKAOTALK is used only by the KAKAOTALK button. The one under
 * PARAM_NAME_SHARE_DATA_OTHER is both shown in the preview and sent by the other three buttons.
 * init builds a fixed header, a message box and a row of buttons on one VirtualLayout, then hands
 * it to a UserLayer whose visibility the user button, onResume and onBackPressed toggle or reset.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class SharePreviewActivity extends ExtActivity
    implements View.OnClickListener {

    /**
     * View ids compared in onClick; each button receives its id through ViewInitializer.initButton
     * in init, so all six values must stay distinct or onClick would route a tap to the wrong
     * branch.
     */
    public static final int ID_BUTTON_BACK          = 101;
    public static final int ID_BUTTON_USER          = 102;

    public static final int ID_BUTTON_KAKAOTALK     = 201;
    public static final int ID_BUTTON_KAKAOSTORY    = 202;
    public static final int ID_BUTTON_EMAIL         = 203;
    public static final int ID_BUTTON_MMS           = 204;

    /**
     * Either may be null when the launching Intent lacks that extra, since getStringExtra returns
     * null for a missing key.
     */
    private String shareDataForKakaoTalk;
    private String shareDataForOther;

    /**
     * Stays null when onCreate finishes early because the app is not alive, which is why onResume
     * and onBackPressed test it before use.
     */
    private UserLayer userLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isAppAlive is false the activity finishes before init runs, so no views, click
        // listeners or UserLayer are created.
        if (!isAppAlive()) {
            finish();
        } else {
            Intent nowIntent = getIntent();
            shareDataForKakaoTalk   = nowIntent.getStringExtra("PARAM_NAME_SHARE_DATA_KAKAOTALK");
            shareDataForOther       = nowIntent.getStringExtra("PARAM_NAME_SHARE_DATA_OTHER");

            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userLayer != null) {
            // Each return to this screen starts with the user layer hidden, whatever state it was
            // left in.
            userLayer.setVisible(false, false);
        }
    }

    private void init() {
        VirtualLayout mainLayout = new VirtualLayout(this);
        mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

        // Running vertical position for the header stack: 140 after the title bar and its 20 gap,
        // then 210 after the message top strip.
        int offset = 0;

        TextView titleBar = new TextView(this);
        ViewInitializer.initText(titleBar, "추천하기", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
        titleBar.setTypeface(Env.FONT_YETCHE);
        titleBar.setTextScaleX(0.95f);
        titleBar.setBackgroundResource(R.drawable.contents_title_background);
        // The title bar spans the full 720 width at 120 high; the back button at x 5 and the user
        // button at x 615 are 100 square and sit inside it at y 10.
        mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));

        ScaleButton backButton = new ScaleButton(this);
        ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
        backButton.setBackgroundResource(R.drawable.common_title_button_back);
        mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));

        ScaleButton userButton = new ScaleButton(this);
        ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
        userButton.setBackgroundResource(R.drawable.common_title_button_user);
        mainLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));

        offset += 120 + 20;

        TextView explainTopView = new TextView(this);
        ViewInitializer.initText(explainTopView, "보내는 메세지", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
        explainTopView.setBackgroundResource(R.drawable.recommend_message_top);
        mainLayout.addView(explainTopView, VirtualLayoutParam.newInstance(30, offset, 660, 70));

        offset += 70;

        ExtScrollView scrollView = new ExtScrollView(this);
        scrollView.setBackgroundDrawable(Utility.getTileBitmapDrawable(this, R.drawable.recommend_message_middle, VirtualLayoutParam.toReal(660)));
        // The height makes the box run from y 210, the value offset holds here, down to
        // FULL_HEIGHT - 161, where the bottom strip begins. Because 210 is written out rather than
        // taken from offset, changing the header heights above means updating it too.
        mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(30, offset, 660, Env.FULL_HEIGHT - 210 - 140 - 21));

        LinearLayout scrollLayout = new LinearLayout(this);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setPadding(VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(0));
        scrollView.addView(scrollLayout);

        TextView explainMiddleView = new TextView(this);
        // The preview shows shareDataForOther, so the text the KAKAOTALK button sends is not
        // displayed anywhere on this screen.
        ViewInitializer.initText(explainMiddleView, shareDataForOther, Color.rgb(51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(30, 30, 30, 30));
        // The fixed width of 660 matches the scroll view so the text wraps inside the tiled
        // message background, while the height wraps the text.
        LinearLayout.LayoutParams middleParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), LinearLayout.LayoutParams.WRAP_CONTENT);
        middleParam.gravity              = Gravity.CENTER_HORIZONTAL;
        scrollLayout.addView(explainMiddleView, middleParam);

        TextView explainBottomView = new TextView(this);
        explainBottomView.setBackgroundResource(R.drawable.recommend_message_bottom);
        // A strip 21 high, from FULL_HEIGHT - 161 to FULL_HEIGHT - 140, closes the message box;
        // the share buttons start 20 below it at FULL_HEIGHT - 120.
        mainLayout.addView(explainBottomView, VirtualLayoutParam.newInstance(30, Env.FULL_HEIGHT - 140 - 21, 660, 21));

        ScaleButton btnKakaoTalk = new ScaleButton(this);
        ViewInitializer.initButton(btnKakaoTalk, ID_BUTTON_KAKAOTALK, this);
        btnKakaoTalk.setBackgroundResource(R.drawable.share_button_kakaotalk);
        // The four share buttons are 100 wide and 125 apart (x 122, 247, 372, 497), leaving 122 on
        // the left and 123 on the right of the 720 width.
        mainLayout.addView(btnKakaoTalk, VirtualLayoutParam.newInstance(122, Env.FULL_HEIGHT - 120, 100, 100));

        ScaleButton btnKakaoStory = new ScaleButton(this);
        ViewInitializer.initButton(btnKakaoStory, ID_BUTTON_KAKAOSTORY, this);
        btnKakaoStory.setBackgroundResource(R.drawable.share_button_kakaostory);
        mainLayout.addView(btnKakaoStory, VirtualLayoutParam.newInstance(247, Env.FULL_HEIGHT - 120, 100, 100));

        ScaleButton btnMMS = new ScaleButton(this);
        ViewInitializer.initButton(btnMMS, ID_BUTTON_MMS, this);
        btnMMS.setBackgroundResource(R.drawable.share_button_mms);
        mainLayout.addView(btnMMS, VirtualLayoutParam.newInstance(372, Env.FULL_HEIGHT - 120, 100, 100));

        ScaleButton btnEmail = new ScaleButton(this);
        ViewInitializer.initButton(btnEmail, ID_BUTTON_EMAIL, this);
        btnEmail.setBackgroundResource(R.drawable.share_button_mail);
        mainLayout.addView(btnEmail, VirtualLayoutParam.newInstance(497, Env.FULL_HEIGHT - 120, 100, 100));

        // Built after every other view. onClick uses userLayer without a null check and relies on
        // it being set here.
        userLayer = new UserLayer(this);
        // 120 is the same value as the title bar height.
        userLayer.add(mainLayout, 120);
        setContentView(mainLayout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ID_BUTTON_BACK) {
            this.backwardFinish();

        } else if (id == ID_BUTTON_USER) {
            // This is the same layer that onBackPressed closes first, so pressing back after
            // opening it here hides it rather than leaving the screen.
            userLayer.setVisible(!userLayer.getVisible(), true);

        } else if (id == ID_BUTTON_KAKAOTALK
                || id == ID_BUTTON_KAKAOSTORY
                || id == ID_BUTTON_EMAIL
                || id == ID_BUTTON_MMS
                ) {
            // Only KAKAOTALK sends shareDataForKakaoTalk; the KAKAOSTORY, EMAIL and MMS buttons
            // all send shareDataForOther, the text shown in the preview.
            if (id == ID_BUTTON_KAKAOTALK) {
                OrientSNSShare.kakaoTalkShare(shareDataForKakaoTalk, this);
            } else if (id == ID_BUTTON_KAKAOSTORY) {
                OrientSNSShare.kakaoStoryShare(shareDataForOther, this);
            } else if (id == ID_BUTTON_EMAIL) {
                OrientSNSShare.emailShare(shareDataForOther, this);
            } else if (id == ID_BUTTON_MMS) {
                OrientSNSShare.mmsShare(shareDataForOther, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open user layer first; the screen is left through backwardFinish only
        // when the layer is hidden or was never built.
        if (userLayer != null && userLayer.getVisible()) {
            userLayer.setVisible(false, true);
        } else {
            this.backwardFinish();
        }
    }
}
