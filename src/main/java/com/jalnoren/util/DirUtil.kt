package com.jalnoren.util

object DirUtil {
    /**
     * 根据文件路径获取文件类型
     * @param filePath 文件路径
     * @return fileType 文件类型
     */
    fun getFileTypeByFilePath(filePath: String): String {
        var fileType: String = ""
        // The first dot of the file name is used, so "a/b.tar.gz" gives ".tar.gz", dot included.
        var dotIndex = filePath.indexOf(".", filePath.lastIndexOf("/") + 1)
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
        // Cuts after the last slash, so "a/b/c.png" gives "a/b/"; with no slash it gives "".
        var parentDir: String? = filePath.substring(0, filePath.lastIndexOf("/") + 1)
        return parentDir
    }

    /**
     * 根据文件路径获取文件名称
     * @param filePath 文件路径
     * @return name 文件名称(不含后缀)
     */
    fun getFileNameByFilePath(filePath: String): String {
        // From after the last slash to the first dot after it, so "a/b/c.png" gives "c".
        var startIndex = filePath.lastIndexOf("/") + 1
        var dotIndex = filePath.indexOf(".", startIndex)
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
