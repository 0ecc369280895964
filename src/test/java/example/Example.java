/*
 * Shows a typical order of calls from a game. It first initialises with a key and channel, sets
 * debug output, and reads an online config value with a fallback. It then records a session with a
 * level, events, a level-up and a purchase, and finally exits.
 */
package example;

import static com.torsavik.AppLogger.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's part; see the README. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void play() {
        logCallback = System.out::println;
        init(RuntimeEnvironment.getApplication(), "demo-key", "store");
        setDebugLog(DEBUG_MODE_LOGCAT, DEBUG_LEVEL_INFO);
        enableOnlineConfig();
        System.out.println("difficulty: " + getOnlineConfig("difficulty", "normal"));
        onStart();
        onSubStart("level 1");
        onEvent("jump", "twice");
        onPassFail(true);
        onSubEnd("level 1");
        onLevelUp(STAGE_LAST, "1", "2", "");
        onEvent("open", "shop");
        onBuy("gems", "USD", 10, 0.99f, "");
        onEnd();
        onExit();
    }
}
