/*
 * Read-only holder for the channel payload. Gson fills the fields by name, and the class has only
 * getters.
 */
package com.jalnoren.plugin.webview.bean;

/**
 * 盒子频道数据: 链接解密密钥、图标资源地址与两个列表
 */
public class ChannelBean {
    private String secret_key;
    private String resource_url;
    private BoxDataBean data;

    public String getSecret_key() {
        return secret_key;
    }

    public String getResource_url() {
        return resource_url;
    }

    public BoxDataBean getData() {
        return data;
    }
}
