/*
 * Stand-in for the Cocos2d-x JavaScript bridge: there is no script engine here, so it logs the script
 * that the game would run (log tag "evalString").
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * Returns nothing here; the engine's native evalString returns an int.
     */
    public static void evalString(String script) {
        Log.i("evalString", script);
    }
}
