/*
 * Builds a scrolling side menu of icon-and-title rows and routes each row's click to a screen, an
 * e-mail inquiry or nothing. The rows come from three parallel static arrays read by the same
 * index, and some entries are dropped at build time by fixed rules or by Env and permission
 * checks. Rows for the user, store and premium entries get an extra right-aligned status label,
 * which resetButtonLabel fills from the current user and PurchaseStatus. The static processInquery
 * and processReview take their own activity and touch no instance state.
 */
package com.dratetia.orientfree;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

@SuppressLint("ViewConstructor")
public class LeftLayer extends VirtualLayout implements View.OnClickListener {

    /**
     * Row ids are passed to initButton with this as the listener and matched against v.getId() in
     * onClick, so each must be distinct.
     */
    private static int ID_BUTTON_USER = 1;
    private static int ID_BUTTON_STORE = 2;
    private static int ID_BUTTON_PREMIUM = 3;
    private static int ID_BUTTON_HISTORY = 4;
    private static int ID_BUTTON_SUBSCRIBE = 5;
    private static int ID_BUTTON_GUIDE = 6;
    private static int ID_BUTTON_RECOMMEND = 7;
    private static int ID_BUTTON_REGIST_CODE = 8;
    private static int ID_BUTTON_REVIEW = 9;
    private static int ID_BUTTON_INQUERY = 10;
    private static int ID_BUTTON_PURCHASE_PROTECTION = 11;
    private static int ID_BUTTON_PRIVACY_POLICY = 12;
    private static int ID_BUTTON_POLICY = 13;

    /**
     * Menu order, which differs from the numeric id order; ID_BUTTON_TITLE and ID_BUTTON_ICON must
     * list their entries in this same order, since the build loop reads all three with one index.
     */
    private static int[] ID_BUTTON_ARRAY =
            new int[]{ID_BUTTON_USER, ID_BUTTON_STORE, ID_BUTTON_PREMIUM, ID_BUTTON_HISTORY,
                    ID_BUTTON_SUBSCRIBE, ID_BUTTON_GUIDE, ID_BUTTON_RECOMMEND, ID_BUTTON_REGIST_CODE, ID_BUTTON_REVIEW,
                    ID_BUTTON_PURCHASE_PROTECTION, ID_BUTTON_POLICY, ID_BUTTON_PRIVACY_POLICY, ID_BUTTON_INQUERY};
    private static String[] ID_BUTTON_TITLE =
            new String[]{"사용자관리", "스토어",
                    "프리미엄이용권", "보관함",
                    "알림", "이용안내",
                    "추천하고 포인트받기", "추천코드등록",
                    "리뷰쓰기", "구매보호",
                    "서비스이용약관", "개인정보처리방침",
                    "문의하기"};
    /**
     * The guide entry has no icon and is marked -1; it is never drawn because the build loop
     * always skips the guide row.
     */
    private static int[] ID_BUTTON_ICON =
            new int[]{R.drawable.leftlayer_button_user, R.drawable.leftlayer_button_store,
                    R.drawable.leftlayer_button_premium, R.drawable.leftlayer_button_history,
                    R.drawable.leftlayer_button_subscribe, -1,
                    R.drawable.leftlayer_button_recommend, R.drawable.leftlayer_button_regist_recommend,
                    R.drawable.leftlayer_button_review, R.drawable.leftlayer_button_purchase_protection,
                    R.drawable.leftlayer_button_policy, R.drawable.leftlayer_button_privacy,
                    R.drawable.leftlayer_button_inquery};

    private ExtActivity activity;

    /**
     * Status labels, null until init creates them for their rows.
     */
    private TextView premiumTextView;
    private TextView storeTextView;
    private TextView userTextView;

    public LeftLayer(ExtActivity _activity) {
        super(_activity);
        activity = _activity;

        init();
    }

    private void init() {
        setBackgroundColor(0xFF120F0D);

        TextView tv;
        LinearLayout linearLayout;

        // Title band across the top 150 units; the scroll view starts right below it.
        tv = new TextView(activity);
        tv.setBackgroundResource(R.drawable.leftlayer_title_background);
        addView(tv, VirtualLayoutParam.newInstance(0, 0, 600, 150));

        tv = new TextView(activity);
        ViewInitializer.initText(tv, "Version " + Utility.getVersionName(activity), 0xFFC1AA8F, ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.BOTTOM_RIGHT, 30,
                new Rect(0, 0, 30, 20));
        // The version line sits in the last 60 units of the full height.
        addView(tv, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT - 60, 600, 60));

        ExtScrollView scrollView = new ExtScrollView(activity);
        scrollView.setVerticalFadingEdgeEnabled(true);
        // The fade length is given in virtual units and converted with toReal, like the other
        // sizes built here.
        scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
        addView(scrollView, VirtualLayoutParam.newInstance(0, 150, 600, Env.FULL_HEIGHT - 150));

        linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(VirtualLayoutParam.toReal(40), 0, VirtualLayoutParam.toReal(40), 0);
        scrollView.addView(linearLayout);
        for (int i = 0; i < ID_BUTTON_ARRAY.length; i++) {
            // The policy row is dropped when the first Env.POLICY entry is null or the text
            // "null", case ignored.
            if (ID_BUTTON_ARRAY[i] == ID_BUTTON_POLICY && (Env.POLICY[0] == null || Env.POLICY[0].equalsIgnoreCase("null")))
                continue;

            // Guide, recommend and review rows are always left out, so their onClick branches are
            // not reached from this menu.
            if (ID_BUTTON_ARRAY[i] == ID_BUTTON_GUIDE
                    || ID_BUTTON_ARRAY[i] == ID_BUTTON_RECOMMEND
                    || ID_BUTTON_ARRAY[i] == ID_BUTTON_REVIEW)
                continue;

            // Purchase protection appears only when Utility.isRuntimePermission reports true for
            // this activity.
            if (ID_BUTTON_ARRAY[i] == ID_BUTTON_PURCHASE_PROTECTION && !Utility.isRuntimePermission(activity))
                continue;

            // Each row is a frame holding a 35-unit icon at the left, vertically centered, the
            // title inset 55 units, and for three entries a smaller status label.
            ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);

            tv = new TextView(activity);
            tv.setBackgroundResource(ID_BUTTON_ICON[i]);
            frameLayout.addView(tv, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(35), VirtualLayoutParam.toReal(35), Gravity.LEFT | Gravity.CENTER_VERTICAL));

            tv = new TextView(activity);
            ViewInitializer.initText(tv, ID_BUTTON_TITLE[i], 0xFFC1AA8F, ViewInitializer.TYPE_FACE.NORMAL,
                    ViewInitializer.GRAVITY.TOP_LEFT, 36,
                    new Rect(55, 32, 0, 0));
            frameLayout.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));

            // Review rows were skipped above, so this test passes for every row that gets here.
            if (ID_BUTTON_ARRAY[i] != ID_BUTTON_REVIEW || Env.IS_REVIEW_USER) {
                // The user, store and premium labels are kept in fields so resetButtonLabel can
                // update them later; other rows get no label.
                if (ID_BUTTON_ARRAY[i] == ID_BUTTON_USER) {
                    userTextView = new TextView(activity);
                    ViewInitializer.initText(userTextView, "", 0xFFC1AA8F, ViewInitializer.TYPE_FACE.NORMAL,
                            ViewInitializer.GRAVITY.TOP_RIGHT, 24,
                            new Rect(55, 44, 0, 0));
                    frameLayout.addView(userTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
                } else if (ID_BUTTON_ARRAY[i] == ID_BUTTON_STORE) {
                    storeTextView = new TextView(activity);
                    ViewInitializer.initText(storeTextView, "", 0xFFC1AA8F, ViewInitializer.TYPE_FACE.NORMAL,
                            ViewInitializer.GRAVITY.TOP_RIGHT, 24,
                            new Rect(55, 44, 0, 0));
                    frameLayout.addView(storeTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
                } else if (ID_BUTTON_ARRAY[i] == ID_BUTTON_PREMIUM) {
                    premiumTextView = new TextView(activity);
                    ViewInitializer.initText(premiumTextView, "", 0xFFC1AA8F, ViewInitializer.TYPE_FACE.NORMAL,
                            ViewInitializer.GRAVITY.TOP_RIGHT, 24,
                            new Rect(55, 44, 0, 0));
                    frameLayout.addView(premiumTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
                }
            }

            ViewInitializer.initButton(frameLayout, ID_BUTTON_ARRAY[i], this);
            linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(100)));

            // A 2-unit divider follows every row, including the last.
            tv = new TextView(activity);
            tv.setBackgroundColor(0xFF574B3B);
            linearLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(2)));
        }
    }

    /**
     * Refreshes the three status labels; it has to be called after init and again whenever the
     * user or purchase state may have changed, since nothing here does it automatically. Labels
     * that were never created are skipped.
     */
    public void resetButtonLabel() {
        if (userTextView != null) {
            LuckUser user = Env.getCurrentUser(activity);
            // With no current user the label is cleared to an empty string instead of showing a
            // name.
            String userStr = (user != null ? user.getName() + " 님" : "");
            userTextView.setText(userStr);
        }

        if (storeTextView != null)
            storeTextView.setText(PurchaseStatus.getObject().getPoint() + " p");

        if (premiumTextView != null) {
            // A period purchase shows a tilde and its ending period; otherwise the Korean label
            // for "not in use" is shown.
            String status = PurchaseStatus.getObject().isPeriodPurchase() ? "~ " + PurchaseStatus.getObject().getEndingPeriod() : "사용안함";
            premiumTextView.setText(status);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in an if chain; the fields are not compile-time constants, so a switch
        // on them would not compile.
        int id = v.getId();

        if (id == ID_BUTTON_USER) {
            Intent intent = new Intent(activity, UserListActivity.class);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_STORE) {
            Intent intent = new Intent(activity, StoreActivity.class);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_PREMIUM) {
            // Premium opens the same store screen as the store row, with tab index 1 passed under
            // PARAM_NAME_PAGE_TAB.
            Intent intent = new Intent(activity, StoreActivity.class);
            intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_HISTORY) {
            Intent intent = new Intent(activity, HistoryListActivity.class);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_SUBSCRIBE) {
            Intent intent = new Intent(activity, SubscribeActivity.class);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_GUIDE) {
            // no action

        } else if (id == ID_BUTTON_RECOMMEND) {
            Intent intent = new Intent(activity, RecommendStatusActivity.class);
            // Recommend and code registration share one screen and differ only by the tab extra, 0
            // or 1.
            intent.putExtra("PARAM_NAME_PAGE_TAB", 0);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_REGIST_CODE) {
            Intent intent = new Intent(activity, RecommendStatusActivity.class);
            intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_REVIEW) {
            // no action

        } else if (id == ID_BUTTON_INQUERY) {
            processInquery(activity);

        } else if (id == ID_BUTTON_PURCHASE_PROTECTION) {
            Intent intent = new Intent(activity, PurchaseProtectionActivity.class);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_PRIVACY_POLICY) {
            Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
            activity.forwardStartActivity(intent);

        } else if (id == ID_BUTTON_POLICY) {
            Intent intent = new Intent(activity, PolicyActivity.class);
            activity.forwardStartActivity(intent);
        }
    }

    /**
     * Either opens the in-app question screen when Env.SET_USER_QUESTION_WEB is set, or shows a
     * notice about office hours and, on confirm, starts an e-mail compose intent addressed to
     * Env.INQUERY_ADDRESS.
     */
    public static void processInquery(final ExtActivity activity) {
        if (Env.SET_USER_QUESTION_WEB) {
            Intent intent = new Intent(activity, UserQuestionActivity.class);
            activity.forwardStartActivity(intent);

        } else {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // This relies on the alert giving its confirm button the view id
                    // DialogInterface.BUTTON_POSITIVE; any other button does nothing.
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        // The body is prefilled with version, device id and user key, then a line
                        // asking the user to keep these lines, then an inquiry prompt for their
                        // own text.
                        String defaultText = "Version : " + Utility.getVersionName(activity) + "\n";
                        defaultText += "AD_ID : " + Utility.getDeviceID(activity) + "\n";
                        defaultText += "EMAIL : " + Env.getUserKey(activity) + "\n";
                        defaultText += "(위의 내용을 지우지 마세요).\n\n";
                        defaultText += "문의 : ";

                        // ACTION_SENDTO with a mailto URI targets e-mail apps, and the new-task
                        // flag starts the compose screen in a new task.
                        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, Env.APP_NAME + " 문의");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, defaultText);
                        emailIntent.setData(Uri.parse("mailto:" + Env.INQUERY_ADDRESS));
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.forwardStartActivity(emailIntent);
                    }
                }
            };

            Utility.showAlert(activity, "안  내", "업무 종료 후에는 답변이 늦어질 수\n있는 점 양해 부탁드립니다.\n\n" +
                    "※ 업무시간 : 평일 09시~17시", "문의하기", "취소", clickListener);
        }
    }

    /**
     * Shows a rating request dialog only to users not yet marked as reviewers; tapping the left
     * half of its bottom strip records the start time, sets the in-progress flag and opens the
     * store intent, while any tap closes the dialog.
     */
    public static void processReview(final ExtActivity activity) {

        if (!Env.IS_REVIEW_USER) {
            final ExtDialog dialog = Utility.createDialog(activity, true);

            OnClickListener buttonListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Id -1 belongs to the left hotspot and -2 to the right; only -1 acts, and
                    // both dismiss.
                    if (id == -1) {
                        // The time and flag are set before leaving, even when the store intent
                        // turns out null.
                        Env.REVIEW_START_TIME = System.currentTimeMillis();
                        Env.REVIEW_ING_OTHER = true;
                        Intent intent = VersionControl.SERVICE.getStoreIntent(activity);
                        if (intent != null)
                            activity.forwardStartActivity(intent);
                    }
                    dialog.dismiss();
                }


            };

            String contents = "여러분의 응원이 큰힘이 됩니다.\n스토어에 별점을 달아주시면\n감사의 마음을 담아 5포인트를 드려요~";
            VirtualLayout layout = new VirtualLayout(activity);
            TextView tv = new TextView(activity);
            tv.setBackgroundResource(R.drawable.main_popup_review);
            // All placement uses a 600 by 480 virtual canvas: the image fills it, the text covers
            // 560 by 330 inset by 20, and two 300 by 100 hotspots split the strip from y 380 to
            // the bottom.
            layout.addView(tv, VirtualLayoutParam.newInstance(0, 0, 600, 480));

            tv = new TextView(activity);
            ViewInitializer.initText(tv, contents, 0xFFB7852C, ViewInitializer.TYPE_FACE.NORMAL,
                    ViewInitializer.GRAVITY.CENTER, 30,
                    new Rect(0, 0, 0, 0));
            ViewInitializer.setLineSpacing(tv, 45);
            layout.addView(tv, VirtualLayoutParam.newInstance(20, 20, 560, 330));

            tv = new TextView(activity);
            // Transparent views act only as touch areas laid over the background image.
            ViewInitializer.initButton(tv, -1, buttonListener);
            tv.setBackgroundColor(Color.TRANSPARENT);
            layout.addView(tv, VirtualLayoutParam.newInstance(0, 380, 300, 100));

            tv = new TextView(activity);
            ViewInitializer.initButton(tv, -2, buttonListener);
            tv.setBackgroundColor(Color.TRANSPARENT);
            layout.addView(tv, VirtualLayoutParam.newInstance(300, 380, 300, 100));

            Utility.showDialog(dialog, layout);
        }
    }
}
