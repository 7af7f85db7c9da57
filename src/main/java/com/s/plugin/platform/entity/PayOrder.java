/*
 * Reads the login verification answer. Missing numbers become 0 via optInt, extend may be null,
 * and user is built from the nested user object.
 */
package com.s.plugin.platform.entity;

import org.json.JSONObject;

/**
 * 服务器登录校验的回答：用户、节假日标记和实名制状态
 */
public class PayOrder {
    public UserInfo user;
    public int holiday;
    public JSONObject extend;
    public int payMode;
    public int resultCode;
    public int verifyState;

    public PayOrder(JSONObject data) {
        user = new UserInfo(data.optJSONObject("user"));
        holiday = data.optInt("holiday");
        extend = data.optJSONObject("extend");
        payMode = data.optInt("payMode");
        resultCode = data.optInt("resultCode");
        verifyState = data.optInt("verifyState");
    }
}
