/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): no GL view
 * or script engine, only what the game's Java side calls. GL-thread work runs on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Activity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The engine queues this for the GL thread; runOnUiThread runs it at once when called on the
     * UI thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
