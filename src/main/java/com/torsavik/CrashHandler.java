/*
 * Installs one process-wide uncaught-exception handler. On a crash it can report the stack trace
 * as a "crash" event and flush the logger. It then passes the throwable on to the handler that was
 * in place before.
 */
package com.torsavik;

import android.util.Log;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private static boolean report;
    /**
     * This is captured when the single instance is built, so the chain leads to the handler set
     * before the first setup; later setup calls only change the report flag.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    static synchronized void setup(boolean report) {
        CrashHandler.report = report;
        if (instance == null) {
            Thread.setDefaultUncaughtExceptionHandler(instance = new CrashHandler());
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (report) {
            AppLogger.onEvent("crash", Log.getStackTraceString(e));
            AppLogger.onExit();
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
