package com.dratetia.tools.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences를 이용한 데이터 저장 Config클래스입니다.
 */
public final class Config {
    /**
     * 부울린 값을 설정값으로 만듭니다.
     *
     * @param context     현재 Context
     * @param key         저장할 키값
     * @param defaultFlag 키값이 없으면 리턴될 값
     * @return 설정값
     */
    public static boolean getBooleanValue(Context context, String key, boolean defaultFlag) {
        try {
            // Booleans are stored as int 1 or 0, so any stored value other than 1 reads as false.
            int defaultValue = defaultFlag ? 1 : 0;

            return getIntValue(context, key, defaultValue) == 1 ? true : false;
        } catch (Exception error) {
        }
        return defaultFlag;
    }

    /**
     * 부울린 값을 설정값에 저장합니다.
     *
     * @param context 현재 Context
     * @param key     저장할 키값
     * @param value   설정값
     */
    public static void setBooleanValue(Context context, String key, boolean value) {
        // Stored as an int so that getBooleanValue can read it back through getIntValue.
        int intValue = value ? 1 : 0;

        setIntValue(context, key, intValue);
    }

    /**
     * int 값을 설정값으로 만듭니다.
     *
     * @param context      현재 Context
     * @param key          저장할 키값
     * @param defaultValue 키값이 없으면 리턴될 값
     * @return 설정값
     */
    public static int getIntValue(Context context, String key, int defaultValue) {
        try {
            // A key stored under another type makes getInt throw. That and any other error return
            // defaultValue.
            return getSharedPreferences(context).getInt(key, defaultValue);
        } catch (Exception error) {
        }
        return defaultValue;
    }

    /**
     * int 값을 설정값에 저장합니다.
     *
     * @param context 현재 Context
     * @param key     저장할 키값
     * @param value   설정값
     */
    public static void setIntValue(Context context, String key, int value) {
        try {
            // commit writes synchronously. Its result and any exception are ignored, so a failed
            // save is silent.
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();

            editor.putInt(key, value);

            editor.commit();
        } catch (Exception error) {
        }
    }

    /**
     * long 값을 설정값으로 만듭니다.
     *
     * @param context      현재 Context
     * @param key          저장할 키값
     * @param defaultValue 키값이 없으면 리턴될 값
     * @return 설정값
     */
    public static long getLongValue(Context context, String key, long defaultValue) {
        try {
            return getSharedPreferences(context).getLong(key, defaultValue);
        } catch (Exception error) {
        }
        return defaultValue;
    }

    /**
     * long 값을 설정값에 저장합니다.
     *
     * @param context 현재 Context
     * @param key     저장할 키값
     * @param value   설정값
     */
    public static void setLongValue(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();

            editor.putLong(key, value);

            editor.commit();
        } catch (Exception error) {
        }
    }

    /**
     * 문자열 값을 설정값으로 만듭니다.
     *
     * @param context      현재 Context
     * @param key          저장할 키값
     * @param defaultValue 키값이 없으면 리턴될 값
     * @return 설정값
     */
    public static String getStrValue(Context context, String key, String defaultValue) {
        try {
            // getString also throws when the key holds a non-string value, and defaultValue is
            // returned then.
            return getSharedPreferences(context).getString(key, defaultValue);
        } catch (Exception error) {
        }
        return defaultValue;
    }

    /**
     * 문자열 값을 설정값에 저장합니다.
     *
     * @param context 현재 Context
     * @param key     저장할 키값
     * @param value   설정값
     */
    public static void setStrValue(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();

            editor.putString(key, value);

            editor.commit();
        } catch (Exception error) {
        }
    }

    /**
     * 설정값에서 해당 키값을 삭제합니다.
     *
     * @param context 현재 Context
     * @param key     삭제할 키값
     */
    public static void removePrefValue(Context context, String key) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();

            // Removing a key that is not there changes nothing.
            editor.remove(key);

            editor.commit();
        } catch (Exception error) {
        }
    }

    /**
     * 설정값 Preference를 구합니다.
     *
     * @param context 현재 Context
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // All values share one private preferences file named "DRATETIA_CONFIG". The application
        // context is used, so any Context gives the same file.
        return context.getApplicationContext().getSharedPreferences("DRATETIA_CONFIG", Context.MODE_PRIVATE);
    }
}
