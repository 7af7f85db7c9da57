/*
 * Callback for SAnalytics.sendData, called on the main thread with every server answer.
 */
package com.s.core.analytics;

import com.s.core.entity.AnalyticsResult;

public interface SAnalyticsListener {
    void onSuccess(AnalyticsResult result);
}
