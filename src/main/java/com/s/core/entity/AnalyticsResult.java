/*
 * Result handed to SAnalyticsListener: success is true only for server code 0, and data is the
 * answer's "data" object or null.
 */
package com.s.core.entity;

import org.json.JSONObject;

public class AnalyticsResult {
    public boolean success;
    public JSONObject data;

    public AnalyticsResult(boolean success, JSONObject data) {
        this.success = success;
        this.data = data;
    }
}
