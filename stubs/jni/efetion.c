/*
 * Stand-in for libefetion.so, the native enterprise client engine behind dalrevo.ndk_interface.Efetion
 * (profiles, command lines, sessions and their observers, registration, the media-conference
 * manager, SMS and password reset). The real engine talks to the operator's servers; this one keeps
 * everything in memory and answers each command through the same callback the real engine uses,
 * Efetion.NotifyHelper(observer, type, cmdline), so that the app's flows run. Built by build/jni.sh.
 *
 * Command lines: EncodeCmdLine writes each field as "<byte length>:<bytes>" (modified UTF-8) and a
 * null field as "~"; DecodeCmdLine reads that back into a String[].
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define APP_SESSION "CWorkApp:App"
#define CONF_SESSION "CWorkMediaXConfMgr:"
#define CONF_NODE 1
#define MEMBER_NODE_BASE 1000

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_self;            /* the Efetion instance that called InitEfetion */
static jmethodID g_notify;        /* Efetion.NotifyHelper(Object, int, String) */

/* ---------------------------------------------------------------- strings */

typedef struct { char *p; size_t n, cap; } buf_t;

static void buf_add(buf_t *b, const char *s, size_t n) {
    if (b->n + n + 1 > b->cap) {
        b->cap = (b->n + n + 1) * 2;
        b->p = realloc(b->p, b->cap);
    }
    memcpy(b->p + b->n, s, n);
    b->n += n;
    b->p[b->n] = 0;
}

static void buf_str(buf_t *b, const char *s) { buf_add(b, s, strlen(s)); }

static char *dup(const char *s) { return strdup(s ? s : ""); }

static void field(buf_t *b, const char *s) {   /* one encoded command-line field */
    char len[24];
    if (!s) { buf_add(b, "~", 1); return; }
    snprintf(len, sizeof len, "%zu:", strlen(s));
    buf_str(b, len);
    buf_str(b, s);
}

static char *encode(const char **v, int n) {
    buf_t b = {0};
    buf_add(&b, "", 0);
    for (int i = 0; i < n; i++) field(&b, v[i]);
    return b.p;
}

/* Splits an encoded command line; returns the count, or -1 if s is not one. */
static int decode(const char *s, char ***out) {
    int n = 0, cap = 8;
    char **v = malloc(cap * sizeof *v);
    while (*s) {
        if (n == cap) v = realloc(v, (cap *= 2) * sizeof *v);
        if (*s == '~') { v[n++] = NULL; s++; continue; }
        char *end;
        long len = strtol(s, &end, 10);
        if (end == s || *end != ':' || len < 0 || strlen(end + 1) < (size_t) len) {
            for (int i = 0; i < n; i++) free(v[i]);
            free(v);
            return -1;
        }
        v[n] = malloc(len + 1);
        memcpy(v[n], end + 1, len);
        v[n++][len] = 0;
        s = end + 1 + len;
    }
    if (!n) { free(v); v = NULL; }
    *out = v;
    return n;
}

static void free_fields(char **v, int n) {
    for (int i = 0; i < n; i++) free(v[i]);
    free(v);
}

static const char *arg(char **v, int n, int i) { return i < n && v[i] ? v[i] : ""; }

static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = dup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

/* ---------------------------------------------------------------- profiles */

typedef struct { int file; char *sec, *key, *val; } prof_t;
static prof_t *g_prof;
static int g_nprof;

static prof_t *prof_find(int file, const char *sec, const char *key) {
    for (int i = 0; i < g_nprof; i++)
        if (g_prof[i].file == file && !strcmp(g_prof[i].sec, sec) && !strcmp(g_prof[i].key, key))
            return &g_prof[i];
    return NULL;
}

static const char *prof_get(int file, const char *sec, const char *key, const char *def) {
    prof_t *p = prof_find(file, sec, key);
    return p ? p->val : def;
}

static void prof_set(int file, const char *sec, const char *key, const char *val) {
    prof_t *p = prof_find(file, sec, key);
    if (p) { free(p->val); p->val = dup(val); return; }
    g_prof = realloc(g_prof, (g_nprof + 1) * sizeof *g_prof);
    g_prof[g_nprof++] = (prof_t) { file, dup(sec), dup(key), dup(val) };
}

static void prof_remove(int file, const char *sec, const char *key) {
    prof_t *p = prof_find(file, sec, key);
    if (!p) return;
    free(p->sec); free(p->key); free(p->val);
    *p = g_prof[--g_nprof];
}

/* ---------------------------------------------------------------- sessions, observers, outbox */

typedef struct { char *session; jobject obv; } obs_t;
static obs_t *g_obs;
static int g_nobs;

/* Notifications are collected under the lock and delivered after it is released, since the
 * observers call back into the engine. */
typedef struct { char *session; jobject obv; char *text; } note_t;
typedef struct { note_t *v; int n; } outbox_t;

static void post(outbox_t *o, const char *session, jobject obv, const char **fields, int n) {
    o->v = realloc(o->v, (o->n + 1) * sizeof *o->v);
    o->v[o->n++] = (note_t) { dup(session), obv, encode(fields, n) };
}

static void observe(JNIEnv *env, const char *session, jobject obv) {
    if (!obv) return;
    for (int i = 0; i < g_nobs; i++)
        if (!strcmp(g_obs[i].session, session) && (*env)->IsSameObject(env, g_obs[i].obv, obv)) return;
    g_obs = realloc(g_obs, (g_nobs + 1) * sizeof *g_obs);
    g_obs[g_nobs++] = (obs_t) { dup(session), (*env)->NewGlobalRef(env, obv) };
}

/* Sends each note to its own observer and to every observer of its session, once each. */
static void deliver(JNIEnv *env, jobject self, outbox_t *o) {
    for (int i = 0; i < o->n; i++) {
        note_t *m = &o->v[i];
        int cap = g_nobs + 1, k = 0;
        jobject *to = malloc(cap * sizeof *to);
        pthread_mutex_lock(&g_lock);
        if (m->obv) to[k++] = (*env)->NewGlobalRef(env, m->obv);
        for (int j = 0; j < g_nobs && k < cap; j++) {
            if (strcmp(g_obs[j].session, m->session)) continue;
            int seen = 0;
            for (int x = 0; x < k; x++) seen |= (*env)->IsSameObject(env, to[x], g_obs[j].obv);
            if (!seen) to[k++] = (*env)->NewGlobalRef(env, g_obs[j].obv);
        }
        pthread_mutex_unlock(&g_lock);
        jstring text = (*env)->NewStringUTF(env, m->text);
        for (int x = 0; x < k; x++) {
            if (!(*env)->ExceptionCheck(env))
                (*env)->CallVoidMethod(env, self, g_notify, to[x], (jint) 1, text);
            (*env)->DeleteGlobalRef(env, to[x]);
        }
        if ((*env)->ExceptionCheck(env)) {   /* an observer threw: report it and go on */
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteLocalRef(env, text);
        free(to);
    }
    for (int i = 0; i < o->n; i++) { free(o->v[i].session); free(o->v[i].text); }
    free(o->v);
    o->v = NULL;
    o->n = 0;
}

static void debug(JNIEnv *env, const char *msg) {
    jclass c = (*env)->GetObjectClass(env, g_self);
    jmethodID m = (*env)->GetMethodID(env, c, "ShowDebug", "(Ljava/lang/String;)V");
    jstring s = (*env)->NewStringUTF(env, msg);
    (*env)->CallVoidMethod(env, g_self, m, s);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, c);
}

/* ---------------------------------------------------------------- accounts and password reset */

typedef struct { char *id, *pwd, *code; int checked; } account_t;   /* checked: the code was answered right */
static account_t *g_acc;
static int g_nacc;

static account_t *account(const char *id, int create) {
    for (int i = 0; i < g_nacc; i++)
        if (!strcmp(g_acc[i].id, id)) return &g_acc[i];
    if (!create) return NULL;
    g_acc = realloc(g_acc, (g_nacc + 1) * sizeof *g_acc);
    g_acc[g_nacc] = (account_t) { dup(id), NULL, NULL };
    return &g_acc[g_nacc++];
}

/* ---------------------------------------------------------------- media conferences */

typedef struct {
    char *id, *subject, *begin, *duration, *booker_id, *booker_name, *max, *host_pwd, *attendee_pwd,
        *type, *members;            /* members: records "number\2\4name\2\4role\2\4..." ended by \1\3 */
    int state;                      /* 1 not started, 2 in progress, 3 ended */
    int lock, mute, record;
} conf_t;
static conf_t *g_conf;
static int g_nconf, g_next_conf = 1000;
static int g_current = -1;          /* index of the conference this client is in (CDataMediaConf:) */

static void now_str(char *out, size_t n, long offset) {
    time_t t = time(NULL) + offset;
    strftime(out, n, "%Y-%m-%d %H:%M:%S", localtime(&t));
}

static int conf_index(const char *id) {
    for (int i = 0; i < g_nconf; i++)
        if (!strcmp(g_conf[i].id, id)) return i;
    return -1;
}

static void conf_free(conf_t *c) {
    free(c->id); free(c->subject); free(c->begin); free(c->duration); free(c->booker_id);
    free(c->booker_name); free(c->max); free(c->host_pwd); free(c->attendee_pwd); free(c->type);
    free(c->members);
}

/* The n-th record of a member list, split into its fields (number, name, role, ...). */
static int member(const char *list, int idx, char ***out) {
    const char *s = list;
    for (int i = 0; i < idx; i++) {
        s = strstr(s, "\1\3");
        if (!s) return -1;
        s += 2;
    }
    if (!*s) return -1;
    const char *end = strstr(s, "\1\3");
    size_t len = end ? (size_t) (end - s) : strlen(s);
    int n = 0;
    char **v = malloc((len + 2) * sizeof *v);
    const char *p = s;
    while (1) {
        const char *q = strstr(p, "\2\4");
        if (!q || q > s + len) q = s + len;
        v[n] = strndup(p, q - p);
        n++;
        if (q == s + len) break;
        p = q + 2;
    }
    *out = v;
    return n;
}

static int member_count(const char *list) {
    int n = 0;
    char **v;
    int k;
    while ((k = member(list, n, &v)) >= 0) { free_fields(v, k); n++; }
    return n;
}

/* Adds the records of add (an encoded member list) that aren't in c->members, by number. */
static void members_add(conf_t *c, const char *add) {
    buf_t b = {0};
    buf_str(&b, c->members);
    char **v;
    int k;
    for (int i = 0; (k = member(add, i, &v)) >= 0; i++) {
        int found = 0, m;
        char **w;
        for (int j = 0; (m = member(c->members, j, &w)) >= 0; j++) {
            found |= !strcmp(w[0], v[0]);
            free_fields(w, m);
        }
        if (!found) {
            for (int f = 0; f < k; f++) { if (f) buf_str(&b, "\2\4"); buf_str(&b, v[f]); }
            buf_str(&b, "\1\3");
        }
        free_fields(v, k);
    }
    free(c->members);
    c->members = b.p;
}

static void members_del(conf_t *c, const char *del) {
    buf_t b = {0};
    buf_add(&b, "", 0);
    char **w;
    int m;
    for (int j = 0; (m = member(c->members, j, &w)) >= 0; j++) {
        int gone = 0, k;
        char **v;
        for (int i = 0; (k = member(del, i, &v)) >= 0; i++) { gone |= !strcmp(w[0], v[0]); free_fields(v, k); }
        if (!gone) {
            for (int f = 0; f < m; f++) { if (f) buf_str(&b, "\2\4"); buf_str(&b, w[f]); }
            buf_str(&b, "\1\3");
        }
        free_fields(w, m);
    }
    free(c->members);
    c->members = b.p;
}

static void conf_state(conf_t *c) {      /* derives the state from the clock */
    char now[32];
    now_str(now, sizeof now, 0);
    if (c->state == 3) return;
    c->state = strcmp(now, c->begin) < 0 ? 1 : 2;
}

/* The response to a conference command: name, "", code, "200", code, payload... */
static void conf_resp(outbox_t *o, jobject obv, const char *name, const char *code, const char **extra, int nextra) {
    const char *f[20] = { name, "", code, "200", code };
    int n = 5;
    for (int i = 0; i < nextra && n < 20; i++) f[n++] = extra[i];
    post(o, CONF_SESSION, obv, f, n);
}

/* Events of the call layer: the client enters, builds or leaves a conference. */
static void conf_event(char **w, int m, jobject obv, outbox_t *o) {
    const char *ev = arg(w, m, 0);
    if (!strcmp(ev, "WC_MEDIACONF_NEW") || !strcmp(ev, "WC_Bind")) {
        g_current = conf_index(arg(w, m, 2));
        if (g_current >= 0) {
            conf_t *c = &g_conf[g_current];
            char chair[256];
            snprintf(chair, sizeof chair, "sip:%s", c->booker_id);
            const char *f[] = { "WMC_MediaConferenceStart", "", c->id, c->subject, chair };
            post(o, CONF_SESSION, obv, f, 5);
        }
    } else if (!strcmp(ev, "WC_MEDIACONF_BUILD") && g_current >= 0) {
        g_conf[g_current].state = 2;
        const char *f[] = { "WMC_MediaConferenceBuild", "", g_conf[g_current].id };
        post(o, CONF_SESSION, obv, f, 3);
    } else if (!strcmp(ev, "WC_BYE") && g_current >= 0) {
        const char *f[] = { "WMC_MediaConferenceStop", "", g_conf[g_current].id };
        post(o, CONF_SESSION, obv, f, 3);
        g_current = -1;
    }
}

static void conf_command(JNIEnv *env, char **v, int n, jobject obv, outbox_t *o) {
    const char *cmd = arg(v, n, 0);
    char num[32];
    if (!strcmp(cmd, "MediaConf_CreateEx")) {
        /* operateID, userId, convener, subject, maxMember, memberList, beginTime, duration, flags, type */
        conf_t c = {0};
        char now[32];
        snprintf(num, sizeof num, "%d", g_next_conf++);
        now_str(now, sizeof now, 0);
        c.id = dup(num);
        c.booker_id = dup(arg(v, n, 3));
        c.booker_name = dup(arg(v, n, 4));
        c.subject = dup(arg(v, n, 5));
        c.max = dup(arg(v, n, 6));
        c.members = dup(arg(v, n, 7));
        c.begin = dup(*arg(v, n, 8) ? arg(v, n, 8) : now);
        c.duration = dup(*arg(v, n, 9) ? arg(v, n, 9) : "3600");
        c.type = dup(*arg(v, n, 11) ? arg(v, n, 11) : "1000");
        snprintf(num, sizeof num, "%06d", rand() % 1000000);
        c.host_pwd = dup(num);
        snprintf(num, sizeof num, "%06d", rand() % 1000000);
        c.attendee_pwd = dup(num);
        conf_state(&c);
        g_conf = realloc(g_conf, (g_nconf + 1) * sizeof *g_conf);
        g_conf[g_nconf++] = c;
        const char *e[] = { c.id };
        conf_resp(o, obv, "WMC_MediaConf_CreateExResp", "0", e, 1);
    } else if (!strcmp(cmd, "MediaConf_QueryListEx")) {
        /* user, page (from 1), page size, query type, show type, "", "", meeting type */
        int page = atoi(arg(v, n, 3)), size = atoi(arg(v, n, 4)), total = 0;
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        buf_t b = {0};
        buf_add(&b, "", 0);
        for (int i = g_nconf - 1; i >= 0; i--) {
            conf_t *c = &g_conf[i];
            conf_state(c);
            if (total++ < (page - 1) * size || total > page * size) continue;
            char st[4];
            snprintf(st, sizeof st, "%d", c->state);
            const char *f[] = { c->id, c->subject, c->begin, c->duration, c->booker_name, st,
                                c->booker_id, c->max, "", c->type };
            for (int k = 0; k < 10; k++) { if (k) buf_str(&b, "\2\4"); buf_str(&b, f[k]); }
            buf_str(&b, "\1\3");
        }
        snprintf(num, sizeof num, "%d", total);
        const char *e[] = { b.p, num };
        conf_resp(o, obv, "WMC_MediaConf_QueryListExResp", "0", e, 2);
        free(b.p);
    } else if (!strcmp(cmd, "MediaConf_QueryEx") || !strcmp(cmd, "MediaConf_QueryUserListEx")
               || !strcmp(cmd, "MediaConf_ModifyEx") || !strcmp(cmd, "MediaConf_ModifyUserListEx")
               || !strcmp(cmd, "MediaConf_CancelConfEx")) {
        char resp[64];
        snprintf(resp, sizeof resp, "WMC_%sResp", cmd);
        int i = conf_index(arg(v, n, 2));
        if (i < 0) { conf_resp(o, obv, resp, "404", NULL, 0); return; }
        conf_t *c = &g_conf[i];
        if (!strcmp(cmd, "MediaConf_QueryEx")) {
            conf_state(c);
            const char *e[] = { c->id, "", c->booker_id, c->booker_name, c->subject, c->max, c->host_pwd,
                                c->attendee_pwd, c->begin, c->duration, "", c->type };
            conf_resp(o, obv, resp, "0", e, 12);
        } else if (!strcmp(cmd, "MediaConf_QueryUserListEx")) {
            const char *e[] = { c->members };
            conf_resp(o, obv, resp, "0", e, 1);
        } else if (!strcmp(cmd, "MediaConf_ModifyEx")) {
            /* confId, operateId, userId, hostName, subject, maxPerson, startTime, endTime(duration), mode, type */
            char **fs[] = { &c->booker_name, &c->subject, &c->max, &c->begin, &c->duration };
            for (int k = 0; k < 5; k++)
                if (*arg(v, n, 5 + k)) { free(*fs[k]); *fs[k] = dup(arg(v, n, 5 + k)); }
            if (*arg(v, n, 11)) { free(c->type); c->type = dup(arg(v, n, 11)); }
            conf_resp(o, obv, resp, "0", NULL, 0);
        } else if (!strcmp(cmd, "MediaConf_ModifyUserListEx")) {
            if (!strcmp(arg(v, n, 5), "del")) members_del(c, arg(v, n, 4));
            else members_add(c, arg(v, n, 4));
            const char *e[] = { arg(v, n, 6) };
            conf_resp(o, obv, resp, "0", e, 1);
        } else {
            conf_free(c);
            g_conf[i] = g_conf[--g_nconf];
            if (g_current == i) g_current = -1;
            else if (g_current == g_nconf) g_current = i;
            conf_resp(o, obv, resp, "0", NULL, 0);
        }
    } else if (!strcmp(cmd, "UI_SDK_CallBack")) {
        /* an event of the call layer, wrapped as an encoded command line */
        char **w;
        int m = decode(arg(v, n, 2), &w);
        if (m <= 0) return;
        conf_event(w, m, obv, o);
        free_fields(w, m);
    } else if (!strcmp(cmd, "WC_Bind")) {
        conf_event(v, n, obv, o);
    } else if (g_current >= 0) {
        /* controls of the conference this client is in */
        conf_t *c = &g_conf[g_current];
        if (!strcmp(cmd, "UI_LockConf")) {
            c->lock = atoi(arg(v, n, 2));
            const char *e[] = { "", c->lock ? "LockConfRsp" : "UnLockConfRsp" };
            conf_resp(o, obv, "WMC_LockConfResp", "0", e, 2);
        } else if (!strcmp(cmd, "UI_ConfMute")) {
            c->mute = atoi(arg(v, n, 2));
            const char *f[] = { c->mute ? "WMC_ConfMuteAllResp" : "WMC_ConfUnMuteAllResp", "", "success" };
            post(o, CONF_SESSION, obv, f, 3);
        } else if (!strcmp(cmd, "UI_AppRecord")) {
            c->record = atoi(arg(v, n, 2));
            conf_resp(o, obv, "WMC_AppRecordResp", "0", NULL, 0);
        } else if (!strcmp(cmd, "UI_ExtendConf")) {
            long d = atol(c->duration) + atol(arg(v, n, 2)) * 60;
            snprintf(num, sizeof num, "%ld", d);
            free(c->duration);
            c->duration = dup(num);
            conf_resp(o, obv, "WMC_ExtendConfResp", "success", NULL, 0);
        } else if (!strcmp(cmd, "UI_TerminateMediaConf")) {
            c->state = 3;
            conf_resp(o, obv, "WMC_CloseConfResp", "success", NULL, 0);
            const char *f[] = { "WMC_MediaConferenceStop", "", c->id };
            post(o, CONF_SESSION, obv, f, 3);
            g_current = -1;
        } else if (!strcmp(cmd, "UI_BYEMediaConf")) {
            const char *f[] = { "WMC_MediaConferenceStop", "", c->id };
            post(o, CONF_SESSION, obv, f, 3);
            g_current = -1;
        } else if (!strcmp(cmd, "UI_InviteAttendee")) {
            members_add(c, arg(v, n, 2));
            conf_resp(o, obv, "WMC_InviteAttendeeResp", "0", NULL, 0);
            const char *f[] = { "WMC_Meeting_Member_Changed", "" };
            post(o, CONF_SESSION, obv, f, 2);
        } else if (!strcmp(cmd, "UI_KickAttendee")) {
            members_del(c, arg(v, n, 2));
            conf_resp(o, obv, "WMC_KickAttendeeResp", "0", NULL, 0);
            const char *f[] = { "WMC_Meeting_Member_Changed", "" };
            post(o, CONF_SESSION, obv, f, 2);
        } else if (!strcmp(cmd, "UI_ModChairman")) {
            const char *id = arg(v, n, 2);
            free(c->booker_id);
            c->booker_id = dup(strncmp(id, "sip:", 4) ? id : id + 4);
            conf_resp(o, obv, "WMC_ModChairmanResp", "0", NULL, 0);
            const char *f[] = { "WMC_Meeting_Member_Changed", "" };
            post(o, CONF_SESSION, obv, f, 2);
        } else if (!strcmp(cmd, "UI_AppVoice")) {
            conf_resp(o, obv, "WMC_AppVoiceResp", "0", NULL, 0);
        } else if (!strcmp(cmd, "UI_ModListenStatus")) {
            conf_resp(o, obv, "WMC_ModListenStatusResp", "0", NULL, 0);
        } else if (!strcmp(cmd, "UI_ModMuteStatus")) {
            conf_resp(o, obv, "WMC_ModMuteStatusResp", "0", NULL, 0);
        } else if (!strcmp(cmd, "UI_QueryConfInfo")) {
            const char *f[] = { "WMC_QueryConfInfoResp", "", "", "0", c->id };
            post(o, CONF_SESSION, obv, f, 5);
        }
    }
}

/* ---------------------------------------------------------------- calls */

typedef struct { char *session; int state; } call_t;   /* 1 in a call */
static call_t *g_calls;
static int g_ncalls;

/* Sets the state of the call in a session (-1 ends the call); returns the old one. */
static int call(const char *session, int state) {
    int i = 0;
    while (i < g_ncalls && strcmp(g_calls[i].session, session)) i++;
    int old = i < g_ncalls ? g_calls[i].state : 0;
    if (state > 0 && i == g_ncalls) {
        g_calls = realloc(g_calls, (g_ncalls + 1) * sizeof *g_calls);
        g_calls[g_ncalls++] = (call_t) { dup(session), state };
    } else if (state > 0) {
        g_calls[i].state = state;
    } else if (state < 0 && i < g_ncalls) {
        free(g_calls[i].session);
        g_calls[i] = g_calls[--g_ncalls];
    }
    return old;
}

/* ---------------------------------------------------------------- commands */

static void app_note(outbox_t *o, const char *name, const char *a2) {
    const char *f[] = { name, "", a2 };
    post(o, APP_SESSION, NULL, f, a2 ? 3 : 2);
}

static void command(JNIEnv *env, const char *session, const char *line, jobject obv, outbox_t *o) {
    char **v;
    int n = decode(line, &v);
    if (n <= 0) return;
    const char *cmd = arg(v, n, 0);
    char dbg[256];
    if (!strcmp(cmd, "Register")) {
        /* "", id, password, flag, http route, remember password (foreground) / offline, notify, [domain, fast] */
        const char *id = arg(v, n, 2), *pwd = arg(v, n, 3);
        account_t *a = account(id, 0);
        app_note(o, "WA_Registing", id);
        if (!*id || !*pwd || (a && a->pwd && strcmp(a->pwd, pwd))) {
            prof_set(5, "GD", "Service_Result", "401");
            prof_set(5, "GD", "Service_Errinfo", "帐号或密码错误");
            app_note(o, "WA_RegistFailure", "401");
        } else {
            prof_set(5, "GD", "Service_Result", "200");
            prof_set(5, "GD", "Service_Errinfo", "");
            prof_set(2, "last_reg_id", "id", id);
            prof_set(2, "history_reg_id", id, id);
            prof_set(5, "reg_infor", "reg_id", id);
            prof_set(5, "reg_infor", "sip_dom", prof_get(1, "sipstack", "DOM", ""));
            if (n == 8) prof_set(3, "ui_runtime", "CK_REG_SAVE_PW", arg(v, n, 6));
            app_note(o, "WA_Registed", id);
            app_note(o, "WP_Published", id);
            app_note(o, "BC_PrivInfor_Downloaded", id);
        }
    } else if (!strcmp(cmd, "OnClose") || !strcmp(cmd, "OnNetBreakClose")) {
        app_note(o, "WA_AppClosing", NULL);
        app_note(o, "WA_UnregistSuccess", NULL);
    } else if (!strcmp(cmd, "rePublish")) {
        app_note(o, "WP_Published", prof_get(2, "last_reg_id", "id", ""));
    } else if (!strncmp(cmd, "ResetPwd", 8)) {
        /* "", number, (code | new password), number */
        account_t *a = account(arg(v, n, 2), 1);
        char done[64];
        const char *ok = "Fail", *http = "500";
        snprintf(done, sizeof done, "%sDone", cmd);
        if (!strcmp(cmd, "ResetPwdGetCode")) {
            char code[8];
            snprintf(code, sizeof code, "%06d", rand() % 1000000);
            free(a->code);
            a->code = dup(code);
            a->checked = 0;
            snprintf(dbg, sizeof dbg, "verification code for %s: %s", a->id, code);
            debug(env, dbg);
            ok = "Success"; http = "200";
        } else if (!strcmp(cmd, "ResetPwdCheckCode")) {
            a->checked = a->code && !strcmp(a->code, arg(v, n, 3));
            if (a->checked) { ok = "Success"; http = "200"; }
            else http = a->code ? "400" : "500";
        } else if (!strcmp(cmd, "ResetPwdSetNew") && a->checked && a->code && *arg(v, n, 3)) {
            free(a->pwd);
            a->pwd = dup(arg(v, n, 3));
            free(a->code);
            a->code = NULL;
            ok = "Success"; http = "200";
        }
        const char *f[] = { done, "", ok, http };
        post(o, session, obv, f, 4);
        post(o, APP_SESSION, NULL, f, 4);
    } else if (!strcmp(cmd, "PageMessage") || !strcmp(cmd, "MultiSend")) {
        const char *f[] = { "MM_SendSMSSuccess", "", arg(v, n, 6) };   /* msg id */
        post(o, session, obv, f, 3);
        post(o, APP_SESSION, NULL, f, 3);
    } else if (!strcmp(cmd, "Call_New")) {
        /* "", number, video, ... : the far end rings and answers; audio flows on loopback ports */
        call(session, 1);
        const char *r[] = { "AVUI_CALL_RINGING", "", session };
        post(o, session, obv, r, 3);
        const char *a[] = { "open_audio", "", "0", "PCMU", "", "20000", "127.0.0.1", "20002" };
        post(o, session, obv, a, 8);
        const char *f[] = { "AVUI_CALL_TALKING", "", session, arg(v, n, 3) };
        post(o, session, obv, f, 4);
    } else if (!strcmp(cmd, "Call_Bye") && call(session, -1)) {
        const char *c[] = { "close_media", "" };
        post(o, session, obv, c, 2);
        const char *f[] = { "AVUI_CALL_CLOSED", "", session };
        post(o, session, obv, f, 3);
    } else if (!strcmp(session, CONF_SESSION)) {
        conf_command(env, v, n, obv, o);
    }
    free_fields(v, n);
}

/* ---------------------------------------------------------------- the engine thread
 * Commands are queued and run in order on the engine's own thread, which answers through
 * Efetion.NotifyHelper; that hands each notification to the thread that initialised Efetion and
 * waits until it has been handled. InitEfetion starts a new engine (generation) and thread. */

typedef struct job { char *session, *line; jobject obv; struct job *next; } job_t;
static job_t *g_head, *g_tail;
static pthread_cond_t g_cond = PTHREAD_COND_INITIALIZER;
static JavaVM *g_vm;
static long g_gen;

typedef struct { long gen; jobject self; } engine_t;

static void job_free(JNIEnv *env, job_t *j) {
    free(j->session);
    free(j->line);
    if (j->obv) (*env)->DeleteGlobalRef(env, j->obv);
    free(j);
}

static void *engine(void *arg) {
    engine_t *e = arg;
    JNIEnv *env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    pthread_mutex_lock(&g_lock);
    while (e->gen == g_gen) {
        if (!g_head) {
            pthread_cond_wait(&g_cond, &g_lock);
            continue;
        }
        job_t *j = g_head;
        g_head = j->next;
        if (!g_head) g_tail = NULL;
        outbox_t o = {0};
        command(env, j->session, j->line, j->obv, &o);
        pthread_mutex_unlock(&g_lock);
        deliver(env, e->self, &o);
        job_free(env, j);
        pthread_mutex_lock(&g_lock);
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->DeleteGlobalRef(env, e->self);
    free(e);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* Registers obv on the session at once and queues the command line, if any, for the engine. */
static void run(JNIEnv *env, const char *session, jstring jline, jobject obv) {
    char *line = jstr(env, jline);
    pthread_mutex_lock(&g_lock);
    observe(env, session, obv);
    if (line && *line && g_self) {
        job_t *j = malloc(sizeof *j);
        *j = (job_t) { dup(session), line, obv ? (*env)->NewGlobalRef(env, obv) : NULL, NULL };
        if (g_tail) g_tail->next = j; else g_head = j;
        g_tail = j;
        line = NULL;
        pthread_cond_signal(&g_cond);
    }
    pthread_mutex_unlock(&g_lock);
    free(line);
}

/* ---------------------------------------------------------------- JNI: engine */

#define FN(name) Java_dalrevo_ndk_1interface_Efetion_##name

JNIEXPORT void JNICALL FN(InitEfetion)(JNIEnv *env, jobject self, jstring profile) {
    (*env)->GetJavaVM(env, &g_vm);
    pthread_mutex_lock(&g_lock);
    if (g_self) (*env)->DeleteGlobalRef(env, g_self);
    g_self = (*env)->NewGlobalRef(env, self);
    while (g_head) {
        job_t *j = g_head;
        g_head = j->next;
        job_free(env, j);
    }
    g_tail = NULL;
    jclass c = (*env)->GetObjectClass(env, self);
    g_notify = (*env)->GetMethodID(env, c, "NotifyHelper", "(Ljava/lang/Object;ILjava/lang/String;)V");
    /* a new engine: observers of the previous one are dropped, and so are its profiles and data */
    for (int i = 0; i < g_nobs; i++) { free(g_obs[i].session); (*env)->DeleteGlobalRef(env, g_obs[i].obv); }
    g_nobs = 0;
    for (int i = 0; i < g_nprof; i++) { free(g_prof[i].sec); free(g_prof[i].key); free(g_prof[i].val); }
    g_nprof = 0;
    for (int i = 0; i < g_nconf; i++) conf_free(&g_conf[i]);
    g_nconf = 0;
    g_current = -1;
    for (int i = 0; i < g_nacc; i++) { free(g_acc[i].id); free(g_acc[i].pwd); free(g_acc[i].code); }
    g_nacc = 0;
    for (int i = 0; i < g_ncalls; i++) free(g_calls[i].session);
    g_ncalls = 0;
    srand((unsigned) time(NULL));
    engine_t *e = malloc(sizeof *e);
    *e = (engine_t) { ++g_gen, (*env)->NewGlobalRef(env, self) };
    pthread_cond_broadcast(&g_cond);     /* the previous engine's thread ends */
    pthread_mutex_unlock(&g_lock);
    pthread_t t;
    pthread_create(&t, NULL, engine, e);
    pthread_detach(t);
}

JNIEXPORT jstring JNICALL FN(ReadProfileSec)(JNIEnv *env, jobject self, jint file, jstring jsec) {
    char *sec = jstr(env, jsec);
    buf_t b = {0};
    buf_add(&b, "", 0);
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < g_nprof; i++)
        if (g_prof[i].file == file && !strcmp(g_prof[i].sec, sec)) {
            if (b.n) buf_str(&b, " ");
            buf_str(&b, g_prof[i].key);
        }
    pthread_mutex_unlock(&g_lock);
    jstring r = (*env)->NewStringUTF(env, b.p);
    free(b.p);
    free(sec);
    return r;
}

JNIEXPORT jstring JNICALL FN(ReadProfile)(JNIEnv *env, jobject self, jint file, jstring jsec, jstring jkey, jstring def) {
    char *sec = jstr(env, jsec), *key = jstr(env, jkey);
    pthread_mutex_lock(&g_lock);
    prof_t *p = prof_find(file, sec ? sec : "", key ? key : "");
    jstring r = p ? (*env)->NewStringUTF(env, p->val) : def;
    pthread_mutex_unlock(&g_lock);
    free(sec);
    free(key);
    return r;
}

JNIEXPORT jstring JNICALL FN(ReadUserRuntime)(JNIEnv *env, jobject self, jstring k1, jstring k2, jstring k3) {
    char *a = jstr(env, k1), *b = jstr(env, k2);
    pthread_mutex_lock(&g_lock);
    jstring r = (*env)->NewStringUTF(env, prof_get(3, a ? a : "", b ? b : "", ""));
    pthread_mutex_unlock(&g_lock);
    free(a);
    free(b);
    return r;
}

JNIEXPORT void JNICALL FN(WriteProfile)(JNIEnv *env, jobject self, jint file, jstring jsec, jstring jkey, jstring jval) {
    char *sec = jstr(env, jsec), *key = jstr(env, jkey), *val = jstr(env, jval);
    pthread_mutex_lock(&g_lock);
    prof_set(file, sec ? sec : "", key ? key : "", val);
    pthread_mutex_unlock(&g_lock);
    free(sec); free(key); free(val);
}

JNIEXPORT void JNICALL FN(RemoveProfile)(JNIEnv *env, jobject self, jint file, jstring jsec, jstring jkey) {
    char *sec = jstr(env, jsec), *key = jstr(env, jkey);
    pthread_mutex_lock(&g_lock);
    prof_remove(file, sec ? sec : "", key ? key : "");
    pthread_mutex_unlock(&g_lock);
    free(sec); free(key);
}

JNIEXPORT void JNICALL FN(RemoveObviser)(JNIEnv *env, jobject self, jobject obv) {
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < g_nobs;) {
        if ((*env)->IsSameObject(env, g_obs[i].obv, obv)) {
            free(g_obs[i].session);
            (*env)->DeleteGlobalRef(env, g_obs[i].obv);
            g_obs[i] = g_obs[--g_nobs];
        } else i++;
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jboolean JNICALL FN(ExecuteCmd)(JNIEnv *env, jobject self, jstring line) {
    run(env, APP_SESSION, line, NULL);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL FN(EncodeCmdLine)(JNIEnv *env, jobject self, jobjectArray kv) {
    int n = kv ? (*env)->GetArrayLength(env, kv) : 0;
    buf_t b = {0};
    buf_add(&b, "", 0);
    jclass str = (*env)->FindClass(env, "java/lang/String");
    for (int i = 0; i < n; i++) {
        jobject e = (*env)->GetObjectArrayElement(env, kv, i);
        if (e && !(*env)->IsInstanceOf(env, e, str)) {
            jclass c = (*env)->GetObjectClass(env, e);
            jobject s = (*env)->CallObjectMethod(env, e, (*env)->GetMethodID(env, c, "toString", "()Ljava/lang/String;"));
            (*env)->DeleteLocalRef(env, e);
            (*env)->DeleteLocalRef(env, c);
            e = s;
        }
        char *s = jstr(env, (jstring) e);
        field(&b, s);
        free(s);
        if (e) (*env)->DeleteLocalRef(env, e);
    }
    jstring r = (*env)->NewStringUTF(env, b.p);
    free(b.p);
    return r;
}

JNIEXPORT jobjectArray JNICALL FN(DecodeCmdLine)(JNIEnv *env, jobject self, jstring jline) {
    char *line = jstr(env, jline);
    char **v = NULL;
    int n = line ? decode(line, &v) : 0;
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jobjectArray r;
    if (n < 0) {            /* not a command line: the text itself is the one field */
        r = (*env)->NewObjectArray(env, 1, str, jline);
    } else {
        r = (*env)->NewObjectArray(env, n, str, NULL);
        for (int i = 0; i < n; i++) {
            if (!v[i]) continue;
            jstring s = (*env)->NewStringUTF(env, v[i]);
            (*env)->SetObjectArrayElement(env, r, i, s);
            (*env)->DeleteLocalRef(env, s);
        }
        free_fields(v, n);
    }
    free(line);
    return r;
}

JNIEXPORT void JNICALL FN(FindSession)(JNIEnv *env, jobject self, jstring id, jboolean user, jboolean create, jobject obv, jstring sid) {
    char *session = jstr(env, id);
    run(env, session ? session : "", sid, obv);
    free(session);
}

JNIEXPORT void JNICALL FN(FindSessionAsync)(JNIEnv *env, jobject self, jstring id, jboolean user, jboolean create, jobject obv, jstring sid) {
    FN(FindSession)(env, self, id, user, create, obv, sid);
}

JNIEXPORT jboolean JNICALL FN(ObviseTo)(JNIEnv *env, jobject self, jint target, jint comp, jstring sid, jobject obv) {
    char *session = jstr(env, sid);
    pthread_mutex_lock(&g_lock);
    observe(env, session ? session : "", obv);
    pthread_mutex_unlock(&g_lock);
    free(session);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL FN(MediaXConfSipStackSet)(JNIEnv *env, jobject self, jstring jcmd) {
    char *cmd = jstr(env, jcmd);
    char *out = NULL;
    pthread_mutex_lock(&g_lock);
    const char *id = prof_get(2, "last_reg_id", "id", "");
    if (cmd && !strcmp(cmd, "GetLoginBaseInfo") && *id) {
        /* name, "", uri, password, local ip, local port, SBC ip, SBC port, route, realm */
        char uri[256];
        const char *dom = prof_get(1, "sipstack", "DOM", "");
        snprintf(uri, sizeof uri, "sip:+86%s@%s", id, dom);
        const char *f[] = { "LoginBaseInfo", "", uri, prof_get(5, "setting", "password", ""), "127.0.0.1", "5060",
                            prof_get(1, "sipstack", "ProxyIp", ""), prof_get(1, "sipstack", "ProxyPort", "5060"), "", dom };
        out = encode(f, 10);
    }
    pthread_mutex_unlock(&g_lock);
    jstring r = (*env)->NewStringUTF(env, out ? out : "");
    free(out);
    free(cmd);
    return r;
}

/* ---------------------------------------------------------------- JNI: data nodes
 * The engine's data tree here holds the conference this client is in ("CDataMediaConf:", handle
 * CONF_NODE) with its attendees as children (MEMBER_NODE_BASE + index). */

JNIEXPORT jlong JNICALL FN(FindData)(JNIEnv *env, jobject self, jint type, jstring jid, jboolean create) {
    char *id = jstr(env, jid);
    jlong h = 0;
    pthread_mutex_lock(&g_lock);
    if (id && !strcmp(id, "CDataMediaConf:") && g_current >= 0) h = CONF_NODE;
    pthread_mutex_unlock(&g_lock);
    free(id);
    return h;
}

JNIEXPORT jlong JNICALL FN(GetDataChildrenSize)(JNIEnv *env, jobject self, jlong h) {
    jlong n = 0;
    pthread_mutex_lock(&g_lock);
    if (h == CONF_NODE && g_current >= 0) n = member_count(g_conf[g_current].members);
    pthread_mutex_unlock(&g_lock);
    return n;
}

JNIEXPORT jlong JNICALL FN(GetDataChild)(JNIEnv *env, jobject self, jlong h, jint index) {
    jlong r = 0;
    pthread_mutex_lock(&g_lock);
    if (h == CONF_NODE && g_current >= 0 && index >= 0 && index < member_count(g_conf[g_current].members))
        r = MEMBER_NODE_BASE + index;
    pthread_mutex_unlock(&g_lock);
    return r;
}

JNIEXPORT jstring JNICALL FN(GetDataProp)(JNIEnv *env, jobject self, jlong h, jshort prop) {
    char out[512] = "";
    pthread_mutex_lock(&g_lock);
    if (g_current >= 0) {
        conf_t *c = &g_conf[g_current];
        if (h == CONF_NODE) {
            switch (prop) {   /* DataPropConference */
            case 1001: snprintf(out, sizeof out, "%s", c->id); break;
            case 1003: snprintf(out, sizeof out, "%d", c->state); break;
            case 1004: snprintf(out, sizeof out, "sip:%s", c->booker_id); break;
            case 1005: snprintf(out, sizeof out, "%s", c->subject); break;
            case 1006: snprintf(out, sizeof out, "%s", c->type); break;
            case 1008: snprintf(out, sizeof out, "%s", c->begin); break;
            case 1016: snprintf(out, sizeof out, "%s", c->max); break;
            case 1017: snprintf(out, sizeof out, "%d", c->mute); break;
            case 1018: snprintf(out, sizeof out, "%d", c->lock); break;
            case 1020: snprintf(out, sizeof out, "%s", c->record ? "start" : "stop"); break;
            }
        } else if (h >= MEMBER_NODE_BASE) {
            char **v;
            int k = member(c->members, (int) (h - MEMBER_NODE_BASE), &v);
            if (k > 0) {
                switch (prop) {
                case 1009: snprintf(out, sizeof out, "%s%s", strncmp(v[0], "tel:", 4) && strncmp(v[0], "sip:", 4) ? "tel:" : "", v[0]); break;
                case 1011: snprintf(out, sizeof out, "%s", "OnLine"); break;
                case 1012: snprintf(out, sizeof out, "%s", k > 2 && !strcmp(v[2], "1") ? "1" : "0"); break;
                case 1013: snprintf(out, sizeof out, "%d", c->mute); break;
                case 7: snprintf(out, sizeof out, "%s", k > 1 ? v[1] : ""); break;
                }
                free_fields(v, k);
            }
        }
    }
    pthread_mutex_unlock(&g_lock);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jlong JNICALL FN(GetHandlerBySipId)(JNIEnv *env, jobject self, jstring sipid) { return 0; }

/* ---------------------------------------------------------------- JNI: directory and the rest
 * The enterprise directory comes from the app's own server here, so the engine's copy is empty. */

JNIEXPORT jlong JNICALL FN(LoadPinYinTable)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL FN(BuildPinYin)(JNIEnv *env, jobject self, jlong data, jstring name) { return name; }
JNIEXPORT void JNICALL FN(AddLock)(JNIEnv *env, jobject self, jlong h, jboolean w) { }
JNIEXPORT void JNICALL FN(ReleaseLock)(JNIEnv *env, jobject self, jlong h, jboolean w) { }
JNIEXPORT void JNICALL FN(NativeFree)(JNIEnv *env, jobject self, jlong ptr) { }
JNIEXPORT void JNICALL FN(onTimer)(JNIEnv *env, jobject self, jlong tm) { }
JNIEXPORT void JNICALL FN(SearchEmployeeByNumsCache)(JNIEnv *env, jobject self, jlong h) { }
JNIEXPORT jlong JNICALL FN(SearchEmployeeByNums)(JNIEnv *env, jobject self, jobjectArray nums, jlong flags) { return 0; }
JNIEXPORT jlongArray JNICALL FN(SearchEmployeeListPinyin)(JNIEnv *env, jobject self, jlong data, jstring kw, jlong flags) { return (*env)->NewLongArray(env, 0); }
JNIEXPORT void JNICALL FN(StopSearchEmployeeListPinyin)(JNIEnv *env, jobject self, jlong h) { }
JNIEXPORT jstring JNICALL FN(GetID)(JNIEnv *env, jobject self, jlong data) { return FN(GetDataProp)(env, self, data, 1); }
JNIEXPORT jlong JNICALL FN(SearchEmployee)(JNIEnv *env, jobject self, jlong data, jstring kw, jlong flags) { return 0; }
JNIEXPORT jint JNICALL FN(GetDataPortraitVersion)(JNIEnv *env, jobject self, jlong data) { return 0; }
JNIEXPORT jint JNICALL FN(GetDataStateVersion)(JNIEnv *env, jobject self, jlong data) { return 0; }
JNIEXPORT jstring JNICALL FN(GetPathName)(JNIEnv *env, jobject self, jlong data, jlong sep) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL FN(GetPinYin)(JNIEnv *env, jobject self, jlong data) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL FN(GetPinYinT9)(JNIEnv *env, jobject self, jlong data) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL FN(GetEnterprisePortrait)(JNIEnv *env, jobject self, jlong e) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL FN(GetEnterpriseName)(JNIEnv *env, jobject self, jlong e) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL FN(GetEnterpriseMobilePhone)(JNIEnv *env, jobject self, jlong e) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jlong JNICALL FN(IsDepartment)(JNIEnv *env, jobject self, jlong data) { return 0; }
JNIEXPORT jlong JNICALL FN(GetDepartChild)(JNIEnv *env, jobject self, jlong d, jint index) { return 0; }
JNIEXPORT jobjectArray JNICALL FN(SearchEmployeeList)(JNIEnv *env, jobject self, jlong e, jstring kw, jlong flags) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
}
JNIEXPORT jstring JNICALL FN(GetEmployeePortraitPath)(JNIEnv *env, jobject self, jstring sipid, jstring url) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jlong JNICALL FN(NewEnterpriseItem)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL FN(FreeEnterpriseItem)(JNIEnv *env, jobject self, jlong item) { }
JNIEXPORT void JNICALL FN(SetEnterpriseItem)(JNIEnv *env, jobject self, jlong item, jint f, jstring key) { }
