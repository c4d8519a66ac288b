/*
 * Plain data holder for one app entry. Gson maps the snake_case fields from the JSON keys of the
 * same names. logoPath and logoUrl are filled by the setters after parsing.
 */
package com.jalnoren.plugin.webview.bean;

/**
 * 盒子频道应用: 服务端下发 app_key/app_name/app_logo/url, 本地补上图标目录与图标地址
 */
public class ChannelAppBean {
    /**
     * Renaming any snake_case field breaks its mapping to the server JSON, because Gson matches
     * fields by name.
     */
    private String app_key;
    private String app_name;
    private String app_logo;
    private String url;
    /**
     * Not present in the server JSON, so this field stays null until it is set locally.
     */
    private String logoPath;
    private String logoUrl;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
