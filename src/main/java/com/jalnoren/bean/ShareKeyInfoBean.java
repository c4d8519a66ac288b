/*
 * Getter-only strings for sharing: an app id and secret per platform, plus wxTemplateId. Any field
 * missing from the response stays null, so check each one before passing it on.
 */
package com.jalnoren.bean;

/**
 * 分享 key（微信、新浪）
 */
public class ShareKeyInfoBean {
    private String wxAppId;
    private String wxAppSecret;
    private String sinaAppId;
    private String sinaAppSecret;
    private String wxTemplateId;

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public String getSinaAppId() {
        return sinaAppId;
    }

    public String getSinaAppSecret() {
        return sinaAppSecret;
    }

    public String getWxTemplateId() {
        return wxTemplateId;
    }
}
