/*
 * Game-facing facade. Each call fetches the plugin registered under SIPlatformFinal at call time
 * and forwards to it, ignoring the call when none is registered. It also holds the game's single
 * SYSDKListener, which SPlatformAdapter reads on the main thread to deliver plugin results.
 */
package com.sy.framework.platform;

import com.s.core.module.ModuleManager;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.sy.framework.SYSDKListener;

import java.util.Map;

/**
 * 游戏调用的平台功能，转给已注册的平台插件；SDK 未初始化时不做任何事
 */
public class SYSDKPlatform {
    private static final SYSDKPlatform instance = new SYSDKPlatform();
    private SYSDKListener listener;

    public static SYSDKPlatform getInstance() {
        return instance;
    }

    public void setListener(SYSDKListener listener) {
        // Must be set before plugin results arrive, since _callback reads it each time a result is
        // posted; a later call replaces the earlier listener.
        this.listener = listener;
    }

    public SYSDKListener getListener() {
        return listener;
    }

    private SIPlatformFinal getPlatform() {
        return ModuleManager.getInstance().getModule(SIPlatformFinal.class);
    }

    public void doLogin() {
        SIPlatformFinal platform = getPlatform();
        if (platform != null) {
            platform.login();
        }
    }

    public void doAccountSwitch() {
        SIPlatformFinal platform = getPlatform();
        if (platform != null) {
            platform.switchAccount();
        }
    }

    public void doPay(Map<String, String> params) {
        SIPlatformFinal platform = getPlatform();
        if (platform != null) {
            platform.submitPayOrder(params);
        }
    }

    public void doExit() {
        SIPlatformFinal platform = getPlatform();
        if (platform != null) {
            platform.exitApp();
        }
    }

    public void setRoleInfo(Map<String, String> params) {
        SIPlatformFinal platform = getPlatform();
        if (platform != null) {
            platform.submitRoleInfo(params);
        }
    }

    public void onRoleLevelUpgrade(int level) {
        SIPlatformFinal platform = getPlatform();
        if (platform != null) {
            // The game's level-upgrade call maps to the plugin's onGameLevelChange.
            platform.onGameLevelChange(level);
        }
    }

    public void doShowSuperStore(int id) {
        SIPlatformFinal platform = getPlatform();
        if (platform != null) {
            // The store id is passed as the acid argument of the plugin's openRequestUrl.
            platform.openRequestUrl(id);
        }
    }
}
