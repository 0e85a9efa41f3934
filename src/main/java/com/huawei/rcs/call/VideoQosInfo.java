/*
 * Holds one snapshot of video stream quality: delay, jitter, loss ratios, bit and frame rates,
 * resolutions and codec. Public getters and protected setters mean this package and subclasses can
 * write it while other code only reads it. Ints start at 0 and codec at null until set, and values
 * are stored without checks.
 */
package com.huawei.rcs.call;

/**
 * Video stream quality snapshot; setters are protected so only this package fills it in.
 */
public class VideoQosInfo {

    /**
     * Units are not set by this class; values are kept as given.
     */
    private int delay;
    private int jitter;
    /**
     * lostRatio has no direction prefix, beside sendLostRatio; each keeps its own value and
     * neither is derived from the other.
     */
    private int lostRatio;
    private int sendLostRatio;
    /**
     * Receive and send values come in pairs, each set on its own.
     */
    private int recvBitRate;
    private int sendBitRate;
    private int recvFramRate;
    private int sendFramRate;
    /**
     * Width and height are set separately, so a reader may see one updated before the other.
     */
    private int sendResWidth;
    private int sendResHeight;
    private int recvResWidth;
    private int recvResHeight;
    /**
     * Left null until set, unlike the int fields, which read 0.
     */
    private String codec;

    public int getDelay() {
        return delay;
    }

    protected void setDelay(int delay) {
        this.delay = delay;
    }

    public int getJitter() {
        return jitter;
    }

    protected void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public int getLostRatio() {
        return lostRatio;
    }

    protected void setLostRatio(int lostRatio) {
        this.lostRatio = lostRatio;
    }

    public int getSendLostRatio() {
        return sendLostRatio;
    }

    protected void setSendLostRatio(int sendLostRatio) {
        this.sendLostRatio = sendLostRatio;
    }

    public int getRecvBitRate() {
        return recvBitRate;
    }

    protected void setRecvBitRate(int recvBitRate) {
        this.recvBitRate = recvBitRate;
    }

    public int getSendBitRate() {
        return sendBitRate;
    }

    protected void setSendBitRate(int sendBitRate) {
        this.sendBitRate = sendBitRate;
    }

    public int getRecvFramRate() {
        return recvFramRate;
    }

    protected void setRecvFramRate(int recvFramRate) {
        this.recvFramRate = recvFramRate;
    }

    public int getSendFramRate() {
        return sendFramRate;
    }

    protected void setSendFramRate(int sendFramRate) {
        this.sendFramRate = sendFramRate;
    }

    public int getSendResWidth() {
        return sendResWidth;
    }

    protected void setSendResWidth(int sendResWidth) {
        this.sendResWidth = sendResWidth;
    }

    public int getSendResHeight() {
        return sendResHeight;
    }

    protected void setSendResHeight(int sendResHeight) {
        this.sendResHeight = sendResHeight;
    }

    public int getRecvResWidth() {
        return recvResWidth;
    }

    protected void setRecvResWidth(int recvResWidth) {
        this.recvResWidth = recvResWidth;
    }

    public int getRecvResHeight() {
        return recvResHeight;
    }

    protected void setRecvResHeight(int recvResHeight) {
        this.recvResHeight = recvResHeight;
    }

    public String getCodec() {
        return codec;
    }

    protected void setCodec(String codec) {
        this.codec = codec;
    }
}
