/*
 * Service with no behaviour of its own; onBind returns null, so binding to it is not supported.
 */
package com.brameria.beibeiyou.splash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GpsService extends Service {

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
