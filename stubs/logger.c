/* Stand-in for AppLogger's native core liblogger, which can't be had; it posts to property logger.url. */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define F(type, name) JNIEXPORT type JNICALL Java_com_torsavik_AppLogger_##name
#define A JNIEnv *env, jclass cls
#define J(f, ...) (*env)->f(env, __VA_ARGS__)
#define S(s) text(env, s)
#define STR "Ljava/lang/String;"
#define CALL(c, name, sig, ...) J(CallStaticVoidMethod, c, J(GetStaticMethodID, c, name, sig), __VA_ARGS__)
#define ITEM(name) F(void, name)(A, jstring item, jint amount, jstring reason) { \
    rec(env, cls, #name "\t%s\t%d\t%s", S(item), amount, S(reason)); }

static pthread_mutex_t mutex = PTHREAD_MUTEX_INITIALIZER;
/* key, channel, package, model, release (the header), log file */
static char info[6][1100], subs[66][1024], config[65536], *pending;
static size_t len, sent; /* pending bytes, and those sent */
static int mode, level, online = 1, interval = 30, session, nsubs, current, last, before[66];
static __thread int configWanted;
static volatile int busy; /* a post is in flight */
static time_t lastEnd;

/* null counts as "" */
static char *text(JNIEnv *env, jstring s) {
    static __thread char buffers[8][1024];
    static __thread int next;
    char *out = buffers[next++ % 8];
    const char *c = s ? J(GetStringUTFChars, s, 0) : 0;
    snprintf(out, 1024, "%s", c ? c : "");
    if (c) J(ReleaseStringUTFChars, s, c);
    return out;
}

static void say(A, int lv, const char *msg) {
    FILE *f = lv >= level && mode & 2 ? fopen(info[5], "a") : 0;
    if (f) fprintf(f, "%s\n", msg), fclose(f);
    if (lv >= level && mode & 1) CALL(cls, "log", "(" STR ")V", J(NewStringUTF, msg));
}

static void rec(A, const char *format, ...) {
    char line[8192];
    va_list ap;
    va_start(ap, format);
    vsnprintf(line, sizeof line, format, ap);
    va_end(ap);
    pthread_mutex_lock(&mutex);
    pending = realloc(pending, len + strlen(line) + 2);
    len += sprintf(pending + len, "%s\n", line);
    pthread_mutex_unlock(&mutex);
    say(env, cls, 1, line);
}

static void sync(A, int terminate, const char *path, char *body, int n) {
    jclass c = J(FindClass, "java/lang/System");
    jmethodID get = J(GetStaticMethodID, c, "getProperty", "(" STR ")" STR);
    char *base = S(J(CallStaticObjectMethod, c, get, J(NewStringUTF, "logger.url"))), url[1100];
    snprintf(url, sizeof url, "%s%s", base, path);
    jbyteArray data = body ? J(NewByteArray, n) : 0;
    if (body) J(SetByteArrayRegion, data, 0, n, (jbyte *) body);
    if (*base && online)
        busy = busy || body, CALL(cls, "sync", "(I" STR STR "[BI)V", terminate, J(NewStringUTF, url),
             J(NewStringUTF, body ? "POST" : "GET"), data, n);
}

static void upload(A, int terminate) {
    while (busy) sched_yield();
    pthread_mutex_lock(&mutex);
    char *body = malloc(len + 6000);
    int n = sprintf(body, "%s\t%s\t%s\t%s\t%s\n", info[0], info[1], info[2], info[3], info[4]);
    memcpy(body + n, pending, len);
    n += sent = len;
    pthread_mutex_unlock(&mutex);
    sync(env, cls, terminate, "", body, n);
    free(body);
}

static int sub(JNIEnv *env, jstring name) {
    char *s = S(name);
    int i = 1;
    while (i <= nsubs && strcmp(subs[i], s)) i++;
    if (i > nsubs && i < 65) strcpy(subs[nsubs = i], s);
    return i;
}

F(void, onInit)(A, jstring key, jstring channel) {
    strcpy(info[0], S(key));
    strcpy(info[1], S(channel));
}

F(void, setEnv)(A) {
    const char *names[] = {"packageName", "model", "release", "filesDir"};
    jclass c = J(FindClass, "com/torsavik/util/DeviceInfo");
    for (int i = 0; i < 4; i++)
        strcpy(info[i + 2], S(J(GetStaticObjectField, c, J(GetStaticFieldID, c, names[i], STR))));
    strcat(info[5], "/logger.log");
}

F(void, setDebugLog)(A, jint m, jint l) { mode = m, level = l; }
F(void, setOnline)(A, jboolean on) { online = on; }
F(void, setSessionInterval)(A, jint seconds) { interval = seconds; }

F(void, onStart)(A) {
    if (time(0) - lastEnd >= interval) session++;
    rec(env, cls, "onStart\t%d", session);
}

F(void, onEnd)(A) {
    rec(env, cls, "onEnd");
    lastEnd = time(0);
    upload(env, cls, 0);
}

F(void, onExit)(A) {
    rec(env, cls, "onExit");
    upload(env, cls, 1);
}

F(jint, onSubStart)(A, jstring name) {
    int i = sub(env, name);
    before[i] = current;
    rec(env, cls, "onSubStart\t%s", S(name));
    return current = i;
}

F(void, onSubEnd)(A, jstring name) {
    current = before[last = sub(env, name)];
    rec(env, cls, "onSubEnd\t%s", S(name));
}

F(void, onPassFail)(A, jboolean passed) { rec(env, cls, "onPassFail\t%s\t%d", subs[current], passed); }

F(void, onLevelUp)(A, jstring stage, jstring oldLevel, jstring newLevel, jstring extra) {
    char *s = S(stage);
    int i = !strcmp(s, "@current") ? current : !strcmp(s, "@last") ? last : !strcmp(s, "@max") ? nsubs : 0;
    rec(env, cls, "onLevelUp\t%s\t%s\t%s\t%s", i || !strcmp(s, "@null") ? subs[i] : s, S(oldLevel), S(newLevel),
        S(extra));
}

F(void, onEvent)(A, jstring id, jstring label) { rec(env, cls, "onEvent\t%s\t%s", S(id), S(label)); }

F(void, setUser)(A, jstring id, jint userLevel, jstring name, jstring server, jstring extra) {
    rec(env, cls, "setUser\t%s\t%d\t%s\t%s\t%s", S(id), userLevel, S(name), S(server), S(extra));
}

F(void, onShare)(A, jstring target, jstring content, jstring extra) {
    rec(env, cls, "onShare\t%s\t%s\t%s", S(target), S(content), S(extra));
}

F(void, onBuy)(A, jstring item, jstring currency, jint count, jfloat price, jstring extra) {
    rec(env, cls, "onBuy\t%s\t%s\t%d\t%g\t%s", S(item), S(currency), count, price, S(extra));
}

F(void, onBalance)(A, jstring currency, jstring item, jint amount, jstring reason) {
    rec(env, cls, "onBalance\t%s\t%s\t%d\t%s", S(currency), S(item), amount, S(reason));
}

ITEM(onReward)
ITEM(onUse)
ITEM(onExchange)
ITEM(onCollect)

F(void, setStatus)(A, jstring key, jint value, jboolean persist) {
    rec(env, cls, "setStatus\t%s\t%d\t%d", S(key), value, persist);
}

F(void, clearStatus)(A) { rec(env, cls, "clearStatus"); }

F(void, enableOnlineConfig)(A) {
    configWanted = 1;
    sync(env, cls, 1, "config", 0, 0);
    configWanted = 0;
}

F(void, onPostSuccess)(A) {
    if (configWanted) {
        jclass c = J(FindClass, "com/torsavik/SyncHttp");
        jstring s = J(GetStaticObjectField, c, J(GetStaticFieldID, c, "response", STR));
        const char *response = J(GetStringUTFChars, s, 0);
        snprintf(config, sizeof config, "\n%s", response);
        J(ReleaseStringUTFChars, s, response);
        return;
    }
    pthread_mutex_lock(&mutex);
    memmove(pending, pending + sent, len -= sent);
    sent = busy = 0;
    pthread_mutex_unlock(&mutex);
    say(env, cls, 0, "posted");
}

F(void, onPostFailure)(A, jint code) {
    char s[64];
    busy &= configWanted;
    snprintf(s, sizeof s, "post failed: %d", code);
    say(env, cls, 2, s);
}

F(jstring, getOnlineConfig)(A, jstring key, jstring defaultValue) {
    char find[1100], value[1024];
    snprintf(find, sizeof find, "\n%s=", S(key));
    char *p = strstr(config, find);
    if (!p) return defaultValue;
    p += strlen(find);
    snprintf(value, sizeof value, "%.*s", (int) strcspn(p, "\r\n"), p);
    return J(NewStringUTF, value);
}

F(void, enableCrashReport)(A) {
    jclass c = J(FindClass, "com/torsavik/CrashHandler");
    CALL(c, "setup", "(Z)V", JNI_TRUE);
}
