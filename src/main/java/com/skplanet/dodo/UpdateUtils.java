/*
 * Helpers that locate an installed store app and drive the store client's upgrade or install flow.
 * findStorePackage picks a store package from a fixed map, preferring system-flagged ones;
 * sendUpgradeBroadcast uses it to target its request, and hasStorePackage reports whether one was
 * found. isUpgradeRequired compares the client's version with a threshold chosen by this app's
 * installer.
 */
package com.skplanet.dodo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/*package*/final class UpdateUtils {

    private static final String TAG = UpdateUtils.class.getSimpleName();

    private UpdateUtils() {
        // Empty Constructor to prevent instantiation.
    }

    public static void sendUpgradeBroadcast(Context context) {
        Intent i = new Intent();
        i.setAction("com.skt.skaf.A000Z00040.COREAPP.UPGRADE");

        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that were never launched or were
        // force-stopped still get the broadcast; the flag exists from API 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // From API 26 most implicit broadcasts no longer reach manifest receivers, so the intent
        // is aimed at the store package that findStorePackage returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            i.setPackage(findStorePackage(context));
        }

        i.putExtra("PACKAGE", "com.skt.skaf.OA00018282");
        i.putExtra("CALLER", context.getPackageName());
        context.sendBroadcast(i);
    }

    public static void openDownloadGuide(Context context) {
        Uri guidePage = Uri.parse("https://m.onestore.co.kr/mobilepoc/etc/downloadGuide.omp");
        Intent intent = new Intent(Intent.ACTION_VIEW, guidePage);
        PackageManager packageManager = context.getPackageManager();

        // Checking for a matching activity first avoids the exception startActivity throws when
        // nothing can handle the URL; in that case a short error toast is shown instead.
        if (packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "원스토어 서비스 설치/업데이트 페이지 이동 중 알 수 없는 오류가 발생하였습니다.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean hasStorePackage(Context context) {
        return !TextUtils.isEmpty(findStorePackage(context));
    }

    public static boolean isUpgradeRequired(Context context) {
        final int GLOBAL_VERSION_CODE = 75;
        final int KT_MARKET_VERSION_CODE = 60800;
        String pkgOnestore = "com.skt.skaf.OA00018282";

        PackageInfo pkgInfo = getPackageInfoSafely(context, pkgOnestore,
                PackageManager.GET_META_DATA);

        // No client installed returns false; otherwise the result is whether its version reaches
        // the threshold, e.g. version 70 gives false against 75 and 80 gives true, while installs
        // from the installer checked in isInstalledFromSamsungApps need 60800.
        if (pkgInfo == null) {
            return false;
        } else {
            boolean kt_market_check = false;
            if (isInstalledFromSamsungApps(context)) {
                kt_market_check = pkgInfo.versionCode >= KT_MARKET_VERSION_CODE;
            } else {
                kt_market_check = pkgInfo.versionCode >= GLOBAL_VERSION_CODE;
            }
            return kt_market_check;
        }
    }

    /**
     * <p>T store, Olleh market, U+ Store 중 설치된 Package 명을 반환한다.</p>
     *
     * @param context
     * @return Empty String or Package Name
     */
    private static String findStorePackage(Context context) {
        String storePackage = "";
        boolean otherStorePackage = false;

        // HashMap iteration order is unspecified, so if several qualifying stores carry
        // FLAG_SYSTEM, which one is returned is not fixed.
        for (String key : getStoreMarketMap().keySet()) {
            PackageInfo pkgInfo = getPackageInfoSafely(context, key, 0);
            // A store counts only if installed, enabled and at version 50000 or more; a system one
            // is returned at once.
            if ((pkgInfo != null) && (pkgInfo.versionCode >= 50000)
                    && pkgInfo.applicationInfo.enabled) {
                // Store가 존재하며, 우선적으로 선호되는 Package (FLAG_SYSTEM) 여부 확인 후 반환
                if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return key;
                } else {
                    // 우선순위로 선호되지 않는 (Not FLAG_SYSTEM) Store가 존재함을 Marking
                    if(key.equals("com.skt.skaf.A000Z00040")){
                        otherStorePackage = true;
                    }
                }
            }
        }

        // FLAG_SYSTEM Store를 찾지 못함. 그런데 다른(비선호) Store가 있음.
        // 그럼 이거라도 쓰자.
        if(otherStorePackage){
            storePackage = "com.skt.skaf.A000Z00040";
        }

        return storePackage;
    }

    /**
     * <p>구현 시, 일반적으로 설치된 Package 여부 확인을 위해 전달된 package 명으로 package 정보 로딩 시 사용한다.
     * Exception일 발생 시 null 를 반환한다.</p>
     *
     * @param context Application Context
     * @param packageName Package name
     * @param flag Query flag
     * @return Package info
     */
    private static PackageInfo getPackageInfoSafely(Context context, String packageName, int flag) {
        PackageInfo pkgInfo = null;

        // An empty or null name skips the lookup and yields null, as does a package that is not
        // installed, whose exception is only logged.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pkgManager = context.getPackageManager();

            // exception 발생 시 logging하고 null을 반환한다.
            try {
                pkgInfo = pkgManager.getPackageInfo(packageName, flag);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.toString());
            }
        }

        return pkgInfo;
    }

    private static Map<String, STORE_MARKET> getStoreMarketMap() {
        Map<String, STORE_MARKET> defaultMarket = new HashMap<>();
        defaultMarket.put("com.kt.olleh.storefront", STORE_MARKET.OLLEH_MARKET);
        defaultMarket.put("com.kt.olleh.istore", STORE_MARKET.OLLEH_MARKET);
        defaultMarket.put("android.lgt.appstore", STORE_MARKET.UPLUS_STORE);
        defaultMarket.put("com.lguplus.appstore", STORE_MARKET.UPLUS_STORE);
        defaultMarket.put("com.skt.skaf.A000Z00040", STORE_MARKET.T_STORE);

        return defaultMarket;
    }

    /**
     * Compares the installer recorded for this app with a fixed package name; a null installer, as
     * for sideloaded installs, gives false.
     */
    private static boolean isInstalledFromSamsungApps(Context context) {
        boolean isSAMarket = false;
        String marketPackage = "com.sec.android.app.samsungapps";
        PackageManager pm = context.getPackageManager();
        String installerPkgName = pm.getInstallerPackageName(context.getPackageName());
        isSAMarket = marketPackage.equals(installerPkgName);

        return isSAMarket;
    }

    public enum STORE_MARKET {
        T_STORE, OLLEH_MARKET, UPLUS_STORE
    }
}
