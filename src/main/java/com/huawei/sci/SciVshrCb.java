/*
 * Relays four call events (incoming, alerting, talking and terminated) to one Callback held in a
 * static field. Each static method forwards its arguments unchanged and returns the handler's int,
 * or 1 when no handler is set.
 */
package com.huawei.sci;

public class SciVshrCb {
	
	public static int vshrCbIncoming(long dwCallId, String pcPeerDispName, String pcPeerUri, String pcPeerNum, int nSdpType) {
		return mCallback != null ? mCallback.sciVshrCbIncoming(dwCallId, pcPeerDispName, pcPeerUri, pcPeerNum, nSdpType) : 1;
	}
	
	public static int vshrCbAlerting(long dwCallId, long conf_id,boolean hasAudioChannel,boolean hasVideoChannel) {
		return mCallback != null ? mCallback.sciVshrCbAlerting(dwCallId, conf_id, hasAudioChannel, hasVideoChannel) : 1;
	}
	
	public static int vshrCbTalking(long dwCallId, long conf_id) {
		return mCallback != null ? mCallback.sciVshrCbTalking(dwCallId, conf_id) : 1;
	}
	
	public static int vshrCbTermed(long dwCallId, long conf_id, long errCode, long sipErr, long unknow) {
		return mCallback != null ? mCallback.sciVshrCbTermed(dwCallId, conf_id, errCode, sipErr, unknow) : 1;
	}

	/**
	 * Each handler method mirrors one relay above, with the same parameters in the same order.
	 */
	public interface Callback {
		public int sciVshrCbIncoming(long dwCallId, String pcPeerDispName, String pcPeerUri, String pcPeerNum, int nSdpType);
		public int sciVshrCbAlerting(long dwCallId, long conf_id,boolean hasAudioChannel,boolean hasVideoChannel);
		public int sciVshrCbTalking(long dwCallId, long conf_id);
		public int sciVshrCbTermed(long dwCallId, long conf_id, long errCode, long sipErr, long unknow);
	}
	
	public static void setCallback(Callback c) {
		mCallback = c;
	}
	
	/**
	 * setCallback replaces this field outright; passing null makes all four relays answer 1 again.
	 */
	static Callback	mCallback;
}
