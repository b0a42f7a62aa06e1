/*
 * Reads a named file from the app's assets into a string.
 */
package com.free.base.utils;

import com.blankj.utilcode.util.ResourceUtils;

public class AssetUtils {

    public static String readAssetString(String name) {
        return ResourceUtils.readAssets2String(name);
    }
}
