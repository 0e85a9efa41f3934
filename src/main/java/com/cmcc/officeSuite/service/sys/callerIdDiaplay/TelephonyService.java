/*
 * Registers a call-state listener when the service is created and, on every state change, reloads
 * an on/off switch from a private app file before deciding whether to show a caller popup through
 * ServiceUtil. Outgoing numbers arrive through the start intent's "outphone" extra and are kept in
 * outPhone until the next OFFHOOK event. The counter tells an answered incoming call (RINGING then
 * OFFHOOK) apart from an outgoing one. Every ring or outgoing call also schedules a callidle ten
 * seconds later to clear the popup.
 */
package com.cmcc.officeSuite.service.sys.callerIdDiaplay;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class TelephonyService extends Service{

	private TelephonyManager telephonyManager = null;

	private String outPhone = null;
	private String phoneno = null;

	private Intent intent = null;
	private ServiceUtil serviceUtil = null;

	private String servicetype = "serviceoff"; // 通话归属地显示开关服务状态控制器
	private String fileName = "telconfigNew.txt";// 通话归属地显示开关服务状态存放文件

	/**
	 * Incremented on RINGING and on outgoing OFFHOOK, and reset to 0 on IDLE. A value of exactly 1
	 * at OFFHOOK means a single ring event came before the call was answered.
	 */
	private int count = 0; // 电话监听计数器

	@Override
	public void onCreate() {
		telephonyManager = (TelephonyManager) super
				.getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(new PhoneStateListenerOk(),
				PhoneStateListener.LISTEN_CALL_STATE);
		super.onCreate();
		serviceUtil = new ServiceUtil(this, intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			// Kept for the OFFHOOK branch, which shows it as the number for an outgoing call.
			outPhone = intent.getStringExtra("outphone");
			super.onStart(intent, startId);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 监听电话状态
	 * 
	 */
	private class PhoneStateListenerOk extends PhoneStateListener {
		// state =电话当前状态, incomingNumber=来电号码

		public void onCallStateChanged(int state, final String incomingNumber) {
			try {
				System.out.println("===========state============");
				// Reading the file on every event lets a changed setting apply from the next call
				// without restarting the service. Any IOException, including a missing file,
				// leaves popups off.
				FileInputStream fin = openFileInput(fileName);
				ByteArrayOutputStream oStream = new ByteArrayOutputStream();
				int value;
				while ((value = fin.read()) != -1) {
					oStream.write(value);
				}
				// The content must equal "serviceon" exactly for popups to appear, so any other
				// text, even with a trailing newline, counts as off.
				servicetype = oStream.toString();
			} catch (IOException e) {
				servicetype = "serviceoff";
			}
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				count = 0;
				serviceUtil.callidle();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// 响铃状态
				count = count + 1;
				if ("serviceon".equals(servicetype)) {
					phoneno = incomingNumber;
					if (phoneno != null) {
						// Clears any popup still showing before the new one is posted three
						// seconds later.
						serviceUtil.callidle();
					}
					Runnable r = new Runnable() {
						public void run() {
							serviceUtil.phonecallmenu(phoneno);
						};
					};
					Handler handler = new Handler();
					handler.postDelayed(r, 3000);
				}
				if (count > 1) {
					Runnable r = new Runnable() {
						public void run() {
						};
					};
					Handler handler = new Handler();
					handler.postDelayed(r, 4000);
				}
				Runnable r3 = new Runnable() {
					public void run() {
						serviceUtil.callidle();
					};
				};
				Handler handler = new Handler();
				// Whatever the switch says, the popup is removed ten seconds after each ring
				// event.
				handler.postDelayed(r3, 10000);

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 摘机状态
				if (count == 1) {
					serviceUtil.callidle();
				} else {
					{
						count = count + 1;
						if ("serviceon".equals(servicetype)) {
							phoneno = outPhone;
							if (phoneno != null) {
								serviceUtil.callidle();
							}
							serviceUtil.phonecallmenu(phoneno);
						}
						Runnable r1 = new Runnable() {
							public void run() {
								serviceUtil.callidle();
							};
						};
						Handler handler1 = new Handler();
						handler1.postDelayed(r1, 10000);
					}
				}
				break;
			}
		}

	}

}
