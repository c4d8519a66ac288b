/*
 * Holds one focus entry. PluginWebView.openWebNavigator picks an entry by index and opens its url.
 * Fields are mapped from JSON by name, and logoUrl can only be set because it has no getter here.
 */
package com.jalnoren.plugin.webview.bean;

/**
 * 盒子频道合作推荐: 服务端下发 app_key/app_logo/url, 本地补上图标目录与图标地址
 */
public class ChannelFocusBean {
    private String app_key;
    private String app_logo;
    /**
     * May be empty; openWebNavigator(String) ignores an empty url.
     */
    private String url;
    private String logoPath;
    private String logoUrl;

    public String getApp_key() {
        return app_key;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
