/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

public class SciMedia {
    public static int getCamPos() {
        return 0;
    }

    public static int getCameraCount() {
        return 0;
    }

    public static int getCameraRotate() {
        return 0;
    }

    public static int getCameraRotateByID(int p0) {
        return 0;
    }

    public static int getMicLevel() {
        return 0;
    }

    public static int getSpkLevel() {
        return 0;
    }

    public static int getSpkPos() {
        return 0;
    }

    public static int mediaPlayPttStart(String p0) {
        return 0;
    }

    public static int mediaPlayPttStop() {
        return 0;
    }

    public static int mediaRecMicStart(String p0, String p1) {
        return 0;
    }

    public static int mediaRecMicStop() {
        return 0;
    }

    public static int switchCam() {
        return 0;
    }

    public static int switchCamTo(int p0) {
        return 0;
    }

    public static int switchSpk() {
        return 0;
    }

    public static int switchSpkTo(int p0) {
        return 0;
    }

    public static int switchSpkToX(int p0) {
        return 0;
    }
}
