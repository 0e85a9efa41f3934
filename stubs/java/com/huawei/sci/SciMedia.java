/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import android.hardware.Camera;

/**
 * The stack's media devices: speaker and camera in use. There is no media engine here, so the
 * choices are kept, the levels read 0 and voice clips (PTT) can't be played or recorded (1).
 */
public class SciMedia {
    private static int spkPos = 0;

    private static int camPos = 0;

    public static int switchSpk() {
        spkPos = spkPos == 0 ? 1 : 0;
        return 0;
    }

    public static int switchSpkTo(int speaker) {
        spkPos = speaker;
        return 0;
    }

    public static int switchSpkToX(int speaker) {
        spkPos = speaker;
        return 0;
    }

    public static int getSpkPos() {
        return spkPos;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public static int switchCam() {
        int count = getCameraCount();
        camPos = count > 0 ? (camPos + 1) % count : 0;
        return 0;
    }

    public static int switchCamTo(int camId) {
        camPos = camId;
        return 0;
    }

    public static int getCamPos() {
        return camPos;
    }

    public static int getCameraRotate() {
        return getCameraRotateByID(camPos);
    }

    public static int getCameraRotateByID(int camId) {
        if (camId < 0 || camId >= getCameraCount()) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(camId, info);
        return info.orientation;
    }

    public static int getMicLevel() {
        return 0;
    }

    public static int getSpkLevel() {
        return 0;
    }

    public static int mediaPlayPttStart(String fileName) {
        return 1;
    }

    public static int mediaPlayPttStop() {
        return 0;
    }

    public static int mediaRecMicStart(String fileName, String codecName) {
        return 1;
    }

    public static int mediaRecMicStop() {
        return 0;
    }
}
