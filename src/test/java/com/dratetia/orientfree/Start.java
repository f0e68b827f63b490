package com.dratetia.orientfree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app from its launcher against the backend stand-in, a PNG of the
 * screen and its texts, then one more of each after every tap named in -Dtaps (comma separated).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		App app = App.start();
		show(app, 0, "start");
		String taps = System.getProperty("taps", "");
		int n = 0;
		for(String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			app.tap(tap.trim());
			show(app, ++n, tap.trim());
		}
		app.stop();
	}

	private void show(App app, int n, String step) throws Exception {
		System.out.println("== " + step + " -> " + app.shot(String.format("%02d", n)));
		System.out.println(app.text());
		for(String toast : app.toasts) System.out.println("(toast) " + toast);
		app.toasts.clear();
	}
}
