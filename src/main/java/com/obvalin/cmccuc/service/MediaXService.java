/*
 * Service that logs its start and otherwise leaves all behaviour to RCSService.
 */
package com.obvalin.cmccuc.service;

import android.content.Intent;
import android.util.Log;

import com.huawei.rcs.RCSService;

public class MediaXService extends RCSService {

	/**
	 * Equals this class's fully qualified name.
	 */
	public static final String SERVICE_NAME="com.obvalin.cmccuc.service.MediaXService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("mediax", "strat MediaXService, huawei...");
		return super.onStartCommand(intent, flags, startId);
	}
	
}
