/*
 * Entry point the game calls first. init stores the Activity and sets the app ID, then creates the
 * platform plugin, registers it under SIPlatformFinal and initializes it.
 */
package com.sy.framework;

import android.app.Activity;

import com.s.core.common.SDataCenter;
import com.s.core.entity.AppInfo;
import com.s.core.helper.SNetworkConfigHelper;
import com.s.core.module.ModuleManager;
import com.s.core.network.NetworkManager;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.plugin.platform.SPlatformAdapter;
import com.s.plugin.platform.SPlatformWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 入口：创建并注册平台插件
 */
public class SYSDK {
    private static final SYSDK instance = new SYSDK();
    private Activity activity;

    public static SYSDK getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        SDataCenter.getInstance().setDebug(debug);
    }

    public void init(Activity activity, Map<String, String> config) {
        this.activity = activity;
        // Set before the plugin exists, so the plugin can read the app ID during init; a missing
        // shortName gives a null appId.
        SDataCenter.getInstance().setAppInfo(new AppInfo(config.get("shortName")));
        SPlatformWrapper platform = new SPlatformWrapper();
        // Registered before platform.init, so a lookup made while the plugin initializes already
        // finds it.
        ModuleManager.getInstance().registerModule(SIPlatformFinal.class, platform);
        platform.init(activity);
    }

    public void release() {
        SPlatformAdapter platform = SPluginWrapper.getPlatform();
        if (platform != null) {
            platform.performRelease();
        }
    }

    /**
     * 上报记录的网络请求
     */
    public void reportNetworkData(String url) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the Activity from init, so init must run first; the records go as one JSON array
        // string and are not cleared here.
        params.put("records", SNetworkConfigHelper.getInstance(activity).getRecords().toString());
        // With a null listener the answer is dropped, but when reporting is enabled this request
        // is itself recorded.
        NetworkManager.getInstance().post(url + "report", params, null);
    }
}
