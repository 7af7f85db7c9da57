/*
 * Receives the result of SubmitRequest: either the parsed answer or an error.
 */
package com.s.plugin.platform.request;

import com.s.core.entity.ResultInfo;
import com.s.plugin.platform.entity.PayOrder;

public interface OrderListener {
    void onOrderCreated(PayOrder info);

    void onRequestError(ResultInfo data);
}
