/*
 * Checks that the location service writes each fix into shared preferences as latitude and
 * longitude strings. It stores the last known network fix when bound, then a live GPS update, and
 * nothing once it is destroyed. Permissions and the last known fix must be set before the home
 * screen launches, since the service reads them from the start.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.service.gpsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A6 the location service keeps the device's fix. */
public class LocationTest extends HomeTestCase {

	/**
	 * Builds a fix for one provider, stamped with the current time.
	 */
	private static Location fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void theLocationServiceStoresTheDevicesFix() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 13.7462, 100.5347));

		HomeActivity home = launch(HomeActivity.class, new Intent());
		// The home screen binds a connection at launch. The test then creates its own service
		// instance and calls onBind by hand, after which the seeded network fix is expected in the
		// preferences.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		ServiceController<gpsService> service = Robolectric.buildService(gpsService.class, new Intent(home, gpsService.class)).create();
		service.get().onBind(new Intent(home, gpsService.class));
		assertEquals("13.7462", SharedPrefHelper.getInstance().getLatitude());
		assertEquals("100.5347", SharedPrefHelper.getInstance().getLongitude());

		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.6712, 139.7659));
		// Simulated fixes reach listeners through the main looper, so the looper is drained before
		// the stored values are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("35.6712", SharedPrefHelper.getInstance().getLatitude());
		assertEquals("139.7659", SharedPrefHelper.getInstance().getLongitude());

		service.destroy();
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 37.5647, 126.9811));
		// After destroy, the stored latitude must stay at the previous GPS value, so the service
		// has to stop listening when it is destroyed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("35.6712", SharedPrefHelper.getInstance().getLatitude());
	}
}
