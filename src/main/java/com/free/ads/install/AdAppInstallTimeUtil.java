package com.free.ads.install;

import android.content.Context;
import android.content.pm.PackageManager;

public class AdAppInstallTimeUtil {

    /**
     * The package's first install time, or 0 when it is not installed.
     */
    public static long getInstallTime(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
