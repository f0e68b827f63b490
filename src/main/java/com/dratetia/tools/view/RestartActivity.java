package com.dratetia.tools.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.tools.common.Utility;

/**
 * Started by Utility.restart(Activity). It schedules the app's launcher activity and ends the
 * process through Utility.restart(Activity, Class).
 */
public class RestartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		try {
			Utility.restart(this, Class.forName(launchIntent.getComponent().getClassName()));
		} catch(ClassNotFoundException e) {
			finish();
		}
	}
}
