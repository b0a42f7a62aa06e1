/*
 * Returns this app's install timestamp by passing the app context and its own package name to
 * AdAppInstallTimeUtil.
 */
package com.free.ads.install;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 获取应用安装时间
 */
public class InstallTimeProvider {

    /**
     * 获取当前应用的安装时间戳
     */
    public static long getInstallTime(){
        return AdAppInstallTimeUtil.getInstallTime(Utils.getApp(),AppUtils.getAppPackageName());
    }
}
