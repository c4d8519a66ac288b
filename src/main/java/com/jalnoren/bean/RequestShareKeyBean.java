/*
 * Status plus a list of key sets; the list may be null or empty, so check it before taking an
 * element.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 分享 key 应答
 */
public class RequestShareKeyBean {
    private String status;
    private List<ShareKeyInfoBean> data;

    public String getStatus() {
        return status;
    }

    public List<ShareKeyInfoBean> getData() {
        return data;
    }
}
