/*
 * Receives the result of PayOrderRequest: either the parsed answer or an error.
 */
package com.s.plugin.platform.request;

import com.s.core.entity.ResultInfo;
import com.s.plugin.platform.entity.PayRequest;

public interface StateListener {
    void onPayResult(PayRequest payRequest);

    void onPayFailed(ResultInfo data);
}
