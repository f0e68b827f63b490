/*
 * Registers a fake Play Store install-referrer service with Robolectric's package-manager and
 * bind-service shadows, so that launching the app reads a referrer from it. The backend must then
 * have recorded exactly one referrer, ending with the value the fake service returns.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReferrerTest {
	@Test
	public void theInstallReferrerGoesToTheBackend() throws Exception {
		App app = new App();
		Application context = RuntimeEnvironment.getApplication();
		// The Play store's install-referrer service, as a phone with the store has it.
		ComponentName name = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
		// The store package is installed with this service listed, so that a lookup for the
		// service by package and class finds it.
		PackageInfo store = new PackageInfo();
		store.packageName = name.getPackageName();
		store.setLongVersionCode(80837300);
		ServiceInfo service = new ServiceInfo();
		service.packageName = name.getPackageName();
		service.name = name.getClassName();
		store.services = new ServiceInfo[] {service};
		shadowOf(context.getPackageManager()).installPackage(store);
		shadowOf(context).setComponentNameAndServiceForBindService(name, new IGetInstallReferrerService.Stub() {
			@Override
			public Bundle c(Bundle request) {
				Bundle details = new Bundle();
				details.putString("install_referrer", "utm_source=friend");
				return details;
			}
		});
		app.launch();
		assertEquals(1, app.backend.referrers.size());
		assertTrue(app.backend.referrers.get(0).endsWith(" utm_source=friend"));
		app.stop();
	}
}
