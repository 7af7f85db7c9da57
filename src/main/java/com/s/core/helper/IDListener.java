/*
 * Receives device identifier lookups; SDevicesHelper always answers with isSupported false and
 * empty strings.
 */
package com.s.core.helper;

public interface IDListener {
    void onResult(boolean isSupported, String oaid, String vaid, String aaid);
}
