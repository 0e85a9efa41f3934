/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stack's calls and conferences, kept in memory. There is no IMS network here, so the far
 * end is played by the stand-in: a call it places rings and is answered, a conference it sets up
 * connects each participant; the app hears of it through SciCallCb and SciConfCb as from the
 * stack. Incoming calls come in through SciCallCb.callCbIncoming.
 */
public class SciCall {
    public static class RECT {
        public long dwX;
        public long dwY;
        public long dwWidth;
        public long dwHeight;
    }

    public static class VIDEO_WIN {
        public RECT stRect;
    }

    /** Call types: audio, video, video share, conference. */
    private static final int TYPE_AUDIO = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_CONF = 3;

    /** States of a participant of a conference, as ConferenceApi reads them. */
    private static final long PTPT_CALLING = 2;
    private static final long PTPT_CONNECTED = 4;
    private static final long PTPT_DISCONNECTED = 5;

    /** Time the far end takes to ring and to answer. */
    private static final long ALERT_DELAY = 100;
    private static final long ANSWER_DELAY = 1000;

    private static class Call {
        long id;
        int type;
        boolean caller;
        boolean talking;
        boolean held;
        boolean audioStopped;
        long cookie;
        String peerUri;
        String peerNum;
        final Map<String, Long> ptpts = new LinkedHashMap<String, Long>();
    }

    private static final Map<Long, Call> calls = new LinkedHashMap<Long, Call>();

    private static final Map<Long, List<String[]>> ptptLists = new HashMap<Long, List<String[]>>();

    private static final Map<String, String> customCfg = new HashMap<String, String>();

    private static final Map<String, String> cfgValues = new HashMap<String, String>();

    private static long nextId = 1;

    private static long fgCall = 0;

    public static int initial() {
        return 0;
    }

    private static synchronized Call newCall(int type, boolean caller, String peer) {
        Call call = new Call();
        call.id = nextId++;
        call.type = type;
        call.caller = caller;
        call.peerUri = peer;
        call.peerNum = SciCfg.getUriUserPart(peer);
        calls.put(call.id, call);
        fgCall = call.id;
        return call;
    }

    static synchronized void addIncoming(long id, int type, String peerUri, String peerNum) {
        Call call = new Call();
        call.id = id;
        call.type = type;
        call.peerUri = peerUri;
        call.peerNum = peerNum;
        calls.put(id, call);
        nextId = Math.max(nextId, id + 1);
    }

    static synchronized void remove(long id) {
        calls.remove(id);
        if (fgCall == id) {
            fgCall = calls.isEmpty() ? 0 : calls.keySet().iterator().next();
        }
    }

    private static synchronized Call find(long id) {
        return calls.get(id);
    }

    /**
     * Places a call to the far end, which rings, then answers; a conference factory call enters
     * the conference once answered.
     */
    private static int dial(int type, String peer, long[] id, final boolean confFactory) {
        if (SciSys.serverLoginStatus != 1 || peer == null) {
            return 1;
        }
        final Call call = newCall(type, true, peer);
        id[0] = call.id;
        SciSys.post(new Runnable() {
            public void run() {
                if (find(call.id) != null && SciCallCb.mCallback != null) {
                    SciCallCb.mCallback.sciCallCbAlerting(call.id, call.cookie, false, false);
                }
            }
        }, ALERT_DELAY);
        SciSys.post(new Runnable() {
            public void run() {
                if (find(call.id) == null || SciCallCb.mCallback == null) {
                    return;
                }
                call.talking = true;
                SciCallCb.mCallback.sciCallCbTalking(call.id, call.cookie, true, call.type == TYPE_VIDEO);
                if (confFactory) {
                    SciCallCb.mCallback.sciCallCbConfEnter(call.id, call.cookie);
                }
            }
        }, ANSWER_DELAY);
        return 0;
    }

    public static int audio(String contact, int cookie, long[] id) {
        return dial(TYPE_AUDIO, contact, id, false);
    }

    public static int audioWithExtParas(String contact, int cookie, long[] id, int extParasBufId) {
        return dial(TYPE_AUDIO, contact, id, false);
    }

    public static int video(String contact, int cookie, VIDEO_WIN remote, VIDEO_WIN local, long[] id) {
        return dial(TYPE_VIDEO, contact, id, false);
    }

    public static int quickAudioConf(String key, String subject, String number, int cookie, long[] id) {
        return dial(TYPE_AUDIO, number, id, true);
    }

    public static int quickVideoConf(String key, String subject, String number, int cookie, long[] id) {
        return dial(TYPE_VIDEO, number, id, true);
    }

    public static int callAudioConf(String key, String subject, int cookie, long[] id, String enableData) {
        return dial(TYPE_AUDIO, key, id, true);
    }

    public static int callVideoConf(String key, String subject, int cookie, long[] id, String enableData) {
        return dial(TYPE_VIDEO, key, id, true);
    }

    public static int callAudioInstantConf(String factoryUri, int cookie, int xBufId, long[] id) {
        return dial(TYPE_AUDIO, factoryUri, id, true);
    }

    public static int callVideoInstantConf(String factoryUri, int cookie, int xBufId, long[] id) {
        return dial(TYPE_VIDEO, factoryUri, id, true);
    }

    /**
     * A supplementary service call (forwarding setup) dials the service code with the number.
     */
    public static int SSOp(int ssopType, String forwardNumber, int cookie, long[] id) {
        return dial(TYPE_AUDIO, getSSOpNumber(ssopType) + (forwardNumber == null ? "" : forwardNumber) + "#", id, false);
    }

    public static String getSSOpNumber(int ssopType) {
        switch (ssopType) {
            case 0:
                return "**21*";
            case 1:
                return "**67*";
            case 2:
                return "**61*";
            default:
                return "**62*";
        }
    }

    public static int audioAnswer(long id, int cookie) {
        final Call call = find(id);
        if (call == null) {
            return 1;
        }
        call.talking = true;
        fgCall = id;
        SciSys.post(new Runnable() {
            public void run() {
                if (find(call.id) != null && SciCallCb.mCallback != null) {
                    SciCallCb.mCallback.sciCallCbTalking(call.id, call.cookie, true, false);
                }
            }
        }, 0);
        return 0;
    }

    public static int videoAnswer(long id, int cookie, VIDEO_WIN remote, VIDEO_WIN local) {
        return audioAnswer(id, cookie);
    }

    /**
     * Hangs up; the stack reports the end with the given reason once the far end has it.
     */
    public static int term(final long id, final int reason) {
        final Call call = find(id);
        if (call == null) {
            return 1;
        }
        SciSys.post(new Runnable() {
            public void run() {
                if (find(id) == null) {
                    return;
                }
                if (call.type == TYPE_CONF) {
                    if (SciConfCb.mCallback != null) {
                        SciConfCb.mCallback.sciConfCbTermed(id, call.cookie, reason);
                    }
                } else if (SciCallCb.mCallback != null) {
                    SciCallCb.mCallback.sciCallCbTermed(id, call.cookie, reason, 0, 0);
                }
                remove(id);
            }
        }, 0);
        return 0;
    }

    public static int setCookie(long id, int cookie) {
        Call call = find(id);
        if (call != null) {
            call.cookie = cookie;
        }
        return call != null ? 0 : 1;
    }

    public static synchronized long getCallCount() {
        return calls.size();
    }

    public static synchronized long getCallId(long index) {
        int i = 0;
        for (Long id : calls.keySet()) {
            if (i++ == index) {
                return id;
            }
        }
        return 0;
    }

    public static int getCallType(long id) {
        Call call = find(id);
        return call == null ? -1 : call.type;
    }

    public static boolean isCaller(long id) {
        Call call = find(id);
        return call != null && call.caller;
    }

    public static long getFgCall() {
        return fgCall;
    }

    public static long getFgAudioCall() {
        Call call = find(fgCall);
        return call != null && call.type == TYPE_AUDIO ? fgCall : 0;
    }

    public static long getFgConf() {
        Call call = find(fgCall);
        return call != null && call.type == TYPE_CONF ? fgCall : 0;
    }

    public static long getFgVideoShare() {
        Call call = find(fgCall);
        return call != null && call.type == 2 ? fgCall : 0;
    }

    public static boolean existFgAudioCall() {
        return getFgAudioCall() != 0;
    }

    public static boolean existFgVideoCall() {
        Call call = find(fgCall);
        return call != null && call.type == TYPE_VIDEO;
    }

    public static synchronized boolean existEstablishingCall() {
        for (Call call : calls.values()) {
            if (!call.talking) {
                return true;
            }
        }
        return false;
    }

    public static boolean canAudio() {
        return SciSys.serverLoginStatus == 1;
    }

    public static boolean canVideo() {
        return SciSys.serverLoginStatus == 1;
    }

    public static boolean canVideoShare() {
        return SciSys.serverLoginStatus == 1;
    }

    public static boolean canConf() {
        return SciSys.serverLoginStatus == 1 && getFgConf() == 0;
    }

    public static boolean canHold(long id) {
        Call call = find(id);
        return call != null && call.talking && !call.held;
    }

    public static boolean canUnHold(long id) {
        Call call = find(id);
        return call != null && call.held;
    }

    public static boolean canAddVideo(long id) {
        Call call = find(id);
        return call != null && call.talking && call.type == TYPE_AUDIO;
    }

    private static int hold(final long id, final boolean hold) {
        final Call call = find(id);
        if (call == null || !call.talking) {
            return 1;
        }
        call.held = hold;
        SciSys.post(new Runnable() {
            public void run() {
                if (SciCallCb.mCallback == null) {
                    return;
                }
                if (hold) {
                    SciCallCb.mCallback.sciCallCbHoldResult(id, call.cookie, 0);
                } else {
                    SciCallCb.mCallback.sciCallCbUnHoldResult(id, call.cookie, 0);
                }
            }
        }, 0);
        return 0;
    }

    public static int audioHold(long id) {
        return hold(id, true);
    }

    public static int audioUnHold(long id) {
        return hold(id, false);
    }

    public static int audioStop(long id) {
        Call call = find(id);
        if (call != null) {
            call.audioStopped = true;
        }
        return call != null ? 0 : 1;
    }

    public static int audioStart(long id) {
        Call call = find(id);
        if (call != null) {
            call.audioStopped = false;
        }
        return call != null ? 0 : 1;
    }

    public static boolean isStopAudio(long id) {
        Call call = find(id);
        return call != null && call.audioStopped;
    }

    public static int startAudioSend(long id) {
        return audioStart(id);
    }

    public static int stopAudioSend(long id) {
        return audioStop(id);
    }

    public static int dtmf(long id, char code) {
        return find(id) != null ? 0 : 1;
    }

    /**
     * Sets up a conference of the given calls and numbers; each participant is called and
     * connects, and the conference reports itself connected.
     */
    public static int conf(int cookie, long[] id, long[] sessionIds, String[] contacts) {
        if (SciSys.serverLoginStatus != 1) {
            return 1;
        }
        final Call conf = newCall(TYPE_CONF, true, null);
        id[0] = conf.id;
        final List<String> members = new ArrayList<String>();
        if (sessionIds != null) {
            for (long sessionId : sessionIds) {
                Call call = find(sessionId);
                if (call != null) {
                    members.add(call.peerNum);
                }
            }
        }
        if (contacts != null) {
            for (String contact : contacts) {
                members.add(contact);
            }
        }
        SciSys.post(new Runnable() {
            public void run() {
                if (find(conf.id) == null || SciConfCb.mCallback == null) {
                    return;
                }
                conf.talking = true;
                SciConfCb.mCallback.sciConfCbTalking(conf.id, conf.cookie);
                connect(conf, members);
            }
        }, ALERT_DELAY);
        return 0;
    }

    private static void connect(final Call conf, final List<String> members) {
        for (String member : members) {
            conf.ptpts.put(member, PTPT_CALLING);
        }
        SciSys.post(new Runnable() {
            public void run() {
                if (find(conf.id) == null || SciConfCb.mCallback == null) {
                    return;
                }
                for (String member : members) {
                    conf.ptpts.put(member, PTPT_CONNECTED);
                    SciConfCb.mCallback.sciConfCbPtptUpdt(conf.id, conf.cookie, member, PTPT_CONNECTED);
                }
                SciConfCb.mCallback.sciConfCbConfUpdt(conf.id, conf.cookie, newPtptList(conf));
            }
        }, ANSWER_DELAY);
    }

    private static synchronized long newPtptList(Call conf) {
        List<String[]> list = new ArrayList<String[]>();
        for (Map.Entry<String, Long> e : conf.ptpts.entrySet()) {
            list.add(new String[] {e.getKey(), String.valueOf(e.getValue())});
        }
        long listId = nextId++;
        ptptLists.put(listId, list);
        return listId;
    }

    public static int confInvite(long id, long[] sessionIds, String[] contacts) {
        Call conf = find(id);
        if (conf == null || conf.type != TYPE_CONF) {
            return 1;
        }
        List<String> members = new ArrayList<String>();
        if (sessionIds != null) {
            for (long sessionId : sessionIds) {
                Call call = find(sessionId);
                if (call != null) {
                    members.add(call.peerNum);
                }
            }
        }
        if (contacts != null) {
            for (String contact : contacts) {
                members.add(contact);
            }
        }
        connect(conf, members);
        return 0;
    }

    public static int confKickUser(final long id, final String[] members) {
        final Call conf = find(id);
        if (conf == null || conf.type != TYPE_CONF) {
            return 1;
        }
        SciSys.post(new Runnable() {
            public void run() {
                for (String member : members) {
                    conf.ptpts.remove(member);
                    if (SciConfCb.mCallback != null) {
                        SciConfCb.mCallback.sciConfCbPtptUpdt(id, conf.cookie, member, PTPT_DISCONNECTED);
                    }
                }
            }
        }, 0);
        return 0;
    }

    public static long getConfPtptCount(long id) {
        Call conf = find(id);
        return conf == null ? 0 : conf.ptpts.size();
    }

    /**
     * Room left in the conference; the stand-in's conferences take up to 8 participants.
     */
    public static long getConfLeftCount(long id) {
        Call conf = find(id);
        return conf == null ? 0 : 8 - conf.ptpts.size();
    }

    public static String getConfPtptUri(long id, long index) {
        Call conf = find(id);
        if (conf == null) {
            return null;
        }
        int i = 0;
        for (String uri : conf.ptpts.keySet()) {
            if (i++ == index) {
                return uri;
            }
        }
        return null;
    }

    public static String getConfPtptNum(long id, String uri) {
        return SciCfg.getUriUserPart(uri);
    }

    public static long getConfPtptStatus(long id, String uri) {
        Call conf = find(id);
        Long state = conf == null ? null : conf.ptpts.get(uri);
        return state == null ? 0 : state;
    }

    public static synchronized long confPtptLstGetSize(long listId) {
        List<String[]> list = ptptLists.get(listId);
        return list == null ? 0 : list.size();
    }

    public static synchronized int confPtptLstGetPtpt(long listId, int index, String[] name, String[] uri,
            long[] status, String[] number, long[] role) {
        List<String[]> list = ptptLists.get(listId);
        if (list == null || index >= list.size()) {
            return 1;
        }
        uri[0] = list.get(index)[0];
        status[0] = Long.parseLong(list.get(index)[1]);
        return 0;
    }

    public static synchronized int confPtptLstDelete(long listId) {
        return ptptLists.remove(listId) != null ? 0 : 1;
    }

    public static int setCustomCfg(String name, String value) {
        customCfg.put(name, value);
        return 0;
    }

    public static String getCustomCfg(String name) {
        return customCfg.get(name);
    }

    public static int setCfgValue(int major, int minor, String value) {
        cfgValues.put(major + "/" + minor, value);
        return 0;
    }
    /**
     * Circuit-switched (GSM) calls of the phone, which the stack must not disturb.
     */
    private static boolean csCall = false;

    public static int notifyCSIncoming(String number) {
        csCall = true;
        return 0;
    }

    public static int notifyCSOutgoing(String number) {
        csCall = true;
        return 0;
    }

    public static int notifyCSOffHook() {
        csCall = true;
        return 0;
    }

    public static int notifyCSIdle() {
        csCall = false;
        return 0;
    }

    public static boolean existCSCall() {
        return csCall;
    }

    /**
     * Hands the call over to another number (unattended) or to another call (attended); the far
     * end takes it, and this side's call ends.
     */
    private static int transfer(final long id) {
        final Call call = find(id);
        if (call == null || !call.talking) {
            return 1;
        }
        SciSys.post(new Runnable() {
            public void run() {
                if (SciCallCb.mCallback != null) {
                    SciCallCb.mCallback.sciCallCbTransferResult(id, call.cookie, 0);
                }
                SciCallCb.callCbTermed(id, call.cookie, 0, 0, 0);
            }
        }, 0);
        return 0;
    }

    public static int callUTrsf(long id, String number, int cookie) {
        return transfer(id);
    }

    public static int callATrsf(long id, long toId, int cookie) {
        return find(toId) == null ? 1 : transfer(id);
    }

    public static int callSendInfo(long id, int bodyType, int minorType, String body) {
        return find(id) != null ? 0 : 1;
    }

    /** What the far end's SIP messages carry: its From uri; no product or asserted headers. */
    public static String getSipPeerFromUri(long id) {
        Call call = find(id);
        return call == null ? null : call.peerUri;
    }

    public static String getSipPeerAsstUri(long id) {
        return null;
    }

    public static String getSipPeerAsstSipUri(long id) {
        return null;
    }

    public static String getSipPeerAssertServiceId(long id) {
        return null;
    }

    public static String getPeerConfInfo(long id) {
        return null;
    }

    public static String getPeerProductName(long id) {
        return null;
    }

    public static String getPeerProductVer(long id) {
        return null;
    }

    public static String getPeerProductComment(long id) {
        return null;
    }

    /** History-info (diverted from) numbers of an incoming call: none. */
    public static int getHiInfoCount(int id) {
        return 0;
    }

    public static String getHiInfoNumber(int id, int index) {
        return null;
    }

    /** Whether the far end asked for the call to be answered automatically: never. */
    public static boolean getAnswerMode(int id) {
        return false;
    }

    public static int getExtPara(long id, int paraId, int[] value) {
        return 1;
    }

    public static int getLocalRingDelayTime() {
        return 0;
    }

    /**
     * Media settings. There is no media engine here: they are kept and read back, the quality
     * figures stay zero, and what needs the engine (assistant video, snapshots, voice guides)
     * fails with 1.
     */
    private static final Map<String, Long> mediaCfg = new HashMap<String, Long>();

    private static int setMedia(String name, long value) {
        mediaCfg.put(name, value);
        return 0;
    }

    private static int getMedia(String name) {
        Long value = mediaCfg.get(name);
        return value == null ? 0 : value.intValue();
    }

    public static int setSystemInfo(int cpuAmount, int cpuFrequency, int screenWidth, int screenHeight) {
        return setMedia("cpuAmount", cpuAmount) + setMedia("cpuFrequency", cpuFrequency)
                + setMedia("screenWidth", screenWidth) + setMedia("screenHeight", screenHeight);
    }

    public static int setArsEnable(int enable) {
        return setMedia("ars", enable);
    }

    public static int setSrtpAudio(boolean enable) {
        return setMedia("srtpAudio", enable ? 1 : 0);
    }

    public static int setSrtpVideo(boolean enable) {
        return setMedia("srtpVideo", enable ? 1 : 0);
    }

    public static int setCallFactUri(String uri) {
        customCfg.put("CallFactUri", uri);
        return 0;
    }

    public static int setH264Profile(int profile) {
        return setMedia("h264Profile", profile);
    }

    public static int getCurrH264Profile(int id) {
        return getMedia("h264Profile");
    }

    public static int setVoiceDelay(int delay) {
        return setMedia("voiceDelay", delay);
    }

    public static int getVoiceDelay() {
        return getMedia("voiceDelay");
    }

    public static int callSetVideoQuality(int quality) {
        return setMedia("videoQuality", quality);
    }

    public static int callGetVideoQuality() {
        return getMedia("videoQuality");
    }

    public static int setVideoConfigSet(int type) {
        return setMedia("videoConfigSet", type);
    }

    public static int getVideoConfigSet() {
        return getMedia("videoConfigSet");
    }

    public static int setVideoMaxRecvBitRate(char videoType, long value) {
        return setMedia("maxRecvBitRate" + (int) videoType, value);
    }

    public static int getVideoMaxRecvBitRate() {
        return getMedia("maxRecvBitRate0");
    }

    public static int setVideoMaxRecvFrameRate(char videoType, long value) {
        return setMedia("maxRecvFrameRate" + (int) videoType, value);
    }

    public static int getVideoMaxRecvFrameRate() {
        return getMedia("maxRecvFrameRate0");
    }

    public static int setVideoMaxRecvSize(char videoType, long value) {
        return setMedia("maxRecvSize" + (int) videoType, value);
    }

    public static int getVideoMaxRecvSize() {
        return getMedia("maxRecvSize0");
    }

    public static int setVideoMaxSendBitRate(char videoType, long value) {
        return setMedia("maxSendBitRate" + (int) videoType, value);
    }

    public static int getVideoMaxSendBitRate() {
        return getMedia("maxSendBitRate0");
    }

    public static int setVideoMaxSendFrameRate(char videoType, long value) {
        return setMedia("maxSendFrameRate" + (int) videoType, value);
    }

    public static int getVideoMaxSendFrameRate() {
        return getMedia("maxSendFrameRate0");
    }

    public static int setVideoMaxSendSize(char videoType, long value) {
        return setMedia("maxSendSize" + (int) videoType, value);
    }

    public static int getVideoMaxSendSize() {
        return getMedia("maxSendSize0");
    }

    public static int setVideoPreferSize(int size) {
        return setMedia("preferSize", size);
    }

    public static int setVideoHardwareAcc(int enable) {
        return setMedia("hardwareAcc", enable);
    }

    public static int setVideoCameraRotate(int rotate) {
        return setMedia("cameraRotate", rotate);
    }

    public static int setVideoRenderRotate(int rotate) {
        return setMedia("renderRotate", rotate);
    }

    public static int setVideoDisplayType(int type) {
        return setMedia("displayType", type);
    }

    public static int setScreenOrientation(int portrait) {
        return setMedia("screenOrientation", portrait);
    }

    public static int getAudioQoS(int id, SciCallAudioQosInfo[] qos) {
        return find(id) != null ? 0 : 1;
    }

    public static int getVideoQoS(int id, SciCallVideoQosInfo[] qos) {
        return find(id) != null ? 0 : 1;
    }

    public static int getAssistVideoQoS(int id, SciCallVideoQosInfo[] qos) {
        return find(id) != null ? 0 : 1;
    }

    public static int callVideoGetInfo(long id, int infoType) {
        return 0;
    }

    public static int getVideoSnapshot(int id, int isLocal, String filePath) {
        return 1;
    }

    public static int startVoiceGuide(String wavPath) {
        return 1;
    }

    public static int stopVoiceGuide() {
        return 0;
    }

    public static int setAssistantVideoEnable(boolean enable) {
        return 1;
    }

    public static int setAssistantVideoPara(char resolution, long frameRate, long bitRate) {
        return 1;
    }

    public static int callSupportAssistant(long id, char subStreamType) {
        return 1;
    }

    public static int assistantVideoRequest(long id) {
        return 1;
    }

    public static int assistantVideoRelease(long id) {
        return 1;
    }

    public static int agreeAddAssistantVideo(long id) {
        return 1;
    }

    public static int disagreeAddAssistantVideo(long id) {
        return 1;
    }

    /** Video of a call, its windows and video share need the video engine. */
    public static int prepareVideo(int id, int cookie) {
        return find(id) != null ? 0 : 1;
    }

    public static int addVideo(long id, VIDEO_WIN remote, VIDEO_WIN local) {
        return 1;
    }

    public static int agreeAddVideo(long id, VIDEO_WIN remote, VIDEO_WIN local) {
        return 1;
    }

    public static int disagreeAddVideo(long id) {
        return find(id) != null ? 0 : 1;
    }

    public static int rmvVideo(long id) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoStart(long id) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoStop(long id) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoOpenLocal(long id) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoCloseLocal(long id) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoShowLocal(long id, boolean show) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoShowRemote(long id, boolean show) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoWinShow(long id) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoWinHide(long id) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoMoveLocal(long id, RECT rect) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoMoveRemote(long id, RECT rect) {
        return find(id) != null ? 0 : 1;
    }

    public static int videoShare(String contact, int cookie, VIDEO_WIN local, long[] id) {
        return 1;
    }

    public static int videoShareReq(String contact, int cookie, VIDEO_WIN remote, long[] id) {
        return 1;
    }

    public static int videoShareAnswer(long id, int cookie, VIDEO_WIN remote) {
        return 1;
    }

    public static int videoShareAnswerReq(long id, int cookie, VIDEO_WIN local) {
        return 1;
    }
}
