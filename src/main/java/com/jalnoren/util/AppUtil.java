package com.jalnoren.util;

/**
 * 应用判断
 */
public class AppUtil {

    public static boolean isAppInstalled(String packageName) {
        return ApkUtils.isPackageInstalled(packageName);
    }
}
