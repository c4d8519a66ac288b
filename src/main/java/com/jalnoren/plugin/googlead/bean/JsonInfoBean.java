/*
 * Holds a position's zip info. file and updatetime arrive from the server, while fileName,
 * relativePath and folderPath are local settings filled in through setters. AdDataManager parses
 * the bean from the API reply and hands it to the loader.
 */
package com.jalnoren.plugin.googlead.bean;

/**
 * 广告位 Json zip 信息：服务器下发的 zip 地址与更新时间，加上本地保存位置
 */
public class JsonInfoBean {
    private String file;
    /**
     * Gson maps the JSON key to this field by its exact lower-case name, unlike ADDetailBean's
     * updateTime.
     */
    private String updatetime;
    private String fileName;
    private String relativePath;
    private String folderPath;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
