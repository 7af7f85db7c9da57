/*
 * Starts the order request as soon as it is constructed, posting params to the base address plus
 * "pay". The listener is called on the main thread.
 */
package com.s.plugin.platform.request;

import android.content.Context;

import com.s.core.common.SDataCenter;
import com.s.core.entity.ResultInfo;
import com.s.core.network.NetworkManager;
import com.s.plugin.platform.entity.PayRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * 向服务器下单
 */
public class PayOrderRequest {

    public PayOrderRequest(Context context, Map<String, String> params, final StateListener listener) {
        NetworkManager.getInstance().post(SDataCenter.getInstance().getApiURL() + "pay", params, new NetworkManager.Listener() {
            @Override
            public void onResponse(int code, String message, JSONObject answer) {
                // Success needs both code 0 and a data object; code 0 with no data goes to
                // onPayFailed with code 0.
                if (code == 0 && answer != null) {
                    listener.onPayResult(new PayRequest(answer));
                } else {
                    listener.onPayFailed(new ResultInfo(code, message));
                }
            }
        });
    }
}
