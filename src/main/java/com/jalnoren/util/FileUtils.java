/*
 * Checks paths, creates files and deletes files and folders with java.io.File. Every method except
 * createFile treats a null path as a miss and returns false instead of throwing.
 */
package com.jalnoren.util;

import com.jalnoren.app.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * 文件判断、创建与删除; FileUtil 继承本类
 */
public class FileUtils {

    /**
     * 路径存在(文件或文件夹)
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 应用数据目录(AppConfig.AppPaths.baseDir)下的文件夹存在, 如 "wallad/"
     */
    public static boolean dirExists(String path) {
        // Uses isDirectory, so a plain file with the given name under baseDir counts as absent.
        return path != null && new File(AppConfig.AppPaths.baseDir, path).isDirectory();
    }

    /**
     * 相对外部存储根目录(AppConfig.Paths.SD_ROOT)的路径存在, 如 "/v922bbdata/startup/zh/"
     */
    public static boolean isRelativePathExists(String relativePath) {
        return relativePath != null && exists(AppConfig.Paths.SD_ROOT + relativePath);
    }

    /**
     * 创建空文件, 缺少的上级文件夹一并创建; 文件已存在也算成功
     */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // createNewFile returns false when the path already exists. The isFile check turns an
        // existing file into success, while an existing folder at the path still gives false.
        return file.createNewFile() || file.isFile();
    }

    /**
     * 删除文件; 不存在时返回 false
     */
    public static boolean deleteFile(String path) {
        // File.delete removes a folder only if it is empty. Use deleteDirectory for folders that
        // have content.
        return path != null && new File(path).delete();
    }

    /**
     * 删除文件夹及其全部内容
     */
    public static boolean deleteDirectory(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion there. Child results are ignored. Any child left behind makes the final delete
        // of its folder fail, so false means something remains.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
