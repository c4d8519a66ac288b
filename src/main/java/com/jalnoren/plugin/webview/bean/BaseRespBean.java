/*
 * Generic response wrapper; Gson fills data with the typed payload.
 */
package com.jalnoren.plugin.webview.bean;

/**
 * 接口通用应答: data 为具体数据
 */
public class BaseRespBean<T> {
    private T data;

    public T getData() {
        return data;
    }
}
