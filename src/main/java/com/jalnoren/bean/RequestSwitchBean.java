/*
 * Status plus a list of switch sets; data may be null or empty when missing.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 第三方开关应答
 */
public class RequestSwitchBean {
    private String status;
    private List<SwitchBean> data;

    public String getStatus() {
        return status;
    }

    public List<SwitchBean> getData() {
        return data;
    }
}
