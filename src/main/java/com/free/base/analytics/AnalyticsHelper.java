/*
 * Sends named events, with optional string parameters, to Firebase Analytics. Every helper builds
 * a Bundle and funnels into the two-argument logEvent, which fetches the FirebaseAnalytics
 * instance for the application context on each call.
 */
package com.free.base.analytics;

import android.os.Bundle;

import common.log.util.AdLogger;

import com.blankj.utilcode.util.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static void logEvent(String event) {
        // Passes a null Bundle, so the event carries no parameters.
        logEvent(event, null);
    }

    public static void logEvent(String event, Bundle params) {
        FirebaseAnalytics.getInstance(Utils.getApp()).logEvent(event, params);
    }

    /**
     * Server_Request
     *
     * @param method
     */
    public static void logServerRequest(String method) {
        logEventParam("Server_Request", "type", method);
    }

    /**
     * Server_Return
     *
     * @param method
     * @param returnValue
     */
    public static void logServerReturn(String method, String returnValue) {
        Bundle bundle = new Bundle();
        bundle.putString("type", method);
        bundle.putString("return", returnValue);
        logEvent("Server_Return", bundle);
    }

    /**
     * Logs the event named by `method` with a single string pair. For example, ("Server_Request",
     * "type", "login") sends Server_Request with {type=login}.
     */
    public static void logEventParam(String method, String about, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(about, value);
        logEvent(method, bundle);
    }

    public static void logPageShow(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("Page", tag);
        // Also writes the bundle's text to the local ad log before sending it.
        AdLogger.log("reportPageShowEvent = " + bundle);
        logEvent("Page_Show", bundle);
    }
}
