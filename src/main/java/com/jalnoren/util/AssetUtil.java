/*
 * Checks whether an asset exists by trying to open it; a successful open means it exists.
 */
package com.jalnoren.util;

import android.content.Context;

import java.io.InputStream;

/**
 * assets 资源判断
 */
public class AssetUtil {

    /**
     * assets 里有这个文件, 如 "res/android_zh.json"
     */
    public static boolean exists(Context context, String path) {
        if (context == null || path == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return true;
        } catch (Exception e) {
            // Any failure, not only a missing file, returns false.
            return false;
        } finally {
            // The stream is closed in finally, which also runs after the true return.
            IoUtil.closeQuietly(in);
        }
    }
}
