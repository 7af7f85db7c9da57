/*
 * Keeps a log of network requests as one JSON array string in private shared preferences.
 * NetworkManager appends to it when reporting is enabled, and SYSDK.reportNetworkData reads it.
 * Each getInstance call makes a new object, but all share one preferences file, so records last
 * across instances and restarts until clean removes them.
 */
package com.s.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录网络请求（地址和结果码），供上报
 */
public class SNetworkConfigHelper {
    private static final String KEY = "records";
    private final SharedPreferences preferences;

    private SNetworkConfigHelper(Context context) {
        preferences = context.getSharedPreferences("s_network_config", Context.MODE_PRIVATE);
    }

    public static SNetworkConfigHelper getInstance(Context context) {
        return new SNetworkConfigHelper(context);
    }

    public void add(String url, int code) {
        try {
            // Read-append-write: the whole array is parsed, one {url, code} entry is added and the
            // whole string is saved with apply, which writes asynchronously.
            JSONArray records = getRecords().put(new JSONObject().put("url", url).put("code", code));
            preferences.edit().putString(KEY, records.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONArray getRecords() {
        try {
            // A stored string that is not a JSON array yields an empty array, so the next add
            // starts over and drops it.
            return new JSONArray(preferences.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void clean() {
        preferences.edit().remove(KEY).apply();
    }
}
