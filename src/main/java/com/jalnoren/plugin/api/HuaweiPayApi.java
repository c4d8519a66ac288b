/*
 * Declares Huawei pay calls with void returns; init and release each have a matching
 * string-callback result method, and isReady returns nothing.
 */
package com.jalnoren.plugin.api;

/**
 * 华为支付桥接接口。
 */
public interface HuaweiPayApi {

    void init();

    void onInitResult(String callback);

    void isReady();

    void requestPay(String payParams);

    void setListener(String statusCallback);

    void release();

    void onReleaseResult(String callback);
}
