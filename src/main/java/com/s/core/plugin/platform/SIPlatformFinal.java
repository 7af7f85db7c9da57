/*
 * Interface of the platform plugin and the ModuleManager key under which SYSDK registers it;
 * SYSDKPlatform and SPluginWrapper fetch the plugin by this key. The SDK calls its methods for
 * login, payment, role reports and similar actions, and _callback carries results as a state code
 * plus a string map.
 */
package com.s.core.plugin.platform;

import com.s.core.entity.CoreEvent;
import com.s.plugin.platform.entity.EventInfo;

import java.util.Map;

/**
 * 平台插件模块：SDK 通过它调用插件，插件通过 _callback 返回结果
 */
public interface SIPlatformFinal {

    void _callback(int state, Map<String, String> data);

    void login();

    void switchAccount();

    void exitApp();

    void submitPayOrder(Map<String, String> data);

    void submitRoleInfo(Map<String, String> data);

    void onGameLevelChange(int level);

    void onRoleNameChanged(String roleName);

    void openRequestUrl(int acid);

    void openOrderUrl(int acid);

    void openAccountDestroy();

    void onEvent(String event, EventInfo info);

    void onCoreEvent(CoreEvent data);

    void onPlatformExit();

    Map<String, String> getUserProperties();

    Map<String, String> getExtra();

    String getChannelName();

    String getSdkVersion();
}
