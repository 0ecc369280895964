/*
 * Connects an app to a native analytics library named "logger". The library is loaded once when
 * the class initializes, and the class exposes static native wrappers for session, user, economy,
 * status and online-config calls. Initialization runs setContext (DeviceInfo setup, then native
 * environment setup) before onInit, and then installs the crash handler. The Java-side helpers
 * forward log text to an optional callback and route HTTP requests to SyncHttp by method name.
 */
package com.torsavik;

import android.content.Context;
import android.util.Log;

import com.torsavik.util.DeviceInfo;

public class AppLogger {
    public static final int DEBUG_LEVEL_ERROR = 3;
    public static final int DEBUG_LEVEL_INFO = 1;
    public static final int DEBUG_LEVEL_VERBOSE = 0;
    public static final int DEBUG_LEVEL_WARN = 2;
    /**
     * The mode values combine: LOGALL (3) equals LOGCAT (1) | LOGFILE (2).
     */
    public static final int DEBUG_MODE_LOGALL = 3;
    public static final int DEBUG_MODE_LOGCAT = 1;
    public static final int DEBUG_MODE_LOGFILE = 2;
    public static final int DEBUG_MODE_OFF = 0;
    public static final String STAGE_CURRENT = "@current";
    public static final String STAGE_LAST = "@last";
    public static final String STAGE_MAX = "@max";
    public static final String STAGE_NULL = "@null";
    private static final String BASE_URL = "";
    private static String LOG_TAG = "torsavik";
    public static LoggerCallback logCallback = null;
    private static boolean loadOK = true;

    static {
        try {
            // A load failure is caught so class initialization still succeeds; the error is logged
            // and loadOK is cleared, but any later native call will still throw
            // UnsatisfiedLinkError.
            System.loadLibrary("logger");
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "" + e);
            loadOK = false;
        }
    }

    private static native void onInit(String appKey, String channel);

    /**
     * setContext runs before onInit, so DeviceInfo and the native environment are set up before
     * the native side receives the key and channel. This overload passes null for both.
     */
    public static void init(Context context) {
        setContext(context);
        onInit(null, null);
        CrashHandler.setup(false);
    }

    public static void init(Context context, String appKey, String channel) {
        setContext(context);
        onInit(appKey, channel);
        CrashHandler.setup(false);
    }

    public static void setContext(Context context) {
        DeviceInfo.init(context);
        setEnv();
    }

    public static void log(String msg) {
        // The field is read once into a local, so a concurrent reset to null between the check and
        // the call cannot cause a NullPointerException. With no callback set, the message is
        // dropped.
        LoggerCallback callback = logCallback;
        if (callback != null) {
            callback.recv(msg);
        }
    }

    /**
     * Matching is exact and case-sensitive: "post" or "PUT" does nothing, and a null method throws
     * NullPointerException. For GET only len is forwarded, not data.
     */
    public static void sync(int terminate, String addr, String method, byte[] data, int len) {
        if (method.equals("POST")) {
            SyncHttp.POST(terminate, addr, data, len);
        } else if (method.equals("GET")) {
            SyncHttp.GET(terminate, addr, len);
        }
    }

    public static void doRequest(String host) {
    }

    private static native void setEnv();

    public static native void setDebugLog(int mode, int level);

    public static native void setOnline(boolean online);

    public static native void setSessionInterval(int interval);

    public static native void onStart();

    public static native void onEnd();

    public static native void onExit();

    public static native void onEvent(String eventId, String label);

    public static native int onSubStart(String name);

    public static native void onSubEnd(String name);

    public static native void onPassFail(boolean passed);

    public static native void setUser(String userId, int userLevel, String userName, String server, String extra);

    public static native void onLevelUp(String stage, String oldLevel, String newLevel, String extra);

    public static native void onShare(String target, String content, String extra);

    public static native void onReward(String item, int amount, String reason);

    public static native void onBuy(String item, String currency, int count, float price, String extra);

    public static native void onUse(String item, int amount, String reason);

    public static native void onBalance(String currency, String item, int amount, String reason);

    public static native void onExchange(String item, int amount, String reason);

    public static native void onCollect(String item, int amount, String reason);

    public static native void setStatus(String key, int value, boolean persist);

    public static native void clearStatus();

    public static native void enableOnlineConfig();

    public static native void onPostSuccess();

    public static native void onPostFailure(int code);

    public static native String getOnlineConfig(String key, String defaultValue);

    public static native void enableCrashReport();
}
