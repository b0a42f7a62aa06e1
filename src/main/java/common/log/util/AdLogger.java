package common.log.util;

import android.util.Log;

/**
 * The one logger of the app and its libraries; every line goes to android.util.Log under one tag.
 */
public class AdLogger {
    private static final String TAG = "AdLogger";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
