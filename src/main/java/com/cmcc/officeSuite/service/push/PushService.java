/*
 * A started service that keeps one MQTT connection open. The topic it subscribes to is the stored
 * login mobile. actionStart and actionStop both reach onStartCommand, which calls the synchronized
 * start or stop; these share mStarted and mClient. start does the blocking connect on a worker
 * thread and publishes the client only if no stop ran in the meantime. Each message that arrives
 * goes to onMessage, which replaces the single notification and sends two broadcasts.
 */
package com.cmcc.officeSuite.service.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 推送服务: 以登录手机号连接MQTT服务器并订阅同名主题，保持心跳、断线重连；
 * 收到消息时显示通知，并广播给PushMessageReceiver和各消息页面(RECEIVER_M1_BC)
 */
public class PushService extends Service {

	public static final String TAG = PushService.class.getSimpleName();

	/** 有新推送消息时发出，消息列表和未读角标据此刷新 */
	public static final String RECEIVER_M1_BC = "com.kaiyitech.im.PushService.action.M1_BC";

	private static final String ACTION_START = "com.kaiyitech.im.PushService.action.START";
	private static final String ACTION_STOP = "com.kaiyitech.im.PushService.action.STOP";

	/** 心跳间隔(秒) */
	private static final int KEEP_ALIVE_INTERVAL = 60;

	/**
	 * The id is fixed, so each new message replaces the previous notification instead of adding
	 * another.
	 */
	private static final int NOTIFICATION_ID = 2001;

	/** 可用系统属性officeSuite.mqtt.host改指其他MQTT服务器，缺省为Common.MQTT_HOST */
	public static final String MQTT_HOST_PROPERTY = "officeSuite.mqtt.host";

	private MqttClient mClient;
	private boolean mStarted = false;

	/**
	 * The property is read again on every connect, so a change to it takes effect at the next
	 * start.
	 */
	public static String getMqttHost() {
		return System.getProperty(MQTT_HOST_PROPERTY, Common.MQTT_HOST);
	}

	/** 启动推送服务 */
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	/** 停止推送服务 */
	public static void actionStop(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_STOP);
		// Stopping also goes through startService so that onStartCommand handles it; the service
		// shuts itself down there with stopSelf.
		ctx.startService(i);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system restarts this sticky service, and that case falls
		// through to start.
		if (intent != null && ACTION_STOP.equals(intent.getAction())) {
			stop();
			stopSelf();
		} else {
			start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * start is synchronized with stop and with the publish step in connect, so repeated start
	 * calls never open a second connection while one is pending or live.
	 */
	private synchronized void start() {
		if (mStarted) {
			return;
		}
		final String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		// With no stored mobile, nothing connects and mStarted stays false, so a later start can
		// try again.
		if ("".equals(mobile)) {
			return;
		}
		// The flag is set before the thread runs so that a second start in this window returns
		// early.
		mStarted = true;
		// MqttClient.connect blocks on the network, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				connect(mobile);
			}
		}).start();
	}

	private void connect(String mobile) {
		MqttClient client = null;
		try {
			client = new MqttClient("tcp://" + getMqttHost() + ":" + Common.MQTT_BROKER_PORT_NUM,
					"cmhb_" + mobile, new MemoryPersistence());
			MqttConnectOptions options = new MqttConnectOptions();
			// 服务器保留订阅，断线自动重连后继续收取
			options.setCleanSession(false);
			options.setAutomaticReconnect(true);
			options.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);
			client.setCallback(new MqttCallback() {
				@Override
				public void connectionLost(Throwable cause) {
					LogUtil.e(TAG, "connection lost: " + cause);
				}

				@Override
				public void messageArrived(String topic, MqttMessage message) throws Exception {
					onMessage(new String(message.getPayload(), "UTF-8"));
				}

				@Override
				public void deliveryComplete(IMqttDeliveryToken token) {
				}
			});
			client.connect(options);
			// The topic is the mobile itself, at QoS 1, so messages are delivered at least once.
			client.subscribe(mobile, 1);
			// If stop ran while connect was blocking, mStarted is now false and stop saw no
			// mClient. This thread therefore closes the new client itself instead of storing it.
			synchronized (this) {
				if (mStarted) {
					mClient = client;
					return;
				}
			}
			client.disconnect();
			client.close();
		} catch (MqttException e) {
			LogUtil.e(TAG, "connect failed: " + e);
			// client is still null when the MqttClient constructor threw, so there is nothing to
			// close.
			if (client != null) {
				closeQuietly(client);
			}
			synchronized (this) {
				// Clearing the flag lets the next actionStart retry the connection.
				mStarted = false;
			}
		}
	}

	private void closeQuietly(MqttClient client) {
		try {
			// The forcible disconnect runs first, and close runs even if it fails, so each step is
			// tried on its own.
			client.disconnectForcibly();
		} catch (MqttException e) {
			LogUtil.e(TAG, "disconnect failed: " + e);
		}
		try {
			client.close();
		} catch (MqttException e) {
			LogUtil.e(TAG, "close failed: " + e);
		}
	}

	private synchronized void stop() {
		// The flag and the field are cleared under the lock. The blocking disconnect then runs on
		// its own thread with a local copy, so onDestroy and onStartCommand do not wait on the
		// network.
		mStarted = false;
		if (mClient != null) {
			final MqttClient client = mClient;
			mClient = null;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						client.disconnect();
						client.close();
					} catch (MqttException e) {
						LogUtil.e(TAG, "disconnect failed: " + e);
					}
				}
			}).start();
		}
	}

	private void onMessage(String text) {
		showNotification(text);
		// This broadcast is limited to this app's package and carries the text under the key
		// "message".
		Intent message = new Intent(PushMessageReceiver.ACTION_MESSAGE);
		message.setPackage(getPackageName());
		message.putExtra("message", text);
		sendBroadcast(message);
		// The second broadcast carries no extras and no package. Receivers only learn that
		// something new arrived and must reload what they show.
		sendBroadcast(new Intent(RECEIVER_M1_BC));
	}

	private void showNotification(String text) {
		Intent click = new Intent(PushMessageReceiver.ACTION_CLICK);
		click.setPackage(getPackageName());
		// The click goes to PushMessageReceiver as a broadcast. Request code 0 with
		// FLAG_UPDATE_CURRENT reuses one PendingIntent for every message.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, click,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
