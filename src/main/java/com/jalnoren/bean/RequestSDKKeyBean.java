/*
 * A list of maps from slot key to that slot's SDK entries; check that the list is non-empty before
 * reading its first map.
 */
package com.jalnoren.bean;

import java.util.List;
import java.util.Map;

/**
 * SDK key 应答：data[0] 以广告位（"1" 开屏，"17" banner）为键
 */
public class RequestSDKKeyBean {
    private String status;
    private List<Map<String, List<SDKKeyInfoBean>>> data;

    public String getStatus() {
        return status;
    }

    public List<Map<String, List<SDKKeyInfoBean>>> getData() {
        return data;
    }
}
