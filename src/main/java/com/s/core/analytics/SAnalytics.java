/*
 * Sends an analytics event as a form POST to the API base address plus the event name. It adds the
 * app ID and the stored device identifiers to the caller's parameters and hands the server's
 * answer to the listener on the main thread.
 */
package com.s.core.analytics;

import android.content.Context;

import com.s.core.common.ParamsBuilder;
import com.s.core.common.SDataCenter;
import com.s.core.entity.AnalyticsResult;
import com.s.core.network.NetworkManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 把事件发给服务器，带上应用 ID 和设备标识
 */
public class SAnalytics {

    public static void sendData(Context context, String event, Map<String, String> params,
                                final SAnalyticsListener listener) {
        SDataCenter center = SDataCenter.getInstance();
        // The caller's map is copied, so the puts below never change it. An identifier put after
        // the copy replaces a same-named caller entry, but a null one is skipped, so a caller's
        // "oaid" survives when the stored oaid is null.
        ParamsBuilder<String, String> data = new ParamsBuilder<String, String>(params);
        // Needs the app info set by SYSDK.init before this runs.
        data.put("appid", center.getAppInfo().appId);
        data.put("oaid", center.getOaid());
        data.put("vaid", center.getVaid());
        data.put("aaid", center.getAaid());
        NetworkManager.getInstance().post(center.getApiURL() + event, data.build(), new NetworkManager.Listener() {
            @Override
            public void onResponse(int code, String message, JSONObject answer) {
                // Every answer, failures included, goes to onSuccess; success is true only for
                // code 0, and a transport error arrives as code -1.
                listener.onSuccess(new AnalyticsResult(code == 0, answer));
            }
        });
    }
}
