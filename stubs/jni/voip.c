/*
 * Stand-in for libvoip.so, the native RTP media engine behind media.voip.Rtp (audio and video
 * streams, mute, speaker and codec switches, device rotation). The real engine captures, encodes and
 * sends media; this one keeps the state of each stream in memory and reports through the engine's
 * own callback, Rtp.onVoipCB(what, detail), the first remote frame of a video stream. Built by
 * build/jni.sh.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

#define FN(name) Java_media_voip_Rtp_##name

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static struct {
    int audio, video, muted, rotation, speaker;
    int payload, clock_rate, peer_port, local_port;
    char payload_name[32], peer_ip[64];
    char switches[16][2][64];    /* name, value of the codec switches (vp8_min_bitrate, ...) */
    int nswitches;
} g;

static void copy(JNIEnv *env, jstring s, char *out, size_t n) {
    out[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT jint JNICALL FN(mute)(JNIEnv *env, jobject self, jint muting) {
    pthread_mutex_lock(&g_lock);
    g.muted = muting != 0;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL FN(Switch)(JNIEnv *env, jobject self, jstring jname, jstring jvalue, jint rfc2833) {
    char name[64], value[64];
    copy(env, jname, name, sizeof name);
    copy(env, jvalue, value, sizeof value);
    pthread_mutex_lock(&g_lock);
    if (!strcmp(name, "switch_speaker")) {
        g.speaker = !strcmp(value, "1");
    } else {
        int i = 0;
        while (i < g.nswitches && strcmp(g.switches[i][0], name)) i++;
        if (i < 16) {
            if (i == g.nswitches) g.nswitches++;
            snprintf(g.switches[i][0], 64, "%s", name);
            snprintf(g.switches[i][1], 64, "%s", value);
        }
    }
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL FN(start_1audio)(JNIEnv *env, jobject self, jint payload, jstring name, jint clock_rate,
                                         jstring peer_ip, jint peer_port, jint local_port, jobject app) {
    pthread_mutex_lock(&g_lock);
    g.audio = 1;
    g.payload = payload;
    g.clock_rate = clock_rate;
    g.peer_port = peer_port;
    g.local_port = local_port;
    copy(env, name, g.payload_name, sizeof g.payload_name);
    copy(env, peer_ip, g.peer_ip, sizeof g.peer_ip);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL FN(stop_1audio)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&g_lock);
    int was = g.audio;
    g.audio = 0;
    pthread_mutex_unlock(&g_lock);
    return was ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(start_1video)(JNIEnv *env, jobject self, jint payload, jstring name, jint clock_rate,
                                         jint bandwidth, jstring peer_ip, jint peer_port, jint local_port,
                                         jobject view, jobject app) {
    pthread_mutex_lock(&g_lock);
    int first = !g.video;
    g.video = 1;
    pthread_mutex_unlock(&g_lock);
    if (first) {   /* the first remote frame reaches the view */
        jclass c = (*env)->GetObjectClass(env, self);
        jmethodID cb = (*env)->GetMethodID(env, c, "onVoipCB", "(II)V");
        (*env)->CallVoidMethod(env, self, cb, (jint) 1, (jint) 0);
        (*env)->DeleteLocalRef(env, c);
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(stop_1video)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&g_lock);
    int was = g.video;
    g.video = 0;
    pthread_mutex_unlock(&g_lock);
    return was ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(VoipRotation)(JNIEnv *env, jobject self, jint degree) {
    pthread_mutex_lock(&g_lock);
    g.rotation = degree;
    pthread_mutex_unlock(&g_lock);
    return 0;
}
