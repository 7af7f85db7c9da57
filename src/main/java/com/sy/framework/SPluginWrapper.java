/*
 * Static relay from the game Activity's lifecycle callbacks to the platform plugin registered in
 * ModuleManager. Each method looks the plugin up at call time and does nothing when none is
 * registered, so calls made before SYSDK.init are ignored and later calls reach the current
 * plugin. Resume and restart go through the final perform methods, because the matching hooks are
 * protected and this class is in another package.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.module.ModuleManager;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.plugin.platform.SPlatformAdapter;

/**
 * 把 Activity 的生命周期事件转给平台插件；SDK 未初始化时不做任何事
 */
public class SPluginWrapper {

    static SPlatformAdapter getPlatform() {
        // The module must extend SPlatformAdapter, or the cast throws ClassCastException; null
        // passes the cast unchanged, and the null checks below rely on that.
        return (SPlatformAdapter) ModuleManager.getInstance().getModule(SIPlatformFinal.class);
    }

    public static void onStart() {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            // Public hooks such as onStart are called directly.
            platform.onStart();
        }
    }

    public static void onResume() {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            // onResume is protected in SPlatformAdapter, so only performResume reaches it from
            // here.
            platform.performResume();
        }
    }

    public static void onPause() {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            platform.onPause();
        }
    }

    public static void onStop() {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            platform.onStop();
        }
    }

    public static void onDestroy() {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            platform.onDestroy();
        }
    }

    public static void onRestart() {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            // onRestart is protected too, so it goes through performRestart.
            platform.performRestart();
        }
    }

    public static void onNewIntent(Intent intent) {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            platform.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration configuration) {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            platform.onConfigurationChanged(configuration);
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            platform.onSaveInstanceState(outState);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            platform.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SPlatformAdapter platform = getPlatform();
        if (platform != null) {
            // Passed through unchanged; the adapter's default does nothing with it.
            platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
