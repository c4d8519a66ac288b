/*
 * Extracts file names from paths and URLs by plain string search, without touching the file
 * system.
 */
package com.jalnoren.util;

/**
 * 文件名字符串处理
 */
public class StringUtil {

    /**
     * 路径或 url 最后一个 "/" 之后的文件名, 如 "http://a/b/c.zip" 得 "c.zip"; null 得 ""
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // With no slash, lastIndexOf gives -1, so the whole string is returned. A trailing slash
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 去掉扩展名的文件名, 如 "http://a/b/c.zip" 得 "c"
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot, so ".nomedia" stays whole. "a.tar.gz" loses
        // only ".gz".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 去掉末尾的 ".png", 如 "logo1.png" 得 "logo1"
     */
    public static String stripPngSuffix(String name) {
        if (name != null && name.endsWith(".png")) {
            return name.substring(0, name.length() - ".png".length());
        }
        return name;
    }
}
