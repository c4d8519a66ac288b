/*
 * Builds fixed storage paths once, when each nested class is first loaded, from the external
 * storage root; later changes to that root are not seen. With SD_ROOT "/sd", apkDir is
 * "/sd/org.example.kidsapp/apks" and primaryBasePath is "/sd/org.example.kidsapp/".
 */
package com.jalnoren.app;

import android.os.Environment;

/**
 * 应用存储路径配置
 */
public class AppConfig {

    /**
     * 外部存储根路径
     */
    public static class Paths {
        /** 外部存储根目录, 不带末尾的 "/" */
        public static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
        /** 应用数据根目录, 带末尾的 "/" */
        public static final String basePath = SD_ROOT + "/org.example.kidsapp/";
    }

    /**
     * 应用各类文件目录, 除 sdCardRoot 外都不带末尾的 "/"
     */
    public static class AppPaths {
        public static final String sdCardRoot = Paths.SD_ROOT + "/";
        public static final String baseDir = sdCardRoot + "org.example.kidsapp";
        /** ApkDownloader 下载、ApkInstaller 安装的 apk 目录 */
        public static final String apkDir = baseDir + "/apks";
        public static final String mp4Dir = baseDir + "/mp4";
        public static final String defaultDir = baseDir + "/download";
        public static final String iconDir = baseDir + "/icons";
        /**
         * Same string as iconDir.
         */
        public static final String ICON_PATH = iconDir;
        public static final String CHANNEL_ICON_PATH = baseDir + "/channel_icons";
        public static final String primaryBasePath = Paths.basePath;
        /**
         * Ends with "/", as does primaryBasePath.
         */
        public static final String defaultBasePath = baseDir + "/res/";
    }
}
