/*
 * Stand-in for libsci.so, the native part of the Huawei SCI IMS stack: its notification centre
 * (com.huawei.sci.CsfNty) and the audio engine's hook (com.huawei.hme.Audio). The stack's other
 * parts are Java stand-ins in stubs/java/com/huawei/sci; they send a notification through
 * SciSys.ntyNotify(name, xbufId), which hands it to each receiver registered for that name, as
 * the stack does. Loaded by SciSys.init. Built by build/jni.sh.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define MAX_RECEIVERS 64

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static struct { jobject recv; char *filter; } g_recv[MAX_RECEIVERS];
static int g_count;

JNIEXPORT jint JNICALL Java_com_huawei_sci_CsfNty_ntyFilter(JNIEnv *env, jclass cls, jint para)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_huawei_sci_CsfNty_registerReceiver(JNIEnv *env, jclass cls, jobject recv, jstring filter)
{
    if (recv == NULL || filter == NULL) return 1;
    const char *f = (*env)->GetStringUTFChars(env, filter, NULL);
    int ret = 1;
    pthread_mutex_lock(&g_lock);
    if (g_count < MAX_RECEIVERS) {
        g_recv[g_count].recv = (*env)->NewGlobalRef(env, recv);
        g_recv[g_count].filter = strdup(f);
        g_count++;
        ret = 0;
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, filter, f);
    return ret;
}

JNIEXPORT void JNICALL Java_com_huawei_sci_CsfNty_unRegisterReceiver(JNIEnv *env, jclass cls, jobject recv, jstring filter)
{
    if (recv == NULL || filter == NULL) return;
    const char *f = (*env)->GetStringUTFChars(env, filter, NULL);
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < g_count; i++) {
        if (strcmp(g_recv[i].filter, f) == 0 && (*env)->IsSameObject(env, g_recv[i].recv, recv)) {
            (*env)->DeleteGlobalRef(env, g_recv[i].recv);
            free(g_recv[i].filter);
            g_recv[i] = g_recv[--g_count];
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, filter, f);
}

/* Calls onReceive(ntyId) on each receiver registered for name; returns how many got it. */
JNIEXPORT jint JNICALL Java_com_huawei_sci_SciSys_ntyNotify(JNIEnv *env, jclass cls, jstring name, jint ntyId)
{
    jobject targets[MAX_RECEIVERS];
    int n = 0;
    const char *f = (*env)->GetStringUTFChars(env, name, NULL);
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < g_count; i++) {
        if (strcmp(g_recv[i].filter, f) == 0) targets[n++] = (*env)->NewLocalRef(env, g_recv[i].recv);
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, name, f);
    for (int i = 0; i < n; i++) {
        jclass rc = (*env)->GetObjectClass(env, targets[i]);
        jmethodID onReceive = (*env)->GetMethodID(env, rc, "onReceive", "(I)V");
        (*env)->CallVoidMethod(env, targets[i], onReceive, ntyId);
        (*env)->DeleteLocalRef(env, rc);
        (*env)->DeleteLocalRef(env, targets[i]);
        if ((*env)->ExceptionCheck(env)) return i;
    }
    return n;
}

/* The audio engine keeps the context to reach the audio device; there is no engine here. */
JNIEXPORT void JNICALL Java_com_huawei_hme_Audio_setAndroidObjects(JNIEnv *env, jclass cls, jobject ctx, jstring className)
{
}
