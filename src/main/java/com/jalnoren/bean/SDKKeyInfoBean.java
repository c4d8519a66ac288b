/*
 * Getter-only strings for one slot entry; a null field means the response omitted it, so check
 * each before use.
 */
package com.jalnoren.bean;

/**
 * 一个广告位的 SDK 类型与 key
 */
public class SDKKeyInfoBean {
    private String advertiserType;
    private String adAppId;
    private String adUnitId;

    public String getAdvertiserType() {
        return advertiserType;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
