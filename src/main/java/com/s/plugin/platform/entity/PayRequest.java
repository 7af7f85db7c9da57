/*
 * Reads the order answer with JSON defaults: openWeb is false and the strings are empty when a key
 * is missing.
 */
package com.s.plugin.platform.entity;

import org.json.JSONObject;

/**
 * 服务器下单的回答：extra 为订单号；openWeb 时改用网页支付
 */
public class PayRequest {
    public boolean openWeb;
    public String webUrl;
    public String extra;

    public PayRequest(JSONObject data) {
        openWeb = data.optBoolean("openWeb");
        webUrl = data.optString("webUrl");
        extra = data.optString("extra");
    }
}
