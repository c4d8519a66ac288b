/*
 * Plain holder of ad fields, all kept as strings, including counts and times such as showNum and
 * updateTime. Most fields have only a setter and are filled one by one by the code building the
 * ad, while adType and appKey have both a getter and a setter. adPos, blockInfo, appId and
 * position have only getters and are not assigned in this class, so they stay null unless code
 * writes the fields directly.
 */
package com.jalnoren.bean;

/**
 * 一条可展示的广告（交给游戏的 JSON，也是广告点击带回的 extra 串）
 */
public class ADMediaBean {
    /**
     * All fields are null until set; the default constructor is the only one.
     */
    private String adType;
    private String mediaAge;
    private String vertiserId;
    private String appKey;
    private String appName;
    private String appLink;
    private String openType;
    private String adID;
    private String mediaType;
    private String updateTime;
    private String exposureUrl;
    private String clickUrl;
    private String ident;
    private String showNum;
    private String localImagePath;
    private String adPos;
    private String blockInfo;
    private String appId;
    private String position;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setMediaAge(String mediaAge) {
        this.mediaAge = mediaAge;
    }

    public void setVertiserId(String vertiserId) {
        this.vertiserId = vertiserId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setExposureUrl(String exposureUrl) {
        this.exposureUrl = exposureUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getAdPos() {
        return adPos;
    }

    public String getBlockInfo() {
        return blockInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosition() {
        return position;
    }
}
