/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Audio quality of a call as the media engine measures it; the stand-in has no media, so all zero.
 */
public class SciCallAudioQosInfo {
    public int delay;
    public int jitter;
    public int lostRatio;
    public int sendLostRatio;
    public int recvBitRate;
    public int sendBitRate;
    public String codec;
}
