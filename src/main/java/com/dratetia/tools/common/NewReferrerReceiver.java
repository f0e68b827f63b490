/*
 * Reads the Play install referrer and hands the trimmed, non-empty value to a listener, at most
 * once per app version name once a read succeeds. The singleton factory builds the instance. Its
 * constructor checks a stored completion flag keyed by version name and, if the flag is unset,
 * starts an asynchronous InstallReferrerClient connection with itself as the state listener. When
 * setup reports OK, the callback fetches the details and closes the connection. It then stores the
 * flag so later launches skip the read, and delivers the referrer.
 */
package com.dratetia.tools.common;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class NewReferrerReceiver implements InstallReferrerStateListener{
    private static NewReferrerReceiver me = null;
    private String KEY_REFERRER_READ_COMPLETED = null;
    private ReferrerListener listener = null;
    private Context context = null;
    private InstallReferrerClient referrerClient = null;


    /**
     * Play Store 의 InstallReferrer 정보를 한 번만 읽어 listener 로 전달하는 싱글톤 얻기
     */
    public static synchronized NewReferrerReceiver getObject(Context context, ReferrerListener listener) {
        // Only the first call's context and listener are kept; later calls return that same
        // instance and ignore their arguments, so a second listener never receives a referrer.
        if(me == null) {
            me = new NewReferrerReceiver(context, listener);
        }
        return me;
    }




    private NewReferrerReceiver(Context context, ReferrerListener listener) {
        this.context = context;
        this.listener = listener;
        // Appending the version name makes the flag per version, so after an update with a new
        // version name the referrer is read again.
        this.KEY_REFERRER_READ_COMPLETED = "KEY_REFERRER_READ_COMPLETED_" + Utility.getVersionName(context);

        if(Config.getIntValue(context, KEY_REFERRER_READ_COMPLETED, 0) != 1) {
            try {
                referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(this);
            } catch (Exception e) {
                Debug.print(e);
            }
        }
    }


    /**
     * InstallReferrerStateListener 구현
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any other response code leaves the flag unset, so the read is attempted again the next
        // time the singleton is first built in a new process.
        if(responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                ReferrerDetails response = referrerClient.getInstallReferrer();
                referrerClient.endConnection();

                //중복 요청 방지
                Config.setIntValue(context, KEY_REFERRER_READ_COMPLETED, 1);

                //리퍼러 값 전달
                String referrer = response.getInstallReferrer();
                // The flag is already stored at this point, so a blank referrer is never re-read,
                // and a listener that throws is caught below without undoing the flag.
                if(referrer != null && referrer.trim().length()> 0) {
                    referrer = referrer.trim();
                    if(listener != null) {
                        listener.referrer(referrer);
                    }
                }
            } catch (Exception e) {
                Debug.print(e);
            }
        }
    }


    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

}
