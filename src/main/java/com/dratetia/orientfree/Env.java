/*
 * Keeps the app's shared static state, including screen and layout constants, preference key
 * names, runtime switches and review and event flags, and builds the popups that read that state.
 * Counters, the current user and partner, the user key and popup timestamps are stored through
 * Config under the PARAM_NAME constants, and user records come from DynamicDBManager. Most popup
 * methods check static flags first, then schedule their dialog 500 ms later through
 * Utility.timerTask and build the views inside runOnUiThread. Survey answers are reported with
 * RequestClient.registSurvey. The rating dialog sets REVIEW_START_TIME and REVIEW_ING_GOOGLE, and
 * only after that can processReviewRewardForGoogle do anything when it is called later.
 */
package com.dratetia.orientfree;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.sql.Timestamp;
import java.util.TimerTask;
import java.util.Vector;

/**
 * All members are static, so any value changed here is seen by every activity in the process until
 * it is reset or the process ends.
 */
public class Env {
    /**
     * Virtual screen width that layout sizes are written against; the dialogs below use 600-unit
     * widths measured in the same virtual units and converted with VirtualLayoutParam.toReal.
     */
    public static final int FULL_WIDTH = 720;
    /**
     * Not final and has no initializer, so it reads 0 until something assigns it at run time.
     */
    public static int FULL_HEIGHT;
    public static final int TITLEBAR_HEIGHT = 120;
    public static final int LEFT_LAYER_WIDTH = 600;
    public static final int ANIMATE_TIME_MOVE_LAYER = 300;
    public static final int SHADOW_WIDTH = 20;

    /**
     * Position and size of the keyword list in virtual units; the padding and outline values
     * describe its frame. Inside 10 units of padding at top and bottom, the 340-unit height leaves
     * 320 units, enough for five full 58-unit items.
     */
    public static final int DREAM_KEYWORDLIST_X = 70;
    public static final int DREAM_KEYWORDLIST_Y = 242;
    public static final int DREAM_KEYWORDLIST_WIDTH = 340;
    public static final int DREAM_KEYWORDLIST_HEIGHT = 340;
    public static final int DREAM_KEYWORDITEM_HEIGHT = 58;
    public static final int DREAM_KEYWORDLIST_PADDING_HORIZONTAL = 10;
    public static final int DREAM_KEYWORDLIST_PADDING_VERTICAL = 10;
    public static final int DREAM_KEYWORDLIST_OUTLINE_WIDTH = 2;

    /**
     * Stays null until it is assigned at run time, so code that reads it must not run before the
     * typeface is loaded.
     */
    public static Typeface FONT_YETCHE;
    public static String APP_NAME;

    public static final String DOWNLOAD_KAKAOSTORY_IMAGE = "http://app.download.example/dn/empty.jsp";

    public static final String ASSET_DB_NAME = "orient.db";

    /**
     * Every key string equals its constant's name, so each key is unique as long as the names are.
     * The keys used in this class name Config storage slots, and reusing one key for two settings
     * would make them overwrite each other.
     */
    public static final String PARAM_NAME_CURRENT_USER = "PARAM_NAME_CURRENT_USER";
    public static final String PARAM_NAME_CURRENT_PARTNER = "PARAM_NAME_CURRENT_PARTNER";
    public static final String PARAM_NAME_PARTNER_SELECT = "PARAM_NAME_PARTNER_SELECT";
    public static final String PARAM_NAME_PAGE_TAB = "PARAM_NAME_PAGE_TAB";
    public static final String PARAM_NAME_DREAM_ID = "PARAM_NAME_DREAM_ID";
    public static final String PARAM_NAME_TITLE_TEXT = "PARAM_NAME_TITLE_TEXT";
    public static final String PARAM_NAME_USERLIST_TYPE = "PARAM_NAME_USERLIST_TYPE";
    public static final String PARAM_NAME_CONTENTS_TYPE = "PARAM_NAME_CONTENTS_TYPE";
    public static final String PARAM_NAME_USER_ID = "PARAM_NAME_USER_ID";
    public static final String PARAM_NAME_USER_SEX = "PARAM_NAME_USER_SEX";
    public static final String PARAM_NAME_CONTENTS_PARAM = "PARAM_NAME_CONTENTS_PARAM";
    public static final String PARAM_NAME_DREAM_DICTIONARY = "PARAM_NAME_DREAM_DICTIONARY";
    public static final String PARAM_NAME_DREAM_IS_VIEW = "PARAM_NAME_DREAM_IS_VIEW";
    public static final String PARAM_NAME_IS_CALLBACK = "PARAM_NAME_IS_CALLBACK";
    public static final String PARAM_NAME_CONTENTS_POINT = "PARAM_NAME_CONTENTS_POINT";
    public static final String PARAM_NAME_TIME_ID_ERROR = "PARAM_NAME_TIME_ID_ERROR";
    public static final String PARAM_NAME_DATE_SELECTABLE = "PARAM_NAME_DATE_SELECTABLE";
    public static final String PARAM_NAME_CONTENTS_IS_SAMPLE = "PARAM_NAME_CONTENTS_IS_SAMPLE";
    public static final String PARAM_NAME_GUIDE_VIEW = "PARAM_NAME_GUIDE_VIEW";
    public static final String PARAM_NAME_PREVIEW_GUIDE_VIEW = "PARAM_NAME_PREVIEW_GUIDE_VIEW";
    public static final String PARAM_NAME_USER_LIST_GUIDE_1_VIEW = "PARAM_NAME_USER_LIST_GUIDE_1_VIEW";
    public static final String PARAM_NAME_USER_LIST_GUIDE_2_VIEW = "PARAM_NAME_USER_LIST_GUIDE_2_VIEW";
    public static final String PARAM_NAME_TAROT_GUIDE_VIEW = "PARAM_NAME_TAROT_GUIDE_VIEW";
    public static final String PARAM_NAME_GOOGLE_PURCHASE_GUIDE = "PARAM_NAME_GOOGLE_PURCHASE_GUIDE";
    public static final String PARAM_NAME_GOOGLE_PURCHASE_RESTORE = "PARAM_NAME_GOOGLE_PURCHASE_RESTORE";
    public static final String PARAM_NAME_REVIEW_POPUP = "PARAM_NAME_REVIEW_POPUP";
    public static final String PARAM_NAME_IS_HISTORY = "PARAM_NAME_IS_HISTORY";
    public static final String PARAM_NAME_DREAM_ANALYZED = "PARAM_NAME_DREAM_ANALYZED";
    public static final String PARAM_NAME_CONNECT_COUNT = "PARAM_NAME_CONNECT_COUNT";
    public static final String PARAM_NAME_LAST_CONNECT = "PARAM_NAME_LAST_CONNECT";
    public static final String PARAM_NAME_SUBSCRIBE_CALLBACK = "PARAM_NAME_SUBSCRIBE_CALLBACK";
    public static final String PARAM_NAME_SHARE_DATA_KAKAOTALK = "PARAM_NAME_SHARE_DATA_KAKAOTALK";
    public static final String PARAM_NAME_SHARE_DATA_OTHER = "PARAM_NAME_SHARE_DATA_OTHER";
    public static final String PARAM_NAME_CONTENTS_VIEW_COUNT = "PARAM_NAME_CONTENTS_VIEW_COUNT";
    public static final String PARAM_NAME_SUBSCRIBE_STATE = "PARAM_NAME_SUBSCRIBE_STATE";
    public static final String PARAM_NAME_SUBSCRIBE_HOUR = "PARAM_NAME_SUBSCRIBE_HOUR";
    public static final String PARAM_NAME_SUBSCRIBE_MINUTE = "PARAM_NAME_SUBSCRIBE_MINUTE";
    public static final String PARAM_NAME_DOUBLE_POINT_POPUP_TIME = "PARAM_NAME_DOUBLE_POINT_POPUP_TIME";
    public static final String PARAM_NAME_UNIC_USER_KEY = "PARAM_NAME_UNIC_USER_KEY";

    /**
     * Fixed sample profiles with id -1, created once when the class is first loaded and shared by
     * every caller; changing their fields changes them for everyone.
     */
    public static LuckUser sampleMaleUser = new LuckUser(-1, "홍길동", LuckUser.SEX.MALE, 1901, 5, 1, 0, LuckUser.BIRTH_TYPE.SOLAR, LuckUser.BLOOD.A, LuckUser.USER_TYPE.NORMAL);
    public static LuckUser sampleFemaleUser = new LuckUser(-1, "심청이", LuckUser.SEX.FEMALE, 1904, 5, 6, 0, LuckUser.BIRTH_TYPE.SOLAR, LuckUser.BLOOD.A, LuckUser.USER_TYPE.NORMAL);

    /**
     * Vector is a synchronized list, so single add and get calls from several threads are
     * serialized. Each FAQ entry is a String array rather than a single string.
     */
    public static Vector<String> NOTICE = new Vector<String>();
    public static Vector<String[]> FAQ = new Vector<String[]>();
    /**
     * Stays null until a setting object is assigned, so readers need to check for null.
     */
    public static AppSetting MAIN_APP_SETTING = null;

    public static String INQUERY_ADDRESS = "inquiry@service.example";

    /**
     * Review state shared by the rating flow. showRatingDialog sets REVIEW_START_TIME and
     * REVIEW_ING_GOOGLE, the processReviewReward methods clear their flag before acting so that
     * each review trip is handled at most once, and IS_REVIEW_USER blocks both the connect-count
     * review prompt and a repeated review registration.
     */
    public static String USER_ID = null;
    public static boolean IS_REVIEW_USER = false;
    public static boolean REVIEW_ING_GOOGLE = false;
    public static boolean REVIEW_ING_OTHER = false;
    /**
     * Zero until a rating flow stamps it with System.currentTimeMillis(), so the elapsed time
     * measured from it is meaningless until then; the ING flags gate its use.
     */
    public static long REVIEW_START_TIME = 0;
    public static boolean GOOGLE_IAP_RESTORE_STATUS = false;
    public static boolean IS_GOOD_LUCK = false;

    /**
     * Evaluated only once, when the class is first loaded, from element 0 of
     * LuckUtility.getDate(0, 0, 0), and never refreshed afterwards.
     */
    public static int TOJUNG_START_YEAR = LuckUtility.getDate(0, 0, 0)[0];

    /**
     * Event state. processBithumbEventPopup shows its popup only when the status is -1 and the
     * popup flag is set, and it clears the flag as soon as it checks it.
     */
    public static String BITHUMB_EVENT_EMAIL = null;
    public static int BITHUMB_EVENT_STATUS = 0;
    public static String BITHUMB_EVENT_WRITETIME = null;
    public static String BITHUMB_EVENT_REWARDTIME = null;
    public static String BITHUMB_EVENT_URL = null;
    public static boolean BITHUMB_EVENT_POPUP = false;
    public static boolean BITHUMB_EVENT_ACTIVATE = false;

    /**
     * Runtime switches with the defaults shown here. The double-point flags together with the
     * point balance decide doublePointDialog, and SET_SHOW_RATING_POPUP is a one-shot trigger that
     * showSurveyDialog consumes.
     */
    public static boolean SET_DAILY_SEX = false;
    public static boolean SET_SUBSCRIBE_NOTICE = false;
    public static boolean SET_STORE_DOUBLE_POINT = false;
    public static boolean SET_STORE_DOUBLE_POINT_POPUP = false;
    public static int SET_TOJUNG_SUBMENU = 0;
    public static boolean SET_USER_QUESTION_WEB = false;
    public static boolean SET_USER_QUESTION_WEB_DEFAULT = false;
    public static int SET_SAJU_SUBMENU = 0;
    public static int SET_TOJUNG_NEW_MAIN = 0;
    public static boolean SET_STORE_DOUBLE_POINT_NEW = false;
    /**
     * 0 or 1 in the code below. Type 1 changes the rating texts and arms the store-return reward
     * check in showRatingDialog, and type 0 drops the point suffix from the rating button label.
     * It is also sent with every survey registration.
     */
    public static int SET_RATING_TYPE = 0;
    public static boolean SET_SHOW_RATING_POPUP = false;
    /**
     * Minimum review time in milliseconds. When it is positive, a store trip that returns sooner
     * than this is treated as not rated and the user is asked to retry; 0 disables the check.
     */
    public static int SET_RATING_RETRY_TIME = 0;
    public static int SET_RATING_POPUP_TIMING = 0;
    /**
     * Points shown in the reward texts, for example "+5p" with this default; changing it only
     * changes what the dialogs display.
     */
    public static int SET_RATING_REWARD_POINT = 5;
    public static boolean SET_STORE_DOUBLE_POINT_ALL = false;
    public static boolean SET_SHOW_OFFER_WALL = false;
    public static boolean SET_STORE_ENTER_RECOVERY = false;

    public static boolean SET_IS_NEW_JEOLGI = false;
    public static boolean SET_STORE_ENTER_MESSAGE = false;

    public static String[] POLICY = null;

    /**
     * Opaque colors built with full alpha 255 and shared by views that want the same text shades.
     */
    public static int FONT_COLOR = Color.argb(255, 0x5e, 0x5e, 0x5e);
    public static int LABEL_COLOR = Color.argb(255, 0x33, 0x28, 0x1c);

    /**
     * Null until assigned at run time, so database code that reads them must run afterwards.
     */
    public static String STATIC_DB_NAME = null;
    public static String DYNAMIC_DB_NAME = null;

    /**
     * A read-modify-write on the stored counter: it reads the current value, which defaults to 0,
     * and stores value + 1, so the first call ever stores 1.
     */
    public static void addContentsViewCount(Context context){
        int count = getContentsViewCount(context);
        Config.setIntValue(context, PARAM_NAME_CONTENTS_VIEW_COUNT, (count + 1));
    }
    /**
     * Returns 0 when nothing has been stored yet.
     */
    public static int getContentsViewCount(Context context){
        return Config.getIntValue(context, PARAM_NAME_CONTENTS_VIEW_COUNT, 0);
    }

    /**
     * Counts connects at most once per calendar day and returns true on the 3rd, 9th and 15th
     * counted day, unless the user already reviewed. Example: stored count 2 with last date
     * yesterday gives count 3, which is saved and returns true; a second call later the same day
     * leaves everything unchanged and returns false.
     */
    public static boolean isReviewDialog(final Context context, final boolean checkOnly){
        boolean show = false;
        if(!IS_REVIEW_USER) {
            int counts = Config.getIntValue(context, PARAM_NAME_CONNECT_COUNT, 0);

            // When checkOnly is set and the next count would hit a milestone, it returns false at
            // once without saving anything, so the milestone is still available to a later call
            // made without checkOnly. Other counts fall through and are saved as usual.
            if(checkOnly) {
                int nextCounts = counts + 1;
                if (nextCounts == 3 || nextCounts == 9 || nextCounts == 15)
                    return show;
            }

            // An empty default never equals a real date, so the very first call always counts as a
            // new day.
            String lastConnect = Config.getStrValue(context, PARAM_NAME_LAST_CONNECT, "");
            // Timestamp.toString() starts with yyyy-mm-dd in the default time zone, so the first
            // 10 characters give a day stamp and several connects on one day compare equal.
            String date = new Timestamp(System.currentTimeMillis()).toString().substring(0, 10);

            // The date and the count are saved together, so a later call on the same day skips
            // this branch and the count is never raised twice in one day.
            if (!date.equals(lastConnect)) {
                counts++;

                Config.setStrValue(context, PARAM_NAME_LAST_CONNECT, date);
                Config.setIntValue(context, PARAM_NAME_CONNECT_COUNT, counts);

                // Only an exact match shows the dialog; counts 16 and above never match again, so
                // the prompt stops after the third milestone.
                if (counts == 3 || counts == 9 || counts == 15)
                    show = true;
            }
        }
        return show;
    }

    /**
     * A stored value that does not start with "Account_" is treated as absent and comes back as
     * null, the same as when nothing is stored.
     */
    public static String getUserKey(Context context){
        String userKey = Config.getStrValue(context, PARAM_NAME_UNIC_USER_KEY, null);
        if(userKey != null) {
            if(!userKey.startsWith("Account_"))
                userKey = null;
        }
        return userKey;
    }

    public static void setUserKey(Context context, String userKey){
        Config.setStrValue(context, PARAM_NAME_UNIC_USER_KEY, userKey);
    }

    /**
     * Returns -1 when no current user has been stored.
     */
    public static int getCurrentUserIndex(Context context){
        return Config.getIntValue(context, PARAM_NAME_CURRENT_USER, -1);
    }

    /**
     * Tries the stored index first. If no user is found there, it falls back to the highest index
     * in the database, stores that index as current and returns the record. It returns null when
     * the table gives no user at either index.
     */
    public static LuckUser getCurrentUser(Context context){
        LuckUser user = null;
        int index = Config.getIntValue(context, PARAM_NAME_CURRENT_USER, -1);
        // With nothing stored the index is -1, so the result here depends on how getUser treats
        // -1, and any null result takes the fallback branch.
        LuckUser temp = DynamicDBManager.getObject(context).getUser(index);
        if(temp != null)
            user = temp;
        else {
            // A negative maximum index is taken to mean there is no user to fall back to, so user
            // stays null.
            index = DynamicDBManager.getObject(context).getMaxIndex();
            if (index >= 0) {
                temp = DynamicDBManager.getObject(context).getUser(index);
                if (temp != null) {
                    // The fallback is saved, so later calls find the user directly without going
                    // through the fallback again.
                    setCurrentUser(index, context);
                    user = DynamicDBManager.getObject(context).getUser(index);
                }
            }
        }
        return user;
    }

    public static void setCurrentUser(int userID, Context context) {
        Config.setIntValue(context, PARAM_NAME_CURRENT_USER, userID);
    }

    /**
     * Returns null when no partner index is stored (-1) or when it matches the current user's
     * index, so a user is never returned as their own partner.
     */
    public static LuckUser getCurrentPartner(Context context){
        LuckUser user = null;
        int index = Config.getIntValue(context, PARAM_NAME_CURRENT_PARTNER, -1);
        if(index >= 0 && index != getCurrentUserIndex(context))
            user = DynamicDBManager.getObject(context).getUser(index);
        return user;
    }

    public static void setCurrentPartner(int userID, Context context){
        Config.setIntValue(context, PARAM_NAME_CURRENT_PARTNER, userID);
    }

    /**
     * Shows a single-button notice, and the attached listener exits the app on any click it
     * receives, so this dialog ends the session instead of letting the user retry.
     */
    public static void showNetworkError(final ExtActivity activity){
        OnClickListener rightListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.exit();
            }
        };
        Utility.showAlert(activity, "안  내",
                "서버에 접속할 수 없습니다.\n데이터 통신을 활성화한 후\n다시 실행해주세요.", "확인", null,
                rightListener);
    }

    /**
     * Prompts for birth data with confirm and cancel buttons; the cancel path just closes the
     * alert.
     */
    public static void noUserDialog(final ExtActivity activity) {
        OnClickListener rightListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button opens UserAddActivity.
                if (view.getId() == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent(activity, UserAddActivity.class);
                    activity.forwardStartActivity(intent);
                }
            }
        };
        Utility.showAlert(activity, "안  내", "운세를 확인하시려면 생년월일이 필요합니다. 먼저 사주정보를 입력하세요", "확인", "취소",
                rightListener);
    }

    /**
     * Returns true when the store promotion popup was scheduled and false otherwise. If message is
     * true, the popup is informational with one close button; if false, it asks whether to open
     * the store.
     */
    public static boolean doublePointDialog(final ExtActivity activity, final boolean message) {
        boolean show = false;

        // Every gate must pass: at least one of the three double-point store flags, the popup
        // switch, and a point balance below 50. For example, a balance of 50 or more never shows
        // the popup.
        if ((Env.SET_STORE_DOUBLE_POINT || Env.SET_STORE_DOUBLE_POINT_NEW || Env.SET_STORE_DOUBLE_POINT_ALL) &&
                Env.SET_STORE_DOUBLE_POINT_POPUP && PurchaseStatus.getObject().getPoint() < 50) {
            final long currentTime = System.currentTimeMillis();
            // -1 means the popup has never been shown, which passes the time check at once.
            // Otherwise the next showing comes 388,800,000 ms (108 hours) after the last one.
            long lastPopupTime = Config.getLongValue(activity, PARAM_NAME_DOUBLE_POINT_POPUP_TIME, -1);
            // shown again only after 120 hours minus 12 hours have passed
            if (lastPopupTime < 0 || currentTime >= (lastPopupTime + 1000 * 60 * 60 * 120 - 1000 * 60 * 60 * 12)) {
                // The timestamp is saved before the dialog is scheduled, so the throttle counts
                // this showing even if the activity goes away during the 500 ms delay.
                Config.setLongValue(activity, PARAM_NAME_DOUBLE_POINT_POPUP_TIME, currentTime);

                // The dialog is built 500 ms later, and runOnUiThread moves the work back to the
                // UI thread because the TimerTask body may run on another thread.
                Utility.timerTask(new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OnClickListener listener = new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (view.getId() == DialogInterface.BUTTON_POSITIVE) {
                                            Intent intent = new Intent(activity, StoreActivity.class);
                                            activity.forwardStartActivity(intent);
                                        }
                                    }
                                };
                                // The message variant passes no listener and only a close label,
                                // so it can never navigate to the store.
                                if (message) {
                                    Utility.showAlert(activity, "안  내",
                                            "지금 포인트를 구매하시면 <font color=#C02020>최고 3배</font>의<br><font color=#C02020>포인트를 충전</font>하여 드립니다.",
                                            true, ViewInitializer.GRAVITY.TOP_CENTER, false, "닫기", null,
                                            null);
                                } else {
                                    Utility.showAlert(activity, "안  내",
                                            "지금 포인트를 구매하시면 <font color=#C02020>최고 3배</font>의<br><font color=#C02020>포인트를 충전</font>하여 드립니다.<br><br>스토어로 이동하시겠습니까?",
                                            true, ViewInitializer.GRAVITY.TOP_CENTER, false, "예", "아니오",
                                            listener);
                                }
                            }
                        });
                    }
                }, 500);

                // True means scheduled, not confirmed; the dialog appears only after the delay has
                // passed.
                show = true;
            }
        }

        return show;
    }

    /**
     * A one-shot satisfaction survey. The flag is cleared, the opening answer 0 is registered, and
     * only if that registration succeeds is the dialog scheduled 500 ms later. The return value
     * says whether it was scheduled.
     */
    public static boolean showSurveyDialog(final ExtActivity activity) {
        boolean show = false;

        if(Env.SET_SHOW_RATING_POPUP) {
            // Cleared before the network call, so a failed registration still consumes the trigger
            // and the survey is not retried in this process.
            Env.SET_SHOW_RATING_POPUP = false;

            // The answer code 0 records that the survey was opened; button answers later report 1
            // to 5 through the same call.
            int result = RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity),
                    Env.getUserKey(activity), Env.SET_RATING_TYPE, 0, Utility.getVersionName(activity));
            if (result == RequestClient.COMMON_REGIST.SUCCESS){
                Utility.timerTask(new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Touch is switched off and then turned back on through the
                                // overload given 500, so taps that arrive just as the dialog opens
                                // are held back.
                                activity.setTouchEnable(false);
                                activity.setTouchEnable(true, 500);

                                final ExtDialog dialog = new ExtDialog(activity);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                final OnClickListener listener = new OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        int id = view.getId();
                                        // Closing with back is recorded as answer 5, separate from
                                        // the four buttons, whose ids 1 to 4 come from initButton
                                        // in the loop below.
                                        if(id == ExtDialog.ID_BUTTON_BACK)
                                            id = 5;

                                        int result = RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity),
                                                Env.getUserKey(activity), Env.SET_RATING_TYPE, id, Utility.getVersionName(activity));
                                        if(result == RequestClient.COMMON_REGIST.SUCCESS){
                                            // Answer 1 opens the store rating dialog, answers 2
                                            // and 3 show a thank-you with an inquiry option, and 4
                                            // and 5 are only recorded. Nothing follows unless the
                                            // answer registration itself succeeds.
                                            if(id == 1){
                                                showRatingDialog(activity);
                                            }
                                            else if(id == 2 || id == 3){
                                                String message;
                                                if(id == 2)
                                                    message = "의견 감사합니다. 더욱더 노력하여 고객님을 만족시킬 수 있는 앱이 되겠습니다^^ 서비스개선의견이 있으면 언제든지 '문의하기'로 연락주세요~";
                                                else
                                                    message = "이런, 저희서비스가 만족스럽지 못하셨군요, 의견감사드리며, 더욱더 노력하여 고객님을 만족시킬 수 있는 앱이 되겠습니다. 서비스개선의견이 있으면 언제든지 '문의하기'로 연락주세요~";
                                                OnClickListener rightListener = new OnClickListener(){
                                                    @Override
                                                    public void onClick(View v) {
                                                        if(v.getId() == DialogInterface.BUTTON_POSITIVE)
                                                            LeftLayer.processInquery(activity);
                                                    }
                                                };
                                                Utility.showAlert(activity, "감사합니다", message, true, ViewInitializer.GRAVITY.TOP_CENTER, true, "문의하기", "닫기", rightListener);
                                            }
                                        }
                                    }
                                };

                                // The layout is stacked in virtual units: title 90, divider 2,
                                // question block 340, then four buttons of 80 each followed by
                                // 20-unit spacers, and a final 40, for a total of 872 units.
                                LinearLayout mainLayout = new LinearLayout(activity);
                                mainLayout.setOrientation(LinearLayout.VERTICAL);
                                mainLayout.setBackgroundColor(Color.WHITE);

                                TextView titleView = new TextView(activity);
                                ViewInitializer.initText(titleView, "고객만족도", Color.argb(255, 0x52, 0x4d, 0x10), ViewInitializer.TYPE_FACE.NORMAL,
                                        ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(0, 27, 0, 0));
                                mainLayout.addView(titleView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(90)));

                                TextView dividerLineView1 = new TextView(activity);
                                dividerLineView1.setBackgroundColor(Color.argb(255, 0x42, 0xb6, 0xff));
                                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(560), VirtualLayoutParam.toReal(2));
                                layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
                                mainLayout.addView(dividerLineView1, layoutParam);

                                VirtualLayout questionLayout = new VirtualLayout(activity);
                                mainLayout.addView(questionLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(340)));

                                TextView questionView = new TextView(activity);
                                questionView.setBackgroundResource(R.drawable.survey_dialog_question);
                                questionLayout.addView(questionView, VirtualLayoutParam.newInstance(62, 54, 230, 261));

                                String question = "저희앱을\n이용해 주셔서\n감사합니다^^\n\n만족스럽게\n이용중이신가요?";
                                TextView questionText = new TextView(activity);
                                ViewInitializer.initText(questionText, question, Color.argb(255, 0x74, 0x74, 0x74), ViewInitializer.TYPE_FACE.NORMAL,
                                        ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
                                ViewInitializer.setLineSpacing(questionText, 36);
                                questionLayout.addView(questionText, VirtualLayoutParam.newInstance(295, 78, 230, 230));

                                // The text and background arrays are read in parallel, so both
                                // must keep the same order and length 4 to match the loop bound
                                // and the answer ids.
                                String[] buttonText = new String[] { "만족합니다", "그럭저럭 쓸만해요", "나랑은 안맞네요", "답변하고싶지 않아요"};
                                int[] buttonRes = new int[] { R.drawable.survey_dialog_button_1, R.drawable.survey_dialog_button_2, R.drawable.survey_dialog_button_3, R.drawable.survey_dialog_button_4};
                                for(int i = 0; i < 4; i++){
                                    ScaleButton textView = new ScaleButton(activity);
                                    ViewInitializer.initText(textView, buttonText[i], Color.argb(255, 0x68, 0x68, 0x68), ViewInitializer.TYPE_FACE.NORMAL,
                                            ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
                                    // The button id i + 1 becomes the survey answer code in the
                                    // listener, so moving a button changes what it reports.
                                    ViewInitializer.initButton(textView, (i + 1), listener);
                                    textView.setBackgroundResource(buttonRes[i]);
                                    layoutParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
                                    layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
                                    mainLayout.addView(textView, layoutParam);

                                    TextView space = new TextView(activity);
                                    mainLayout.addView(space, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
                                }

                                TextView space = new TextView(activity);
                                mainLayout.addView(space, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(40)));

                                // The back key goes through the same listener, which is how it
                                // produces answer 5 and still dismisses the dialog.
                                dialog.setBackPressedListener(listener);
                                dialog.setContentView(mainLayout);

                                Utility.showDialog(dialog);
                            }
                        });
                    }
                }, 500);

                show = true;
            }
        }
        return show;
    }

    /**
     * Asks for a store rating. Buttons carry ids -1 (rate) and -2 (close), and only -1 acts: it
     * records answer 20, arms the return check when SET_RATING_TYPE is 1, and opens the store
     * intent if the service supplies one.
     */
    public static void showRatingDialog(final ExtActivity activity){
        activity.setTouchEnable(false);
        activity.setTouchEnable(true, 500);

        final Dialog dialog = new ExtDialog(activity);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Close (-2) only dismisses, so nothing is recorded for it; the result of the
                // answer 20 registration is not checked before the store opens.
                if(view.getId() == -1){
                    RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity),
                            Env.getUserKey(activity), Env.SET_RATING_TYPE, 20, Utility.getVersionName(activity));

                    // Only type 1 stamps the start time and sets REVIEW_ING_GOOGLE. Without this,
                    // processReviewRewardForGoogle does nothing when the user comes back from the
                    // store.
                    if(Env.SET_RATING_TYPE == 1){
                        Env.REVIEW_START_TIME = System.currentTimeMillis();
                        Env.REVIEW_ING_GOOGLE = true;
                    }

                    // A null intent skips navigation, but the flags set above stay armed anyway.
                    Intent intent = VersionControl.SERVICE.getStoreIntent(activity);
                    if(intent != null)
                        activity.forwardStartActivity(intent);
                }
            }
        };

        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(activity);
        ViewInitializer.initText(titleView, "감사합니다", Color.argb(255, 0x52, 0x4d, 0x10), ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(0, 27, 0, 0));
        mainLayout.addView(titleView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(90)));

        TextView dividerLineView1 = new TextView(activity);
        dividerLineView1.setBackgroundColor(Color.argb(255, 0x42, 0xb6, 0xff));
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(560), VirtualLayoutParam.toReal(2));
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.addView(dividerLineView1, layoutParam);

        // The defaults thank the user for points already given. Type 1 swaps in texts that promise
        // the points for a five-star rating, with the amount from SET_RATING_REWARD_POINT, for
        // example "+5p".
        String text1 = "와우~ 의견 감사드리며 <font color=#FF0000>+" + Env.SET_RATING_REWARD_POINT + "p</font> 를 드렸습니다.";
        String text2 = "별점 5점(<font color=#689F38>★★★★★</font>)을 달아주세요.<br>아무내용없이 별점만 달아주셔도<br>저희에겐 큰 힘이 된답니다.^^";
        if(Env.SET_RATING_TYPE == 1){
            text1 = "와우~ 감사합니다. 더욱 노력하겠습니다!!";
            text2 = "<font color=#689F38>별점 5점을 달아주시면</font> <font color=#FF0000>+" + Env.SET_RATING_REWARD_POINT + "p</font> <font color=#689F38>를 드립니다.</font><br>아무내용없이 별점만 달아주셔도<br>저희에겐 큰 힘이 된답니다.^^";
        }
        TextView textView = new TextView(activity);
        ViewInitializer.initText(textView, Html.fromHtml(text1), Color.argb(255, 0x74, 0x74, 0x74), ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 46, 0, 0));
        mainLayout.addView(textView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(108)));

        textView = new TextView(activity);
        ViewInitializer.initText(textView, Html.fromHtml(text2), Color.argb(255, 0x74, 0x74, 0x74), ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
        ViewInitializer.setLineSpacing(textView, 44);
        mainLayout.addView(textView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(140)));

        TextView imageView = new TextView(activity);
        imageView.setBackgroundResource(R.drawable.survey_rating_explain);
        layoutParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(400), VirtualLayoutParam.toReal(536));
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.addView(imageView, layoutParam);

        TextView spaceView = new TextView(activity);
        mainLayout.addView(spaceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(30)));

        dividerLineView1 = new TextView(activity);
        dividerLineView1.setBackgroundColor(Color.argb(255, 0xBA, 0xBA, 0xBA));
        mainLayout.addView(dividerLineView1, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(2)));

        // Type 0 shows a plain label; any other type appends the reward, for example "(+5p)" with
        // the default.
        String rewardText = Env.SET_RATING_TYPE == 0 ? "별점달기" : ("별점달기(+" + Env.SET_RATING_REWARD_POINT + "p)");
        String leftButtonText = "닫기";
        LinearLayout horizontalLayout = new LinearLayout(activity);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        textView = new TextView(activity);
        ViewInitializer.initText(textView, rewardText, Color.argb(255, 0x00, 0x7a, 0xff), ViewInitializer.TYPE_FACE.BOLD,
                ViewInitializer.GRAVITY.CENTER, 30, new Rect(0, 0, 0, 0));
        // The rate and close buttons are 299 units wide each, with a 2-unit divider between them,
        // which adds up to the 600-unit dialog width.
        ViewInitializer.initButton(textView, -1, listener);
        horizontalLayout.addView(textView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(299), VirtualLayoutParam.toReal(100)));

        dividerLineView1 = new TextView(activity);
        dividerLineView1.setBackgroundColor(Color.argb(255, 0xBA, 0xBA, 0xBA));
        horizontalLayout.addView(dividerLineView1, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(2), LinearLayout.LayoutParams.MATCH_PARENT));

        textView = new TextView(activity);
        ViewInitializer.initText(textView, leftButtonText, Color.argb(255, 0x00, 0x7a, 0xff), ViewInitializer.TYPE_FACE.BOLD,
                ViewInitializer.GRAVITY.CENTER, 30, new Rect(0, 0, 0, 0));
        ViewInitializer.initButton(textView, -2, listener);
        horizontalLayout.addView(textView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(299), LinearLayout.LayoutParams.MATCH_PARENT));

        mainLayout.addView(horizontalLayout);

        dialog.setContentView(mainLayout);
        Utility.showDialog(dialog);
    }

    /**
     * Runs when the user may be back from the store after showRatingDialog armed
     * REVIEW_ING_GOOGLE. It clears the flag, and 500 ms later it either asks the user to rate
     * again or registers the reward as answer 21. It returns true only when that follow-up was
     * scheduled.
     */
    public static boolean processReviewRewardForGoogle(final ExtActivity activity) {
        boolean result = false;
        // The elapsed time is taken now, before the 500 ms delay, and the retry decision below
        // compares this value rather than the time at which the dialog appears.
        final int reviewTime = (int) (System.currentTimeMillis() - Env.REVIEW_START_TIME);
        // Under 500 ms since the store was opened is ignored and the flag is left armed, so an
        // immediate resume doesn't consume it.
        if(reviewTime >= 500 && Env.REVIEW_ING_GOOGLE) {
            Env.REVIEW_ING_GOOGLE = false;
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example with SET_RATING_RETRY_TIME at 10000: a return after 4000 ms
                            // gets the retry prompt, while a return after 12000 ms goes on to
                            // register the reward. A value of 0 always takes the reward path.
                            if(Env.SET_RATING_RETRY_TIME > 0 && reviewTime < Env.SET_RATING_RETRY_TIME){
                                OnClickListener listener = new OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        // Choosing retry stamps a new start time and re-arms the
                                        // flag before opening the store again, so the next return
                                        // is judged afresh.
                                        if(v.getId() == DialogInterface.BUTTON_POSITIVE) {
                                            Env.REVIEW_START_TIME = System.currentTimeMillis();
                                            Env.REVIEW_ING_GOOGLE = true;

                                            Intent intent = VersionControl.SERVICE.getStoreIntent(activity);
                                            if(intent != null)
                                                activity.forwardStartActivity(intent);
                                        }
                                    }
                                };
                                Utility.showAlert(activity, "안  내", "별점이 확인되지 않아 포인트가\n지급되지 않았습니다.\n\n다시 별점을 달아주시겠습니까?", "별점달기(+" + Env.SET_RATING_REWARD_POINT + "p)", "닫기", listener);
                            }
                            else {
                                // Answer 21 asks for the reward. On success a confirmation is
                                // shown; otherwise the error alert's listener repeats the same
                                // registration once and does not check its result.
                                int result = RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity),
                                        Env.getUserKey(activity), Env.SET_RATING_TYPE, 21, Utility.getVersionName(activity));
                                if (result == RequestClient.COMMON_REGIST.SUCCESS) {
                                    Utility.showAlert(activity, "안  내", Env.SET_RATING_REWARD_POINT + " 포인트가 지급되었습니다.", "확인", null, null);
                                } else {
                                    OnClickListener listener = new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity),
                                                    Env.getUserKey(activity), Env.SET_RATING_TYPE, 21, Utility.getVersionName(activity));
                                        }
                                    };
                                    Utility.showAlert(activity, "안  내", "포인트 충전중 네트웍 오류가 발생했습니다.\n" +
                                            "확인을 누르면 포인트 충전을 재시도합니다.\n" +
                                            "지속적으로 포인트가 충전되지 않을 경우 문의를 통해 포인트 충전을 요청해주세요", "확인", null, listener);
                                }
                            }
                        }
                    });
                }
            };
            // Scheduling is asynchronous, so result becomes true before any dialog appears.
            Utility.timerTask(timerTask, 500);
            result = true;
        }
        return result;
    }

    /**
     * Handles a return from an external review page armed by REVIEW_ING_OTHER. It clears the flag
     * and registers the review user unless that was already done. It returns true only when an
     * alert was shown, which never happens when the vendor is 0.
     */
    public static boolean processReviewRewardForOther(final ExtActivity activity) {
        boolean result = false;
        int reviewTime = (int) (System.currentTimeMillis() - Env.REVIEW_START_TIME);
        if(reviewTime >= 500 && Env.REVIEW_ING_OTHER) {
            Env.REVIEW_ING_OTHER = false;

            // Starts as FAIL, so a user who has already reviewed skips the request and, on a
            // non-zero vendor, gets the already-rewarded message.
            int reviewResult = RequestClient.COMMON_REGIST.FAIL;
            if(!IS_REVIEW_USER)
                reviewResult = RequestClient.registReviewUser(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity),
                        Env.getUserKey(activity));

            // Vendor 0 marks the user as reviewed and shows no alert, whatever the registration
            // returned.
            if(VersionControl.SERVICE.getVendor() == 0) {
                IS_REVIEW_USER = true;
            }
            else {
                // Both success and FAIL mark the user as reviewed, so later returns skip the
                // request. Any other result leaves IS_REVIEW_USER false so that a later review
                // trip can try again.
                if (reviewResult == RequestClient.COMMON_REGIST.SUCCESS) {
                    IS_REVIEW_USER = true;
                    Utility.showAlert(activity, "안  내", "리뷰 포인트가 지급되었습니다.", "확인", null, null);
                } else if (reviewResult == RequestClient.COMMON_REGIST.FAIL) {
                    IS_REVIEW_USER = true;
                    Utility.showAlert(activity, "안  내", "이미 별점에 대한 포인트를 지급받았습니다.", "확인", null, null);
                } else {
                    Utility.showAlert(activity, "안  내", "네트웍 오류로 리뷰에 대한 별점 지급에 실패하였습니다.\n" +
                            "잠시 후 다시 시도해주세요.", "확인", null, null);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Shows the event popup once when the status is -1 and the popup flag is set. Its single
     * button dismisses the popup and opens the event activity. It returns true only if the popup
     * was shown.
     */
    public static boolean processBithumbEventPopup(final ExtActivity activity){
        boolean result = false;
        if(BITHUMB_EVENT_STATUS == -1 && BITHUMB_EVENT_POPUP){
            // The flag is cleared before the elapsed-time check, so a call within 500 ms of
            // REVIEW_START_TIME drops the popup for good instead of deferring it.
            BITHUMB_EVENT_POPUP = false;

            long reviewTime = System.currentTimeMillis() - Env.REVIEW_START_TIME;
            if(reviewTime >= 500) {
                activity.setTouchEnable(false);
                activity.setTouchEnable(true, 500);

                final Dialog dialog = new ExtDialog(activity);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, EventBithumbActivity.class);
                        activity.forwardStartActivity(intent);
                    }
                };

                // Virtual layout coordinates: the background fills 600 by 770, and the button is
                // placed at 50, 660 with size 500 by 70, so its bottom edge at 730 sits inside the
                // background.
                VirtualLayout layout = new VirtualLayout(activity);

                TextView backgroundView = new TextView(activity);
                backgroundView.setBackgroundResource(R.drawable.bithumb_popup_background);
                layout.addView(backgroundView, VirtualLayoutParam.newInstance(0, 0, 600, 770));

                ScaleButton button = new ScaleButton(activity);
                ViewInitializer.initButton(button, -1, listener);
                button.setBackgroundResource(R.drawable.bithumb_popup_button);
                layout.addView(button, VirtualLayoutParam.newInstance(50, 660, 500, 70));

                dialog.setContentView(layout);
                Utility.showDialog(dialog);

                result = true;
            }
        }
        return result;
    }
}
