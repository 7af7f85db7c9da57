/*
 * Posts role data to the base address with type appended, as soon as it is constructed. Only a
 * nonzero code reaches the listener, so a successful report produces no callback.
 */
package com.s.plugin.platform.request;

import android.content.Context;

import com.s.core.common.SDataCenter;
import com.s.core.entity.ResultInfo;
import com.s.core.network.NetworkManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 上报角色信息，type 为接口名
 */
public class RoleRequest {

    public RoleRequest(Context context, String type, Map<String, String> params, final ResultListener listener) {
        NetworkManager.getInstance().post(SDataCenter.getInstance().getApiURL() + type, params, new NetworkManager.Listener() {
            @Override
            public void onResponse(int code, String message, JSONObject answer) {
                if (code != 0) {
                    listener.onRequestError(new ResultInfo(code, message));
                }
            }
        });
    }
}
