/*
 * Passes an ad event's name unchanged to the shared analytics helper.
 */
package com.free.ads.analytics;

import com.free.base.analytics.AnalyticsHelper;

public class AdEventLogger {

    public static void logEvent(String name) {
        AnalyticsHelper.logEvent(name);
    }
}
