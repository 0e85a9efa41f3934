package com.huawei.rcs.call;

/**
 * Audio stream quality snapshot; setters are protected so only this package fills it in.
 */
public class AudioQosInfo {

    private int sendBitRate;
    private int sendLostRatio;
    private int recvBitRate;
    private String codec;
    private int delay;
    private int jitter;
    private int lostRatio;

    /**
     * Get the delay of RTP packets
     * 
     * @return the delay(ms) of RTP packets
     */
    public int getDelay() {
        return delay;
    }

    protected void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Get the jitter of RTP packets
     * 
     * @return the jitter of RTP packets
     */
    public int getJitter() {
        return jitter;
    }

    protected void setJitter(int jitter) {
        this.jitter = jitter;
    }

    /**
     * Get the received packets lost ratio
     * 
     * @return the received packets lost ratio
     */
    public int getLostRatio() {
        return lostRatio;
    }

    protected void setLostRatio(int lostRatio) {
        this.lostRatio = lostRatio;
    }

    /**
     * Get the send packets lost ratio
     * 
     * @return the send packets lost ratio
     */
    public int getSendLostRatio() {
        return sendLostRatio;
    }

    /**
     * Protected so only classes in this package can fill in quality figures; callers read through
     * the getters.
     */
    protected void setSendLostRatio(int sendLostRatio){
        this.sendLostRatio = sendLostRatio;
    }
    
    /**
     * Get the send rate of RTP packets
     * 
     * @return the send rate of RTP packets
     */
    public int getSendBitRate() {
        return sendBitRate;
    }

    protected void setSendBitRate(int sendBitRate) {
        this.sendBitRate = sendBitRate;
    }

    /**
     * Get the received rate of RTP packets
     * 
     * @return the received rate of RTP packets
     */
    public int getRecvBitRate() {
        return recvBitRate;
    }

    protected void setRecvBitRate(int recvBitRate) {
        this.recvBitRate = recvBitRate;
    }

    /**
     * Get the audio codec information
     * 
     * @return the audio codec information, which indicates the codec used for audio stream
     */
    public String getCodec() {
        return codec;
    }

    protected void setCodec(String codec) {
        this.codec = codec;
    }
}
