/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Video quality of a call as the media engine measures it; the stand-in has no media, so all zero.
 */
public class SciCallVideoQosInfo {
    public int delay;
    public int jitter;
    public int lostRatio;
    public int sendLostRatio;
    public int recvBitRate;
    public int sendBitRate;
    public int recvFramRate;
    public int sendFramRate;
    public int sendResWidth;
    public int sendResHeight;
    public int recvResWidth;
    public int recvResHeight;
    public String codec;
}
