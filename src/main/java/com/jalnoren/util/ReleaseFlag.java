/*
 * Keeps a review switch as the presence of a marker file. Its name is the MD5 hex of the Android
 * ID plus a fixed suffix, placed under AppConfig.Paths.basePath. Callers create it, remove it, or
 * check that it exists.
 */
package com.jalnoren.util;

import java.io.IOException;

import com.jalnoren.app.AppConfig;

/**
 * 审核标记
 */
public class ReleaseFlag {
    /**
     * 检测审核标记
     *
     * @return 审核标记是否存在
     */
    public static boolean isReleaseFlagSet() {
        try {
            // Any exception counts as "not set".
            return FileUtils.exists(getReleaseFlagPath());
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 创建审核配置的文件标记
     */
    public static void createReleaseFlag() {
        try {
            FileUtils.createFile(getReleaseFlagPath());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 移除审核配置的文件标记
     */
    public static void removeReleaseFlag() {
        try {
            FileUtils.deleteFile(getReleaseFlagPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getReleaseFlagPath() {
        // The suffix differs from the one DebugFlag uses, so the two switches map to different
        // file names on the same device.
        String filename = Md5Util.md5Hex(UIUtil.getAndroidId() + "qjrz");
        String pathname = AppConfig.Paths.basePath + filename;
        return pathname;
    }
}
