/*
 * Application entry point. onCreate records the instance, runs EUCAppContext.initialize,
 * initialises the SDK, loads app state and starts the core, database and log services. initMediax
 * sets up the media stack, calls, login options and meetings, then starts the MediaX service.
 * initDataConference sets the conference and meeting server options.
 */
package com.obvalin.cmccuc;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;

import com.android.api.common.IAppContext;
import com.obvalin.cmccuc.constants.GloabData;
import com.obvalin.cmccuc.service.CoreService;
import com.obvalin.cmccuc.service.LogService;
import com.obvalin.cmccuc.service.SysDBService;
import com.obvalin.cmccuc.tools.LogTools;
import com.huawei.rcs.RCSApplication;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.hme.HmeAudio;
import com.huawei.rcs.hme.HmeVideo;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.meeting.MeetingBaseApi;
import com.huawei.rcs.stg.NatStgHelper;
import com.huawei.rcs.stg.SvnStgHelper;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.tls.DefaultTlsHelper;
import com.infowarelab.conference.service.ConferenceService;

import dalrevo.ndk_interface.Efetion;

public class EUCApplication extends RCSApplication {
	private static String TAG = "EUCApplication";
	private static IAppContext context;
	private static Typeface typeFace;
	private static EUCApplication mApplication;

	public static EUCApplication getInstance() {
		return mApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		LogTools.d(TAG, "onCreate start");
		// initialize already runs initApp and starts CoreService and LogService. The initApp call
		// and service starts below repeat those steps and add SysDBService.
		EUCAppContext.initialize(this);
		context = EUCAppContext.getInstance();
		context.init();
		SDKService.init(this);

		initApp();

		Intent i = new Intent(this, CoreService.class);
		startService(i);

		Intent isys = new Intent(this, SysDBService.class);
		startService(isys);

		Intent logService = new Intent(this, LogService.class);
		startService(logService);

		Log.i(TAG, "onCreate end");

	}

	public void initMediax() {
		// mediax api
		// sip transport
		SysApi.loadTls(new DefaultTlsHelper());
		// audio & video network stg
		SysApi.loadStg(new SvnStgHelper());
		SysApi.loadStg(new NatStgHelper());
		// hme audio & video
		HmeAudio.setup(this);
		HmeVideo.setup(this);
		// call api
		CallApi.init(this);
		// 视频会话最大数
		CallApi.setConfig(5, 0xffff, "2");
		// 音频会话最大数
		CallApi.setConfig(4, 0xffff, "2");
		// 视频等级
		CallApi.setVideoLevel(0x39);
		// audio jitter
		CallApi.setConfig(0x2e, 0x0f, "0");// setting_audio_jitter_max_first_size
		CallApi.setConfig(0x2e, 0x0e, "0");// setting_audio_jitter_min_size
		CallApi.setConfig(0x2e, 0x10, "0");// setting_audio_jitter_max_size
		CallApi.setConfig(0x2e, 0x11, "0");// setting_audio_jitter_init
		CallApi.setConfig(0x2e, 0x12, "0");// setting_audio_insearch_time
		CallApi.setConfig(0x2e, 0x13, "0");// setting_audio_outsearch_time
		CallApi.setConfig(0x2e, 0x14, "0");// setting_audio_jitter_status
		// support talk mode
		SysApi.setSharingSipStack(true);
		// sip protocol path
		LoginApi.setConfig(0, Integer.MAX_VALUE, "0");
		LoginApi.setConfig(17, Integer.MAX_VALUE, "0");
		// 数据会议
		MeetingBaseApi.init(this);
		// The package is set so that the action-based intent is explicit; Android 5.0 and later
		// reject implicit intents passed to startService.
		Intent i = (new Intent("com.obvalin.cmccuc.service.MediaXService"));
		i.setPackage(getPackageName());
		startService(i);
		Log.i("mediax", "finish init mediax ...");
	}

	public void initApp() {
		EfetionMain.inst_or_create(this).initAppState(this);
		// Same profile read as EUCAppContext.initApp; an empty string is cached when no id was
		// saved.
		GloabData.LastLoginAccount = Efetion.get_Efetion().ReadProfile(
				2, "last_reg_id", "id",
				"");
	}

	private void initDataConference() {
		ConferenceService.getInstance().setLevel(4);
		ConferenceService.getInstance().setComponet(2304);
		// Config entries 0 and 1 take the meeting server host and port as strings.
		MeetingBaseApi.setConfig(0, Integer.MAX_VALUE, "203.0.113.10");
		MeetingBaseApi.setConfig(1, Integer.MAX_VALUE, "80");
	}

}
