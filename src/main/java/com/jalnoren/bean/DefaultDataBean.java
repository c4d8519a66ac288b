/*
 * Holder for one default ad entry. Identity and link fields have getters only, so they are filled
 * only by code that writes fields directly. image and verticalImage also have setters, so a caller
 * can replace them after loading.
 */
package com.jalnoren.bean;

/**
 * 默认自有广告条目（assets 里 res/android_zh.json / android_en.json）
 */
public class DefaultDataBean {
    private String ident;
    private String appKey;
    private String appName;
    private String openUrl;
    private String showNum;
    private String updateTime;
    private String image;
    private String verticalImage;
    private String localImagePath;

    public String getIdent() {
        return ident;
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

    public String getShowNum() {
        return showNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVerticalImage() {
        return verticalImage;
    }

    public void setVerticalImage(String verticalImage) {
        this.verticalImage = verticalImage;
    }

    /**
     * localImagePath can be set but has no getter in this class.
     */
    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }
}
