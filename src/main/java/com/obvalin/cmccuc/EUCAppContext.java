/*
 * Holds the process-wide IAppContext singleton and the Application. initialize loads saved app
 * state, caches the last login id and starts the core and log services.
 */
package com.obvalin.cmccuc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.api.broadcast.DataBroadcast;
import com.android.api.common.IAppContext;
import com.obvalin.cmccuc.constants.GloabData;
import com.obvalin.cmccuc.service.CoreService;
import com.obvalin.cmccuc.service.LogService;

import dalrevo.ndk_interface.Efetion;

public class EUCAppContext extends IAppContext  implements DataBroadcast.DataBroadcasterListener{
	private static final String TAG = "EUCAppContext";
	public static long starttime;
	private static EUCAppContext instance;
	private static Application application;
	public static Application getApplication() {
		return application;
	}

	private EUCAppContext(Context base) {
		super(base);
	}

	/**
	 * 应用程序中必须首先调用该方法，否则无法获得EUCAppContext实例。
	 */
	public static void initialize(Application context) {
		// The instance is created only once, but each later call still reruns init and initApp and
		// starts both services again. startService on a running service only delivers a new start
		// command.
		if (instance == null)
			instance = new EUCAppContext(context);
		application = context;
		instance.init();
		initApp();

		Intent i = new Intent(context, CoreService.class);
		context.startService(i);

		Intent logService = new Intent(context, LogService.class);
		context.startService(logService);

		Log.i(TAG, "onCreate end");
	}
	private static void initApp() {
		EfetionMain.inst_or_create(application).initAppState(application);
		// An empty string is stored when no previous id was saved.
		GloabData.LastLoginAccount=Efetion.get_Efetion().ReadProfile(2, "last_reg_id", "id", "");
	}

	public static EUCAppContext getInstance() {
		return instance;
	}

	@Override
	public void init() {
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {


	}

}
