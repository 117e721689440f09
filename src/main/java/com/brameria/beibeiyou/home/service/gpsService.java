/*
 * Collects the device location while the service exists and stores longitude, latitude and a
 * timestamp through SoftApplication. onCreate stores the newest cached fix from the GPS and
 * network providers, then registers one shared listener on each provider. Every later fix goes
 * through save. onDestroy removes that same listener instance, so registration and removal must
 * keep using the one field.
 */
package com.brameria.beibeiyou.home.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.brameria.beibeiyou.application.SoftApplication;

/**
 * 定位服务：绑定期间取得设备位置，存入 SharedPreferences(经度、纬度、时间)
 */
public class gpsService extends Service {
	/**
	 * List order does not set priority: the cached fix with the newest time wins, whichever
	 * provider supplied it.
	 */
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private LocationManager locationManager;
	private final IBinder binder = new Binder();

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			save(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		Location last = null;
		for (String provider : PROVIDERS) {
			try {
				Location l = locationManager.getLastKnownLocation(provider);
				// For example, a GPS fix at time 1000 and a network fix at time 2000 leaves the
				// network fix in last.
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
				// Asks for updates with a minimum interval of 60000 ms and a minimum distance of
				// 50 m.
				locationManager.requestLocationUpdates(provider, 60 * 1000, 50, listener);
			} catch (RuntimeException e) {
				// 没有该定位方式或没有定位权限
			}
		}
		// save ignores null, so nothing is stored when no provider had a cached fix.
		save(last);
	}

	private void save(Location location) {
		if (location != null) {
			// The stored time is when the fix was saved, taken from System.currentTimeMillis, not
			// the fix's own time.
			SoftApplication.softApplication.setLonAndLatToSharedPref(String.valueOf(location.getLongitude()),
					String.valueOf(location.getLatitude()), (float) System.currentTimeMillis());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The binder exposes no methods; clients bind only to keep the service running.
		return binder;
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			try {
				locationManager.removeUpdates(listener);
			} catch (RuntimeException e) {
				// 没有定位权限
			}
		}
		super.onDestroy();
	}
}
