/*
 * Opens the device's email or SMS composer prefilled with text. When no app can handle the intent,
 * or launching otherwise fails, it shows a Korean alert from the given activity instead.
 */
package com.dratetia.tools.common;

import android.content.Intent;
import android.net.Uri;

import com.dratetia.tools.view.ExtActivity;

public class SNSShare {

    public static void emailShare(ExtActivity activity, String title, String content) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            // ACTION_SENDTO with mailto: data limits the choice to email apps, while the subject
            // and body travel as extras.
            intent.setData(Uri.parse("mailto:"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);
        } catch (Throwable t) {
            String msg = "이 기기에서는 이메일 공유를 이용하실 수 없습니다.";
            String txt = "확인";
            Utility.showAlert(activity, null, msg, txt, null, null);
        }
    }

    public static void mmsShare(String text, ExtActivity activity) {
        try {
            Uri uri = Uri.parse("sms:");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The body goes in the sms_body extra of a VIEW intent on an sms: URI, launched
            // through the activity's forwardStartActivity rather than startActivity.
            intent.putExtra("sms_body", text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.forwardStartActivity(intent);
        } catch (Throwable t) {
            String msg = "이 기기에서는 문자 공유를 이용하실 수 없습니다.";
            String txt = "확인";
            Utility.showAlert(activity, null, msg, txt, null, null);
        }
    }

}
