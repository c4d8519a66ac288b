package com.jalnoren.download;

/**
 * 描述：APK安装回调
 */
public interface ApkInstallCallback {

    /**
     * APK安装文件准备完成（即开始安装）
     */
    void onReady(ApkInstallInfo apkInstallInfo);

    /**
     * APK安装完成
     */
    void onInstalled(ApkInstallInfo apkInstallInfo);

}
