package com.jalnoren.util

object DirUtil {
    /**
     * 根据文件路径获取文件类型
     * @param filePath 文件路径
     * @return fileType 文件类型
     */
    fun getFileTypeByFilePath(filePath: String): String {
        var fileType: String = ""
        // The first dot is used, so "a/b.tar.gz" gives ".tar.gz", dot included.
        var dotIndex = filePath.indexOf(".")
        fileType =  if (dotIndex >= 0) {
            filePath.substring(dotIndex)
        } else {
            ""
        }

        return fileType
    }

    /**
     * 根据文件路径获取文件上一层目录路径
     * @param filePath 文件路径
     * @return dirPath 上一层目录
     */
    fun getDirPathByFilePath(filePath: String): String? {
        // Cuts after the first slash, so "a/b/c.png" gives "a/"; with no slash it gives "".
        var parentDir: String? = filePath.substring(0, filePath.indexOf("/") + 1)
        return parentDir
    }

    /**
     * 根据文件路径获取文件名称
     * @param filePath 文件路径
     * @return name 文件名称(不含后缀)
     */
    fun getFileNameByFilePath(filePath: String): String {
        // Both indexes are first occurrences, so "a/b/c.png" gives "b/c".
        var startIndex = filePath.indexOf("/") + 1
        var dotIndex = filePath.indexOf(".")
        var name: String
        if (startIndex > 0 && dotIndex >= 0) {
            name = filePath.substring(startIndex, dotIndex)
        } else if (startIndex > 0 && dotIndex < 0) {
            name = filePath.substring(startIndex)
        } else if (startIndex <= 0 && dotIndex >= 0) {
            name = filePath.substring(0, dotIndex)
        } else {
            name = ""
        }

        return name
    }
}
