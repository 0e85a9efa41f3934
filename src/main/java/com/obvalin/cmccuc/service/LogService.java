/*
 * Usable only as a started service: onBind returns null, so clients cannot bind to it.
 */
package com.obvalin.cmccuc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background log service that the application starts with its other services; it binds nothing.
 */
public class LogService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
