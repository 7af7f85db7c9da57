/*
 * Game-side callback; SPlatformAdapter._callback calls it on the main thread.
 */
package com.sy.framework;

import java.util.Map;

/**
 * 接收 SDK 的结果回调，result 为结果编号
 */
public interface SYSDKListener {
    void onCallBack(int result, Map<String, String> params);
}
