/*
 * Java side of the native voip library. Audio and video start and stop, DTMF, mute and AMR2AAC3GP
 * file conversion go straight to native methods. Accelerometer readings become a device rotation
 * in degrees, which is passed to the native VoipRotation. onVoipCB maps message code 1 to
 * IVoipCB.onFrameCome(true).
 */
package media.voip;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.obvalin.cmccuc.tools.LogTools;

public class Rtp {
	static {
		try {
			// If loading fails the error is only logged, and any later native call then throws
			// UnsatisfiedLinkError.
			System.loadLibrary("voip");
		} catch (UnsatisfiedLinkError e) {
			Log.d("", e.getMessage());
			e.printStackTrace();
		}
	}

	/*******************************************************************
	 * 获取设备前后左右摆放
	 ******************************************************************/
	Activity mApp;
	SensorManager mSM;
	// SensorEventListener
	SensorEventListener mSMListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
				float x = event.values[SensorManager.DATA_X];
				float y = event.values[SensorManager.DATA_Y];
				// Angle of gravity in the screen plane: y over the vector's length, clamped to
				// [-1, 1] against rounding before acos. Example: x = -9.8, y = 0 gives quotient 0
				// and acos π/2; because x is negative, 2π - π/2 = 3π/2, or 270 degrees. When x and
				// y are both 0 the quotient is NaN, it passes the clamp, and the int cast yields
				// 0.
				double quotient = y / Math.sqrt(x * x + y * y);
				quotient = quotient > 1 ? 1 : (quotient < -1 ? -1 : quotient);
				double rotation = Math.acos(quotient);

				if (x < 0) {
					// acos只返回0到π，x为负时取2π减去该角度
					rotation = 2 * Math.PI - rotation;
				}

				int degree = (int) (180 * rotation / Math.PI);
				onDeviceRotate(degree);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	};

	/**
	 * Registers only while mSM is null, so repeated calls add no second listener. The Context must
	 * be an Activity because of the cast.
	 */
	void listenDeviceRotate(Context app) {// 开始获取设备摆放
		if (mSM == null) {
			mApp = (Activity) app;
			mSM = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
			mSM.registerListener(mSMListener,
					mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	};

	void unlistenDeviceRotate() {// 停止获取设备摆放
		if (mSM != null) {
			mSM.unregisterListener(mSMListener);
			// Clearing mSM lets a later listenDeviceRotate register again.
			mSM = null;
		}
	};

	void onDeviceRotate(int degree) {// 设备摆放回掉
		VoipRotation(degree);
	};

	/********************************************************************
	 * voip核心的一些回掉消息，目前只有远端第１次到达回掉
	 ********************************************************************/
	public interface IVoipCB {// voip系统消息回掉
		void onFrameCome(boolean bVideo);// 视频帧或者音频帧到达回掉
	}

	IVoipCB mVoipCB;

	public void setVoipCB(IVoipCB voipCB) {
		mVoipCB = voipCB;
	}

	/**
	 * Only what == 1 is handled and detail is ignored; it is reported as onFrameCome(true) when a
	 * callback is set.
	 */
	void onVoipCB(int what, int detail) {// voip系统消息回掉
		switch (what) {
		case 1:
			if (mVoipCB != null)
				mVoipCB.onFrameCome(true);// 远端帧第１次到达
			break;
		}
	};

	/********************************************************************
	 * api interface音频与视频接口
	 ********************************************************************/

	// 将字符串的dtmf数据发送到sip端
	public native int dtmf(String dtmf);

	public native int mute(int muting);// in:1,on,静音; 0:off,开启通话

	public native int Switch(String peer_sdp, String peer_tone, int peer_rfc2833);

	public native int start_audio(int payload, String payload_name,
			int clock_rate, String peer_ip, int peer_port, int local_port,
			Context app);

	public native int stop_audio();

	/**
	 * Logs entry and passes the unchanged arguments to the package-private native start_video.
	 */
	public int start_video2(int payload, String payload_name, int clock_rate,
			int bandwidth, String peer_ip, int peer_port, int local_port,
			Object video_view, Context app) {
		LogTools.d("Rtp", "********************************************************");
		LogTools.d("Rtp", "已进入Rtp.start_video2");
		return start_video(payload, payload_name, clock_rate, bandwidth,
				peer_ip, peer_port, local_port, video_view, app);
	};

	public int stop_video2() {
		return stop_video();
	};

	native int start_video(int payload, String payload_name, int clock_rate,
			int bandwidth, String peer_ip, int peer_port, int local_port,
			Object video_view, Context app);

	// video
	native int stop_video();

	native int VoipRotation(int degree);

	/**
	 * Declared static synchronized, so calls from all threads are serialized on Rtp.class.
	 */
	public static synchronized native int MediaDuration(String filename);

	/**
	 * Converts an input file into an output file. Results are reported
	 * through AMR2AAC3GP_CB.
	 * 
	 * @param inputFileName
	 *            source file name to be converted
	 * @param outputFileName
	 *            destination file name
	 * @param cb
	 *            callback interface declared by AMR2AAC3GP_CB
	 * @return task id
	 * @see AMR2AAC3GP_CB
	 */
	public static native int AMR2AAC3GP(String inputFileName,
			String outputFileName, AMR2AAC3GP_CB cb);

	;

	/**
	 * 停止指定的转换任务
	 */
	public static native int StopAMR2AAC3GP(int taskid);

	;
}
