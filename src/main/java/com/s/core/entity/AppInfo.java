/*
 * Holds the app ID, which SYSDK.init takes from the "shortName" config entry.
 */
package com.s.core.entity;

public class AppInfo {
    public String appId;

    public AppInfo(String appId) {
        this.appId = appId;
    }
}
