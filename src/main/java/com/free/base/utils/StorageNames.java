package com.free.base.utils;

import com.blankj.utilcode.util.AppUtils;

public class StorageNames {

    /**
     * The app's own folder under external storage, named after its package.
     */
    public static String getDirName() {
        return AppUtils.getAppPackageName();
    }
}
