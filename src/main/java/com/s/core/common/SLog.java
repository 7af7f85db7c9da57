/*
 * Writes debug and warning messages to the Android log under one fixed tag, regardless of
 * SDataCenter's debug flag.
 */
package com.s.core.common;

import android.util.Log;

public class SLog {
    private static final String TAG = "SYSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
