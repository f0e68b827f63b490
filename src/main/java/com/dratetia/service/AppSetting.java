/*
 * Holds one fixed configuration per app (package ID, store keys, store app ID, charged flag,
 * service number) as public static instances, plus shared filter words and privacy-policy HTML
 * texts. A caller picks one instance and may call setVendor to choose the store and an opening
 * date; getAppKey, isOnlyAdult and getStoreIntent then read that vendor. Because the instances are
 * static and mutable, a vendor set once is seen by every later reader of the same instance. Store
 * presence is checked through the package manager, and policy texts are personalised by
 * getPrivacyPolicy.
 */
package com.dratetia.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dratetia.tools.common.Utility;

import java.util.List;

public class AppSetting {

    /**
     * 필터링할 단어 목록
     */
    private static final String[] FILTER_WORDS =
            new String[]{"성교", "섹스", "관계", "자위", "성기", "음부", "근친상간", "성행위", "애무", "유방", "유두", "강간", "정액", "변태", "죽이는", "살해", "칼로", "살인", "죽인", "사정", "잘리는"};
    /**
     * Arguments are, in order: Play Store package ID, Play Store key, TSTORE app ID, TSTORE key,
     * charged flag and service ID; a null TSTORE key makes isServiceOpen(Vendor.TSTORE) return
     * false for that app.
     */
    public static AppSetting DREAM = new AppSetting("com.dratetia.dream",
            "PLAY_STORE_KEY_PLACEHOLDER_DREAM",
            "TSTORE_APP_ID_PLACEHOLDER_DREAM", "TSTORE_KEY_PLACEHOLDER_DREAM",
            true, 0);


    public static AppSetting DOBUY = new AppSetting("com.dratetia.shoppingmemo",
            "PLAY_STORE_KEY_PLACEHOLDER_DOBUY",
            null, null,
            true, 0);


    public static AppSetting ORIENT_NEW_2 = new AppSetting("com.cleo.unse.cheonha",
            "PLAY_STORE_KEY_PLACEHOLDER_ORIENT_NEW_2",
            null, null,
            true, 0);

    /**
     * ORIENT_NEW and ORIENT_OLD differ only in package ID and pass the same key arguments, so both
     * answer getAppKey with the same value.
     */
    public static AppSetting ORIENT_NEW = new AppSetting("com.dratetia.service.android.integrationorient",
            "PLAY_STORE_KEY_PLACEHOLDER_ORIENT",
            "TSTORE_APP_ID_PLACEHOLDER_ORIENT", "TSTORE_KEY_PLACEHOLDER_ORIENT", true, 0);

    public static AppSetting ORIENT_OLD = new AppSetting("com.vine.service.android.integrationorient",
            "PLAY_STORE_KEY_PLACEHOLDER_ORIENT",
            "TSTORE_APP_ID_PLACEHOLDER_ORIENT", "TSTORE_KEY_PLACEHOLDER_ORIENT", true, 0);

    public static AppSetting MEET = new AppSetting("com.vine.android.meet",
            "PLAY_STORE_KEY_PLACEHOLDER_MEET",
            "TSTORE_APP_ID_PLACEHOLDER_MEET", "TSTORE_KEY_PLACEHOLDER_MEET",
            false, 0);

    public static AppSetting ORIENT_FREE = new AppSetting("com.dratetia.orientfree",
            "PLAY_STORE_KEY_PLACEHOLDER_ORIENT_FREE",
            "TSTORE_APP_ID_PLACEHOLDER_ORIENT_FREE",
            "TSTORE_KEY_PLACEHOLDER_ORIENT_FREE", false, 0);


    public static AppSetting ORIENT_SAJU = new AppSetting("com.dratetia.orient.saju",
            "PLAY_STORE_KEY_PLACEHOLDER_ORIENT_SAJU",
            "TSTORE_APP_ID_PLACEHOLDER_ORIENT_SAJU", "TSTORE_KEY_PLACEHOLDER_ORIENT_SAJU",
            false, 1);

    public static AppSetting ORIENT_HARMONY = new AppSetting("com.dratetia.orient.harmony",
            "PLAY_STORE_KEY_PLACEHOLDER_ORIENT_HARMONY",
            "TSTORE_APP_ID_PLACEHOLDER_ORIENT_HARMONY", "TSTORE_KEY_PLACEHOLDER_ORIENT_HARMONY",
            false, 2);

    public static AppSetting DREAM_FREE = new AppSetting("com.dratetia.dreamfree",
            "PLAY_STORE_KEY_PLACEHOLDER_DREAM_FREE",
            "TSTORE_APP_ID_PLACEHOLDER_DREAM_FREE", "TSTORE_KEY_PLACEHOLDER_DREAM_FREE", false, 3);

    public static AppSetting ORIENT_TOJUNG = new AppSetting("com.dratetia.orient.tojung",
            "PLAY_STORE_KEY_PLACEHOLDER_ORIENT_TOJUNG",
            "TSTORE_APP_ID_PLACEHOLDER_ORIENT_TOJUNG", "TSTORE_KEY_PLACEHOLDER_ORIENT_TOJUNG",
            false, 4);


    public static AppSetting ORIENT_DAILY = new AppSetting("com.dratetia.orient.daily",
            "PLAY_STORE_KEY_PLACEHOLDER_ORIENT_DAILY",
            null, null, false, 5);

    /**
     * Service IDs repeat: several apps use 0, and CASHRUN and CASHRUN_NEW both use 100, so
     * getServiceID cannot tell those apart.
     */
    public static AppSetting CASHRUN = new AppSetting("com.trustme.cashrun",
            "PLAY_STORE_KEY_PLACEHOLDER_CASHRUN",
            null, null, false, 100);

    public static AppSetting CASHRUN_GIFTCARD = new AppSetting("com.trustme.cashrun.giftcard",
            "PLAY_STORE_KEY_PLACEHOLDER_CASHRUN_GIFTCARD",
            null, null, false, 101);

    public static AppSetting CASHRUN_NEW = new AppSetting("com.trustmea.cashrun",
            "PLAY_STORE_KEY_PLACEHOLDER_CASHRUN_NEW",
            null, null, false, 100);


    /**
     * Each policy is HTML using br and big tags, and the literal <APP_NAME> token is filled in by
     * getPrivacyPolicy; PRIVACY_POLICY_CASHRUN has no such token and comes back unchanged.
     */
    public static String PRIVACY_POLICY_SHOPPING_MEMO = "(최종 수정 날짜: 2016년 12월 21일)" +
            "<br><APP_NAME>(이하 서비스)에서 취급하는 개인정보 및 처리방침은 다음과 같습니다." +
            "<br><br><big>서비스에서 수집하는 정보와 해당정보의 이용방법</big>" +
            "<br>서비스에서는 어떠한 정보도 수집하지 않습니다." +
            "<br><br><big>서비스에서 수집한 정보 이외의 고객이 입력한 데이터의 처리</big>" +
            "<br>서비스에서 수집하는 정보 이외의 고객이 입력한 데이터(메모내용)는 클라이언트내에 암호화되어 안전하게 저장되며, 어떠한 경우에도 서버나, 외부로 전송되지 않습니다." +
            "<br><br><big>개인정보처리방침의 변경</big>" +
            "<br>서비스의 개인정보처리방침은 수시로 변경될 수 있습니다. 단 사용자의 명시적인 동의 없이 본 개인정보처리방침에 설명된 사용자의 권한을 축소하지 않습니다. 서비스의 개인정보처리방침에 변경이 있을 경우 해당 내용을 본 페이지에 게시하며 변경사항이 중대할 경우에는 일부 서비스에서 개인정보처리방침과 관련한 변경 고지 이메일을 발송하는 등 적극적으로 알립니다<br>";

    public static String PRIVACY_POLICY_CHEONHA =
            "(최종 수정 날짜: 2016년 12월 21일)" +
                    "<br><APP_NAME>(이하 서비스)에서 취급하는 개인정보 및 처리방침은 다음과 같습니다." +
                    "<br><br><big>서비스에서 수집하는 정보와 해당정보의 이용방법</big>" +
                    "<br>서비스에서는 어떠한 정보도 수집하지 않습니다." +
                    "<br><br><big>서비스에서 수집한 정보 이외의 고객이 입력한 데이터의 처리</big>" +
                    "<br>서비스에서 수집하는 정보 이외의 고객이 입력한 데이터(사주정보 등)는 클라이언트내에 암호화되어 안전하게 저장되며, 어떠한 경우에도 서버나, 외부로 전송되지 않습니다." +
                    "<br><br><big>개인정보처리방침의 변경</big>" +
                    "<br>서비스의 개인정보처리방침은 수시로 변경될 수 있습니다. 단 사용자의 명시적인 동의 없이 본 개인정보처리방침에 설명된 사용자의 권한을 축소하지 않습니다. 서비스의 개인정보처리방침에 변경이 있을 경우 해당 내용을 본 페이지에 게시하며 변경사항이 중대할 경우에는 일부 서비스에서 개인정보처리방침과 관련한 변경 고지 이메일을 발송하는 등 적극적으로 알립니다<br>";

    public static String PRIVACY_POLICY_CASHRUN =
            "캐시런(이하 서비스)에서 취급하는 개인정보 및 처리방침은 다음과 같습니다." +
                    "<br><br>제1조 서비스에서 수집하는 정보와 해당정보의 이용방법" +
                    "<br>1.\t서비스에서는 고객의 동의 하에 다음의 정보를 요청하고, 이용합니다." +
                    "<br>A.\t구글계정(플레이스토어 이용 시 등록하는 이메일 계정): 고객이 보유한 포인트 유지 및 고객분실시 복구를 위한 조치 및 서비스내의 무료충전소에서 부정사용방지를 위한 목적" +
                    "<br>B.\tIMEI 및 전화번호: 고객이 보유한 포인트 유지 및 고객분실시 복구를 위한 조치 및 서비스내의 무료충전소에서 부정사용방지를 위한 목적" +
                    "<br><br>제2조 서비스에서 수집한 정보 이외의 고객이 입력한 데이터의 처리" +
                    "<br>1.\t서비스에서 수집하는 정보 이외의 고객이 입력한 데이터는 클라이언트내에 암호화되어 안전하게 저장되며, 어떠한 경우에도 서버나, 외부로 전송되지 않습니다." +
                    "<br><br>제3조 개인정보처리방침의 변경" +
                    "<br>1.\t서비스의 개인정보처리방침은 수시로 변경될 수 있습니다. 단 사용자의 명시적인 동의 없이 본개인정보처리방침에 설명된 사용자의 권한을 축소하지 않습니다. 서비스의 개인정보처리방침에 변경이 있을 경우 해당 내용을 본 페이지에 게시하며 변경사항이 중대할 경우에는 서비스내에서 고지하여 적극적으로 알립니다" +
                    "<br><br>부칙" +
                    "<br>1.\t이 방침은 2021년 02월 22일부터 적용됩니다.<br>";

    public static String PRIVACY_POLICY_ORIENT =
            "(최종 수정 날짜: 2016년 12월 21일)" +
                    "<br><APP_NAME>(이하 서비스)에서 취급하는 개인정보 및 처리방침은 다음과 같습니다." +
                    "<br><br><big>서비스에서 수집하는 정보와 해당정보의 이용방법</big>" +
                    "<br>서비스에서는 고객의 동의하에 다음의 정보를 요청하고, 이용합니다." +
                    "<br>ㆍ구글계정(플레이스토어 이용시 등록하는 이메일계정): 고객이 보유한 포인트 유지 및 고객분실시 복구를 위한 조치의 목적" +
                    "<br><br><big>서비스에서 수집한 정보 이외의 고객이 입력한 데이터의 처리</big>" +
                    "<br>서비스에서 수집하는 정보 이외의 고객이 입력한 데이터(사주정보 등)는 클라이언트내에 암호화되어 안전하게 저장되며, 어떠한 경우에도 서버나, 외부로 전송되지 않습니다." +
                    "<br><br><big>개인정보처리방침의 변경</big>" +
                    "<br>서비스의 개인정보처리방침은 수시로 변경될 수 있습니다. 단 사용자의 명시적인 동의 없이 본 개인정보처리방침에 설명된 사용자의 권한을 축소하지 않습니다. 서비스의 개인정보처리방침에 변경이 있을 경우 해당 내용을 본 페이지에 게시하며 변경사항이 중대할 경우에는 일부 서비스에서 개인정보처리방침과 관련한 변경 고지 이메일을 발송하는 등 적극적으로 알립니다<br>";

    /**
     * 개봉시점. null이면 항상 개봉된 것으로 본다.
     */
    private String openCompleteDate = null;


    /**
     * 서비스 고유 ID값
     */
    private int serviceID = 0;

    /**
     * Plain int codes rather than an enum; only PLAYSTORE and TSTORE get their own branch in the
     * methods below, and every other code follows the PLAYSTORE path.
     */
    public static class Vendor {
        /**
         * PlayStore
         */
        public static final int PLAYSTORE = 0;

        /**
         * TStore
         */
        public static final int TSTORE = 1;
        /**
         * Samsung Apps
         */
        public static final int SAMSUNG_APPS = 2;

        /**
         * N Store
         */
        public static final int NSTORE = 3;

        /**
         * Uplus Store
         */
        public static final int UPLUS_STORE = 4;
    }

    /**
     * Starts as PLAYSTORE, so an instance that never goes through setVendor uses Play Store keys
     * and links.
     */
    private int vendor = Vendor.PLAYSTORE;
    private String playStoreAppID;
    private String playStoreKey;
    private String tStoreAppID;
    private String tStoreKey;

    private boolean isCharged;

    public AppSetting(String _playStoreAppID, String _playStoreKey, String _tStoreAppID, String _tStoreKey, boolean _isCharged, int _serviceID) {
        playStoreAppID = _playStoreAppID;
        playStoreKey = _playStoreKey;
        tStoreAppID = _tStoreAppID;
        tStoreKey = _tStoreKey;
        isCharged = _isCharged;
        serviceID = _serviceID;
    }

    /**
     * The instances above are shared statics, so this changes the setting for every holder of that
     * instance. It returns this so it can be chained onto a constant. A null date means the
     * service always counts as open.
     */
    public AppSetting setVendor(int _vendor, String _openCompleteDate) {
        vendor = _vendor;
        openCompleteDate = _openCompleteDate;
        return this;
    }

    public int getVendor() {
        return vendor;
    }

    /**
     * Any vendor other than TSTORE, such as SAMSUNG_APPS, gets the Play Store key.
     */
    public String getAppKey() {
        return (vendor == Vendor.TSTORE) ? tStoreKey : playStoreKey;
    }

    public String getPlayStoreAppID() {
        return playStoreAppID;
    }

    public String getTStoreAppID() {
        return tStoreAppID;
    }

    public byte[] getTStoreProductView() {
        // getBytes() uses the platform default charset; with a null TSTORE app ID the text becomes
        // "PRODUCT_VIEW/null/0".
        return ("PRODUCT_VIEW/" + tStoreAppID + "/0").getBytes();
    }

    /**
     * The parameter hides the vendor field, so the check uses the vendor passed in, not the one
     * from setVendor; it reports only whether the matching key is non-null. For example, DOBUY
     * returns false for TSTORE but true for PLAYSTORE.
     */
    public boolean isServiceOpen(int vendor) {

        if (vendor == Vendor.TSTORE) {
            if (tStoreKey == null) {
                return false;
            }
        } else {
            if (playStoreKey == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * 과금 서비스 여부
     */
    public boolean isCharged() {
        return isCharged;
    }

    public int getServiceID() {
        return serviceID;
    }

    /**
     * 개봉시점이후여부를 반환한다.<br>
     */
    public boolean isAfterOpenCompleteDate() {
        // Without a date the service counts as open at once.
        if (openCompleteDate != null) {
            long nowTime = System.currentTimeMillis();
            // nowTime + 1 is the fallback passed to parseTimestamp; if that fallback is returned,
            // now is earlier than it and the method answers false. A parsed date after now also
            // gives false, and a date at or before now gives true.
            if (nowTime < Utility.parseTimestamp(openCompleteDate, nowTime + 1).getTime()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as isOnlyAdult(true), so the result depends only on the vendor.
     */
    public boolean isOnlyAdult() {
        return isOnlyAdult(true);
    }

    public boolean isOnlyAdult(boolean useAdult) {
        // True only for the PLAYSTORE vendor and only when useAdult is set; TSTORE or any other
        // code gives false.
        return useAdult && vendor == Vendor.PLAYSTORE;
    }

    public static String[] getFilterWords() {
        return FILTER_WORDS;
    }

    public int getIncludeTax(int price) {
        float rate = 1.1f;
        // Adds 10% and rounds to the nearest int in float, for example 1000 gives 1100 and 999
        // gives 1099 (1098.9 rounded).
        return Math.round((price * rate));
    }

    public Intent getStoreIntent(Activity activity) {
        return getStoreIntent(activity, this);
    }

    public Intent getStoreIntent(Activity activity, AppSetting toService) {
        // The store is chosen from this instance's vendor, while the app ID comes from toService,
        // so one app can open another app's store page.
        boolean isTStore = getVendor() == Vendor.TSTORE;

        final Intent market;
        if (isTStore) {
            // When the store app handles its onestore scheme the link opens it directly; otherwise
            // a web link is used.
            if (isInstalledTStore(activity)) {
                market = new Intent(Intent.ACTION_VIEW, Uri.parse("onestore://common/product/" + toService.getTStoreAppID()));
            } else {
                market = new Intent(Intent.ACTION_VIEW, Uri.parse("http://onesto.re/" + toService.getTStoreAppID()));
            }
        } else {
            market = new Intent(Intent.ACTION_VIEW);
            // Play Store and every other non-TSTORE vendor get a market details link for
            // toService's package ID.
            market.setData(Uri.parse("market://details?id=" + toService.getPlayStoreAppID()));
        }
        return market;
    }

    public static boolean isInstalledTStore(Activity activity) {
        // The URI carries no product ID because it only probes whether any activity handles this
        // scheme.
        final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("onestore://common/product/"));

        // Flags 0 means no extra filtering, so any resolving activity counts and one match is
        // enough to return true.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(market, 0);
        if (list.size() >= 1) {
            // Installed
            return true;
        } else {
            // Not installed
            return false;
        }
    }


    public static String getPrivacyPolicy(String appName, String contents) {
        // Replaces every occurrence of the token; a null contents throws NullPointerException, and
        // text without the token comes back unchanged.
        return contents.replace("<APP_NAME>", appName);
    }
}
