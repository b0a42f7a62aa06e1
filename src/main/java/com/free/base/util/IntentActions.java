package com.free.base.util;

import com.blankj.utilcode.util.AppUtils;

public class IntentActions {

    /**
     * The app's package name followed by the suffix, such as ".MAIN".
     */
    public static String fullAction(String suffix) {
        return AppUtils.getAppPackageName() + suffix;
    }
}
