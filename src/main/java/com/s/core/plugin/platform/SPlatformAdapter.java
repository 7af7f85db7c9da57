/*
 * Base class for platform plugins. It stores the Activity passed to init, delivers results through
 * _callback and gives every game action and lifecycle event an empty default, so a subclass
 * overrides only what it handles. Results always reach the game on the main thread through the
 * listener held by SYSDKPlatform. Some hooks are protected and are reached only through the final
 * public perform methods, which SPluginWrapper and SYSDK call from other packages.
 */
package com.s.core.plugin.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.s.core.language.LanguageManager;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

/**
 * 平台插件的基础：保存 Activity，把结果在主线程交给 SDK 的监听，各事件默认不做任何事
 */
public abstract class SPlatformAdapter {
    private Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    protected final Activity getActivity() {
        return activity;
    }

    protected void loadConfig() {
        // init must run first, because this hands the stored Activity to LanguageManager.
        LanguageManager.getInstance().init(activity);
    }

    public final void _callback(final int state, final Map<String, String> data) {
        // Posting to the main looper keeps the game listener off the network worker and plugin
        // threads. SYSDKPlatform.setListener must have run before this post executes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SYSDKPlatform.getInstance().getListener().onCallBack(state, data);
            }
        });
    }

    public void login() {
    }

    public void switchAccount() {
    }

    public void exitApp() {
    }

    public void submitPayOrder(Map<String, String> data) {
    }

    public void submitRoleInfo(Map<String, String> data) {
    }

    public void onGameLevelChange(int level) {
    }

    public void onRoleNameChanged(String roleName) {
    }

    public void openRequestUrl(int acid) {
    }

    public void openOrderUrl(int acid) {
    }

    public void openAccountDestroy() {
    }

    public void checkOrderStatus() {
    }

    protected void release() {
    }

    protected void onResume() {
    }

    protected void onRestart() {
    }

    /**
     * Final wrappers let code in other packages trigger the protected hooks without letting
     * subclasses change that path.
     */
    public final void performResume() {
        onResume();
    }

    public final void performRestart() {
        onRestart();
    }

    public final void performRelease() {
        release();
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
