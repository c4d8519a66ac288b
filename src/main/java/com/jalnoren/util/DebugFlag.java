/*
 * Keeps a debug switch as the presence of a marker file. Its name is the MD5 hex of the Android ID
 * plus a fixed suffix, placed under AppConfig.Paths.basePath. setDebugFlag creates or deletes the
 * file, and isDebugFlagSet checks that it exists.
 */
package com.jalnoren.util;

import java.io.IOException;

import com.jalnoren.app.AppConfig;

/**
 * 检测debug标记
 * 指定路径下的标记文件存在时，认为该标记存在
 */
public class DebugFlag {
    /**
     * 检测debug标记，通过检测指定标记文件是否存在来判断某些设置是否启用
     *
     * @return 标记是否启用
     */
    public static boolean isDebugFlagSet() {
        try {
            // Any exception, for example in building the path, counts as "not set".
            return FileUtils.exists(getDebugFlagPath());
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 根据参数值创建或删除debug标记文件
     *
     * @param flag 开关值
     */
    public static void setDebugFlag(boolean flag) {
        try {
            String flagPath = getDebugFlagPath();
            if (flag) {
                FileUtils.createFile(flagPath);
            } else {
                FileUtils.deleteFile(flagPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取标记路径
     *
     * @return 路径
     */
    public static String getDebugFlagPath() {
        // The file name comes from the Android ID, so each device gets its own path.
        String filename = Md5Util.md5Hex(UIUtil.getAndroidId() + "debug");
        String pathname = AppConfig.Paths.basePath + filename;
        return pathname;
    }
}
