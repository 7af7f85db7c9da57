/*
 * Pairs a result code with its message. getPropertys turns both into strings for map-based
 * callbacks, e.g. code -1 becomes "-1".
 */
package com.s.core.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求或操作的结果：错误码和说明
 */
public class ResultInfo {
    public int code;
    public String message;

    public ResultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Map<String, String> getPropertys() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("code", "" + code);
        data.put("message", message);
        return data;
    }
}
