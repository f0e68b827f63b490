/*
 * Launches the app under Robolectric and checks the intro's three outcomes: a main menu built from
 * the backend, a network error when no connection is reported, and a reconnect offer when the
 * backend is stopped before launch.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	@Test
	public void startBuildsTheMainMenuFromTheServer() throws Exception {
		App app = App.start();
		String screen = app.text();
		assertTrue(screen, screen.contains("무료운세") && screen.contains("정통꿈해몽") && screen.contains("토정비결"));
		// price id 5 (tojung) is 5 points in the stand-in's settings
		assertTrue(screen, screen.contains("#1040\n5p"));
		app.stop();
	}

	@Test
	public void withoutNetworkTheIntroShowsTheNetworkError() throws Exception {
		App app = new App();
		ConnectivityManager cm = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting both WiFi and mobile network info to null leaves no network to report, so the
		// intro must stop at its error before any menu item appears.
		for(int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) shadowOf(cm).setNetworkInfo(type, null);
		app.launch().waitFor("데이터 통신을 활성화한 후", 3000);
		assertNull(app.find("무료운세"));
		app.stop();
	}

	@Test
	public void withTheBackendDownTheIntroOffersToReconnect() throws Exception {
		App app = new App();
		app.backend.stop();
		// The longer wait leaves room for the failed backend request to end before the reconnect
		// choice is shown.
		app.launch().waitFor("재접속", 15000);
		assertNull(app.find("무료운세"));
		app.stop();
	}
}
