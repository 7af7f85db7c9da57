/*
 * Receives only failures from RoleRequest; a success is never reported.
 */
package com.s.plugin.platform.request;

import com.s.core.entity.ResultInfo;

public interface ResultListener {
    void onRequestError(ResultInfo data);
}
