package com.jalnoren.util;

import android.os.Environment;

import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig;

import org.apache.commons.lang.StringUtils;

/**
 * Resource path related methods.
 * <p>
 */
public class ResourcePathUtil {
    public static final int TYPE_FILE = 0x0011;
    public static final int TYPE_PRIVATE = 0x0012;
    public static final int TYPE_ASSET = 0x0013;

    /**
     * Get the resource path type.
     * <p>
     * {@link #TYPE_PRIVATE} for paths starting with data/data,
     * {@link #TYPE_FILE} for paths containing the data, download cache or
     * external storage directory, {@link #TYPE_ASSET} otherwise.
     *
     * @param oldPath Resources path.
     * @return Path type.
     */
    public static int getSourceType(String oldPath) {
        String rootPath = Environment.getDataDirectory().getAbsolutePath();
        String cachePath = Environment.getDownloadCacheDirectory().getAbsolutePath();
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // split drops empty tokens, so "/data/data/pkg" gives ["data", "data", "pkg"]. A path with
        // fewer than two segments, such as a bare asset name, is not private.
        String[] array = StringUtils.split(oldPath, "/");
        // Checked first, so a data/data path is private even though it also contains the data
        // directory.
        if (array.length > 1 && "data".equals(array[0]) && "data".equals(array[1])) {
            // private app data
            return TYPE_PRIVATE;
        } else if (oldPath.contains(rootPath) || oldPath.contains(cachePath) || oldPath.contains(sdPath)) {
            // file system
            return TYPE_FILE;
        } else {
            // assets
            return TYPE_ASSET;
        }
    }

    /**
     * Get the base path.
     *
     * @return Base path.
     */
    public static String getBasePath() {
        App app = App.getInstance();
        // A flag on App chooses between the two configured base paths.
        if (app.usePrimaryBasePath) {
            return AppConfig.AppPaths.primaryBasePath;
        }
        return AppConfig.AppPaths.defaultBasePath;
    }

    /**
     * Get the APK path.
     *
     * @param name APK name
     * @return Full path apk.
     */
    public static String getApkPath(String name) {
        return AppConfig.AppPaths.apkDir + "/" + name + ".apk";
    }

    /**
     * Get the icon PNG path.
     *
     * @param iconName icon name
     * @return Full path PNG.
     */
    public static String getPngPath(String iconName) {
        return AppConfig.AppPaths.iconDir + "/" + iconName + ".png";
    }

}
