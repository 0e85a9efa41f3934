/*
 * Stand-in for libsci_meeting.so, the native data-meeting part of the Huawei SCI IMS stack behind
 * com.huawei.sci.SciMeeting. The app sets it up when the enterprise client registers
 * (MeetingBaseApi.init, after CoreService's login) and holds its meetings through the enterprise
 * client engine (efetion.c); this one starts and stops, with no data meeting of its own. Loaded by
 * SciMeeting.initial. Built by build/jni.sh.
 */
#include <jni.h>

static int g_started;

JNIEXPORT jint JNICALL Java_com_huawei_sci_SciMeeting_init(JNIEnv *env, jclass cls)
{
    g_started = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_huawei_sci_SciMeeting_destroy(JNIEnv *env, jclass cls)
{
    g_started = 0;
    return 0;
}
