/*
 * Sends one HTTP request, on the calling thread or on a new thread, and reports the outcome to
 * AppLogger. A non-2xx status or an IOException counts as failure. A 2xx body is stored in a
 * static field before success is signalled.
 */
package com.torsavik;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class SyncHttp {
    /** The last 2xx answer's body, read by the native core. */
    static String response;

    /**
     * Passes null data so POST issues a GET; len is not used.
     */
    static void GET(int terminate, String addr, int len) {
        POST(terminate, addr, null, 0);
    }

    /** Null data sends a GET. */
    static void POST(int terminate, String addr, byte[] data, int len) {
        Runnable request = () -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(addr).openConnection();
                if (data != null) {
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(data, 0, len);
                }
                int status = connection.getResponseCode();
                // Integer division keeps the hundreds digit, so 204 gives 2 and passes, while 404
                // gives 4 and fails.
                if (status / 100 != 2) {
                    AppLogger.onPostFailure(status);
                    return;
                }
                response = new String(connection.getInputStream().readAllBytes());
                AppLogger.onPostSuccess();
            } catch (IOException e) {
                // -1 stands for an I/O failure, where no status code exists.
                AppLogger.onPostFailure(-1);
            }
        };
        // Any nonzero terminate makes the caller wait until the result has been handled.
        if (terminate != 0) {
            request.run();
        } else {
            new Thread(request).start();
        }
    }
}
