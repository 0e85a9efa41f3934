/*
 * Holds the current conference state (meeting flag, conference info, engine observer and floating
 * control view) in static fields reached through a lazily created singleton, and derives the
 * camera rotation to pass to CallApi. Because the fields are static, every getter and setter reads
 * or writes the same shared state. setConferenceInfo marks a conference as running behind, and
 * closeMeetingControlPage undoes that after removing the control view from the WindowManager.
 */
package com.obvalin.cmccuc.tools;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.obvalin.cmccuc.vo.MeetingMO;
import com.huawei.rcs.call.CallApi;

import dalrevo.ndk_interface.IObviser;

public class MeetingTools {

	private static final String TAG = "MeetingTools";

	public static boolean isHostMan = false;
	/**
	 * 是否历史会议还开着
	 */
	public static boolean isOnBehind = false;

	/**
	 * 会议控制页面是否已关闭
	 */
	public static boolean isControlActivityFinished = false;
	/**
	 * 是否处于会议中
	 */
	private static boolean isMeeting = false;
	/**
	 * 会议信息
	 */
	private static MeetingMO conferenceInfo;
	/**
	 * 引擎事件观察者
	 */
	private static IObviser obviser;
	/**
	 * 会议控制页面
	 */
	private static View meetingControlView;

	private static MeetingTools meetingTools;

	/**
	 * The instance is created on the first call without locking, and later calls return the same
	 * object.
	 */
	public static MeetingTools getInstance() {
		if (meetingTools == null) {
			meetingTools = new MeetingTools();
		}
		return meetingTools;
	}

	private MeetingTools() {
	}

	/*
	 * 获取会议信息
	 */
	public MeetingMO getConferenceInfo() {
		return conferenceInfo;
	}

	/**
	 * @param conferenceInfo
	 *            the conferenceInfo to set
	 */
	public void setConferenceInfo(MeetingMO conferenceInfo) {
		MeetingTools.conferenceInfo = conferenceInfo;
		isOnBehind = true;
	}

	/**
	 * 获取会议控制页面
	 */
	public View getMeetingControlView() {
		return meetingControlView;
	}

	/**
	 * 设置会议控制页面
	 */
	public void setMeetingControlView(View meetingControlView) {
		MeetingTools.meetingControlView = meetingControlView;
	}

	public boolean isMeeting() {
		return isMeeting;
	}

	public void setMeeting(boolean isMeeting) {
		MeetingTools.isMeeting = isMeeting;
	}

	/**
	 * 获取会议的观察者
	 */
	public IObviser getObviser() {
		return obviser;
	}

	/**
	 * 设置会议的观察者
	 */
	public void setObviser(IObviser obviser) {
		MeetingTools.obviser = obviser;
	}

	/* 显示错误消息 */
	public void toastErrorMsg(String errorMsg, Context context) {
		Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭会议控制对话框
	 */
	public void closeMeetingControlPage(WindowManager wm) {
		if (getMeetingControlView() != null) {
			try {
				// If removeView throws, the view reference and isOnBehind are left unchanged, so a
				// later call retries the removal.
				wm.removeView(getMeetingControlView());
				setMeetingControlView(null);
				isOnBehind = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * 设置摄像機方向
	 */
	public void setCameraRotate(Activity activity) {
		int cameraRotate = 0;
		boolean isUsingFrontCamera = false;

		// With one camera, id 0 is used and treated as a back camera; otherwise id 1 is used and
		// treated as the front camera.
		if (CallApi.getCameraCount() == 1) { // 当前设备只有一个摄像头
			cameraRotate = CallApi.getCameraRotateByCameraId(0);
			isUsingFrontCamera = false;
		} else { // 当前设备有两个摄像头
			cameraRotate = CallApi.getCameraRotateByCameraId(1);
			isUsingFrontCamera = true;

		}
		CallApi.setCameraRotate(getCameraOrientation(activity, cameraRotate,
				isUsingFrontCamera));

	}

	/*
	 * 获取摄像机方向
	 */
	public int getCameraOrientation(Activity contex, int cameraOrientation,
			boolean isUsingFrontCamera) {
		android.view.Display Display = contex.getWindowManager()
				.getDefaultDisplay();
		int displayRotation = Display.getRotation();
		int degrees = 0;
		// Display rotations outside the four constants leave degrees at 0.
		switch (displayRotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;

		}
		int result;
		// For the front camera, orientation 270 at rotation 90 gives (270+90+180)%360 = 180. For
		// the back camera, orientation 90 at rotation 90 gives (90-90+360)%360 = 0, and adding 360
		// keeps the result non-negative.
		if (isUsingFrontCamera) {
			result = (cameraOrientation + degrees + 180) % 360;
		} else {
			result = (cameraOrientation - degrees + 360) % 360;
		}

		return result;
	}
}
