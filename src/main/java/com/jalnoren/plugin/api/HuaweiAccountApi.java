/*
 * Declares Huawei account calls that all return void, pairing login and logout with
 * string-callback result methods.
 */
package com.jalnoren.plugin.api;

/**
 * 华为账号桥接接口。
 */
public interface HuaweiAccountApi {

    void login();

    void onLoginResult(String callback);

    void getAccountId();

    void logout();

    void onLogoutResult(String callback);
}
