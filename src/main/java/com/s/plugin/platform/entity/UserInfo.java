/*
 * Reads the user object from the login verification answer, with empty strings for missing keys.
 * getPropertys renames fields for the game (uid to userId, pfid to platformId, puid to
 * platformUserId) and leaves out accessToken.
 */
package com.s.plugin.platform.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器登录校验返回的用户
 */
public class UserInfo {
    public String uid;
    public String puid;
    public String pfid;
    public String token;
    public String accessToken;

    public UserInfo(JSONObject data) {
        uid = data.optString("uid");
        puid = data.optString("puid");
        pfid = data.optString("pfid");
        token = data.optString("token");
        accessToken = data.optString("accessToken");
    }

    public Map<String, String> getPropertys() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", uid);
        data.put("token", token);
        data.put("platformId", pfid);
        data.put("platformUserId", puid);
        return data;
    }
}
