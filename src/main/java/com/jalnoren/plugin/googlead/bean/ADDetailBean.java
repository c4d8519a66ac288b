/*
 * Plain data holder for one self-ad entry read from a position's JSON. It has no constructor or
 * setters for most fields, so those fields are filled only through reflection by a JSON library.
 * The four settable fields, relativePath, folderPath, fileName and localImagePath, are written
 * afterwards to record where the entry's files live on disk.
 */
package com.jalnoren.plugin.googlead.bean;

/**
 * 一条自有广告（广告位 Json 中的条目），本地路径在缓存时填入
 */
public class ADDetailBean {
    /**
     * All fields are Strings, numeric ones included, so callers parse them themselves.
     */
    private String id;
    private String adType;
    private String mediaAge;
    private String mediaType;
    private String vertiserId;
    private String appKey;
    private String appName;
    private String openUrl;
    private String openType;
    private String ident;
    /**
     * Kept as text; BlackAppBean pairs an ident with an updateTime to mark an ad whose shows are
     * used up.
     */
    private String showNum;
    private String updateTime;
    private String startTime;
    private String endTime;
    private String exposureUrl;
    private String clickUrl;
    private String image;
    private String verticalImage;
    private String logoZip;
    private String logoName;
    /**
     * This and the next three fields are the only mutable ones and stay null until set.
     */
    private String relativePath;
    private String folderPath;
    private String fileName;
    private String localImagePath;

    public String getId() {
        return id;
    }

    public String getAdType() {
        return adType;
    }

    public String getMediaAge() {
        return mediaAge;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getVertiserId() {
        return vertiserId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public String getIdent() {
        return ident;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImage() {
        return image;
    }

    public String getVerticalImage() {
        return verticalImage;
    }

    public String getLogoZip() {
        return logoZip;
    }

    public String getLogoName() {
        return logoName;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }
}
