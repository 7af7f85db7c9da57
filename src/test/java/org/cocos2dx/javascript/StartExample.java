/*
 * StartExample runs the game's startup calls once, from package info to login, for reading the
 * output.
 */
package org.cocos2dx.javascript;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the SDK server stand-in, launches AppActivity and makes the game script's calls in order,
 * printing each script given to evalString and each SDK log line. It asserts nothing.
 * Run it with: mvn -B test -Dtest=StartExample
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SDKAdapter.initPackageInfo();
        init();
        login("player1");
        settle();
        // The stream is cleared so later tests in the same run stop printing.
        ShadowLog.stream = null;
    }
}
