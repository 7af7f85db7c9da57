/*
 * Process-wide singleton that other classes read at request time: the debug flag, app info, the
 * primary and spare server base addresses, switches such as network reporting and the protocol
 * dialog, the policy and privacy addresses, and device identifiers. Fields start at Java defaults,
 * so app info and both addresses stay null until setAppInfo and getPlatformSDKParams run.
 * NetworkManager, SAnalytics and the request classes rely on that order.
 */
package com.s.core.common;

import android.content.Context;

import com.s.core.entity.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 的公共数据：调试开关、应用信息、服务器地址、初始化下发的开关和设备标识
 */
public class SDataCenter {
    private static final SDataCenter instance = new SDataCenter();
    private boolean debug;
    private AppInfo appInfo;
    private String apiURL;
    private String spareURL;
    /**
     * Makes getApiURL return spareURL instead of apiURL; false until set.
     */
    private boolean useSpareURL;
    /**
     * When true, NetworkManager records each request's URL and result code through
     * SNetworkConfigHelper.
     */
    private boolean netReportEnabled;
    private String policyUrl;
    private String privacyUrl;
    private boolean showProtocolDialog;
    /**
     * Device identifiers added to every analytics request; null ones are left out by
     * ParamsBuilder.
     */
    private String oaid;
    private String vaid;
    private String aaid;

    public static SDataCenter getInstance() {
        return instance;
    }

    /**
     * 读取 assets/SResources/sdk.properties 中的服务器地址和备用地址
     */
    public void getPlatformSDKParams(Context context) {
        Properties params = new Properties();
        try {
            InputStream is = context.getAssets().open("SResources/sdk.properties");
            params.load(is);
            is.close();
        } catch (IOException e) {
            SLog.w("SResources/sdk.properties: " + e);
        }
        // Runs even after a failed load, so a missing file or key sets the address to null and
        // replaces any earlier value.
        apiURL = params.getProperty("api_url");
        spareURL = params.getProperty("spare_url");
    }

    public String getApiURL() {
        // Callers append an endpoint name directly, so the chosen base must end where that name
        // starts; e.g. a base ending in "/api/" plus "login" gives ".../api/login".
        return useSpareURL ? spareURL : apiURL;
    }

    public void setUseSpareURL(boolean useSpareURL) {
        this.useSpareURL = useSpareURL;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public boolean isNetReportEnabled() {
        return netReportEnabled;
    }

    public void setNetReportEnabled(boolean netReportEnabled) {
        this.netReportEnabled = netReportEnabled;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public boolean isShowProtocolDialog() {
        return showProtocolDialog;
    }

    public void setShowProtocolDialog(boolean showProtocolDialog) {
        this.showProtocolDialog = showProtocolDialog;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }
}
