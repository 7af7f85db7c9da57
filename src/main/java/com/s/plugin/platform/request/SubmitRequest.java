/*
 * Starts the login verification request when constructed, posting data to the base address plus
 * "login".
 */
package com.s.plugin.platform.request;

import android.content.Context;

import com.s.core.common.SDataCenter;
import com.s.core.entity.ResultInfo;
import com.s.core.network.NetworkManager;
import com.s.plugin.platform.entity.PayOrder;

import org.json.JSONObject;

import java.util.Map;

/**
 * 渠道登录结果交服务器校验
 */
public class SubmitRequest {

    public SubmitRequest(Context context, Map<String, String> data, final OrderListener listener) {
        NetworkManager.getInstance().post(SDataCenter.getInstance().getApiURL() + "login", data, new NetworkManager.Listener() {
            @Override
            public void onResponse(int code, String message, JSONObject answer) {
                // A data object is required: code 0 without data is reported through
                // onRequestError with code 0.
                if (code == 0 && answer != null) {
                    listener.onOrderCreated(new PayOrder(answer));
                } else {
                    listener.onRequestError(new ResultInfo(code, message));
                }
            }
        });
    }
}
