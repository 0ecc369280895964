/*
 * Robolectric tests that drive AppLogger against an in-process HTTP server. The server records
 * every request body and answers with a status and body the tests can set. It is created once, and
 * its address reaches the logger through the logger.url system property. Before each test the
 * logger is initialised again, debug output goes to a buffer, and both buffers are cleared, so
 * each assertion sees only that test's traffic and log lines.
 */
package com.torsavik;

import static com.torsavik.AppLogger.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {
    /**
     * StringBuffer is used because the server handler and posts on background threads append from
     * other threads.
     */
    static final StringBuffer bodies = new StringBuffer(), log = new StringBuffer();
    static HttpServer server;
    static int status;
    static String config = "";
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                bodies.append(new String(exchange.getRequestBody().readAllBytes()));
                // status and config are read per request, so a test can change them between calls;
                // the declared length matches the body only for single-byte characters.
                exchange.sendResponseHeaders(status, config.length());
                exchange.getResponseBody().write(config.getBytes());
                exchange.close();
            });
            server.start();
            System.setProperty("logger.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        status = 200;
        logCallback = msg -> log.append(msg).append('\n');
        init(context, "key", "channel");
        setDebugLog(DEBUG_MODE_LOGCAT, DEBUG_LEVEL_VERBOSE);
        log.setLength(0);
        bodies.setLength(0);
    }

    static void endSession() throws InterruptedException {
        log.setLength(0);
        onEnd();
        // Polls up to 50 times at 100 ms, about five seconds, for a "posted" debug line, because
        // the post may finish on another thread.
        for (int i = 0; i < 50 && log.indexOf("posted") < 0; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void initSendsKeyChannelAndDevice() {
        String device = "\t" + context.getPackageName() + "\t" + Build.MODEL + "\t" + Build.VERSION.RELEASE + "\n";
        onExit();
        init(context);
        onExit();
        // (?s) lets the middle .* span newlines, so the first body must start with key, channel
        // and device fields, and a later body must repeat the device fields after a tab.
        assertTrue(bodies.toString().matches("key\tchannel" + device + "(?s).*\t" + device + ".*"));
    }

    @Test
    public void debugLogGoesToCallbackAndFile() throws Exception {
        setDebugLog(DEBUG_MODE_LOGALL, DEBUG_LEVEL_INFO);
        onEvent("tap", "");
        assertEquals("onEvent\ttap\t\n", log.toString());
        assertTrue(Files.readString(new File(context.getFilesDir(), "logger.log").toPath()).endsWith(log.toString()));
    }

    @Test
    public void sessionGoesOnWithinIntervalAndPostDropsSentLines() throws Exception {
        onStart();
        endSession();
        onStart();
        setSessionInterval(0);
        onEnd();
        onStart();
        onExit();
        // Each key header line becomes |. A quick restart keeps session 1, and an interval of 0
        // forces session 2.
        assertTrue(bodies.toString().replaceAll("key.*\n", "|").endsWith("1\nonEnd\n|onStart\t1\nonEnd\n|onStart\t2\nonExit\n"));
    }

    @Test
    public void gameEventsRecordSubsAndStages() {
        int world = onSubStart("w");
        assertEquals(world + 1, onSubStart("l"));
        onPassFail(true);
        onSubEnd("l");
        onPassFail(false);
        // Starting w again returns its earlier number, so numbers are kept per name.
        assertEquals(world, onSubStart("w"));
        onLevelUp(STAGE_LAST, "1", "2", "");
        onLevelUp(STAGE_CURRENT, "", "", "");
        onLevelUp(STAGE_NULL, "", "", "");
        onExit();
        assertTrue(bodies.toString().endsWith("onPassFail\tl\t1\nonSubEnd\tl\nonPassFail\tw\t0\nonSubStart\tw\n"
                + "onLevelUp\tl\t1\t2\t\nonLevelUp\tw\t\t\t\nonLevelUp\t\t\t\t\nonExit\n"));
    }

    @Test
    public void onlineConfigGivesKeptValueElseDefault() {
        config = "a=1\nb=2";
        enableOnlineConfig();
        assertEquals("2", getOnlineConfig("b", ""));
        assertEquals("d", getOnlineConfig("", "d"));
    }

    @Test
    public void crashReportSendsTrace() throws Exception {
        enableCrashReport();
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join();
        assertTrue(bodies.toString().contains("onEvent\tcrash\tjava.lang.IllegalStateException: boom"));
    }

    @Test
    public void unsentLinesStayPendingAndFailureIsSaidAtWarn() {
        setDebugLog(DEBUG_MODE_LOGCAT, DEBUG_LEVEL_WARN);
        setOnline(false);
        onEvent("kept", "");
        onExit();
        assertEquals("", bodies.toString());
        setOnline(true);
        status = 500;
        onExit();
        // At warn level only the failure message reaches the callback.
        assertEquals("post failed: 500\n", log.toString());
        status = 200;
        onExit();
        // Lines not confirmed by a 2xx answer stay pending, so the last request carries the
        // offline event and all three onExit lines.
        assertTrue(bodies.toString().endsWith("onEvent\tkept\t\nonExit\nonExit\nonExit\n"));
    }
}
