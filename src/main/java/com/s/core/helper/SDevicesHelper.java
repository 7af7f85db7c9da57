/*
 * Answers every identifier request at once, on the calling thread, with "not supported" and three
 * empty strings; the constructor keeps nothing.
 */
package com.s.core.helper;

import android.content.Context;

/**
 * 设备标识（OAID、VAID、AAID）：这里没有设备标识服务，立即回答不支持，标识为空
 */
public class SDevicesHelper {

    public SDevicesHelper(Context context) {
    }

    public void getIDS(IDListener listener) {
        listener.onResult(false, "", "", "");
    }
}
